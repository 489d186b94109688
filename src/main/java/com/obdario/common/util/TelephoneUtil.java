/*
 * Gets a device identifier, falling back to ANDROID_ID.
 */
package com.obdario.common.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 手机信息工具类
 */
public class TelephoneUtil {
    /**
     * 获取设备号，读不到时（无权限或无电话模块）用ANDROID_ID代替
     */
    public static String getLocaldeviceId(Context context) {
        String deviceId = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Without the phone permission, getDeviceId can throw a SecurityException. It is
            // logged, and the fallback below is used.
            deviceId = tm.getDeviceId();
        } catch (RuntimeException e) {
            L.e("TelephoneUtil", e.getMessage());
        }
        if (deviceId == null) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return deviceId;
    }
}
