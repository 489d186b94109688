/*
 * Shows members' photos full screen in a ViewPager, starting at the position passed in the intent
 * extras, with the current member's name displayed. The index field follows the page in view:
 * onPageSelected updates it along with the name, and the detail button uses it to open that
 * member's profile by user ID.
 */
package com.obdario.lovekeeper.act;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.obdario.lovekeeper.R;
import com.obdario.lovekeeper.adapter.GalleryPhotoPager;
import com.obdario.lovekeeper.constants.Key;
import com.obdario.lovekeeper.model.Member;

import java.util.List;

/**
 * 
 * @Description 相册大图浏览
 */
public class GalleryDetailActivity extends DataLoadActivity
		implements View.OnClickListener, ViewPager.OnPageChangeListener {

	/**
	 * Position of the visible member. It starts from the extras value and follows swipes, so the
	 * detail button always refers to the page on screen.
	 */
	private int index;
	private TextView mTvName;
	private ViewPager mViewPager;
	private List<Member> mList;

	@Override
	protected int getLayoutResID() {
		return R.layout.act_gallery_detail;
	}

	@Override
	protected void init() {
		loadExtraData();
		initView();
		setListener();
	}

	/**
	 * 加载用户信息
	 */
	private void loadExtraData() {
		Bundle bundle = getIntent().getExtras();
		if (null != bundle) {
			// initView indexes this list with the position read below, so both extras must be
			// present.
			mList = bundle.getParcelableArrayList(Key.MEMBER_LIST);
			index = bundle.getInt(Key.MEMBER_POSITION);
		}
	}

	private void initView() {
		mViewPager = (ViewPager) findViewById(R.id.gallery_detail_view_pager);
		mViewPager.setAdapter(new GalleryPhotoPager(this, mList));
		mViewPager.setCurrentItem(index);
		mTvName = (TextView) findViewById(R.id.gallery_detail_tv_name);
		// The name is set here for the start page because onPageSelected is not relied on for the
		// initial item.
		mTvName.setText(mList.get(index).getUserName());
	}

	private void setListener() {
		int[] resIds = { R.id.gallery_detail_ab_back,
				R.id.gallery_detail_btn_view_detail };
		for (int id : resIds) {
			findViewById(id).setOnClickListener(this);
		}
		mViewPager.setOnPageChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gallery_detail_ab_back:
			onBackPressed();
			break;
		case R.id.gallery_detail_btn_view_detail:
			Bundle extras = new Bundle();
			extras.putString(Key.USER_ID, mList.get(index).getUserId());
			switchActivity(MemberDetailActivity.class, extras);
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// Do nothing.
	}

	@Override
	public void onPageSelected(int position) {
		index = position;
		mTvName.setText(mList.get(position).getUserName());
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Do nothing.
	}

}
