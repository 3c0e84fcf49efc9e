/*
 * Service that puts itself in the foreground and, while it is alive, opens the lock screen each
 * time the screen turns off. On API 18 and up it also starts an inner service, which calls
 * startForeground with the same id 1001 and stops itself at once. On each creation a worker thread
 * logs a keep-alive analytics event when the day of the week differs from the one last stored.
 */
package com.pridatra.wifiguard.services;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.pridatra.utils.SettingsStore;
import com.pridatra.utils.ThreadPool;
import com.pridatra.wifiguard.activity.LockScreenActivity;
import com.pridatra.wifiguard.manager.EventLogger;

import java.util.Calendar;

public class KeepForegroundService extends Service {
    // The lock screen opens when the screen turns off while this service runs.
    private BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LockScreenActivity.start(context);
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Both branches call startForeground with id 1001 and an empty Notification; only the
        // second branch also starts KeepForegroundInnerService first.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            startForeground(1001, new Notification());
        } else {
            startService(new Intent(this, KeepForegroundInnerService.class));
            startForeground(1001, new Notification());
        }
        // Registered here and unregistered in onDestroy. The two calls must stay paired, because
        // unregisterReceiver throws for a receiver that is not registered.
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                Calendar calendar = Calendar.getInstance();
                int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
                // The stored value starts at 0 and DAY_OF_WEEK runs 1 to 7, so the first run
                // always logs. For example, with 3 (Tuesday) stored, a creation on Wednesday (4)
                // logs and stores 4, and a second creation that Wednesday skips.
                if (dayOfWeek != SettingsStore.getInstance().getInt("last_time_keepalive", 0)) {
                    SettingsStore.getInstance().putInt("last_time_keepalive", dayOfWeek);
                    EventLogger.getInstance().log("event_keepalive");
                    Log.e("Keepevent", "event_keepalive");
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(screenOffReceiver);
        Log.e("KeepForegroundService", "ServiceDestroy");
    }

    public static class KeepForegroundInnerService extends Service {

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            Log.e("KeepForegroundService", "KeepForegroundInnerService");
            startForeground(1001, new Notification());
            this.stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        @Nullable
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }
}
