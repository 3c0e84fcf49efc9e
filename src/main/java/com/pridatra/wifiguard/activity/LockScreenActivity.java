/*
 * Shows the lock-screen layout in an activity whose window may appear above the keyguard, and
 * start() is how other components open it.
 */
package com.pridatra.wifiguard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.WindowManager;

import com.pridatra.wifiguard.R;
import com.pridatra.wifiguard.base.BaseActivity;

public class LockScreenActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, LockScreenActivity.class);
        // Launching from a service or the application context needs FLAG_ACTIVITY_NEW_TASK, or
        // startActivity throws, while an activity context can reuse its own task.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets this window show over the keyguard while the device is locked.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        setContentView(R.layout.activity_lock_screen);
    }
}
