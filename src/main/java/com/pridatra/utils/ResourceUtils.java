/*
 * String helpers: truncate keeps at most max characters, so truncate("abcdef", 3) is "abc" and
 * null passes through; containsAny needs a non-null s.
 */
package com.pridatra.utils;

public class ResourceUtils {
    public static String truncate(String s, int max) {
        return s == null || s.length() <= max ? s : s.substring(0, max);
    }

    public static boolean containsAny(String s, String[] parts) {
        for (String part : parts) {
            if (s.contains(part)) {
                return true;
            }
        }
        return false;
    }
}
