/*
 * Process-wide hub that turns Wi-Fi and connectivity broadcasts into NetworkEventListener
 * callbacks. init registers one receiver on the application context for four actions. Each
 * broadcast is handed to every registered listener, and dispatch picks at most one callback from
 * the action and its state extra. getWifiState is a separate synchronous query of the active
 * network. Each init call registers another receiver, so calling it twice delivers every event
 * twice.
 */
package com.pridatra.networklib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NetworkMonitor {
    private static final NetworkMonitor INSTANCE = new NetworkMonitor();
    /**
     * Copy-on-write, so a listener may add or remove itself inside a callback; a broadcast already
     * being dispatched still reaches the listeners present when it started. Adding the same
     * listener twice makes it called twice.
     */
    private final List<NetworkEventListener> listeners = new CopyOnWriteArrayList<>();

    public static NetworkMonitor getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        // The application context keeps the receiver registered regardless of any activity; it is
        // never unregistered.
        context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                for (NetworkEventListener listener : listeners) {
                    dispatch(listener, intent);
                }
            }
        }, filter);
    }

    public void addListener(NetworkEventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(NetworkEventListener listener) {
        listeners.remove(listener);
    }

    public WiFiState getWifiState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network, or a non-Wi-Fi one such as mobile data, counts as OFFLINE.
        if (info == null || info.getType() != ConnectivityManager.TYPE_WIFI) {
            return WiFiState.OFFLINE;
        }
        if (info.isConnected()) {
            return WiFiState.ONLINE;
        }
        // A Wi-Fi network that is still connecting reports ONLINE_CHECKING.
        return info.isConnectedOrConnecting() ? WiFiState.ONLINE_CHECKING : WiFiState.OFFLINE;
    }

    private static void dispatch(NetworkEventListener listener, Intent intent) {
        String action = intent.getAction();
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
            // The ENABLED and UNKNOWN states produce no callback.
            int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
            if (state == WifiManager.WIFI_STATE_ENABLING) {
                listener.onWifiEnabling(intent, null);
            } else if (state == WifiManager.WIFI_STATE_DISABLING) {
                listener.onWifiDisabling(intent, null);
            } else if (state == WifiManager.WIFI_STATE_DISABLED) {
                listener.onWifiDisabled(intent, null);
            }
        } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
            NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            // A missing NetworkInfo, or a state such as DISCONNECTING or SUSPENDED, produces no
            // callback.
            NetworkInfo.State state = info == null ? null : info.getState();
            if (state == NetworkInfo.State.CONNECTED) {
                listener.onConnected(intent, null);
            } else if (state == NetworkInfo.State.CONNECTING) {
                listener.onConnecting(intent, null);
            } else if (state == NetworkInfo.State.DISCONNECTED) {
                listener.onDisconnected(intent, null);
            }
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            listener.onConnectionInfoChanged(intent, null);
        } else if (WifiManager.RSSI_CHANGED_ACTION.equals(action)) {
            listener.onWifiInfoChanged(intent, null);
        }
    }
}
