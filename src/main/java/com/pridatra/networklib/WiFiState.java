/*
 * ONLINE_CHECKING: the active Wi-Fi network is connecting but not yet connected.
 */
package com.pridatra.networklib;

public enum WiFiState {
    ONLINE, ONLINE_CHECKING, OFFLINE
}
