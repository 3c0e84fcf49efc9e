/*
 * Formats the display's pixel size as width x height, such as 1080x1920.
 */
package com.pridatra.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class SystemUtil {
    public static String getResolution(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }
}
