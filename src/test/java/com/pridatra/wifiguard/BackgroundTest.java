/*
 * Exercises the background paths: the jobs and the keep-alive service started at launch, the scan
 * job's alarm window, the evening scan notice and the lock screen. The tests share the
 * application, its notification manager and AppStart's fakes. The helpers start services directly
 * and wait for their threads, or for the shared ThreadPool, before asserting. Time is controlled
 * by changing the default time zone. Analytics are checked by counting log lines under the
 * analytics tag.
 */
package com.pridatra.wifiguard;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.widget.TextView;

import com.pridatra.utils.PrefsUtils;
import com.pridatra.utils.SettingsStore;
import com.pridatra.utils.ThreadPool;
import com.pridatra.wifiguard.activity.LockScreenActivity;
import com.pridatra.wifiguard.activity.SplashActivity;
import com.pridatra.wifiguard.application.WiFiGuardApplication;
import com.pridatra.wifiguard.services.JobSchedulerService;
import com.pridatra.wifiguard.services.KeepForegroundService;
import com.pridatra.wifiguard.services.ScanJobSchedulerService;
import com.pridatra.wifiguard.services.ScanNoticeService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import static com.pridatra.wifiguard.AppStart.text;
import static android.os.BatteryManager.BATTERY_STATUS_CHARGING;
import static android.os.BatteryManager.BATTERY_STATUS_DISCHARGING;
import static android.os.BatteryManager.BATTERY_STATUS_FULL;
import static android.os.BatteryManager.BATTERY_STATUS_NOT_CHARGING;
import static android.os.BatteryManager.EXTRA_LEVEL;
import static android.os.BatteryManager.EXTRA_SCALE;
import static android.os.BatteryManager.EXTRA_STATUS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {
    private static final String BSSID = "02:00:00:00:00:aa";
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    // Job 1: the start schedules both jobs and starts the keep-alive service; its event is logged once a day.
    @Test
    public void schedule() throws Exception {
        // Wi-Fi is faked first, so it is already in place when the launcher starts.
        AppStart.setWifi("HomeWiFi", BSSID, "127.0.0.1");
        AppStart.startActivity(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        JobScheduler jobScheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertTrue(jobScheduler.getPendingJob(1).isPeriodic());
        assertTrue(jobScheduler.getPendingJob(2).isPeriodic());
        assertEquals(new ComponentName(app, JobSchedulerService.class), jobScheduler.getPendingJob(1).getService());
        assertEquals(new ComponentName(app, ScanJobSchedulerService.class), jobScheduler.getPendingJob(2).getService());
        // The launch starts only the keep-alive service, and its intent is replayed below to
        // create the service again.
        Intent keep = shadowOf(app).getNextStartedService();
        assertEquals(new ComponentName(app, KeepForegroundService.class), keep.getComponent());
        KeepForegroundService service = keepAlive(keep);
        assertTrue(shadowOf(service).isLastForegroundNotificationAttached());
        // The foreground notification id the service is expected to post.
        assertEquals(1001, shadowOf(service).getLastForegroundNotificationId());
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // The keep-alive run stores the day of the week it ran, a value from 1 to 7.
        assertEquals(today, SettingsStore.getInstance().getInt("last_time_keepalive", 0));
        // Another run on the same day must leave the event count at one.
        keepAlive(keep);
        assertEquals(1, ShadowLog.getLogsForTag("Keepevent").size());
        // today % 7 + 1 is the next weekday with wraparound, so 7 becomes 1; the stored day now
        // differs, and the next run logs again.
        SettingsStore.getInstance().putInt("last_time_keepalive", today % 7 + 1);
        keepAlive(keep);
        assertEquals(2, ShadowLog.getLogsForTag("Keepevent").size());
        // Two runs logged, each sending the keepalive event.
        analytics("event_keepalive", 2);
    }

    // Job 2: the scan job sets the 20:00 alarm only in the hour before it, and always finishes.
    @Test
    public void scanJob() throws Exception {
        ShadowAlarmManager alarmManager = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // runJobAt changes the default zone, so the zone is restored afterwards, or later tests in
        // the same JVM would read a shifted clock.
        TimeZone zone = TimeZone.getDefault();
        try {
            runJobAt(18, 30);
            // 18:30 falls outside the hour before 20:00, so no alarm is set.
            assertNull(alarmManager.peekNextScheduledAlarm());
            runJobAt(19, 30);
            ScheduledAlarm alarm = alarmManager.getNextScheduledAlarm();
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
            // At 19:30 the alarm falls 30 minutes ahead, which is 1800000 ms, with 5 s allowed for
            // the time the test itself takes.
            assertEquals(1800000, alarm.triggerAtTime - System.currentTimeMillis(), 5000);
            // The alarm must start ScanNoticeService directly, as a service PendingIntent.
            assertTrue(shadowOf(alarm.operation).isServiceIntent());
            assertEquals(new ComponentName(app, ScanNoticeService.class), shadowOf(alarm.operation).getSavedIntent().getComponent());
            // getNextScheduledAlarm above removed the earlier alarm, so null here means the 20:30
            // run set nothing new.
            runJobAt(20, 30);
            assertNull(alarmManager.peekNextScheduledAlarm());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    // Job 3: the 20:00 scan notifies of new or unknown hosts, else nothing; a tap opens the app.
    @Test
    public void scanNotice() throws Exception {
        // Only this setWifi sees the wider mask, and the property is cleared right after so the
        // next setWifi uses the default again.
        System.setProperty("wifi.netmask", "255.255.254.0");
        AppStart.setWifi("HomeWiFi", BSSID, "127.0.0.1");
        System.clearProperty("wifi.netmask");
        ServiceController<ScanNoticeService> controller = Robolectric.buildService(ScanNoticeService.class).create();
        scan(controller);
        analytics("scan_notice_ge_255", 1);
        assertNull(shadowOf(notificationManager).getNotification(0));
        // The ARP table from the first setWifi is kept, because its property is already set.
        AppStart.setWifi("HomeWiFi", BSSID, "127.0.0.1");
        scan(controller);
        View notice = notice();
        TextView title = (TextView) notice.findViewById(R.id.tv_title_notification);
        assertEquals("WiFi Guard", title.getText().toString());
        // the notification's background is light: the title must read on white
        assertTrue(ColorUtils.calculateContrast(title.getCurrentTextColor(), Color.WHITE) >= 4.5);
        // With no history saved yet, no new count shows and four hosts count as unknown.
        assertEquals("", text(notice, R.id.tv_notification_new_count));
        assertEquals("", text(notice, R.id.tv_notification_new_content));
        assertEquals("4", text(notice, R.id.tv_notification_unknow_count));
        assertEquals(" unknow device(s) on your WiFi!", text(notice, R.id.tv_notification_unknow_content));
        HashMap<String, String> history = new HashMap<>();
        // The list holds the phone's MAC, two of the ARP MACs, a null key and the gateway's MAC,
        // but the loop writes only the first four.
        String[] macAddresses = {"02:00:00:00:00:01", "00:15:5d:00:00:04", null, "3c:5a:b4:00:00:03", "50:c7:bf:12:34:56"};
        for (int k = 0; k < 4; k++) {
            // The first three entries are recorded under this BSSID and the fourth under another
            // network's BSSID; only index 1 is stored as 1 under devicesKey.
            history.put(macAddresses[k], k < 3 ? BSSID : "02:00:00:00:00:bb");
            SettingsStore.getInstance().putPrefInt(WiFiGuardApplication.devicesKey, macAddresses[k], k == 1 ? 1 : 0);
        }
        PrefsUtils.saveObject(app, "history_mac_address", history);
        // With this history the notice must report two new hosts and two unknown hosts.
        scan(controller);
        notice = notice();
        assertEquals("2", text(notice, R.id.tv_notification_new_count));
        assertEquals(" new device(s) and ", text(notice, R.id.tv_notification_new_content));
        assertEquals("2", text(notice, R.id.tv_notification_unknow_count));
        assertEquals(" unknow device(s) on your WiFi!", text(notice, R.id.tv_notification_unknow_content));
        // Fires the notification's tap intent.
        shadowOf(notificationManager).getNotification(0).contentIntent.send();
        idle();
        // The tap must clear the notification and restart SplashActivity in a fresh task.
        assertNull(shadowOf(notificationManager).getNotification(0));
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName(app, SplashActivity.class), splash.getComponent());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, splash.getFlags());
        // Every MAC, including the null key and the gateway, is now recorded on this network and
        // marked 1.
        for (String mac : macAddresses) {
            history.put(mac, BSSID);
            SettingsStore.getInstance().putPrefInt(WiFiGuardApplication.devicesKey, mac, 1);
        }
        PrefsUtils.saveObject(app, "history_mac_address", history);
        scan(controller);
        // Nothing is new or unknown, so no notification is posted.
        assertNull(shadowOf(notificationManager).getNotification(0));
    }

    // Job 4: screen off opens the lock screen: time, date, battery; a tap closes it.
    @Test
    public void lockScreen() throws Exception {
        SimpleDateFormat timeFormat = new SimpleDateFormat("H:mm");
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE MMMM.d");
        Date before = new Date();
        // Only create is called, so the screen-off broadcast below must reach a service that has
        // only been created.
        Robolectric.buildService(KeepForegroundService.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        // Screen off must start LockScreenActivity, taken from the next started activity.
        Activity lock = AppStart.startActivity(shadowOf(app).getNextStartedActivity());
        assertEquals(LockScreenActivity.class, lock.getClass());
        TextView time = (TextView) lock.findViewById(R.id.lock_time);
        // The minute can roll over between before and inflation, so before is used if the shown
        // time matches it, and the current time otherwise.
        Date shownAt = timeFormat.format(before).equals(time.getText().toString()) ? before : new Date();
        assertEquals(timeFormat.format(shownAt), time.getText().toString());
        assertEquals(dateFormat.format(shownAt), text(lock.getWindow().getDecorView(), R.id.lock_date));
        // The time is cleared so the tick's redraw can be seen; it is checked after the battery
        // call, which idles the looper.
        time.setText("");
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        // With a scale of 100 the level shows as sent.
        assertEquals("45%", battery(lock, BATTERY_STATUS_CHARGING, 45));
        assertTrue(time.getText().toString().matches("\\d{1,2}:\\d\\d"));
        // A discharging broadcast with level 80 is expected to leave the text at 45%.
        assertEquals("45%", battery(lock, BATTERY_STATUS_DISCHARGING, 80));
        assertEquals("100%", battery(lock, BATTERY_STATUS_FULL, 100));
        assertEquals("7%", battery(lock, BATTERY_STATUS_NOT_CHARGING, 7));
        ((View) time.getParent()).performClick();
        // The time's parent is the layout whose click listener closes the screen, so the click
        // must finish the activity.
        assertTrue(lock.isFinishing());
        // The close must use the lock exit animation.
        assertEquals(R.anim.lock_exit_activity, shadowOf(lock).getPendingTransitionExitAnimationResourceId());
    }

    /**
     * Sends a battery broadcast with scale 100, runs the main looper and returns the text shown.
     */
    private String battery(Activity lock, int status, int level) {
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(EXTRA_STATUS, status)
                .putExtra(EXTRA_LEVEL, level).putExtra(EXTRA_SCALE, 100));
        idle();
        return text(lock.getWindow().getDecorView(), R.id.lock_battery);
    }

    private static KeepForegroundService keepAlive(Intent keep) throws Exception {
        // Reads the private static pool by reflection so that finished tasks can be counted.
        ThreadPoolExecutor pool = ReflectionHelpers.getStaticField(ThreadPool.class, "EXECUTOR");
        long done = pool.getCompletedTaskCount();
        KeepForegroundService service = Robolectric.buildService(KeepForegroundService.class, keep).create().get();
        // The service's work runs on the pool, so one more completed task means it has finished.
        AppStart.idleUntil(() -> pool.getCompletedTaskCount() > done);
        return service;
    }

    // the app reads the real clock: the default time zone makes it hour:minute now
    private static void runJobAt(int hour, int minute) {
        // currentTimeMillis % day is the UTC time of day, so offset is how far the target time
        // lies ahead of UTC.
        long day = 86400000, offset = (hour * 60 + minute) * 60000L - System.currentTimeMillis() % day;
        // Wraps the offset into -12 h to +12 h: at 20:00 UTC a 02:00 target gives -18 h, which
        // wraps to +6 h, and 20:00 plus 6 h reads 02:00.
        TimeZone.setDefault(new SimpleTimeZone((int) (Math.floorMod(offset + day / 2, day) - day / 2), "T"));
        ScanJobSchedulerService service = Robolectric.buildService(ScanJobSchedulerService.class).create().get();
        // Called with null job parameters; onStartJob must return true, and the job must still
        // finish once the looper idles.
        assertTrue(service.onStartJob(null));
        idle();
        assertTrue(shadowOf(service).getIsJobFinished());
    }

    // starts the service as the alarm does; waits for its scan thread
    private static void scan(ServiceController<ScanNoticeService> controller) throws Exception {
        // A snapshot of live threads, so that threads started by the command can be told apart
        // afterwards.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        controller.startCommand(0, 1);
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // HandlerThreads loop forever and are skipped, while each other new thread gets up to
            // 60 s to finish.
            if (!before.contains(thread) && !(thread instanceof HandlerThread)) {
                thread.join(60000);
            }
        }
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View notice() {
        // Inflates the notification's RemoteViews, so its texts can be read like any view's.
        return shadowOf(notificationManager).getNotification(0).contentView.apply(app, null);
    }

    private static void analytics(String event, long expectedCount) throws Exception {
        // Matches the name followed by a space, so an event whose name only begins with this one
        // is not counted.
        Callable<Long> count = () -> ShadowLog.getLogsForTag("FirebaseAnalytics").stream().filter(item -> item.msg.startsWith(event + " ")).count();
        // Waits for exactly the expected count, then asserts, so a timeout fails and reports the
        // real count.
        AppStart.idleUntil(() -> count.call() == expectedCount);
        assertEquals(expectedCount, (long) count.call());
    }
}
