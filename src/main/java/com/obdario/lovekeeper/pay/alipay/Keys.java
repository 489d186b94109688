/*
 * Holds the Alipay partner id, seller account, merchant RSA private key and Alipay RSA public key
 * as compile-time string constants.
 */
package com.obdario.lovekeeper.pay.alipay;

public class Keys {

    //合作身份者id，以2088开头的16位纯数字 商家签约完成后支付宝发送给商家的，用于商家身份识别的id
    public static final String PARTNER = "";

    //收款支付宝账号 商家签约完成后支付宝发送给商家的，用于收款的支付宝账号
    public static final String SELLER = "";

    //商户私钥，自助生成
    public static final String RSA_PRIVATE = "";

    /**
     * 支付宝公钥
     */
    public static final String RSA_PUBLIC = "";
}
