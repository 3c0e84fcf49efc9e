/*
 * Robolectric tests that drive the main screen the way a user would. Each test sets the Wi-Fi
 * state through AppStart, launches the screen, and taps views or drawer items. It then checks the
 * three device lists, texts, icons, stored prefs, started intents and log lines. Scan and network
 * work finishes later, so each check that follows it first idles the main looper or waits with
 * idleUntil. The tests share process-wide state: the application, the SettingsStore singleton, the
 * prefs returned by read, the in-memory FirebaseDatabase and ShadowLog.
 */
package com.pridatra.wifiguard;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.pridatra.guidepage.GuidePageActivity;
import com.pridatra.utils.PrefsUtils;
import com.pridatra.utils.SettingsStore;
import com.pridatra.wifiguard.activity.AboutAndHelpActivity;
import com.pridatra.wifiguard.activity.AboutUsActivity;
import com.pridatra.wifiguard.activity.FeedbackActivity;
import com.pridatra.wifiguard.activity.HistoryActivity;
import com.pridatra.wifiguard.activity.RouterDetailActivity;
import com.pridatra.wifiguard.activity.RouterWebViewActivity;
import com.pridatra.wifiguard.application.WiFiGuardApplication;
import com.pridatra.wifiguard.model.HistoryBean;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowResolveInfo;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static com.pridatra.wifiguard.AppStart.idleUntil;
import static com.pridatra.wifiguard.AppStart.image;
import static com.pridatra.wifiguard.AppStart.launchMain;
import static com.pridatra.wifiguard.AppStart.read;
import static com.pridatra.wifiguard.AppStart.setWifi;
import static com.pridatra.wifiguard.AppStart.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Access point that open() connects to; the first test expects the scan to record it as the
     * BSSID a device was seen on.
     */
    private static final String BSSID = "02:00:00:00:00:aa";
    private final Application app = RuntimeEnvironment.getApplication();

    // Job 1, 2: lists, end state, history, MACs; rescan, ignored while scanning
    @Test
    public void scanSortsSavesAndRescans() throws Exception {
        // Twenty blank entries: once the scan adds its entry, the list must still hold 20 with the
        // new one at index 0, so the checks below show history is capped at 20, newest first.
        PrefsUtils.saveObject(app, "history", new ArrayList<>(Collections.nCopies(20, new HistoryBean())));
        Activity main = open("127.0.0.1");
        // First scan: 4 unknown, 0 known and 2 mine, 6 in all, which matches deviceCount and
        // unKnowDeviceCount in the history entry below.
        assertScreen(main, "HomeWiFi", 4, 0, 2, R.drawable.wifi_title_icon_lcok);
        assertEquals(View.VISIBLE, visibility(main, R.id.rate_us_guide_layout));
        // The MAC-to-BSSID map may not be saved yet when the screen shows, so wait for it instead
        // of reading at once.
        idleUntil(() -> read("history_mac_address") != null);
        // The explicit type argument is needed because get is called on the result directly, which
        // leaves the compiler no target type to infer it from.
        assertEquals(BSSID, AppStart.<Map<?, ?>>read("history_mac_address").get("3c:5a:b4:00:00:03"));
        List<HistoryBean> history = read("history");
        assertEquals(20, history.size());
        HistoryBean newest = history.get(0);
        assertEquals("HomeWiFi", newest.wifiName);
        assertEquals(6, newest.deviceCount);
        assertEquals(4, newest.unKnowDeviceCount);
        assertTrue(newest.hasWifiPassword);
        // Stores 1 for this device MAC under devicesKey and moves to a new BSSID before
        // rescanning; the one-tap rescan still shows the first counts, and only the two-tap one
        // changes them.
        SettingsStore.getInstance().putPrefInt(WiFiGuardApplication.devicesKey, "00:15:5d:00:00:04", 1);
        setWifi("HomeWiFi", "02:00:00:00:00:bb", "127.0.0.1");
        rescan(main, 1);
        assertScreen(main, "HomeWiFi", 4, 0, 2, R.drawable.wifi_title_icon_lcok);
        assertEquals(View.GONE, visibility(main, R.id.rate_us_guide_layout));
        rescan(main, 2);
        assertScreen(main, "HomeWiFi", 0, 3, 3, R.drawable.wifi_title_icon_lcok);
        // The counter ends at 4 after the launch scan and both rescans; guideDrawerTapsAndBack
        // seeds this same counter to get the rate-us guide.
        assertEquals(4, SettingsStore.getInstance().getInt("check_num", 0));
    }

    // Job 1 with no Wi-Fi address; job 3: header, network events, none after destroy; job 7: report on connect
    @Test
    public void noAddressHeaderNetworkEventsAndRouterReport() throws Exception {
        // No SSID, an all-zero IP and no scan results: the header must fall back to the ---
        // placeholder, no devices and the unlocked icon.
        setWifi("", BSSID, "0.0.0.0");
        shadowOf(app.getSystemService(WifiManager.class)).setScanResults(Collections.emptyList());
        // Null keeps the Wi-Fi state just set instead of the HomeWiFi default.
        Activity main = open(null);
        assertScreen(main, "---", 0, 0, 0, R.drawable.wifi_title_icon_unlcok);
        View collapsing = main.findViewById(R.id.main_collapsing_layout);
        // Heights are in pixels: 50 dp and 200 dp times density, rounded; at density 1.5 they
        // would be 75 and 300.
        float density = main.getResources().getDisplayMetrics().density;
        tap(main, R.id.main_wifi_icon);
        assertEquals(Math.round(50 * density), collapsing.getLayoutParams().height);
        tap(main, R.id.main_wifi_icon_container);
        assertEquals(Math.round(200 * density), collapsing.getLayoutParams().height);
        HttpServer router = HttpServer.create(new InetSocketAddress("127.0.0.5", 80), 0);
        router.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write("<html><head><title>MyRouter</title></head></html>".getBytes());
            exchange.close();
        });
        router.start();
        // Set only around the connect event and cleared in finally together with stopping the
        // server, so no later test sees this address or finds port 80 taken.
        System.setProperty("wifi.dhcp", "127.0.0.5");
        try {
            setWifi("Cafe", BSSID, "0.0.0.0");
            networkState(NetworkInfo.State.CONNECTED);
            // The key holds slashes on purpose: the stub rejects only . # $ [ and ], so one call
            // builds the full path with the served title and the new SSID Cafe.
            DatabaseReference report = FirebaseDatabase.getInstance().getReference().child("routers/MyRouter/9774d56d682e549c/Cafe");
            // The report is written some time after the connect broadcast; wait until the stub's
            // map holds a value at that path.
            idleUntil(() -> report.getValue() != null);
            assertNotNull(report.getValue());
            assertEquals("Cafe", text(main, R.id.tv_wifi_connected));
            assertEquals(R.drawable.wifi_icon, image(main, R.id.main_wifi_icon));
            networkState(NetworkInfo.State.DISCONNECTED);
            assertEquals(R.drawable.wifi_icon_offline, image(main, R.id.main_wifi_icon));
            // a screen destroyed (here on recreation) takes no more network events
            main.recreate();
            setWifi("Cafe 2", BSSID, "0.0.0.0");
            networkState(NetworkInfo.State.CONNECTED);
            assertEquals("Cafe", text(main, R.id.tv_wifi_connected));
        } finally {
            router.stop(0);
            System.clearProperty("wifi.dhcp");
        }
    }

    // Job 5: guide after scan 4; job 4: drawer; job 6: router taps; job 8: back
    @Test
    public void guideDrawerTapsAndBack() throws Exception {
        // Seeds the counter at 4 so the rate-us guide is shown once the launch scan ends.
        SettingsStore.getInstance().putInt("check_num", 4);
        Activity main = open("0.0.0.0");
        // Walks the guide: yes on step 1 shows step 2, no on step 2 hides the layout and resets to
        // step 1, then no on step 1 and yes on step 3 open FeedbackActivity. performClick ignores
        // visibility, so steps can be tapped while the layout is gone.
        tap(main, R.id.rate_us_guide_yes_1);
        assertGuide(main, View.VISIBLE, R.id.rate_us_guide_2);
        tap(main, R.id.rate_us_guide_no_2);
        assertGuide(main, View.GONE, R.id.rate_us_guide_1);
        tap(main, R.id.rate_us_guide_no_1);
        assertGuide(main, View.GONE, R.id.rate_us_guide_3);
        tap(main, R.id.rate_us_guide_yes_3);
        assertGuide(main, View.GONE, R.id.rate_us_guide_1);
        assertOpened(main, FeedbackActivity.class);
        // Nothing is registered yet to resolve the store intent (that happens below), and this tap
        // ends in the not-found toast.
        tap(main, R.id.rate_us_guide_yes_2);
        assertEquals(main.getString(R.string.google_play_not_found), ShadowToast.getTextOfLatestToast());
        // Parallel arrays: the id at each index must start the screen at the same index, so keep
        // both the same length and order; menu ids are not views on screen, so tap goes through
        // the drawer for them.
        int[] ids = {R.id.menu_router_manager, R.id.menu_history, R.id.menu_about_us, R.id.tv_wifi_connected,
                R.id.tv_devices_count, R.id.router_manager_card, R.id.tv_router_manager_guide};
        Class<?>[] screens = {RouterWebViewActivity.class, HistoryActivity.class, AboutUsActivity.class,
                RouterDetailActivity.class, RouterDetailActivity.class, RouterWebViewActivity.class, AboutAndHelpActivity.class};
        for (int i = 0; i < ids.length; i++) {
            tap(main, ids[i]);
            assertOpened(main, screens[i]);
        }
        tap(main, R.id.menu_privacy);
        // filterEquals compares action, data, type, package, component and categories, but not
        // extras.
        assertTrue(new Intent(Intent.ACTION_VIEW, Uri.parse(main.getString(R.string.policy_url))).filterEquals(shadowOf(main).getNextStartedActivity()));
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse(main.getString(R.string.spy_rate_us))).setPackage("com.android.vending");
        // Registering a Play Store activity makes the intent resolvable, so this time the tap
        // starts the store instead of showing the toast.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(store, ShadowResolveInfo.newResolveInfo("Store", "com.android.vending"));
        tap(main, R.id.menu_rate_us);
        assertTrue(store.filterEquals(shadowOf(main).getNextStartedActivity()));
        // The guide page start falls due after exactly 2000 ms of main-looper time from here: at
        // 1999 ms nothing has started, and one more millisecond starts it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertNull(shadowOf(main).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertOpened(main, GuidePageActivity.class);
        for (String event : new String[]{"click_sliding_router_manager", "click_sliding_history", "click_menu_about_us", "click_privacy_policy", "click_sliding_rate_us"}) {
            // The analytics stub logs the name, a space and the params under this tag; matching on
            // the name plus a space keeps one event from matching a longer name that starts with
            // it.
            Callable<Boolean> logged = () -> ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(item -> item.msg.startsWith(event + " "));
            idleUntil(logged);
            assertTrue(event, logged.call());
        }
        // cover is added first and guide_cover on top of it; each back press removes one of them,
        // guide_cover first, and only the third press, with neither left, finishes the screen.
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        View guideCover = new View(main);
        View cover = new View(main);
        guideCover.setId(R.id.guide_cover);
        cover.setId(R.id.cover_view_id);
        decor.addView(cover);
        decor.addView(guideCover);
        main.onBackPressed();
        assertNull(guideCover.getParent());
        assertSame(decor, cover.getParent());
        main.onBackPressed();
        assertNull(cover.getParent());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /**
     * A null ip leaves the Wi-Fi state the test already set; otherwise it connects to HomeWiFi at
     * BSSID with that address before launching.
     */
    private Activity open(String ip) throws Exception {
        if (ip != null) {
            setWifi("HomeWiFi", BSSID, ip);
        }
        return launchMain();
    }

    // taps the button, then again while it scans: the screen empties at once and shows the scan once done
    private static void rescan(Activity main, int taps) throws Exception {
        // Each tap, including one made while the scan runs, must empty the count and all three
        // lists at once.
        for (int i = 0; i < taps; i++) {
            tap(main, R.id.btn_rescan);
            assertEquals("0", text(main, R.id.tv_devices_count));
            assertEquals("Rescan", text(main, R.id.btn_rescan));
            assertEquals(0, itemCount(main, R.id.result_list));
            assertEquals(0, itemCount(main, R.id.result_list2));
            assertEquals(0, itemCount(main, R.id.result_list3));
        }
        // Advances the main looper one second, then waits until the button reads Rescan.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        idleUntil(() -> "Rescan".equals(text(main, R.id.btn_rescan)));
    }

    private void networkState(NetworkInfo.State state) {
        // Broadcasts a Wi-Fi NetworkInfo in the given state, marked available, then idles the main
        // looper so receivers have run before the caller asserts.
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, state)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    // clicks the view, else the drawer item of that id
    private static void tap(Activity main, int id) {
        View view = main.findViewById(id);
        if (view == null) {
            ((NavigationView) main.findViewById(R.id.main_navigationview)).getMenu().performIdentifierAction(id, 0);
        } else {
            view.performClick();
        }
    }

    private static void assertScreen(Activity main, String wifiName, int unknown, int known, int mine, int lockIcon) {
        assertEquals(wifiName, text(main, R.id.tv_wifi_connected));
        // The count text must equal the sum of the three lists, e.g. 4 + 0 + 2 gives "6".
        assertEquals(String.valueOf(unknown + known + mine), text(main, R.id.tv_devices_count));
        assertEquals("Rescan", text(main, R.id.btn_rescan));
        assertEquals(unknown, itemCount(main, R.id.result_list));
        assertEquals(known, itemCount(main, R.id.result_list2));
        assertEquals(mine, itemCount(main, R.id.result_list3));
        assertEquals(View.GONE, visibility(main, R.id.progress_bar_layout));
        // The ad container must stay gone; the ad stub answers every load with an empty list.
        assertEquals(View.GONE, visibility(main, R.id.main_ad_container));
        assertEquals(lockIcon, image(main, R.id.iv_wifi_lock));
    }

    // the guide's layout shows or not, and of its three steps only the given one is visible
    private static void assertGuide(Activity main, int layoutVisibility, int visibleStep) {
        assertEquals(layoutVisibility, visibility(main, R.id.rate_us_guide_layout));
        for (int step : new int[]{R.id.rate_us_guide_1, R.id.rate_us_guide_2, R.id.rate_us_guide_3}) {
            assertEquals(step == visibleStep ? View.VISIBLE : View.GONE, visibility(main, step));
        }
    }

    private static void assertOpened(Activity main, Class<?> screen) {
        // getNextStartedActivity removes the intent it returns, so successive calls check starts
        // in order and a leftover start shifts later checks. With none started it returns null and
        // this line throws.
        assertEquals(screen.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private static int itemCount(Activity main, int id) {
        // Assumes the view is a RecyclerView whose adapter is set.
        return ((RecyclerView) main.findViewById(id)).getAdapter().getItemCount();
    }

    private static int visibility(Activity main, int id) {
        return main.findViewById(id).getVisibility();
    }
}
