/*
 * Hosts a chain of RegionFragment steps for picking a region, starting with FirstRegionFragment in
 * R.id.region_section_main. The public fields first, second and third hold the chosen levels, and
 * finishSelect returns them as a RESULT_OK intent and closes the screen. The IS_REGION_SECTION
 * extra picks the title and whether the third level is returned. Back presses go to the current
 * fragment instead of closing the activity.
 */
package com.obdario.lovekeeper.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obdario.lovekeeper.R;
import com.obdario.lovekeeper.constants.Key;
import com.obdario.lovekeeper.fragment.FirstRegionFragment;
import com.obdario.lovekeeper.fragment.RegionFragment;
import com.obdario.lovekeeper.model.RegionInfo;

public class RegionSectionActivity extends DataLoadActivity implements View.OnClickListener {
	private TextView mTvAbTitle;
	public boolean isRegionSection;
	private RegionFragment mCurrentFragment;

	public RegionInfo first;
	public RegionInfo second;
	public RegionInfo third;

	@Override
	protected int getLayoutResID() {
		return R.layout.act_region_section;
	}

	@Override
	protected void init() {
		loadExtraData();
		initView();
		setListener();
	}

	/**
	 * 加载上个界面传进来的数据
	 */
	private void loadExtraData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Without extras this stays false, which means the domicile title and a three-level
			// result.
			isRegionSection = bundle.getBoolean(Key.IS_REGION_SECTION);
		}
	}

	private void initView() {
		mTvAbTitle = (TextView) findViewById(R.id.region_section_title);
		mTvAbTitle.setText(isRegionSection ? R.string.activity_title_region_section : R.string.activity_title_domicile_section);
		switchFragment(new FirstRegionFragment(), null);
	}

	private void setListener() {
		int[] ids = { R.id.region_section_btn_back };
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.region_section_btn_back: // 返回
			onBackPressed();
			break;
		}
	}

	/**
	 * 切换Fragment
	 * 
	 * @param fragment
	 *            要显示的Fragment
	 * @param extras
	 *            要传送的数据
	 */
	public void switchFragment(RegionFragment fragment, Bundle extras) {
		// Recorded so that onBackPressed can ask the fragment currently shown.
		mCurrentFragment = fragment;
		switchFragment(fragment, R.id.region_section_main, extras);
	}

	public void finishSelect() {
		Intent data = new Intent();
		data.putExtra(Key.FIRST_REGION, first);
		data.putExtra(Key.SECOND_REGION, second);

		// Region mode returns two levels; domicile mode also adds the third.
		if (!isRegionSection) {
			data.putExtra(Key.THIRD_REGION, third);
		}

		setResult(Activity.RESULT_OK, data);
		finish();
	}

	@Override
	public void onBackPressed() {
		// Back is handed to the fragment set in initView or a later switch, so the default back
		// handling never runs here.
		mCurrentFragment.onFragmentBack();
	}
}
