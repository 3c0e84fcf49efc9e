package com.pridatra.wifiguard;

import android.app.*;
import android.app.job.*;
import android.content.*;
import android.os.*;
import android.view.View;
import android.widget.TextView;

import com.pridatra.utils.*;
import com.pridatra.wifiguard.activity.*;
import com.pridatra.wifiguard.application.WiFiGuardApplication;
import com.pridatra.wifiguard.services.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import static android.os.BatteryManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {
    private static final String BSSID = "02:00:00:00:00:aa";
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    // Job 1: the start schedules both jobs and starts the keep-alive service; its event is logged once a day.
    @Test
    public void schedule() throws Exception {
        AppStart.setWifi("HomeWiFi", BSSID, "127.0.0.1");
        AppStart.startActivity(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        JobScheduler js = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertTrue(js.getPendingJob(1).isPeriodic() && js.getPendingJob(2).isPeriodic());
        assertEquals(new ComponentName(app, JobSchedulerService.class), js.getPendingJob(1).getService());
        assertEquals(new ComponentName(app, ScanJobSchedulerService.class), js.getPendingJob(2).getService());
        Intent keep = shadowOf(app).getNextStartedService();
        assertEquals(new ComponentName(app, KeepForegroundService.class), keep.getComponent());
        KeepForegroundService s = keepAlive(keep);
        assertTrue(shadowOf(s).isLastForegroundNotificationAttached());
        assertEquals(1001, shadowOf(s).getLastForegroundNotificationId());
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        assertEquals(today, SettingsStore.getInstance().getInt("last_time_keepalive", 0));
        keepAlive(keep);
        assertEquals(1, ShadowLog.getLogsForTag("Keepevent").size());
        SettingsStore.getInstance().putInt("last_time_keepalive", today % 7 + 1);
        keepAlive(keep);
        assertEquals(2, ShadowLog.getLogsForTag("Keepevent").size());
        analytics("event_keepalive", 2);
    }

    // Job 2: the scan job sets the 20:00 alarm only in the hour before it, and always finishes.
    @Test
    public void scanJob() throws Exception {
        ShadowAlarmManager am = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        TimeZone zone = TimeZone.getDefault();
        try {
            runJobAt(18, 30);
            assertNull(am.peekNextScheduledAlarm());
            runJobAt(19, 30);
            ScheduledAlarm a = am.getNextScheduledAlarm();
            assertEquals(AlarmManager.RTC_WAKEUP, a.type);
            assertEquals(1800000, a.triggerAtTime - System.currentTimeMillis(), 5000);
            assertTrue(shadowOf(a.operation).isServiceIntent());
            assertEquals(new ComponentName(app, ScanNoticeService.class), shadowOf(a.operation).getSavedIntent().getComponent());
            runJobAt(20, 30);
            assertNull(am.peekNextScheduledAlarm());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    // Job 3: the 20:00 scan notifies of new or unknown hosts, else nothing; a tap opens the app.
    @Test
    public void scanNotice() throws Exception {
        System.setProperty("wifi.netmask", "255.255.254.0");
        AppStart.setWifi("HomeWiFi", BSSID, "127.0.0.1");
        System.clearProperty("wifi.netmask");
        ServiceController<ScanNoticeService> c = Robolectric.buildService(ScanNoticeService.class).create();
        scan(c);
        analytics("scan_notice_ge_255", 1);
        assertNull(shadowOf(nm).getNotification(0));
        AppStart.setWifi("HomeWiFi", BSSID, "127.0.0.1");
        scan(c);
        assertEquals("|4 unknow device(s) on your WiFi!", notice());
        HashMap<String, String> history = new HashMap<>();
        String[] macs = {"02:00:00:00:00:01", "00:15:5d:00:00:04", null, "3c:5a:b4:00:00:03", "50:c7:bf:12:34:56"};
        for (int k = 0; k < 4; k++) {
            history.put(macs[k], k < 3 ? BSSID : "02:00:00:00:00:bb");
            SettingsStore.getInstance().putPrefInt(WiFiGuardApplication.devicesKey, macs[k], k == 1 ? 1 : 0);
        }
        PrefsUtils.saveObject(app, "history_mac_address", history);
        scan(c);
        assertEquals("2 new device(s) and |2 unknow device(s) on your WiFi!", notice());
        shadowOf(nm).getNotification(0).contentIntent.send();
        idle();
        assertNull(shadowOf(nm).getNotification(0));
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName(app, SplashActivity.class), i.getComponent());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, i.getFlags());
        for (String mac : macs) {
            history.put(mac, BSSID);
            SettingsStore.getInstance().putPrefInt(WiFiGuardApplication.devicesKey, mac, 1);
        }
        PrefsUtils.saveObject(app, "history_mac_address", history);
        scan(c);
        assertNull(shadowOf(nm).getNotification(0));
    }

    // Job 4: screen off opens the lock screen: time, date, battery; a tap closes it.
    @Test
    public void lockScreen() throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("H:mm EEEE MMMM.d");
        String before = f.format(new Date());
        Robolectric.buildService(KeepForegroundService.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        Activity lock = AppStart.startActivity(shadowOf(app).getNextStartedActivity());
        assertEquals(LockScreenActivity.class, lock.getClass());
        TextView time = (TextView) lock.findViewById(R.id.lock_time);
        String shown = time.getText() + " " + text(lock.getWindow().getDecorView(), R.id.lock_date);
        assertTrue(shown, shown.equals(before) || shown.equals(f.format(new Date())));
        time.setText("");
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        assertEquals("45%", battery(lock, BATTERY_STATUS_CHARGING, 45));
        assertTrue(time.getText().toString().matches("\\d{1,2}:\\d\\d"));
        assertEquals("45%", battery(lock, BATTERY_STATUS_DISCHARGING, 80));
        assertEquals("100%", battery(lock, BATTERY_STATUS_FULL, 100));
        assertEquals("7%", battery(lock, BATTERY_STATUS_NOT_CHARGING, 7));
        ((View) time.getParent()).performClick();
        assertTrue(lock.isFinishing());
        assertEquals(R.anim.lock_exit_activity, shadowOf(lock).getPendingTransitionExitAnimationResourceId());
    }

    private String battery(Activity lock, int status, int level) {
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(EXTRA_STATUS, status)
                .putExtra(EXTRA_LEVEL, level).putExtra(EXTRA_SCALE, 100));
        idle();
        return text(lock.getWindow().getDecorView(), R.id.lock_battery);
    }

    private static KeepForegroundService keepAlive(Intent keep) throws Exception {
        ThreadPoolExecutor pool = ReflectionHelpers.getStaticField(ThreadPool.class, "EXECUTOR");
        long done = pool.getCompletedTaskCount();
        KeepForegroundService s = Robolectric.buildService(KeepForegroundService.class, keep).create().get();
        AppStart.idleUntil(() -> pool.getCompletedTaskCount() > done);
        return s;
    }

    // the app reads the real clock: the default time zone makes it hour:minute now
    private static void runJobAt(int hour, int minute) {
        long day = 86400000, offset = (hour * 60 + minute) * 60000L - System.currentTimeMillis() % day;
        TimeZone.setDefault(new SimpleTimeZone((int) (Math.floorMod(offset + day / 2, day) - day / 2), "T"));
        ScanJobSchedulerService s = Robolectric.buildService(ScanJobSchedulerService.class).create().get();
        assertTrue(s.onStartJob(null));
        idle();
        assertTrue(shadowOf(s).getIsJobFinished());
    }

    // starts the service as the alarm does; waits for its scan thread
    private static void scan(ServiceController<ScanNoticeService> c) throws Exception {
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        c.startCommand(0, 1);
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(t) && !(t instanceof HandlerThread)) {
                t.join(60000);
            }
        }
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String notice() {
        View v = shadowOf(nm).getNotification(0).contentView.apply(app, null);
        return text(v, R.id.tv_notification_new_count) + text(v, R.id.tv_notification_new_content) + "|"
                + text(v, R.id.tv_notification_unknow_count) + text(v, R.id.tv_notification_unknow_content);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void analytics(String event, long n) throws Exception {
        Callable<Long> count = () -> ShadowLog.getLogsForTag("FirebaseAnalytics").stream().filter(i -> i.msg.startsWith(event + " ")).count();
        AppStart.idleUntil(() -> count.call() == n);
        assertEquals(n, (long) count.call());
    }
}
