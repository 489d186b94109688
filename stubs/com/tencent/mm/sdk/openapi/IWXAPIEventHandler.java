package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat SDK's callback: gets the result WeChat sends back.
 */
public interface IWXAPIEventHandler {
    void onResp(BaseResp resp);
}
