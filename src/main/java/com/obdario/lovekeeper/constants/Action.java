/*
 * Holds the WeChat pay action string as one shared constant.
 */
package com.obdario.lovekeeper.constants;

public class Action {
    public static final String WECHAT_PAY = "com.anqmh.aroundcar.WECHAT_PAY";
}
