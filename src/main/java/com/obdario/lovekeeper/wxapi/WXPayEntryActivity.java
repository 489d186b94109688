/*
 * Receives the WeChat SDK's pay callback. onCreate hands the launching intent to the SDK with this
 * activity as the handler, and onResp rebroadcasts the result code under Action.WECHAT_PAY, then
 * closes the screen.
 */
package com.obdario.lovekeeper.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obdario.lovekeeper.constants.Action;
import com.obdario.lovekeeper.constants.Key;
import com.obdario.lovekeeper.pay.wxpay.Constants;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat returns the pay result here; it is passed on to the paying screen as a broadcast.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, Constants.APP_ID).handleIntent(getIntent(), this);
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only errCode goes on, so a screen must have registered for this action to learn the
        // outcome.
        sendBroadcast(new Intent(Action.WECHAT_PAY).putExtra(Key.WECHAT_PAY_ERR_CODE, resp.errCode));
        finish();
    }
}
