package com.pridatra.wifilist.resources;

import com.pridatra.wifilist.AppContext;

public class ResourceStrings {
    public static String getString(int resId) {
        return AppContext.getContext().getString(resId);
    }

    /**
     * The resource text is the format string; formatArgs fill its placeholders.
     */
    public static String getString(int resId, Object... formatArgs) {
        return AppContext.getContext().getString(resId, formatArgs);
    }
}
