/*
 * Base for activities that take payment through Alipay or WeChat Pay and report the outcome
 * through three overridable hooks, paySucceed, payFailed and payCanceled, which by default show a
 * toast. payByAlipay runs the Alipay PayTask in an AsyncTask and maps its resultStatus on the UI
 * thread. payByWechat stores the given WXPayInfo, fills a PayReq from it and sends it through
 * msgApi. The WeChat outcome comes back later as a broadcast, caught by a receiver registered in
 * onCreate and unregistered in onDestroy, which calls the same hooks.
 */
package com.obdario.lovekeeper.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.obdario.common.util.AvoidFastDoubleClickUtil;
import com.obdario.lovekeeper.R;
import com.obdario.lovekeeper.model.WXPayInfo;
import com.obdario.lovekeeper.pay.alipay.PayResult;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public abstract class PayBaseActivity extends DataLoadActivity {

	private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

	/**
	 * 支付成功
	 */
	protected void paySucceed() {
		showToast(R.string.pay_succeed);
	}

	/**
	 * 支付失败
	 */
	protected void payFailed() {
		showToast(R.string.pay_failed);
	}

	/**
	 * 支付取消
	 */
	protected void payCanceled() {
		showToast(R.string.pay_cancel);
	}

	/**
	 * 支付宝支付
	 */
	protected void payByAlipay(final String payInfo) {
		showToast("支付宝支付中......");
		// The toast shows on every call, but a payment starts only when isFastDoubleClick returns
		// false.
		if (!AvoidFastDoubleClickUtil.isFastDoubleClick()) {
			new AsyncTask<String, Void, String>() {
				@Override
				protected String doInBackground(String... params) {
					PayTask alipay = new PayTask(PayBaseActivity.this);
					// Runs in doInBackground so the UI thread is not held while the SDK works;
					// params[0] is the payInfo given to execute.
					return alipay.pay(params[0]);
				}

				@Override
				protected void onPostExecute(String result) {
					super.onPostExecute(result);
					PayResult payResult = new PayResult(result);
					payResult.getResult();// 同步返回需要验签的信息
					String resultStatus = payResult.getResultStatus();
					if (TextUtils.equals(resultStatus, "9000")) {// 判断resultStatus
																	// 为9000则代表支付成功
						paySucceed();
					} else if (TextUtils.equals(resultStatus, "8000")) {// 判断resultStatus
																		// 为“8000”则代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
						showToast(R.string.pay_confirming);
					} else if (TextUtils.equals(resultStatus, "6001")) {
						// Status 6001 goes to payCanceled; any status not matched above goes to
						// payFailed.
						payCanceled();
					} else {
						payFailed();
					}
				}

			}.execute(payInfo);
		}
	}

	/**
	 * 微信支付
	 */
	PayReq req;
	/**
	 * Created with the activity as context and no app id; registerApp supplies the id before a
	 * request is sent.
	 */
	final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);

	/**
	 * Set by payByWechat and read by genPayReq, so it must be set before the request is built.
	 */
	private WXPayInfo info;

	public void payByWechat(WXPayInfo info) {
		showToast("微信支付中...");
		// info and req must both be set before genPayReq, which reads them to fill the request.
		this.info = info;
		req = new PayReq();
		msgApi.registerApp(WX_APP_ID);
		genPayReq();

	}

	/**
	 * 生成支付包
	 */
	private void genPayReq() {

		req.appId = WX_APP_ID;
		req.partnerId = info.getPartnerId();// 微信支付分配的商户号
		req.prepayId = info.getPrepayId();// 预支付订单号，app服务器调用“统一下单”接口获取
		req.packageValue = info.getMpackage();// 商家根据财付通文档填写的数据和签名
		req.nonceStr = info.getNonceStr();// 随机字符串，不长于32位，推荐随机数生成算法
		req.timeStamp = info.getTimestamp();// 时间戳，app服务器调用“统一下单”接口获取
		req.sign = info.getSign();// 商家根据微信开放平台文档对数据做的签名

		sendPayReq();
	}

	/**
	 * 调起微信支付
	 */
	private void sendPayReq() {

		msgApi.registerApp(WX_APP_ID);
		msgApi.sendReq(req);
	}

	private BroadcastReceiver mWechatPayReciver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra defaults to -1 and counts as failure; codes other than 0, -1 and -2
			// call no hook.
			int errCode = intent.getIntExtra("wechat_pay_err_code", -1);
			switch (errCode) {
			case 0:
				paySucceed();
				break;
			case -1:
				payFailed();
				break;
			case -2:
				payCanceled();
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The receiver stays registered for the activity's whole life, so a result sent while
		// another app is in front is still caught.
		registerReceiver();
	}

	private void registerReceiver() {
		IntentFilter filter = new IntentFilter("com.anqmh.aroundcar.WECHAT_PAY");
		registerReceiver(mWechatPayReciver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		unregisterReceiver();
	}

	private void unregisterReceiver() {
		unregisterReceiver(mWechatPayReciver);
	}

}
