package com.obdario.lovekeeper.result;

import com.google.gson.annotations.SerializedName;

public class ResultGetAlipayOrderInfo extends Result {
    /**
     * The signed order string handed to the Alipay SDK.
     */
    @SerializedName("OrderInfo")
    private String orderInfo;

    public String getOrderInfo() {
        return orderInfo;
    }
}
