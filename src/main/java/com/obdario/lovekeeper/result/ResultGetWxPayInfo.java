/*
 * A response carrying the WeChat pay fields, which Gson reads from the named JSON fields.
 * WXPayInfo copies all six of them through these getters.
 */
package com.obdario.lovekeeper.result;

import com.google.gson.annotations.SerializedName;

public class ResultGetWxPayInfo extends Result {
    @SerializedName("PartnerID")
    private String partnerId;
    @SerializedName("PrepayID")
    private String prepayId;
    /**
     * The field is named packageValue because package is a Java keyword. The JSON field is
     * Package.
     */
    @SerializedName("Package")
    private String packageValue;
    @SerializedName("NonceStr")
    private String nonceStr;
    @SerializedName("TimeStamp")
    private String timeStamp;
    @SerializedName("Sign")
    private String sign;

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getSign() {
        return sign;
    }
}
