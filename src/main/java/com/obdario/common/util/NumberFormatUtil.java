/*
 * Parses strings to long, int or double without throwing. Each method starts from a fallback,
 * either zero or the caller's default, and overwrites it only if the JDK parse succeeds. Otherwise
 * it logs the exception message and returns the fallback.
 */
package com.obdario.common.util;

import android.util.Log;

/**
 * 数字格式化工具类
 */
public class NumberFormatUtil {
    static final private String TAG = "NumberFormatUtil";

    /**
     * @param str 待格式的字符串
     * @return 成功则返回格式化后的字Long;否则返回0
     */
    static public long parseLong(String str) {
        long value = 0;

        try {
            // Out-of-range input fails too: 9223372036854775808 returns 0 here, as do null and
            // text such as 12a.
            value = Long.parseLong(str);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

        return value;
    }

    /**
     *
     * @param str 待格式的字符串
     * @param defalutValue 失败时返回值
     * @return 成功则返回格式化后的字Long;否则返回默认值
     */
    static public long parseLong(String str, long defalutValue) {
        long value = defalutValue;

        try {
            value = Long.parseLong(str);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

        return value;
    }

    /**
     * @param str 待格式的字符串
     * @return 成功则返回格式化后的字Int;否则返回0
     */
    static public int parseInt(String str) {
        int value = 0;

        try {
            // Integer.parseInt does not trim whitespace, so " 5" fails and yields 0, while
            // 3000000000 overflows int and also yields 0.
            value = Integer.parseInt(str);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

        return value;
    }

    /**
     * @param str 待格式的字符串
     * @param defalutValue 失败时返回值
     * @return 成功则返回格式化后的字符串Int;否则返回默认值
     */
    static public int parseInt(String str, int defalutValue) {
        int value = defalutValue;

        try {
            value = Integer.parseInt(str);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

        return value;
    }

    /**
     * @param str 待格式的字符串
     * @return 成功则返回格式化后的字符串double;否则返回0.0
     */
    static public double parseDouble(String str) {
        double value = 0.0;

        try {
            // Double.parseDouble trims surrounding whitespace and accepts forms like 1e3 (giving
            // 1000.0) and NaN, so it rejects less input than the integer parsers.
            value = Double.parseDouble(str);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

        return value;
    }

    /**
     * @param str 待格式的字符串
     * @param defalutValue 失败时返回值
     * @return 成功则返回格式化后的字符串double;否则返回默认值
     */
    static public double parseDouble(String str, double defalutValue) {
        double value = defalutValue;

        try {
            value = Double.parseDouble(str);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

        return value;
    }
}
