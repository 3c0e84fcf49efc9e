/*
 * Serializable record of one scan of a WiFi network, in public fields: when it ran, the network's
 * name and BSSID, device counts, a password flag and the hosts found.
 */
package com.pridatra.wifiguard.model;

import com.pridatra.networkdiscovery.HostInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class HistoryBean implements Serializable {
    public long time;
    public String wifiName;
    public String wifiBSSID;
    public int deviceCount;
    public int unKnowDeviceCount;
    public boolean hasWifiPassword;
    public ArrayList<HostInfo> list;
}
