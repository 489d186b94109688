/*
 * Sets up a pull list whose content is an ImagePlannerHeadView header over a DummyAdapter, plus a
 * back button. The paging callbacks only move mPage, and initParams adds no parameters for any API
 * before passing the param on. disposeResult only stops the refresh or load-more indicator,
 * choosing which one by mPage.
 */
package com.obdario.lovekeeper.act;

import android.view.View;

import com.obdario.lovekeeper.R;
import com.obdario.lovekeeper.adapter.DummyAdapter;
import com.obdario.lovekeeper.constants.API;
import com.obdario.lovekeeper.model.MParam;
import com.obdario.lovekeeper.view.ImagePlannerHeadView;
import com.obdario.lovekeeper.view.pullview.AbPullListView;
import com.obdario.lovekeeper.view.pullview.listener.AbOnListViewListener;

/**
 * @Description 形象设计列表
 */
public class ImagePlannerActivity extends DataLoadActivity
		implements View.OnClickListener, AbOnListViewListener {

	private AbPullListView mListView;
	private ImagePlannerHeadView mHeaderView;
	private int mPage = 1, mTotalCount, pageNum = 12;

	@Override
	protected int getLayoutResID() {
		return R.layout.act_image_planner;
	}

	@Override
	protected void init() {
		initView();
		setListener();
	}

	private void initView() {
		mListView = (AbPullListView) findViewById(R.id.image_planner_list_view);
		mHeaderView = new ImagePlannerHeadView(this);
		// The header is added before setAdapter, which older Android ListView versions require for
		// header views.
		mListView.addHeaderView(mHeaderView);
		mListView.setAdapter(new DummyAdapter());
	}

	private void setListener() {
		int[] resIds = { R.id.image_planner_btn_back };
		for (int id : resIds) {
			findViewById(id).setOnClickListener(this);
		}
		mListView.setAbOnListViewListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_planner_btn_back:
			onBackPressed();
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Only the page counter changes here; no request is issued from this method.
		mPage = 1;
	}

	@Override
	public void onLoadMore() {
		mPage++;
	}

	@Override
	protected void initParams(MParam param) {
		switch (param.getApi()) {
		default:
			break;
		}
		loadData(param);
	}

	@Override
	protected void disposeResult(API api, String response) {
		// mPage == 1 stops the refresh indicator and any other page stops load-more; this runs
		// even for a null response.
		if (mPage == 1) {
			mListView.stopRefresh();
		} else {
			mListView.stopLoadMore();
		}
		if (null != response) {
			switch (api) {
			default:
				break;
			}
		}
	}

}
