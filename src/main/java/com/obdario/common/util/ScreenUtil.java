/*
 * Returns the display width in pixels from the context's current display metrics.
 */
package com.obdario.common.util;

import android.content.Context;

/**
 * 屏幕工具类
 */
public class ScreenUtil {
    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
