/*
 * Implements every NetworkEventListener callback as a no-op, so a subclass passed to
 * NetworkMonitor.addListener overrides only the events it needs. Events it does not override are
 * ignored.
 */
package com.pridatra.networklib;

import android.content.Intent;

public class NetworkEventAdapter implements NetworkEventListener {
    @Override
    public void onDisconnected(Intent intent, Intent extra) {
    }

    @Override
    public void onWifiDisabled(Intent intent, Intent extra) {
    }

    @Override
    public void onConnected(Intent intent, Intent extra) {
    }

    @Override
    public void onWifiDisabling(Intent intent, Intent extra) {
    }

    @Override
    public void onConnectionInfoChanged(Intent intent, Intent extra) {
    }

    @Override
    public void onWifiInfoChanged(Intent intent, Intent extra) {
    }

    @Override
    public void onWifiEnabling(Intent intent, Intent extra) {
    }

    @Override
    public void onConnecting(Intent intent, Intent extra) {
    }
}
