/*
 * Reads this app's version code and name from its own package info. Flag 0 asks for no extra
 * details, and NameNotFoundException is passed on to the caller.
 */
package com.obdario.common.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 版本信息工具类
 */
public class VersionUtil {
    public static int getVersionCode(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
    }

    public static String getVersionName(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }
}
