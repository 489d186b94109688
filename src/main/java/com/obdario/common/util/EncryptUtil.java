/*
 * Hashes a string to MD5 hex text.
 */
package com.obdario.common.util;

import java.security.MessageDigest;

/**
 * 加密工具类
 */
public class EncryptUtil {
    /**
     * 返回UTF-8字节的MD5值，32位小写十六进制
     */
    public static String md5(String content) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(content.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff makes the byte unsigned and %02x pads it to two digits, so
                // byte -1 becomes ff and byte 10 becomes 0a.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Checked exceptions from the digest or charset lookup are rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
