/*
 * Shows the user agreement page from its layout. Init only attaches the back button handler, which
 * returns through onBackPressed; the id array in setListener holds just that one id.
 */
package com.obdario.lovekeeper.act;

import android.view.View;

import com.obdario.lovekeeper.R;

/**
 * @description 用户协议
 */
public class AgreementActivity extends DataLoadActivity implements View.OnClickListener {

	@Override
	protected int getLayoutResID() {
		return R.layout.act_agreement;
	}

	@Override
	protected void init() {
		initView();
		setListener();
	}

	private void initView() {

	}

	private void setListener() {
		int[] resIds = { R.id.agreement_btn_back };
		for (int id : resIds) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.agreement_btn_back:
				onBackPressed();
				break;
		}
	}
}
