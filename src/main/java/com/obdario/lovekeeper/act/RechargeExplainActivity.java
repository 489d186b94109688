/*
 * Shows the recharge explanation screen from its layout. The back button, the only view given a
 * listener, calls onBackPressed.
 */
package com.obdario.lovekeeper.act;

import android.view.View;

import com.obdario.lovekeeper.R;

/**
 * 充值说明界面
 */
public class RechargeExplainActivity extends DataLoadActivity implements View.OnClickListener {

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_recharge_explain;
	}

	@Override
	protected void init() {
		initView();
		setListener();
	}

	private void initView() {

	}

	private void setListener() {
		int[] ids = new int[] { R.id.recharge_explain_btn_back };
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.recharge_explain_btn_back: // 返回
			onBackPressed();
			break;
		}

	}
}
