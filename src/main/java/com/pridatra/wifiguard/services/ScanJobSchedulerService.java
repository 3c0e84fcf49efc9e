/*
 * Job that, when it runs in the hour before 20:00 local time, sets a wake-up alarm for 20:00 today
 * that starts ScanNoticeService; at any other time it only finishes. The work runs in a handler on
 * the thread that built the service; onStartJob posts it and onStopJob removes it.
 */
package com.pridatra.wifiguard.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class ScanJobSchedulerService extends JobService {
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Log.d("wifispyceshi", "LOLLIPOP?????");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Log.d("wifispyceshi", "job_handler");
                // Milliseconds from now until 20:00 today, negative once 20:00 has passed. At
                // 19:30 it is 1,800,000, under the 3,600,000 limit, so the alarm is set; at 18:30
                // it is 5,400,000 and nothing is scheduled.
                long startTime = getTodayTimeMillis("20:00:00") - System.currentTimeMillis();
                if (startTime >= 0) {
                    // only schedule when 20:00 today is less than an hour away
                    if (startTime < 1000 * 60 * 60) {
                        Log.d("wifispyceshi", "开启job_alarm");
                        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                        Intent serviceIntent = new Intent();
                        serviceIntent.setClass(getApplicationContext(), ScanNoticeService.class);
                        // Request code 101 with FLAG_CANCEL_CURRENT replaces any earlier matching
                        // PendingIntent, so repeated runs within the hour leave only the newest
                        // alarm target.
                        PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 101, serviceIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                        alarmManager.set(AlarmManager.RTC_WAKEUP, getTodayTimeMillis("20:00:00"), pendingIntent);
                    }
                }
                jobFinished((JobParameters) msg.obj, false);
            }
            return true;
        }
    });

    @Override
    public boolean onStartJob(JobParameters params) {
        handler.sendMessage(Message.obtain(handler, 2, params));
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        handler.removeMessages(2);
        return false;
    }

    private long getTodayTimeMillis(String dateStr) {
        // Formats today's date in the default time zone, appends the given HH:mm:ss and parses the
        // result back into epoch milliseconds. If parsing fails it returns 0, which makes the
        // caller's difference negative, so no alarm is set.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
        SimpleDateFormat formatY = new SimpleDateFormat("yy-MM-dd");
        long time = 0;
        try {
            Date date = dateFormat.parse(formatY.format(new Date()) + " " + dateStr);
            time = date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }
}
