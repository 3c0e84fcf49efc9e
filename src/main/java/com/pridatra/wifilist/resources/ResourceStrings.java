/*
 * Looks up Android string resources by id through the context from AppInfo, optionally formatting
 * them with arguments.
 */
package com.pridatra.wifilist.resources;

import com.pridatra.utils.AppInfo;

public class ResourceStrings {
    public static String getString(int resId) {
        return AppInfo.getContext().getString(resId);
    }

    /**
     * Arguments fill the resource's format specifiers, as with String.format.
     */
    public static String getString(int resId, Object... formatArgs) {
        return AppInfo.getContext().getString(resId, formatArgs);
    }
}
