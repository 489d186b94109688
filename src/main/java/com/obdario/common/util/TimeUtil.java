/*
 * Formats epoch timestamps as text with SimpleDateFormat patterns, building a new formatter for
 * each call in the default locale and time zone. Each method treats a value whose decimal form has
 * exactly ten characters as seconds and scales it to milliseconds. Other values are taken as
 * milliseconds.
 */
package com.obdario.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间工具类
 */
public class TimeUtil {
    /**
     * 显示时间格式yyyy-MM-dd HH:mm:ss
     */
    public static String DATE_FORMAT_YMD_HMS = "yyyy-MM-dd HH:mm:ss";
    /**
     * 显示时间格式yyyy-MM-dd HH:mm
     */
    public static String DATE_FORMAT_YMD_HM = "yyyy-MM-dd HH:mm";

    public static String DATE_FORMAT_HMS = "HH:mm:ss";

    public static String DATE_FORMAT_MD_HM = "MM-dd HH:mm";

    public static String DATE_FORMAT_YMD = "yyyy-MM-dd";


    /**
     * 将long转成String (yyyy-MM-dd HH:mm:ss)
     * @param longTime  long型时间
     * @return String型的时间
     */
    public static final String convertLong2String(long longTime) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT_YMD_HMS);
        // Example: 1500000000 has ten digits and becomes 1500000000000 ms, while a 13-digit
        // millisecond value passes through unchanged.
        if (String.valueOf(longTime).length() == 10) {
            longTime *= 1000;
        }
        Date date = new Date(longTime);
        return format.format(date);
    }

    /**
     * 将long转成String (yyyy.MM.dd)
     * @param longTime  long型时间
     * @return String型的时间
     */
    public static final String convertLong2Date(long longTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
        if (String.valueOf(longTime).length() == 10) {
            longTime *= 1000;
        }
        Date date = new Date(longTime);
        return format.format(date);
    }

    /**
     * 按指定格式获取时间
     * @param longTime 原时间
     * @param format 指定格式
     * @return  格式化时间
     */
    public static String getTimeByFormat(long longTime, String format) {
        // The format string is used as given, so an invalid pattern makes the SimpleDateFormat
        // constructor throw IllegalArgumentException.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        if (String.valueOf(longTime).length() == 10) {
            longTime *= 1000;
        }
        Date date = new Date(longTime);
        return simpleDateFormat.format(date);
    }

}
