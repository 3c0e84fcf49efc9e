/*
 * Fakes a connected Wi-Fi network on Robolectric's shadows, launches the app through its launcher
 * intent and prints what the main screen shows after its scan. setWifi must run before any
 * activity starts, so that the app reads the faked state. launchMain starts the launcher and then
 * the activity the launcher started. It waits by pumping the main looper through idleUntil. The
 * other test classes share these static helpers, and a -D system property can replace each
 * default.
 */
package com.pridatra.wifiguard;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridatra.utils.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileWriter;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Collections;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (README): does the phone's part under Robolectric, starts the launcher activity
 * and prints the main screen once its scan is done. Its name keeps it out of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Each value comes from a system property with the given default; for example,
        // -Dwifi.ssid=Office changes the network name printed below.
        setWifi(prop("wifi.ssid", "HomeWiFi"), prop("wifi.bssid", "02:00:00:00:00:aa"), prop("wifi.ip", "127.0.0.1"));
        Activity main = launchMain();
        System.out.println("Wi-Fi: " + text(main, R.id.tv_wifi_connected));
        System.out.println("Devices: " + text(main, R.id.tv_devices_count));
        System.out.println("Button: " + text(main, R.id.btn_rescan));
        // Each call prints a card's header texts, then one indented line per adapter item.
        printList(main, R.id.main_list_card_text_line, R.id.result_list);
        printList(main, R.id.main_list_card2_text_line, R.id.result_list2);
        printList(main, R.id.main_list_card3_text_line, R.id.result_list3);
    }

    /**
     * Connects the Wi-Fi that the app sees; the subnet, gateway, DNS and DHCP server come from properties.
     * Also gives the phone its device id, which a phone always has.
     */
    public static void setWifi(String ssid, String bssid, String ip) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Written before any activity starts, so the device id is already there when the app reads
        // it.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, prop("android.id", "9774d56d682e549c"));
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID(bssid);
        shadowOf(info).setMacAddress(prop("wifi.mac", "02:00:00:00:00:01"));
        shadowOf(info).setInetAddress(InetAddress.getByName(ip));
        shadowOf(wifi).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        // DhcpInfo holds addresses as little-endian ints, which is the order address() produces,
        // so Formatter.formatIpAddress prints them back unchanged.
        dhcp.ipAddress = address(ip);
        dhcp.netmask = address(prop("wifi.netmask", "255.255.255.248"));
        dhcp.gateway = address(prop("wifi.gateway", "127.0.0.2"));
        dhcp.dns1 = address(prop("wifi.dns", "127.0.0.1"));
        dhcp.serverAddress = address(prop("wifi.dhcp", "127.0.0.2"));
        shadowOf(wifi).setDhcpInfo(dhcp);
        // The only scan result repeats the connected SSID and BSSID and advertises WPA2-PSK.
        ScanResult network = ShadowScanResult.newInstance(ssid, bssid, "[WPA2-PSK-CCMP][ESS]", 2437, -50);
        shadowOf(wifi).setScanResults(Collections.singletonList(network));
        // Wi-Fi is set both as the active network and as the Wi-Fi network entry, so either lookup
        // reports a connection.
        NetworkInfo connected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(connected);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, connected);
        // The table is written at most once per JVM: a later call, or a path given with
        // -Dhostscanner.arp, keeps the existing table.
        if (System.getProperty("hostscanner.arp") == null) {
            // the phone's ARP table: the gateway and the two hosts after it
            int gateway = Integer.reverseBytes(dhcp.gateway);
            String[] macs = {"50:c7:bf:12:34:56", "3c:5a:b4:00:00:03", "00:15:5d:00:00:04"};
            File arp = File.createTempFile("arp", ".txt");
            arp.deleteOnExit();
            FileWriter writer = new FileWriter(arp);
            // The header row follows the column layout of /proc/net/arp, so the file reads like
            // the phone's own table.
            writer.write("IP address       HW type     Flags       HW address            Mask     Device\n");
            for (int i = 0; i < macs.length; i++) {
                String host = InetAddress.getByAddress(ByteBuffer.allocate(4).putInt(gateway + i).array()).getHostAddress();
                writer.write(host + "  0x1  0x2  " + macs[i] + "  *  wlan0\n");
            }
            writer.close();
            // Publishes the temp file's path; the file itself is deleted when the JVM exits.
            System.setProperty("hostscanner.arp", arp.getPath());
        }
    }

    /** Starts the launcher activity by the manifest's launcher intent, follows it into the main screen, waits for the scan. */
    public static Activity launchMain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Uses the manifest's launcher entry rather than naming a class, so the test follows
        // whichever activity the manifest declares.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The inner call starts the launcher and the outer call starts the activity it requested;
        // if the launcher started nothing, this throws a NullPointerException.
        Activity main = startActivity(shadowOf(startActivity(launch)).getNextStartedActivity());
        waitForScan(main);
        return main;
    }

    public static Activity startActivity(Intent intent) throws ClassNotFoundException {
        // Resolves the class from the intent's component, so an intent without an explicit
        // component fails here.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, postCreate and resume, then makes the window visible, with
        // the intent passed through.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper until the main screen hides its scan progress. */
    public static void waitForScan(Activity main) throws Exception {
        final View progress = main.findViewById(R.id.progress_bar_layout);
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Relies on the main screen hiding the progress layout with GONE; INVISIBLE would
                // never satisfy this check.
                return progress.getVisibility() == View.GONE;
            }
        });
    }

    /** Runs the main looper, while background threads work, until the condition holds (60 s at most). */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        // The condition is checked first, so if it already holds the method returns at once. After
        // 600 rounds of 100 ms it returns without failing, and later assertions catch the timeout.
        for (int i = 0; i < 600 && !condition.call(); i++) {
            Thread.sleep(100);
            // The sleep lets background threads post their work, and idling then runs on the main
            // thread whatever they posted.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void printList(Activity main, int header, int list) {
        System.out.println(texts(main.findViewById(header)));
        RecyclerView recycler = (RecyclerView) main.findViewById(list);
        // The count comes from the adapter, not from the laid-out children, so rows that are off
        // screen are printed too.
        for (int i = 0; i < recycler.getAdapter().getItemCount(); i++) {
            System.out.println("    " + texts(row(recycler, i)));
        }
    }

    /** The list's row at the position, made and bound by its adapter. */
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // A fresh holder is made on each call and never attached to the RecyclerView, so the
        // laid-out rows are left alone.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The texts of the view and its descendants, two spaces apart. */
    static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder all = new StringBuilder();
        // A view that is neither a TextView nor a ViewGroup yields an empty string, and a child
        // without text still adds a separator once text has started.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(all.length() > 0 ? "  " : "").append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The drawable resource that the image view shows. */
    static int image(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The object saved under the key, or null when none can be read. */
    static <T> T read(String key) {
        try {
            // The cast is unchecked, so a stored object of another type fails only where the
            // caller uses it; any read failure gives null.
            return (T) PrefsUtils.readObject(RuntimeEnvironment.getApplication(), key);
        } catch (Exception exception) {
            return null;
        }
    }

    private static String prop(String name, String value) {
        return System.getProperty(name, value);
    }

    private static int address(String dotted) throws Exception {
        return ByteBuffer.wrap(InetAddress.getByName(dotted).getAddress()).order(ByteOrder.LITTLE_ENDIAN).getInt();
    }
}
