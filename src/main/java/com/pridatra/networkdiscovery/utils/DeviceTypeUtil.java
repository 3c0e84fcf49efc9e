/*
 * Guesses a device type from a name by case-insensitive substring checks tried in a fixed order,
 * where the first match wins; null gives Unknown.
 */
package com.pridatra.networkdiscovery.utils;

import java.util.Locale;

public class DeviceTypeUtil {
    public enum DeviceType {
        Android, MacBook, Iphone, Windows, Unknown
    }

    public static DeviceType getDeviceType(String name) {
        if (name == null) {
            return DeviceType.Unknown;
        }
        String n = name.toLowerCase(Locale.US);
        if (has(n, "android", "samsung", "xiaomi", "huawei", "oneplus", "google", "galaxy")) {
            return DeviceType.Android;
        }
        // Mac words are checked before Apple ones, so "apple macbook" becomes MacBook, not Iphone.
        if (has(n, "macbook", "imac", "mac-")) {
            return DeviceType.MacBook;
        }
        // an Apple vendor without a Mac host name is most likely a phone or tablet
        if (has(n, "iphone", "ipad", "apple")) {
            return DeviceType.Iphone;
        }
        if (has(n, "windows", "desktop-", "laptop-", "microsoft")) {
            return DeviceType.Windows;
        }
        return DeviceType.Unknown;
    }

    /**
     * True when any word occurs anywhere in name; the caller passes name already lower-cased.
     */
    private static boolean has(String name, String... words) {
        for (String word : words) {
            if (name.contains(word)) {
                return true;
            }
        }
        return false;
    }
}
