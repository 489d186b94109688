/*
 * Static logging switch: messages reach Logcat only after enableLogging() has been called, since
 * isLogging starts false.
 */
package com.obdario.common.util;

import android.util.Log;

/**
 * 日志工具类，调用enableLogging后才输出日志
 */
public class L {
    private static boolean isLogging;

    public static void enableLogging() {
        isLogging = true;
    }

    public static void d(String tag, String msg) {
        if (isLogging) {
            // String.valueOf turns a null message, such as a null exception message, into the text
            // null.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (isLogging) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
