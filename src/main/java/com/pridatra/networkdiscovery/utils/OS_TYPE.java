/*
 * HostScanner sets WINDOWS when port 445 accepts a connection; otherwise os stays null.
 */
package com.pridatra.networkdiscovery.utils;

public enum OS_TYPE {
    WINDOWS
}
