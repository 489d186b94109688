/*
 * Builds OAuth 1.0 signed request URLs in steps. generateKeyValuePairs makes the sorted parameter
 * string, and generateUri joins it with the method and base URL into the signature base string.
 * generateSignature signs that with HMAC-SHA1, and getRequestUrl appends the parameters and
 * signature to the URL. The same parameter string must be passed to both generateUri and
 * getRequestUrl.
 */
package com.obdario.common.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * OAuth 1.0签名工具类（HMAC-SHA1）
 */
public class OAuthUtil {

    public enum HttpMethod {
        GET, POST
    }

    /**
     * 按参数名排序拼出的参数串，例如oauth_consumer_key=...&oauth_nonce=...
     */
    public static String generateKeyValuePairs(String consumerKey, String nonce, String signatureMethod,
                                               long timestamp, String version) {
        // Parameters are written in name order, as the base string needs. The timestamp is digits
        // only, so it needs no encoding.
        return "oauth_consumer_key=" + encode(consumerKey)
                + "&oauth_nonce=" + encode(nonce)
                + "&oauth_signature_method=" + encode(signatureMethod)
                + "&oauth_timestamp=" + timestamp
                + "&oauth_version=" + encode(version);
    }

    /**
     * 签名基串：请求方法&编码后的地址&编码后的参数串
     */
    public static String generateUri(String baseURL, HttpMethod method, String parameterList) {
        // The parameter string is encoded once more here, so its = and & become %3D and %26.
        return method.name() + "&" + encode(baseURL) + "&" + encode(parameterList);
    }

    public static String generateSignature(String baseString, String consumerSecret, String tokenSecret) {
        // A null token secret encodes to nothing, which leaves the key as the encoded consumer
        // secret followed by &.
        String key = encode(consumerSecret) + "&" + encode(tokenSecret);
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
            byte[] digest = mac.doFinal(baseString.getBytes("UTF-8"));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getRequestUrl(String baseURL, String parameterList, String signature) {
        // A Base64 signature can contain +, / and =, so it is encoded before it is joined to the
        // query.
        return baseURL + "?" + parameterList + "&oauth_signature=" + encode(signature);
    }

    /**
     * RFC 3986编码，null按空串处理
     */
    private static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            // URLEncoder does form encoding, so the replaces adjust its output to RFC 3986: a b*~
            // becomes a%20b%2A~.
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
