/*
 * Opens a pager over a list of photos passed in the intent, starting at the position passed with
 * it, with a back button that leaves the screen.
 */
package com.obdario.lovekeeper.act;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.obdario.lovekeeper.R;
import com.obdario.lovekeeper.adapter.PhotoShowPager;
import com.obdario.lovekeeper.constants.Key;
import com.obdario.lovekeeper.model.ImageDetail;

import java.util.List;

/**
 * 展示当前页面的照片
 */
public class PhotoShowActivity extends DataLoadActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

	private ViewPager mViewPager;

	private List<ImageDetail> mList;
	private int index;

	@Override
	protected int getLayoutResID() {
		return R.layout.act_photo_show;
	}

	@Override
	protected void init() {
		loadExtraData();
		initView();
		setListener();
	}

	//获取照片相关信息
	private void loadExtraData() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// Without extras, mList stays null and index keeps its default of 0.
			mList = extras.getParcelableArrayList(Key.PHOTO_LIST);
			index = extras.getInt(Key.PHOTO_POSITION);
		}
	}

	private void initView() {
		mViewPager = (ViewPager) findViewById(R.id.photo_show_view_pager);
		PhotoShowPager adapter = new PhotoShowPager(this, mList);
		mViewPager.setAdapter(adapter);
		// The adapter is set first because ViewPager can only move to an item once it has pages to
		// show.
		mViewPager.setCurrentItem(index);
	}

	private void setListener() {
		//在这个数组里面添加需要设置监听的组件的ID
		int[] ids = new int[]{R.id.photo_show_ab_back};
		for (int id: ids) {
			findViewById(id).setOnClickListener(this);
		}

		// The page listener is registered, but all three of its callbacks are empty, so swiping
		// causes no other effect in this activity.
		mViewPager.setOnPageChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.photo_show_ab_back:
				onBackPressed();
				break;
		}

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
}
