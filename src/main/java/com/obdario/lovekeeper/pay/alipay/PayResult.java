/*
 * Splits the raw text on semicolons and then splits each part at its first equals sign. It keeps
 * the resultStatus and result values and drops the others.
 */
package com.obdario.lovekeeper.pay.alipay;

import android.text.TextUtils;

/**
 * Parses the string that PayTask.pay returns: "resultStatus={9000};memo={...};result={...}".
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            // Empty or null input leaves both values null.
            return;
        }
        for (String part : rawResult.split(";")) {
            int eq = part.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = part.substring(0, eq);
            String value = part.substring(eq + 1);
            if (value.startsWith("{") && value.endsWith("}")) {
                // Strips one surrounding pair of braces: {9000} becomes 9000. A value without both
                // braces is kept as it is.
                value = value.substring(1, value.length() - 1);
            }
            if ("resultStatus".equals(key)) {
                resultStatus = value;
            } else if ("result".equals(key)) {
                result = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
