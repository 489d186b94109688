/*
 * Decides whether an app process counts as backgrounded by asking ActivityManager for the running
 * processes and KeyguardManager for the lock state. The first process whose name starts with the
 * given prefix decides the answer. When none matches, or ActivityManager is absent, the result is
 * false.
 */
package com.obdario.common.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.KeyguardManager;
import android.content.Context;

import java.util.List;

/**
 * Activity工具类
 */
public class ActivityUtil {
    /**
     * 判断指定进程是否处于后台（非前台且不可见）或处于锁屏状态
     */
    public static boolean isBackgroundRunning(Context context, String process) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (am != null) {
            List<RunningAppProcessInfo> processList = am.getRunningAppProcesses();
            for (RunningAppProcessInfo processInfo : processList) {
                String processName = processInfo.processName;
                // Prefix matching means a name like pkg:remote matches pkg, and the list order
                // decides which matching entry is used.
                if (processName.startsWith(process)) {
                    boolean isBackground = processInfo.importance != RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                            && processInfo.importance != RunningAppProcessInfo.IMPORTANCE_VISIBLE;
                    boolean isLockedState = km.inKeyguardRestrictedInputMode();
                    return isBackground || isLockedState;
                }
            }
        }
        return false;
    }
}
