/*
 * Runs once per launch. It registers two periodic jobs, starts the keep-alive service and hands
 * off to the main screen. It then finishes itself, so it never stays in the back stack.
 */
package com.pridatra.wifiguard.activity;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.pridatra.wifiguard.base.BaseActivity;
import com.pridatra.wifiguard.services.JobSchedulerService;
import com.pridatra.wifiguard.services.KeepForegroundService;
import com.pridatra.wifiguard.services.ScanJobSchedulerService;

/**
 * The launcher: schedules the background jobs, starts the keep-alive service and opens the main
 * screen.
 */
public class SplashActivity extends BaseActivity {
    // Every 30 minutes, so one run falls inside the hour before the 20:00 scan.
    private static final long JOB_PERIOD = 30 * 60 * 1000;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JobScheduler scheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Ids 1 and 2 must stay distinct, because scheduling with an id that is already pending
        // replaces that job; this is also why relaunching does not pile up duplicate jobs.
        scheduler.schedule(new JobInfo.Builder(1, new ComponentName(this, JobSchedulerService.class))
                .setPeriodic(JOB_PERIOD).build());
        scheduler.schedule(new JobInfo.Builder(2, new ComponentName(this, ScanJobSchedulerService.class))
                .setPeriodic(JOB_PERIOD).build());
        startService(new Intent(this, KeepForegroundService.class));

        NewMainActivity.start(this);
        // Finishing right after the start call means Back from the main screen leaves the app
        // instead of returning here.
        finish();
    }
}
