package cn.sharesdk.framework;

import android.content.Context;

/**
 * Stand-in for ShareSDK (its share platforms can't be had here): sharing goes through the system
 * share sheet, which needs no set-up.
 */
public class ShareSDK {
    public static void initSDK(Context context) {
    }
}
