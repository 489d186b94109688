/*
 * Debounces clicks with one static timestamp shared by every caller in the process.
 */
package com.obdario.common.util;

/**
 * 防止连续快速点击
 */
public class AvoidFastDoubleClickUtil {
    private static long lastClickTime;

    /**
     * 距上次点击不足500毫秒时返回true
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        // The first call compares against 0, so it never counts as fast. Every call, fast or not,
        // resets the timestamp.
        boolean isFast = time - lastClickTime < 500;
        lastClickTime = time;
        return isFast;
    }
}
