/*
 * Shows the profile form layout and sends clicks on its back and next buttons to onClick, where
 * only back has a case, leaving through onBackPressed.
 */
package com.obdario.lovekeeper.act;

import android.view.View;

import com.obdario.lovekeeper.R;

/**
 * 资料填写页面
 */
public class ProfileActivity extends DataLoadActivity implements View.OnClickListener {
	
	@Override
	protected int getLayoutResID() {
		return R.layout.act_profile;
	}

	@Override
	protected void init() {
		initView();
		setListener();
	}

	private void initView() {
	}

	private void setListener() {
		//在这个数组里面添加需要设置监听的组件的ID
		int[] ids = new int[]{R.id.profile_btn_back, R.id.profile_bottom_btn_next};
		for (int id: ids) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.profile_btn_back:
				onBackPressed();
				break;
		}
	}
}
