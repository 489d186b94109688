package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's response: 0 paid, -1 failed, -2 cancelled by the user.
 */
public class BaseResp {
    public int errCode;
}
