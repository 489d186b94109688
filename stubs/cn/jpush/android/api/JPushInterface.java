package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush push SDK (the push service can't be had here). It keeps what the app
 * sets: whether push is stopped and this device's alias.
 */
public class JPushInterface {
    private static boolean pushStopped;
    private static String alias;

    public static void stopPush(Context context) {
        pushStopped = true;
    }

    public static void resumePush(Context context) {
        pushStopped = false;
    }

    public static boolean isPushStopped(Context context) {
        return pushStopped;
    }

    /**
     * An empty alias unbinds the device.
     */
    public static void setAlias(Context context, String newAlias, TagAliasCallback callback) {
        alias = newAlias;
        if (callback != null) {
            callback.gotResult(0, newAlias);
        }
    }

    public static String getAlias(Context context) {
        return alias;
    }

    /**
     * Page statistics of the real SDK; nothing is counted here.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public interface TagAliasCallback {
        void gotResult(int responseCode, String alias);
    }
}
