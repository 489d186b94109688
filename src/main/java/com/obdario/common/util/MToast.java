/*
 * Shows short toasts, from either a string resource or text, using the given context.
 */
package com.obdario.common.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 简单Toast工具类
 */
public class MToast {
    public static void showText(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showText(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
