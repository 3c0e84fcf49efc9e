/*
 * Returns the Settings.Secure ANDROID_ID string, which AppInfo.getUdid uses as the device id.
 */
package com.pridatra.utils;

import android.content.Context;
import android.provider.Settings;

public class DeviceIdUtils {
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
