/*
 * Shows a swipeable, full-screen pager of images whose list of image strings and starting position
 * come from the launching Intent's extras under Key.PHOTO_LIST and Key.PHOTO_POSITION. init reads
 * the extras, builds the ViewPager with an ImageShowPager adapter over that list, opens it at the
 * given position, then wires the back button and the page-change listener.
 */
package com.obdario.lovekeeper.act;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.obdario.lovekeeper.R;
import com.obdario.lovekeeper.adapter.ImageShowPager;
import com.obdario.lovekeeper.constants.Key;

import java.util.List;

/**
 * 查看图片
 */
public class ImageShowActivity extends DataLoadActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

	private ViewPager mViewPager;
	private List<String> mList;
	private int index;

	@Override
	protected int getLayoutResID() {
		return R.layout.act_photo_show;
	}

	@Override
	protected void init() {
		// loadExtraData must run first because initView hands mList and index to the pager, and
		// setListener needs the mViewPager that initView looks up.
		loadExtraData();
		initView();
		setListener();
	}

	private void loadExtraData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mList = bundle.getStringArrayList(Key.PHOTO_LIST);
			// Bundle.getInt yields 0 when the key is absent; with no extras at all, mList stays
			// null and index stays 0.
			index = bundle.getInt(Key.PHOTO_POSITION);
		}
	}

	private void initView() {
		mViewPager = (ViewPager) findViewById(R.id.photo_show_view_pager);
		mViewPager.setAdapter(new ImageShowPager(this, mList));
		mViewPager.setCurrentItem(index);
	}

	/**
	 * 设置监听
	 */
	private void setListener() {
		// Ids whose clicks go to onClick; only the back button is listed, and onClick maps it to
		// onBackPressed.
		int[] resIds = { R.id.photo_show_ab_back
		};
		for (int id : resIds) {
			this.findViewById(id).setOnClickListener(this);
		}

		mViewPager.setOnPageChangeListener(this);
	}

	/**
	 * View的点击事件监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.photo_show_ab_back:
			this.onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}
}
