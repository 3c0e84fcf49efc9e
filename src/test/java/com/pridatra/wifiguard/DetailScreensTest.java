/*
 * Robolectric tests for the device detail, router detail, router web page, about, help and rate
 * guide screens, all reached from the main scan screen that startMain launches. Each test opens a
 * screen by clicking the real view and then starts the intent that the click recorded. It checks
 * the text and icons shown, and the values kept in SettingsStore under the device MAC. The static
 * helpers find rows by IP, press toolbar back controls and wait for background work. The other
 * test classes in this package reuse them.
 */
package com.pridatra.wifiguard;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.TextView;

import com.pridatra.guidepage.GuidePageActivity;
import com.pridatra.networkdiscovery.HostInfo;
import com.pridatra.utils.SettingsStore;
import com.pridatra.wifiguard.activity.AboutAndHelpActivity;
import com.pridatra.wifiguard.activity.AboutUsActivity;
import com.pridatra.wifiguard.activity.DeviceDetailActivity;
import com.pridatra.wifiguard.application.WiFiGuardApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.pridatra.wifiguard.AppStart.image;
import static com.pridatra.wifiguard.AppStart.row;
import static com.pridatra.wifiguard.AppStart.text;
import static com.pridatra.wifiguard.AppStart.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailScreensTest {
    static final String MAC = "3c:5a:b4:00:00:03";
    static final int DEVICE_NAME = R.id.activity_devices_detail_device_name;
    static final int ICON = R.id.activity_devices_detail_device_icon;

    // Jobs 1, 3: a row opens device detail; mark known, rename, router page; reopened it keeps both
    @Test
    public void deviceDetailFromMainList() throws Exception {
        // startMain sets the Wi-Fi connection before launching, so the result lists contain the
        // hosts that the later lookups by IP expect.
        Activity main = startMain();
        rowOf(main, R.id.result_list, "127.0.0.3").performClick();
        // The click only records an intent in the shadow; the detail screen exists only after the
        // test starts that intent itself. The intent is kept so the same host can be reopened at
        // the end.
        Intent openDetail = shadowOf(main).getNextStartedActivity();
        Activity detail = AppStart.startActivity(openDetail);
        settle();
        assertEquals("Android(Google)", text(detail, DEVICE_NAME));
        assertEquals("Android", text(detail, R.id.device_os));
        assertEquals("Google", text(detail, R.id.device_brand));
        assertEquals("127.0.0.3", text(detail, R.id.device_ip));
        assertEquals(MAC, text(detail, R.id.device_mac));
        assertEquals("Stranger", text(detail, R.id.knowornot));
        assertEquals(R.drawable.android, image(detail, ICON));
        detail.findViewById(R.id.knowornot).performClick();
        waitForText(detail, R.id.knowornot, "Known");
        // The known flag is stored as an int per MAC: 1 after marking the host Known, 0 after
        // marking it back to Stranger. The default of -1 makes a missing entry fail both checks.
        assertEquals(1, SettingsStore.getInstance().getPrefInt(WiFiGuardApplication.devicesKey, MAC, -1));

        TextView nameEdit = (TextView) detail.findViewById(R.id.activity_devices_detail_device_edit);
        nameEdit.setText("Den TV");
        // Sending IME_ACTION_DONE submits the typed name just as the keyboard's done key would.
        nameEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Den TV", text(detail, DEVICE_NAME));
        // settle gives the save time to run before the store is read. The label is checked first
        // because it changes at once.
        settle();
        assertEquals("Den TV", SettingsStore.getInstance().getPrefString(WiFiGuardApplication.devicesNameKey, MAC, null));
        // an empty name keeps the old one
        nameEdit.setText("");
        nameEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Den TV", text(detail, DEVICE_NAME));
        settle();
        assertEquals("Den TV", SettingsStore.getInstance().getPrefString(WiFiGuardApplication.devicesNameKey, MAC, null));

        detail.findViewById(R.id.go_to_route).performClick();
        Activity routerPage = AppStart.startActivity(shadowOf(detail).getNextStartedActivity());
        assertEquals("http://127.0.0.2", shadowOf((WebView) routerPage.findViewById(R.id.router_web_view)).getLastLoadedUrl());
        back(routerPage);

        // The test reuses the first intent, so the name and Known state it waits for are what a
        // fresh detail screen shows for this MAC.
        Activity reopened = AppStart.startActivity(openDetail);
        waitForText(reopened, DEVICE_NAME, "Den TV");
        waitForText(reopened, R.id.knowornot, "Known");
        reopened.findViewById(R.id.knowornot).performClick();
        waitForText(reopened, R.id.knowornot, "Stranger");
        assertEquals(0, SettingsStore.getInstance().getPrefInt(WiFiGuardApplication.devicesKey, MAC, -1));
        // The main list row also shows the new name, followed by two spaces and the IP, which is
        // the shape rowOf matches on.
        assertEquals("Den TV  127.0.0.3", texts(rowOf(main, R.id.result_list, "127.0.0.3")));
    }

    // Job 1 rules: the gateway is always known and has no router button; Windows vendor cut to 15 chars;
    // a host with no vendor, or with no name, still shows its type, known state and rename
    @Test
    public void deviceDetailGatewayAndHostRules() throws Exception {
        Activity main = startMain();
        // The gateway row lives in result_list3, not in the list that holds the other hosts.
        rowOf(main, R.id.result_list3, "127.0.0.2").performClick();
        Activity gateway = AppStart.startActivity(shadowOf(main).getNextStartedActivity());
        settle();
        assertEquals("Known", text(gateway, R.id.knowornot));
        assertEquals(View.GONE, gateway.findViewById(R.id.go_to_route).getVisibility());

        // openDetail builds a host directly instead of clicking a row, so the test can choose
        // which of MAC, name and vendor are set.
        Activity windows = openDetail(main, "00:50:f2:00:00:09", "pc9", "Microsoft Corporation");
        assertEquals("Windows(Microsoft)", text(windows, DEVICE_NAME));
        // The 21-character vendor "Microsoft Corporation" is cut to its first 15 characters,
        // "Microsoft Corpo".
        assertEquals("Microsoft Corpo", text(windows, R.id.device_brand));
        assertEquals("Stranger", text(windows, R.id.knowornot));
        assertEquals(R.drawable.windows, image(windows, ICON));

        // With a null vendor and the host name "android-10", the name shown is the generic
        // "Android device" and the icon is still the Android one.
        Activity android = openDetail(main, "00:00:00:00:00:0a", "android-10", null);
        assertEquals("Android device", text(android, DEVICE_NAME));
        assertEquals(R.drawable.android, image(android, ICON));

        // A null host name with vendor "Unknown" still offers the known toggle and rename, and a
        // submitted name replaces the label at once.
        Activity unnamed = openDetail(main, "00:00:00:00:00:0b", null, "Unknown");
        assertEquals("Stranger", text(unnamed, R.id.knowornot));
        TextView nameEdit = (TextView) unnamed.findViewById(R.id.activity_devices_detail_device_edit);
        nameEdit.setText("Printer");
        nameEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Printer", text(unnamed, DEVICE_NAME));
    }

    // Job 2: the Wi-Fi name opens router detail (DhcpInfo, WifiInfo values); back closes it
    @Test
    public void routerDetailFromWifiName() throws Exception {
        // These are JVM-wide properties. They are set only around the launch, and cleared right
        // after so later tests do not see them. The router screen is expected to show these same
        // values as DNS and DHCP server.
        System.setProperty("wifi.dns", "127.0.0.5");
        System.setProperty("wifi.dhcp", "127.0.0.6");
        Activity main = startMain();
        System.clearProperty("wifi.dns");
        System.clearProperty("wifi.dhcp");
        main.findViewById(R.id.tv_wifi_connected).performClick();
        Activity router = AppStart.startActivity(shadowOf(main).getNextStartedActivity());
        assertEquals("HomeWiFi", text(router, DEVICE_NAME));
        assertEquals("127.0.0.1", text(router, R.id.ip));
        assertEquals("02:00:00:00:00:aa", text(router, R.id.mac));
        assertEquals("127.0.0.2", text(router, R.id.gateway));
        assertEquals("255.255.255.248", text(router, R.id.networkmask));
        assertEquals("127.0.0.6", text(router, R.id.dhcp_server));
        assertEquals("127.0.0.5", text(router, R.id.dns));
        back(router);
    }

    // Jobs 4 and 5: what about us, help and the rate guide page show; a tap closes the guide page
    @Test
    public void aboutHelpAndGuidePages() throws Exception {
        Activity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // The about text is compared with contains, so other text around the version line does not
        // matter.
        assertTrue(texts(about.findViewById(R.id.base_back_content)).contains("WiFi Guard  Version 1.0"));
        assertEquals("About us", ((Toolbar) about.findViewById(R.id.back_toolbar)).getTitle());

        Activity help = Robolectric.buildActivity(AboutAndHelpActivity.class).setup().get();
        // For help, the whole joined text of the content must equal the help_text string exactly.
        assertEquals(help.getString(R.string.help_text), texts(help.findViewById(R.id.base_back_content)));

        Activity guide = Robolectric.buildActivity(GuidePageActivity.class).setup().get();
        // The guide page only needs to start with the rate text; a single click on its root view
        // must finish the activity.
        assertTrue(texts(guide.findViewById(R.id.guide_page_root)).startsWith(guide.getString(R.string.guide_rate_text)));
        guide.findViewById(R.id.guide_page_root).performClick();
        assertTrue(guide.isFinishing());
    }

    /**
     * Every test starts on the same Wi-Fi name, MAC and IP, which the router detail assertions
     * depend on.
     */
    static Activity startMain() throws Exception {
        AppStart.setWifi("HomeWiFi", "02:00:00:00:00:aa", "127.0.0.1");
        return AppStart.launchMain();
    }

    // opens device detail for a host, as a row of the main list does
    static Activity openDetail(Activity main, String mac, String hostName, String vendor) throws Exception {
        // Only MAC, host name and vendor are filled in; every other HostInfo field keeps its
        // default.
        HostInfo host = new HostInfo();
        host.hardwareAddress = mac;
        host.hostName = hostName;
        host.vendor = vendor;
        DeviceDetailActivity.start(main, host, false);
        Activity detail = AppStart.startActivity(shadowOf(main).getNextStartedActivity());
        settle();
        return detail;
    }

    static View rowOf(Activity main, int listId, String ip) {
        RecyclerView list = (RecyclerView) main.findViewById(listId);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (texts(row).endsWith("  " + ip)) {
                return row;
            }
        }
        throw new AssertionError("no row " + ip);
    }

    /**
     * The helper clicks every child of the toolbar instead of one named button, then asserts that
     * one of those clicks finished the activity.
     */
    static void back(Activity activity) {
        ViewGroup toolbar = (ViewGroup) activity.findViewById(R.id.back_toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            toolbar.getChildAt(i).performClick();
        }
        assertTrue(activity.isFinishing());
    }

    /**
     * The helper polls through AppStart.idleUntil, then asserts again so that a timeout reports
     * the actual text instead of passing quietly.
     */
    static void waitForText(Activity activity, int id, String expected) throws Exception {
        AppStart.idleUntil(() -> expected.equals(text(activity, id)));
        assertEquals(expected, text(activity, id));
    }

    /**
     * The sleep lets background threads finish their work. Idling the main looper then runs the
     * callbacks they posted, so the UI and the store are up to date.
     */
    static void settle() throws Exception {
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
