package com.pridatra.wifiguard;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridatra.networkdiscovery.HostInfo;
import com.pridatra.utils.PrefsUtils;
import com.pridatra.utils.SettingsStore;
import com.pridatra.wifiguard.activity.DeviceDetailActivity;
import com.pridatra.wifiguard.application.WiFiGuardApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowResolveInfo;

import java.io.IOException;
import java.time.Duration;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailScreensTest {
    static final String M = "3c:5a:b4:00:00:03";
    static final int NAME = R.id.activity_devices_detail_device_name;

    // Jobs 1, 3: a row opens device detail; mark known, rename, router page; next scan lists it as mine
    @Test
    public void deviceDetailFromMainList() throws Exception {
        Activity main = startMain();
        row(main, R.id.result_list, "127.0.0.3").performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        Activity d = AppStart.startActivity(open);
        settle();
        assertEquals("Android(Google) Android Google 127.0.0.3 " + M + " Stranger", text(d, NAME, R.id.device_os,
                R.id.device_brand, R.id.device_ip, R.id.device_mac, R.id.knowornot));
        assertEquals(R.drawable.android, icon(d));
        for (int mark : new int[]{1, 0, 1}) {
            d.findViewById(R.id.knowornot).performClick();
            waitText(d, R.id.knowornot, mark == 1 ? "Known" : "Stranger");
            assertEquals(mark, SettingsStore.getInstance().getPrefInt(WiFiGuardApplication.devicesKey, M, -1));
        }
        TextView edit = (TextView) d.findViewById(R.id.activity_devices_detail_device_edit);
        for (String name : new String[]{"Den TV", ""}) {
            edit.setText(name);
            edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
            assertEquals("Den TV", text(d, NAME));
            settle();
            assertEquals("Den TV", SettingsStore.getInstance().getPrefString(WiFiGuardApplication.devicesNameKey, M, null));
        }
        d.findViewById(R.id.go_to_route).performClick();
        Activity web = AppStart.startActivity(shadowOf(d).getNextStartedActivity());
        assertEquals("http://127.0.0.2", shadowOf((WebView) web.findViewById(R.id.router_web_view)).getLastLoadedUrl());
        back(web);

        Activity again = AppStart.startActivity(open);
        waitText(again, NAME, "Den TV");
        waitText(again, R.id.knowornot, "Known");

        AppStart.idleUntil(() -> {
            try {
                return ((Map) PrefsUtils.readObject(main, "history_mac_address")).containsKey(M);
            } catch (IOException e) {
                return false;
            }
        });
        main.findViewById(R.id.btn_rescan).performClick();
        RecyclerView mine = (RecyclerView) main.findViewById(R.id.result_list3);
        AppStart.idleUntil(() -> mine.getAdapter().getItemCount() == 3 && "Rescan".equals(text(main, R.id.btn_rescan)));
        assertEquals("Den TV 127.0.0.3", texts(row(main, R.id.result_list3, "127.0.0.3")));
    }

    // Job 1 rules: gateway and phone always known; read-only mode; Windows vendor cut to 15 chars
    @Test
    public void deviceDetailGatewayPhoneAndReadOnly() throws Exception {
        Activity main = startMain();
        for (String ip : new String[]{"127.0.0.2", "127.0.0.1"}) {
            row(main, R.id.result_list3, ip).performClick();
            Activity d = AppStart.startActivity(shadowOf(main).getNextStartedActivity());
            settle();
            assertEquals("Known", text(d, R.id.knowornot));
            assertEquals(View.GONE, d.findViewById(R.id.go_to_route).getVisibility());
        }
        HostInfo h = new HostInfo();
        h.hardwareAddress = "00:50:f2:00:00:09";
        h.hostName = "pc9";
        h.vendor = "Microsoft Corporation";
        DeviceDetailActivity.start(main, h, true);
        Activity d = AppStart.startActivity(shadowOf(main).getNextStartedActivity());
        settle();
        assertEquals("Windows(Microsoft) Microsoft Corpo Stranger", text(d, NAME, R.id.device_brand, R.id.knowornot));
        assertEquals(R.drawable.windows, icon(d));
        assertEquals(View.GONE, d.findViewById(R.id.activity_devices_detail_device_edit).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.go_to_route).getVisibility());
    }

    // Job 2: the Wi-Fi name opens router detail (DhcpInfo, WifiInfo values); back closes it
    @Test
    public void routerDetailFromWifiName() throws Exception {
        System.setProperty("wifi.dns", "127.0.0.5");
        System.setProperty("wifi.dhcp", "127.0.0.6");
        Activity main = startMain();
        System.clearProperty("wifi.dns");
        System.clearProperty("wifi.dhcp");
        main.findViewById(R.id.tv_wifi_connected).performClick();
        Activity r = AppStart.startActivity(shadowOf(main).getNextStartedActivity());
        assertEquals("HomeWiFi 127.0.0.1 02:00:00:00:00:aa 127.0.0.2 255.255.255.248 127.0.0.6 127.0.0.5", text(r, NAME,
                R.id.ip, R.id.mac, R.id.gateway, R.id.networkmask, R.id.dhcp_server, R.id.dns));
        back(r);
    }

    // Jobs 4 and 5: about us (drawer), help (router card guide), rate guide after the Play Store
    @Test
    public void aboutHelpAndRateGuide() throws Exception {
        Activity main = startMain();
        NavigationView nav = (NavigationView) main.findViewById(R.id.main_navigationview);
        nav.getMenu().performIdentifierAction(R.id.menu_about_us, 0);
        Activity about = AppStart.startActivity(shadowOf(main).getNextStartedActivity());
        assertTrue(text(about, R.id.base_back_content).contains("WiFi Guard Version 1.0"));
        assertEquals("About us", ((android.support.v7.widget.Toolbar) about.findViewById(R.id.back_toolbar)).getTitle());
        back(about);

        main.findViewById(R.id.tv_router_manager_guide).performClick();
        Activity help = AppStart.startActivity(shadowOf(main).getNextStartedActivity());
        assertEquals(main.getString(R.string.help_text), text(help, R.id.base_back_content));
        back(help);

        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse(main.getString(R.string.spy_rate_us))).setPackage("com.android.vending");
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(store, ShadowResolveInfo.newResolveInfo("Store", "com.android.vending", "a.Store"));
        nav.getMenu().performIdentifierAction(R.id.menu_rate_us, 0);
        assertEquals("com.android.vending", shadowOf(main).getNextStartedActivity().getPackage());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Activity guide = AppStart.startActivity(shadowOf(main).getNextStartedActivity());
        assertTrue(text(guide, R.id.guide_page_root).startsWith(main.getString(R.string.guide_rate_text)));
        guide.findViewById(R.id.guide_page_root).performClick();
        assertTrue(guide.isFinishing());
    }

    static Activity startMain() throws Exception {
        AppStart.setWifi("HomeWiFi", "02:00:00:00:00:aa", "127.0.0.1");
        return AppStart.launchMain();
    }

    static View row(Activity main, int list, String ip) {
        RecyclerView recycler = (RecyclerView) main.findViewById(list);
        RecyclerView.Adapter a = recycler.getAdapter();
        for (int i = 0; i < a.getItemCount(); i++) {
            RecyclerView.ViewHolder h = a.createViewHolder(recycler, a.getItemViewType(i));
            a.bindViewHolder(h, i);
            if (texts(h.itemView).endsWith(" " + ip)) {
                return h.itemView;
            }
        }
        throw new AssertionError("no row " + ip);
    }

    static void back(Activity a) {
        ViewGroup bar = (ViewGroup) a.findViewById(R.id.back_toolbar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            bar.getChildAt(i).performClick();
        }
        assertTrue(a.isFinishing());
    }

    static void waitText(Activity a, int id, String want) throws Exception {
        AppStart.idleUntil(() -> want.equals(text(a, id)));
        assertEquals(want, text(a, id));
    }

    static void settle() throws Exception {
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int icon(Activity d) {
        return shadowOf(((ImageView) d.findViewById(R.id.activity_devices_detail_device_icon)).getDrawable()).getCreatedFromResId();
    }

    static String text(Activity a, int... ids) {
        String s = "";
        for (int id : ids) {
            s += (s.isEmpty() ? "" : " ") + texts(a.findViewById(id));
        }
        return s;
    }

    static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        String s = "";
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            s += (s.isEmpty() ? "" : " ") + texts(((ViewGroup) v).getChildAt(i));
        }
        return s;
    }
}
