/*
 * Scans the local network for hosts and posts a notification when any are new or unknown.
 * onStartCommand starts a HostScanner that fills hostList. When the scan finishes, each host is
 * checked against a stored map of hardware address to BSSID, and the two resulting counts drive
 * showNotification. Tapping the notification's button or body fires a broadcast with a custom
 * action; the receiver registered in onCreate handles it by cancelling the notification and
 * opening SplashActivity. A scan that finds more than 255 hosts only logs an analytics event.
 */
package com.pridatra.wifiguard.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.NotificationCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.RemoteViews;

import com.pridatra.networkdiscovery.HostInfo;
import com.pridatra.networkdiscovery.HostScanListener;
import com.pridatra.networkdiscovery.HostScanner;
import com.pridatra.networklib.util.NetworkInfoUtils;
import com.pridatra.utils.PrefsUtils;
import com.pridatra.utils.SettingsStore;
import com.pridatra.wifiguard.R;
import com.pridatra.wifiguard.activity.SplashActivity;
import com.pridatra.wifiguard.application.WiFiGuardApplication;
import com.pridatra.wifiguard.manager.AnalyticsEvents;
import com.pridatra.wifiguard.manager.EventLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ScanNoticeService extends Service {
    private NotificationManager notificationManager;
    private List<HostInfo> hostList;
    /**
     * Reloaded from preferences each time a scan finishes and checked against the current BSSID
     * for each host. If the read fails it keeps its previous value, which is null on first use.
     */
    private HashMap<String, String> historyMacMap;
    /**
     * Both counters grow while one finished scan is checked and are reset to 0 right after, so
     * each notification reflects a single scan.
     */
    private int newDeviceCount;
    private int unknownDeviceCount;
    private NotificationClickReceiver receiver;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This action must match the one set on the click intent in showNotification, or taps
        // never reach this receiver.
        IntentFilter filter = new IntentFilter("com.wifiyou.wifiguard.notify");
        receiver = new NotificationClickReceiver();
        registerReceiver(receiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A fresh list on each start; the listener below appends each found host and drops null
        // ones.
        hostList = new ArrayList<HostInfo>();
        new HostScanner().scan(getApplicationContext(), new HostScanListener() {
            @Override
            public void onHostFound(HostInfo hostInfo) {
                if (hostInfo != null)
                hostList.add(hostInfo);
            }

            @Override
            public void onScanFinished() {
                if (hostList.size() > 255) {
                    EventLogger.getInstance().log(AnalyticsEvents.scanNoticeGe255);
                } else {
                    try {
                        historyMacMap = (HashMap<String, String>) PrefsUtils.readObject(getApplicationContext(), "history_mac_address");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (hostList != null && hostList.size() > 0) {
                        for (HostInfo info : hostList) {
                            // Any exception while checking one host is swallowed, so that host is
                            // counted in neither total.
                            try {
                                //通过wifi的mac对比分离新出现设备 和陌生人
                                if (historyMacMap != null && (!historyMacMap.containsKey(info.hardwareAddress) || !historyMacMap.get(info.hardwareAddress).equals(NetworkInfoUtils.getBssid(getApplicationContext())))) {
                                    newDeviceCount++;
                                } else {
                                    // Unknown means a host already recorded for this network that
                                    // is neither the gateway nor this device, and whose stored
                                    // pref under devicesKey is not 1 (the default is 0).
                                    if (!info.isGateWay && !info.isMine && SettingsStore.getInstance().getPrefInt(WiFiGuardApplication.devicesKey, info.hardwareAddress, 0) != 1) {
                                        unknownDeviceCount++;
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                    // Posts only when at least one count is above zero, so showNotification never
                    // receives two zeros from here.
                    if (newDeviceCount > 0 || unknownDeviceCount > 0) {
                        showNotification(newDeviceCount, unknownDeviceCount);
                    }
                    newDeviceCount = 0;
                    unknownDeviceCount = 0;
                }

            }

            @Override
            public void onProgress(int percent) {

            }
        });
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    private void showNotification(int count, int unknownCount) {
        EventLogger.getInstance().log(AnalyticsEvents.notificationSend);
        Log.d("wifispyceshi", "发notify");
        // The title and icon are fixed. The branches below fill only the count and text pairs that
        // apply and leave the other views as the layout defines them.
        RemoteViews remoteViews = new RemoteViews(this.getPackageName(), R.layout.notification_layout);
        remoteViews.setTextViewText(R.id.tv_title_notification, getString(R.string.app_name));
        remoteViews.setImageViewResource(R.id.iv_notification, R.drawable.icon_face);

        // Example: count 2 with unknownCount 0 takes the second branch and shows a coloured "2"
        // followed by " new device(s) on your WiFi!".
        if (count > 0 && unknownCount > 0) {
            SpannableString countText = new SpannableString(count + "");
            // Colours each count's whole string with btn_stranger; the span ends at the number's
            // digit count.
            countText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getApplicationContext(), R.color.btn_stranger)), 0, (count + "").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableString unknownText = new SpannableString(unknownCount + "");
            unknownText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.btn_stranger)), 0, (unknownCount + "").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            remoteViews.setTextViewText(R.id.tv_notification_new_count, countText);
            remoteViews.setTextViewText(R.id.tv_notification_new_content, " new device(s) and ");
            remoteViews.setTextViewText(R.id.tv_notification_unknow_count, unknownText);
            remoteViews.setTextViewText(R.id.tv_notification_unknow_content, " unknow device(s) on your WiFi!");
        } else if (count > 0 && unknownCount == 0) {
            SpannableString countText = new SpannableString(count + "");
            countText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getApplicationContext(), R.color.btn_stranger)), 0, (count + "").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            remoteViews.setTextViewText(R.id.tv_notification_new_count, countText);
            remoteViews.setTextViewText(R.id.tv_notification_new_content, " new device(s) on your WiFi!");
        } else if (count == 0 && unknownCount > 0) {
            SpannableString unknownText = new SpannableString(unknownCount + "");
            unknownText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getApplicationContext(), R.color.btn_stranger)), 0, (unknownCount + "").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            remoteViews.setTextViewText(R.id.tv_notification_unknow_count, unknownText);
            remoteViews.setTextViewText(R.id.tv_notification_unknow_content, " unknow device(s) on your WiFi!");
        }
        Intent intent = new Intent();
        intent.setAction("com.wifiyou.wifiguard.notify");
        // The request code comes from uptimeMillis, so it usually differs between calls and each
        // notification gets its own PendingIntent. The same pi serves both the button and the
        // notification body.
        PendingIntent pi = PendingIntent.getBroadcast(this, (int) SystemClock.uptimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.btn_notification, pi);

        android.support.v4.app.NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setContent(remoteViews)
                .setSmallIcon(R.drawable.icon_face)
                .setContentIntent(pi)
                .setAutoCancel(true);
        Notification notification = builder.build();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // With id 0, a new notification replaces the previous one, and the click receiver cancels
        // this same id.
        notificationManager.notify(0, notification);
    }

    /**
     * A tap does nothing unless showNotification has run in this service instance, because
     * notificationManager is only set there.
     */
    class NotificationClickReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (notificationManager != null) {
                EventLogger.getInstance().log(AnalyticsEvents.notificationClick);
                notificationManager.cancel(0);
                Intent i = new Intent();
                // NEW_TASK is required to start an activity from a service context; together with
                // CLEAR_TASK it replaces any existing task for the activity.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.setClass(context, SplashActivity.class);
                startActivity(i);
            }
        }
    }
}
