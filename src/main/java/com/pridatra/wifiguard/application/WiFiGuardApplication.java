/*
 * Application subclass that, when the process starts, initializes AppInfo, then the NetworkMonitor
 * singleton, then ad loading through AdManager, passing itself as the context each time. It also
 * creates a FirebaseAnalytics instance only when first asked for it.
 */
package com.pridatra.wifiguard.application;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.pridatra.networklib.NetworkMonitor;
import com.pridatra.utils.AppInfo;
import com.pridatra.wifiguard.manager.AdManager;

public class WiFiGuardApplication extends MultiDexApplication {

    public static String devicesKey = "devices";
    public static String devicesNameKey = "devices_name";

    /**
     * The instance is kept in a static field and created on the first call only. The lock on this
     * object stops two threads from both calling getInstance on that first call.
     */
    public synchronized FirebaseAnalytics getFirebaseAnalytics() {
        if (firebaseAnalytics == null) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        }
        return firebaseAnalytics;
    }

    private static FirebaseAnalytics firebaseAnalytics;

    @Override
    protected void attachBaseContext(Context base) {
        // An exception from the base attach (the multidex install) stops the startup here, at its cause.
        try{
            super.attachBaseContext(base);
        }catch (Exception e){
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppInfo.init(this);
        NetworkMonitor.getInstance().init(this);
        AdManager.getInstance().loadAds(this);
    }
}
