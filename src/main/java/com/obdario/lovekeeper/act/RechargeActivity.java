/*
 * Lists commodities for purchase and starts payment through Alipay or WeChat. The list is
 * requested in init. Tapping an item stores its id and requests an order using the pay method
 * currently checked. initParams adds the id and quantity to that request. disposeResult hands the
 * returned order data to payByAlipay or payByWechat from PayBaseActivity. The radio group only
 * changes payType, which is read on the next tap.
 */
package com.obdario.lovekeeper.act;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.obdario.lovekeeper.R;
import com.obdario.lovekeeper.adapter.RechargeAdapter;
import com.obdario.lovekeeper.constants.API;
import com.obdario.lovekeeper.model.CommodityInfo;
import com.obdario.lovekeeper.model.MParam;
import com.obdario.lovekeeper.model.WXPayInfo;
import com.obdario.lovekeeper.result.ResultGetAlipayOrderInfo;
import com.obdario.lovekeeper.result.ResultGetCommodityInfo;
import com.obdario.lovekeeper.result.ResultGetWxPayInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值界面
 */
public class RechargeActivity extends PayBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener {

	/**
	 * Set by onCheckedChanged; starts as ALIPAY to match the default when nothing has been
	 * checked.
	 */
	enum PayType {
		ALIPAY, WX
	}

	private RadioGroup rg;
	private ListView listView;
	private List<CommodityInfo> list;
	private RechargeAdapter adapter;

	/**
	 * Never changed here, so each order is for one unit, sent as the string "1".
	 */
	private int quantity = 1;
	private PayType payType = PayType.ALIPAY;
	/**
	 * Set in onItemClick just before the purchase request and read by initParams for that request.
	 */
	private String commodityId;

	@Override
	protected int getLayoutResID() {
		return R.layout.act_recharge;
	}

	@Override
	protected void init() {
		initView();
		setListener();
		loadData(API.GET_COMMODITY_LIST, true);
	}

	private void initView() {
		rg = (RadioGroup) findViewById(R.id.recharge_rg_method);
		listView = (ListView) findViewById(R.id.recharge_list_view);
		list = new ArrayList<CommodityInfo>();
		adapter = new RechargeAdapter(this, list);
		listView.setAdapter(adapter);
	}

	private void setListener() {
		int[] ids = new int[] { R.id.recharge_btn_back, R.id.recharge_btn_explain };
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
		listView.setOnItemClickListener(this);
		rg.setOnCheckedChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.recharge_btn_back: // 返回
			onBackPressed();
			break;

		case R.id.recharge_btn_explain: // 充值说明
			switchActivity(RechargeExplainActivity.class, null);
			break;
		}
	}

	@Override
	protected void initParams(MParam params) {
		// Only purchase requests get parameters; the commodity list request is sent without any.
		switch (params.getApi()) {
		case PURCHASE_PO_VIA_ALIPAY:
		case PURCHASE_PO_VIA_WX:
			params.addParam("CommodityID", commodityId);
			params.addParam("Quantity", "" + quantity);
			break;
		}

		loadData(params);

	}

	@Override
	protected void disposeResult(API api, String result) {
		if (result != null) {
			switch (api) {
			case GET_COMMODITY_LIST:
				ResultGetCommodityInfo resultGetCommodityInfo = fromJson(result, ResultGetCommodityInfo.class);
				if (resultGetCommodityInfo.isSuccess()) {
					List<CommodityInfo> newList = resultGetCommodityInfo.getCommodityList();
					// New items are appended to the list shared with the adapter rather than
					// replacing it.
					if (newList.size() > 0) {
						list.addAll(newList);
					}
					adapter.notifyDataSetChanged();
				}
				break;
			case PURCHASE_PO_VIA_ALIPAY:
				ResultGetAlipayOrderInfo resultGetAlipayOrderInfo = fromJson(result, ResultGetAlipayOrderInfo.class);
				// An unsuccessful reply starts no payment and shows nothing on this screen.
				if (resultGetAlipayOrderInfo.isSuccess()) {
					payByAlipay(resultGetAlipayOrderInfo.getOrderInfo());
				}
				break;
			case PURCHASE_PO_VIA_WX:
				ResultGetWxPayInfo resultGetWxPayInfo = fromJson(result, ResultGetWxPayInfo.class);
				if (resultGetWxPayInfo.isSuccess()) {
					// WXPayInfo is built from the whole result rather than from a single field.
					payByWechat(new WXPayInfo(resultGetWxPayInfo));
				}
				break;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CommodityInfo info = list.get(position);

		commodityId = info.getCommodityId();

		switch (payType) {
		case ALIPAY:
			loadData(API.PURCHASE_PO_VIA_ALIPAY, true);
			break;
		case WX:
			loadData(API.PURCHASE_PO_VIA_WX, true);
			break;
		}
	}

	/**
	 * Both outcome callbacks are empty, so this screen does nothing after a payment finishes.
	 */
	@Override
	protected void paySucceed() {
	}

	@Override
	protected void payFailed() {
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.recharge_rb_alipay:
			payType = PayType.ALIPAY;
			break;
		case R.id.recharge_rb_wx:
			payType = PayType.WX;
			break;
		}

	}

}
