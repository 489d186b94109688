/*
 * Copies the six WeChat pay fields out of a ResultGetWxPayInfo once, at construction, into final
 * fields, so they cannot change after the result is read.
 */
package com.obdario.lovekeeper.model;

import com.obdario.lovekeeper.result.ResultGetWxPayInfo;

/**
 * The WeChat pay parameters the server prepared for an order.
 */
public class WXPayInfo {
    private final String partnerId;
    private final String prepayId;
    private final String mpackage;
    private final String nonceStr;
    private final String timestamp;
    private final String sign;

    public WXPayInfo(ResultGetWxPayInfo result) {
        partnerId = result.getPartnerId();
        prepayId = result.getPrepayId();
        // The JSON Package value is stored as mpackage and read back through getMpackage.
        mpackage = result.getPackageValue();
        nonceStr = result.getNonceStr();
        // The time stamp stays a string, as received.
        timestamp = result.getTimeStamp();
        sign = result.getSign();
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getMpackage() {
        return mpackage;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
