/*
 * Callbacks that NetworkMonitor.dispatch delivers from its broadcast receiver; intent is the raw
 * broadcast, and NetworkMonitor always passes null as extra.
 */
package com.pridatra.networklib;

import android.content.Intent;

public interface NetworkEventListener {
    void onDisconnected(Intent intent, Intent extra);

    void onWifiDisabled(Intent intent, Intent extra);

    void onConnected(Intent intent, Intent extra);

    void onWifiDisabling(Intent intent, Intent extra);

    void onConnectionInfoChanged(Intent intent, Intent extra);

    void onWifiInfoChanged(Intent intent, Intent extra);

    void onWifiEnabling(Intent intent, Intent extra);

    void onConnecting(Intent intent, Intent extra);
}
