/*
 * Main-thread helpers built around one Handler on the main looper, plus a check of the current
 * thread and a hand-off to ThreadPool.
 */
package com.pridatra.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ThreadUtils {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static Handler getHandler() {
        return HANDLER;
    }

    private static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Runs inline when already on the main thread, so the work finishes before this returns;
     * otherwise the work is queued.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            HANDLER.post(runnable);
        }
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        HANDLER.postDelayed(runnable, delayMillis);
    }

    public static void showToast(final int resId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Uses the application context from AppInfo, so AppInfo.init must have run.
                Toast.makeText(AppInfo.getContext(), resId, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void execute(Runnable runnable) {
        ThreadPool.execute(runnable);
    }

    /**
     * Throws IllegalStateException when called on the main thread.
     */
    public static void checkNotMainThread() {
        if (isMainThread()) {
            throw new IllegalStateException("Must not be called on the main thread");
        }
    }
}
