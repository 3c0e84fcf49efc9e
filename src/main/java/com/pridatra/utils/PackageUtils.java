/*
 * Reads the app's own version and package name through AppInfo's context, querying PackageManager
 * on every call, so AppInfo.init must run first.
 */
package com.pridatra.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageUtils {
    public static String getVersionName() {
        return info().versionName;
    }

    public static int getVersionCode() {
        return info().versionCode;
    }

    public static String getPackageName() {
        return AppInfo.getContext().getPackageName();
    }

    private static PackageInfo info() {
        Context context = AppInfo.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Looking up the running app's own package should not fail, so the checked exception
            // is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
