/*
 * Called from HostScanner's worker thread, except onScanFinished, which always arrives on the main
 * thread.
 */
package com.pridatra.networkdiscovery;

public interface HostScanListener {
    void onHostFound(HostInfo host);

    void onProgress(int percent);

    void onScanFinished();
}
