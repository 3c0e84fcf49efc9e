/*
 * Checks the launch path and analytics logging end to end, using AppStart's helpers to fake Wi-Fi
 * and start activities. The first test launches twice, once with no faked Wi-Fi and once after
 * setWifi. Each time it checks the extras that the launcher passes to the main screen.
 */
package com.pridatra.wifiguard;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.pridatra.utils.AppInfo;
import com.pridatra.wifiguard.activity.NewMainActivity;
import com.pridatra.wifiguard.manager.EventLogger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    // The start: the launcher opens the main screen with isWifi and finishes; the scan fills it.
    @Test
    public void launcherOpensMainScreenThatScans() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The application must be the context that AppInfo returns.
        assertSame(app, AppInfo.getContext());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Before setWifi no Wi-Fi is connected, so the main screen's intent must carry isWifi as
        // false.
        Intent offline = shadowOf(AppStart.startActivity(launch)).getNextStartedActivity();
        assertFalse(offline.getBooleanExtra("isWifi", true));

        AppStart.setWifi("HomeWiFi", "02:00:00:00:00:aa", "127.0.0.1");
        Activity splash = AppStart.startActivity(launch);
        // The launcher must finish in onCreate, leaving only the main screen.
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(NewMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isWifi", false));
        Activity main = AppStart.startActivity(next);
        AppStart.waitForScan(main);
        assertEquals("HomeWiFi", ((TextView) main.findViewById(R.id.tv_wifi_connected)).getText().toString());
        assertEquals(6, Integer.parseInt(((TextView) main.findViewById(R.id.tv_devices_count)).getText().toString()));
    }

    // Analytics: a named event reaches the Firebase Analytics stand-in; an empty name is dropped.
    @Test
    public void eventLoggerSendsNamedEvents() throws Exception {
        // Both events are logged first, and the empty one must leave no trace.
        EventLogger.getInstance().log("");
        EventLogger.getInstance().log("test_event");
        AppStart.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !ShadowLog.getLogsForTag("FirebaseAnalytics").isEmpty();
            }
        });
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            // An event line starts with its name and a space, so a line starting with a space
            // would come from the empty name.
            assertFalse(item.msg.startsWith(" "));
        }
        // Checked only after the wait above, since the log lines appear only once posted work has
        // run.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(item -> item.msg.contains("test_event")));
    }
}
