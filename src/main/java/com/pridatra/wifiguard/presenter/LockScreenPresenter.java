/*
 * Keeps a lock-screen layout's clock, date and battery level current. The constructor fills in the
 * time once. After that, the inner receiver, which is created through a presenter instance, sends
 * time-tick and time-change broadcasts to updateTime and battery and power broadcasts to
 * updateBatteryState. closeLockScreen finishes the Activity that holds the layout and plays an
 * exit animation. Every display update is skipped when the layout is null.
 */
package com.pridatra.wifiguard.presenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.pridatra.utils.ViewUtils;
import com.pridatra.wifiguard.R;
import com.pridatra.wifiguard.view.LockScreenRelativeLayout;

import java.util.Calendar;
import java.util.Locale;

public class LockScreenPresenter {
    /**
     * May be null: both updates check it before writing, but closeLockScreen passes it to
     * ViewUtils.getActivity as it is.
     */
    private LockScreenRelativeLayout lockScreenLayout;

    public LockScreenPresenter(LockScreenRelativeLayout lockScreenLayout) {
        this.lockScreenLayout = lockScreenLayout;
        updateTime();
    }

    private void updateTime() {
        // Reads the current moment once, so every part below comes from the same instant; the
        // month and weekday names follow the default locale.
        Calendar date = Calendar.getInstance();
        String month = date.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());
        String weekday = date.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
        int dayOfMonth = date.get(Calendar.DATE);
        int hour = date.get(Calendar.HOUR_OF_DAY);
        int minute = date.get(Calendar.MINUTE);
        // The hour is 24-hour and unpadded, and the minute is padded to two digits: 9:05 gives
        // "9:05" and 14:30 gives "14:30". The date line is weekday, space, month, dot, day, e.g.
        // "Monday March.5" in an English locale.
        String time = hour + ":" + (minute < 10 ? "0" + minute : "" + minute);
        if (lockScreenLayout != null) {
            lockScreenLayout.setTimeAndDate(time, weekday + " " + month + "." + dayOfMonth);
        }
    }

    public void updateBatteryState(Intent batteryChangedIntent, int status) {
        int level = batteryChangedIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryChangedIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Fraction of full charge: level 45 with scale 100 gives 0.45, shown as 45. The int cast
        // truncates, so 0.999 shows as 99.
        float percent = (float) level / scale;
        if (lockScreenLayout != null) {
            // Only the full, charging and not-charging statuses update the display. Any other
            // status, including the -1 used when the extra is missing, leaves the last value on
            // screen.
            if (status == BatteryManager.BATTERY_STATUS_FULL) {
                lockScreenLayout.setBatteryState((int) (percent * 100));
            } else if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
                lockScreenLayout.setBatteryState((int) (percent * 100));
            } else if (status == BatteryManager.BATTERY_STATUS_NOT_CHARGING) {
                lockScreenLayout.setBatteryState((int) (percent * 100));
            }
        }
    }

    public void closeLockScreen() {
        Activity activity = ViewUtils.getActivity(lockScreenLayout);
        if (activity != null) {
            activity.finish();
            // Called right after finish so that this close uses the exit animation; 0 means no
            // enter animation for the screen underneath.
            activity.overridePendingTransition(0, R.anim.lock_exit_activity);
        }
    }


    /**
     * Made through a presenter (presenter.new LockScreenDataChangedReceiver()), which it updates.
     */
    public class LockScreenDataChangedReceiver extends BroadcastReceiver {
        LockScreenPresenter presenter = LockScreenPresenter.this;

        @Override
        public void onReceive(Context context, Intent intent) {
            // ACTION_TIME_TICK arrives once a minute, and that keeps the minute display current
            // while the receiver is registered for it.
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_TIME_TICK) || action.equals(Intent.ACTION_TIME_CHANGED)) {
                presenter.updateTime();
            }
            if (action.equals(Intent.ACTION_BATTERY_CHANGED) || action.equals(Intent.ACTION_POWER_CONNECTED) || action.equals(Intent.ACTION_POWER_DISCONNECTED)) {
                final int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                presenter.updateBatteryState(intent, status);
            }
        }
    }
}
