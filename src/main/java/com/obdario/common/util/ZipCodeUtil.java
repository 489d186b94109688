/*
 * Checks that a postal code is exactly six digits, rejecting null or empty input before any
 * matching.
 */
package com.obdario.common.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ZipCodeUtil {

    /**
     * 判断邮政编码是否正确
     * @param zipCode 邮政编码
     * @return true/false
     */
    public static boolean isValidZipCode(String zipCode){
        if (TextUtils.isEmpty(zipCode)) {
            return false;
        }

        String pattern = "^\\d{6}$";

        Pattern p = Pattern.compile(pattern);

        Matcher m = p.matcher(zipCode);

        // matches() must cover the whole string, so 10008 and 1000800 both fail.
        return m.matches();
    }
}
