/*
 * Only the exact code "0" counts as success; null does not.
 */
package com.pridatra.utils;

public class ResponseUtils {
    public static boolean isSuccess(String errorCode) {
        return "0".equals(errorCode);
    }
}
