/*
 * Reads the current Wi-Fi connection's names and DHCP data through the application context's
 * WifiManager.
 */
package com.pridatra.networklib.util;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class NetworkInfoUtils {

    public static String getSsid(Context context) {
        WifiInfo info = wifi(context).getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        if (ssid == null) {
            return null;
        }
        // Strips surrounding double quotes, turning a quoted Home into Home; the length check
        // stops a lone quote character from being cut to an invalid range.
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        // An empty name or the <unknown ssid> placeholder counts as no SSID.
        return ssid.isEmpty() || "<unknown ssid>".equals(ssid) ? null : ssid;
    }

    public static String getBssid(Context context) {
        WifiInfo info = wifi(context).getConnectionInfo();
        return info == null ? null : info.getBSSID();
    }

    public static DhcpInfo getDhcpInfo(Context context) {
        return wifi(context).getDhcpInfo();
    }

    private static WifiManager wifi(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }
}
