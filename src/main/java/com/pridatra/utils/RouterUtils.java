/*
 * Reverses an array in place, so {1, 2, 3} becomes {3, 2, 1}.
 */
package com.pridatra.utils;

public class RouterUtils {
    public static void reverse(byte[] bytes) {
        for (int i = 0, j = bytes.length - 1; i < j; i++, j--) {
            byte b = bytes[i];
            bytes[i] = bytes[j];
            bytes[j] = b;
        }
    }
}
