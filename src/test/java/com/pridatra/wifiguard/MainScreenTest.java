package com.pridatra.wifiguard;

import android.app.*;
import android.content.Intent;
import android.net.*;
import android.net.wifi.WifiManager;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.google.firebase.database.*;
import com.pridatra.guidepage.GuidePageActivity;
import com.pridatra.utils.*;
import com.pridatra.wifiguard.activity.*;
import com.pridatra.wifiguard.application.WiFiGuardApplication;
import com.pridatra.wifiguard.model.HistoryBean;
import com.sun.net.httpserver.HttpServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static com.pridatra.wifiguard.AppStart.*;
import static com.pridatra.wifiguard.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private static final String BSSID = "02:00:00:00:00:aa";
    private static final int[] MAIN = {tv_wifi_connected, tv_devices_count, btn_rescan, result_list,
            result_list2, result_list3, progress_bar_layout, main_ad_container, rate_us_guide_layout, iv_wifi_lock};
    private final Application app = RuntimeEnvironment.getApplication();

    // Job 1, 2: lists, end state, history, MACs; rescan, ignored while scanning
    @Test
    public void scanSortsSavesAndRescans() throws Exception {
        PrefsUtils.saveObject(app, "history", new ArrayList<>(Collections.nCopies(20, new HistoryBean())));
        Activity m = open("127.0.0.1");
        assertEquals("HomeWiFi 6 Rescan 4 0 2 0 0 1 wifi_title_icon_lcok", show(m, MAIN));
        idleUntil(() -> read("history_mac_address") != null);
        assertEquals(BSSID, this.<Map<?, ?>>read("history_mac_address").get("3c:5a:b4:00:00:03"));
        List<HistoryBean> h = read("history");
        HistoryBean b = h.get(0);
        assertEquals("20 HomeWiFi 6 4 true", h.size() + " " + b.wifiName + " " + b.deviceCount + " " + b.unKnowDeviceCount + " " + b.hasWifiPassword);
        SettingsStore.getInstance().putPrefInt(WiFiGuardApplication.devicesKey, "00:15:5d:00:00:04", 1);
        setWifi("HomeWiFi", "02:00:00:00:00:bb", "127.0.0.1");
        rescan(m, 1);
        assertEquals("HomeWiFi 6 Rescan 4 0 2 0 0 0 wifi_title_icon_lcok", show(m, MAIN));
        rescan(m, 2);
        assertEquals("HomeWiFi 6 Rescan 0 3 3 0 0 0 wifi_title_icon_lcok", show(m, MAIN));
        assertEquals(4, SettingsStore.getInstance().getInt("check_num", 0));
    }

    // Job 1 with no Wi-Fi address; job 3: header, network events; job 7: report on connect
    @Test
    public void noAddressHeaderNetworkEventsAndRouterReport() throws Exception {
        setWifi("", BSSID, "0.0.0.0");
        shadowOf(app.getSystemService(WifiManager.class)).setScanResults(Collections.emptyList());
        Activity m = open(null);
        assertEquals("--- 0 Rescan 0 0 0 0 0 1 wifi_title_icon_unlcok", show(m, MAIN));
        View c = m.findViewById(main_collapsing_layout);
        float d = m.getResources().getDisplayMetrics().density;
        tap(m, main_wifi_icon);
        assertEquals(Math.round(50 * d), c.getLayoutParams().height);
        tap(m, main_wifi_icon_container);
        assertEquals(Math.round(200 * d), c.getLayoutParams().height);
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.5", 80), 0);
        s.createContext("/", x -> {
            x.sendResponseHeaders(200, 0);
            x.getResponseBody().write("<html><head><title>MyRouter</title></head></html>".getBytes());
            x.close();
        });
        s.start();
        System.setProperty("wifi.dhcp", "127.0.0.5");
        try {
            setWifi("Cafe", BSSID, "0.0.0.0");
            networkState(NetworkInfo.State.CONNECTED);
            DatabaseReference r = FirebaseDatabase.getInstance().getReference().child("routers/MyRouter/9774d56d682e549c/Cafe");
            idleUntil(() -> r.getValue() != null);
            assertNotNull(r.getValue());
            assertEquals("Cafe wifi_icon", show(m, tv_wifi_connected, main_wifi_icon));
            networkState(NetworkInfo.State.DISCONNECTED);
            assertEquals("wifi_icon_offline", show(m, main_wifi_icon));
        } finally {
            s.stop(0);
            System.clearProperty("wifi.dhcp");
        }
    }

    // Job 5: guide after scan 4; job 4: drawer; job 6: router taps; job 8: back
    @Test
    public void guideDrawerTapsAndBack() throws Exception {
        SettingsStore.getInstance().putInt("check_num", 4);
        Activity m = open("0.0.0.0");
        assertEquals("1 0 1 0", tap(m, rate_us_guide_yes_1));
        assertEquals("0 1 0 0", tap(m, rate_us_guide_no_2));
        assertEquals("0 0 0 1", tap(m, rate_us_guide_no_1));
        assertEquals("0 1 0 0", tap(m, rate_us_guide_yes_3));
        opened(m, FeedbackActivity.class);
        tap(m, rate_us_guide_yes_2);
        assertEquals(m.getString(R.string.google_play_not_found), ShadowToast.getTextOfLatestToast());
        int[] ids = {menu_router_manager, menu_history, menu_about_us, tv_wifi_connected, tv_devices_count, router_manager_card, tv_router_manager_guide};
        Class<?>[] to = {RouterWebViewActivity.class, HistoryActivity.class, AboutUsActivity.class,
                RouterDetailActivity.class, RouterDetailActivity.class, RouterWebViewActivity.class, AboutAndHelpActivity.class};
        for (int i = 0; i < ids.length; i++) {
            tap(m, ids[i]);
            opened(m, to[i]);
        }
        tap(m, menu_privacy);
        assertTrue(new Intent(Intent.ACTION_VIEW, Uri.parse(m.getString(R.string.policy_url))).filterEquals(shadowOf(m).getNextStartedActivity()));
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse(m.getString(R.string.spy_rate_us))).setPackage("com.android.vending");
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(store, ShadowResolveInfo.newResolveInfo("Store", "com.android.vending"));
        tap(m, menu_rate_us);
        assertTrue(store.filterEquals(shadowOf(m).getNextStartedActivity()));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertNull(shadowOf(m).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
        opened(m, GuidePageActivity.class);
        for (String e : new String[]{"click_sliding_router_manager", "click_sliding_history", "click_menu_about_us", "click_privacy_policy", "click_sliding_rate_us"}) {
            Callable<Boolean> l = () -> ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(i -> i.msg.startsWith(e + " "));
            idleUntil(l);
            assertTrue(e, l.call());
        }
        ViewGroup decor = (ViewGroup) m.getWindow().getDecorView();
        View g = new View(m), c = new View(m);
        g.setId(guide_cover);
        c.setId(cover_view_id);
        decor.addView(c);
        decor.addView(g);
        m.onBackPressed();
        assertTrue(g.getParent() == null && c.getParent() == decor);
        m.onBackPressed();
        assertTrue(c.getParent() == null && !m.isFinishing());
        m.onBackPressed();
        assertTrue(m.isFinishing());
    }

    private Activity open(String ip) throws Exception {
        if (ip != null) {
            setWifi("HomeWiFi", BSSID, ip);
        }
        return launchMain();
    }

    private static void rescan(Activity m, int taps) throws Exception {
        for (int i = 0; i < taps; i++) {
            tap(m, btn_rescan);
            assertTrue(show(m, MAIN).contains(" 0 Rescan 0 0 0"));
        }
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        idleUntil(() -> show(m, MAIN).contains("Rescan"));
    }

    private void networkState(NetworkInfo.State state) {
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, state)));
        shadowOf(getMainLooper()).idle();
    }

    private <T> T read(String key) {
        try {
            return (T) PrefsUtils.readObject(app, key);
        } catch (Exception e) {
            return null;
        }
    }

    // clicks the view or else the drawer item; returns the guide's state
    private static String tap(Activity m, int id) {
        View v = m.findViewById(id);
        if (v == null) {
            ((NavigationView) m.findViewById(main_navigationview)).getMenu().performIdentifierAction(id, 0);
        } else {
            v.performClick();
        }
        return show(m, rate_us_guide_layout, rate_us_guide_1, rate_us_guide_2, rate_us_guide_3);
    }

    private static void opened(Activity m, Class<?> type) {
        assertEquals(type.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
    }

    // per view: text, list size, drawable name, else 1 if shown
    private static String show(Activity m, int... ids) {
        String s = "";
        for (int id : ids) {
            View v = m.findViewById(id);
            s += (v instanceof TextView ? ((TextView) v).getText() : v instanceof RecyclerView ? ((RecyclerView) v).getAdapter().getItemCount()
                    : v instanceof ImageView ? m.getResources().getResourceEntryName(shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId())
                    : v.getVisibility() == View.VISIBLE ? 1 : 0) + " ";
        }
        return s.trim();
    }
}
