/*
 * Logs analytics events off the calling thread. log wraps a non-empty event name in a message and
 * posts it to a handler on a background HandlerThread. ensureThread starts that thread on first
 * use and restarts it if it has died. The handler then sends the event to Firebase Analytics
 * through the application object. All state is static and shared by the lazily created singleton.
 */
package com.pridatra.wifiguard.manager;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.pridatra.utils.AppInfo;
import com.pridatra.wifiguard.application.WiFiGuardApplication;

import java.io.Serializable;
import java.util.Map;

public class EventLogger {
    private static HandlerThread logThread;
    private static Handler logHandler;

    private static EventLogger instance;


    public static synchronized EventLogger getInstance() {
        if (instance == null) {
            instance = new EventLogger();
        }
        return instance;
    }

    public void log(String eventName) {
        if (!TextUtils.isEmpty(eventName)) {
            ensureThread();
            // Posting hands the message to the log thread's queue, where messages are handled one
            // at a time in order.
            if (logHandler != null) {
                Message msg = Message.obtain();
                Bundle data = new Bundle();
                data.putString("action", eventName);
                msg.setData(data);
                logHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Sends the name with an empty Bundle to Firebase Analytics. Any exception, including a failed
     * cast of the context to WiFiGuardApplication, is swallowed, so logging never breaks the
     * caller.
     */
    private static void sendEvent(String eventName, Map<String, String> params) {
        try {
            WiFiGuardApplication application = (WiFiGuardApplication) AppInfo.getContext();

            Bundle newBundle = new Bundle();
            application.getFirebaseAnalytics().logEvent(eventName, newBundle);


        } catch (Exception e) {

        }
    }

    private static void ensureThread() {
        // Starts a new thread and handler when none exists or the previous thread has died.
        // The check is made under the lock, so two first calls start only one thread.
        synchronized (EventLogger.class) {
            if (logThread == null || !logThread.isAlive()) {
                logThread = new HandlerThread("LogThread");
                logThread.start();
                logHandler = new Handler(logThread.getLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        String eventName = msg.getData().getString("action");
                        Serializable serializable = msg.getData().getSerializable("params");
                        Map<String, String> eventParams = null;
                        // Params are read only when the message carries a Map; otherwise null is
                        // passed on.
                        if (serializable != null && serializable instanceof Map) {
                            eventParams = (Map) serializable;
                        }
                        sendEvent(eventName, eventParams);
                    }
                };
            }
        }
    }


}
