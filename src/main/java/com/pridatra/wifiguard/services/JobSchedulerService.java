/*
 * Job that ends as soon as it runs. onStartJob posts the job parameters to a handler on the thread
 * that built the service, and the handler calls jobFinished without asking for a reschedule.
 */
package com.pridatra.wifiguard.services;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class JobSchedulerService extends JobService {
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                jobFinished((JobParameters) msg.obj, false);
            }
            return true;
        }
    });

    @Override
    public boolean onStartJob(JobParameters params) {
        handler.sendMessage(Message.obtain(handler, 1, params));
        // Returning true tells the system the work goes on until the handler calls jobFinished.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Drops the pending message if the job is stopped first; returning false asks for no
        // reschedule.
        handler.removeMessages(1);
        return false;
    }
}
