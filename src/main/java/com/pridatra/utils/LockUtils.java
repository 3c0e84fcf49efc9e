/*
 * Decides whether the current Wi-Fi network needs a password by matching its BSSID against the
 * last scan results.
 */
package com.pridatra.utils;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

public class LockUtils {
    /** True when the scan result of the connected BSSID names a security scheme. */
    public static boolean hasPassword(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String bssid = wifiManager.getConnectionInfo().getBSSID();
        // The first result with the same BSSID decides; when none matches, the answer is false.
        for (ScanResult result : wifiManager.getScanResults()) {
            if (result.BSSID != null && result.BSSID.equals(bssid)) {
                String caps = result.capabilities;
                // Open networks list none of these tokens.
                return caps != null && (caps.contains("WEP") || caps.contains("PSK")
                        || caps.contains("EAP") || caps.contains("SAE"));
            }
        }
        return false;
    }
}
