/*
 * Holds the WeChat Pay app id, merchant number and API key as string constants that payment code
 * reads directly.
 */
package com.obdario.lovekeeper.pay.wxpay;

public class Constants {
    // APP_ID 替换为你的应用从官方网站申请到的合法appId
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     *
     * 微信API签名和商家后台里需要填的API密钥相关
     * 用微信支付时需要自己设置
     */

    // 商户号
    public static final String MCH_ID = "";

    // API密钥，在商户平台设置
    public static final String API_KEY = "";

}
