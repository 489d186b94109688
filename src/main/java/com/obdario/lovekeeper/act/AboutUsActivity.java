/*
 * Shows a static about-us page from its layout. Init only wires the back button, which returns
 * through onBackPressed, and initView has nothing to set up.
 */
package com.obdario.lovekeeper.act;

import android.view.View;

import com.obdario.lovekeeper.R;

/**
 * @description 关于我们
 */
public class AboutUsActivity extends DataLoadActivity implements View.OnClickListener {
	@Override
	protected int getLayoutResID() {
		return R.layout.act_about_us;
	}

	@Override
	protected void init() {
		initView();
		setListener();
	}

	private void initView() {

	}

	private void setListener() {
		findViewById(R.id.about_us_btn_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.about_us_btn_back:
				onBackPressed();
				break;
		}
	}
}
