/*
 * Lists news items ten per page in a pull list, and shows a placeholder text instead of the list
 * when it is empty. Refresh resets mPage to 1 and load-more advances it. initParams turns the page
 * into RowStart and RowCount, and disposeResult replaces or appends items, toggles load-more,
 * swaps in the placeholder and steps the page back on failure. Tapping an item opens either a web
 * page or a member profile, depending on its link.
 */
package com.obdario.lovekeeper.act;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.obdario.lovekeeper.R;
import com.obdario.lovekeeper.adapter.ServiceNewsAdapter;
import com.obdario.lovekeeper.constants.API;
import com.obdario.lovekeeper.constants.Key;
import com.obdario.lovekeeper.model.MParam;
import com.obdario.lovekeeper.model.ServiceNews;
import com.obdario.lovekeeper.result.ResultServiceNewsList;
import com.obdario.lovekeeper.view.pullview.AbPullListView;
import com.obdario.lovekeeper.view.pullview.listener.AbOnListViewListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @Description 热点资讯
 */
public class HotSpotActivity extends DataLoadActivity
		implements View.OnClickListener, AdapterView.OnItemClickListener, AbOnListViewListener {

	private AbPullListView mListView;
	private TextView mTvNone;
	private ServiceNewsAdapter mAdapter;
	private List<ServiceNews> mList;
	/**
	 * 1-based page number; page n covers rows (n-1)*10+1 to n*10.
	 */
	private int mPage = 1;
	private int mTotalCount;

	@Override
	protected int getLayoutResID() {
		return R.layout.act_hot_spot;
	}

	@Override
	protected void init() {
		initView();
		setListener();
		loadData(API.GET_PROMOTION_LIST, true);
	}

	private void initView() {
		mListView = (AbPullListView) findViewById(R.id.service_news_list_view);
		mList = new ArrayList<ServiceNews>();
		mAdapter = new ServiceNewsAdapter(getApplicationContext(), mList);
		mListView.setAdapter(mAdapter);
		mTvNone = (TextView) findViewById(R.id.act_service_none);
	}

	private void setListener() {
		int[] resIds = { R.id.hot_spot_btn_back2index };
		for (int id : resIds) {
			findViewById(id).setOnClickListener(this);
		}
		mListView.setOnItemClickListener(this);
		mListView.setAbOnListViewListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.hot_spot_btn_back2index:
			((MainActivity) getParent()).switch2FirstTab();
			break;
		}
	}

	@Override
	protected void initParams(MParam param) {
		switch (param.getApi()) {
		case GET_PROMOTION_LIST:
			// Example: page 2 gives RowStart 11 with RowCount 10, that is rows 11 to 20.
			param.addParam("RowStart", (mPage - 1) * 10 + 1);
			param.addParam("RowCount", 10);
			break;
		}
		loadData(param);
	}

	@Override
	protected void disposeResult(API api, String response) {
		// The indicator is chosen by mPage before the null check, so it is stopped after failures
		// too.
		if (mPage == 1) {
			mListView.stopRefresh();
		} else {
			mListView.stopLoadMore();
		}
		if (null != response) {
			switch (api) {
			case GET_PROMOTION_LIST:
				ResultServiceNewsList resultServiceNewsList = fromJson(response,
						ResultServiceNewsList.class);
				if (resultServiceNewsList.isSuccess()) {
					mTotalCount = resultServiceNewsList.getTotalCount();
					if (mPage == 1) {
						mList.clear();
					}
					mList.addAll(resultServiceNewsList.getServiceNewsList());
					mAdapter.notifyDataSetChanged();
					// Load-more stays on only when a full page of 10 came back and the total
					// exceeds the rows loaded so far. Example: total 25 on page 2 gives 25 > 20,
					// so it stays enabled.
					mListView.setPullLoadEnable(resultServiceNewsList
							.getServiceNewsList().size() == 10
							&& mTotalCount > mPage * 10);
					// The placeholder is updated only after a successful reply; a failed request
					// leaves the previous view as it was.
					refreshLayout();
				} else if (mPage > 1) {
					mPage--;
				}
				break;
			}
		} else if (api == API.GET_PROMOTION_LIST && mPage > 1) {
			// A null response counts as a failure, and the page is rolled back so the next
			// load-more repeats it.
			mPage--;
		}
	}

	private void refreshLayout() {
		if (mList.isEmpty()) {
			mTvNone.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		} else {
			mTvNone.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is ignored, and any other position maps to adapter item position - 1.
		if (position > 0 && position-1 < mAdapter.getCount()) {
			String linkUrl = mAdapter.getItem(position - 1).getLink();
			Bundle extras = new Bundle();
			// Links starting with "http" open in the web detail screen; any other link text is
			// passed on as a user ID to the member profile.
			if(linkUrl.startsWith("http")){
				extras.putString(Key.WEB_URL, linkUrl);
				switchActivity(ServiceNewsDetailActivity.class, extras);
			}else{
				extras.putString(Key.USER_ID, linkUrl);
				switchActivity(MemberDetailActivity.class, extras);
			}
		}
	}

	@Override
	public void onRefresh() {
		mPage = 1;
		loadData(API.GET_PROMOTION_LIST, false);
	}

	@Override
	public void onLoadMore() {
		// disposeResult takes the page back when the request fails.
		mPage++;
		loadData(API.GET_PROMOTION_LIST, false);
	}
}
