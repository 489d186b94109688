/*
 * Shows an about screen with the app version and sends taps either back or to the about-us and
 * about-app screens. It gives its layout through getLayoutResID and wires its views in init, both
 * hooks it overrides from DataLoadActivity.
 */
package com.obdario.lovekeeper.act;

import android.view.View;
import android.widget.TextView;

import com.obdario.lovekeeper.F;
import com.obdario.lovekeeper.R;

public class AboutActivity extends DataLoadActivity implements View.OnClickListener {

	TextView tvVersion;

	@Override
	protected int getLayoutResID() {
		return R.layout.act_about;
	}

	@Override
	protected void init() {
		initView();
		setListener();
	}

	private void initView() {
		tvVersion = (TextView) findViewById(R.id.about_tv_version);
		// The version name gets a "V" prefix, so a version name of 1.2 shows as "V1.2".
		tvVersion.setText("V" + F.VERSION_NAME);
	}

	private void setListener() {
		int[] resIds = { R.id.about_btn_back, R.id.about_rl_about_us, R.id.about_rl_about_app };
		for (int id : resIds) {
			// One listener, this activity, serves every id in the array, and onClick tells them
			// apart by view id.
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.about_btn_back:
				onBackPressed();
				break;
			case R.id.about_rl_about_us:
				switchActivity(AboutUsActivity.class, null);
				break;
			case R.id.about_rl_about_app:
				switchActivity(AboutAppActivity.class, null);
				break;
		}
	}
}
