/*
 * Holds the Application passed to init for static access; until init runs, getContext returns null
 * and getUdid fails.
 */
package com.pridatra.utils;

import android.app.Application;
import android.content.Context;

public class AppInfo {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Context getContext() {
        return application;
    }

    public static String getUdid() {
        return DeviceIdUtils.getDeviceId(application);
    }
}
