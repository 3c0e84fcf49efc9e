/*
 * Registers a broadcast receiver whose handler ignores every intent it receives.
 */
package com.pridatra.wifiguard.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class InstallReferrerBroadcast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
