/*
 * Shows one user's love journal as a pull-to-refresh list, with the fetched records handed to the
 * header view. Extras choose whose journal and which header variant; init loads page one, pulling
 * down reloads it, pulling up asks for the next page, and restarting reloads from the start. mPage
 * is shared by the request builder and the reply handler, so it holds the page of the request in
 * flight when disposeResult runs.
 */
package com.obdario.lovekeeper.act;

import android.os.Bundle;
import android.view.View;

import com.obdario.lovekeeper.R;
import com.obdario.lovekeeper.adapter.PersonalDailyRecordDummyAdapter;
import com.obdario.lovekeeper.constants.API;
import com.obdario.lovekeeper.constants.Key;
import com.obdario.lovekeeper.model.ConditionParams;
import com.obdario.lovekeeper.model.DailyRecord;
import com.obdario.lovekeeper.model.MParam;
import com.obdario.lovekeeper.result.ResultDailyList;
import com.obdario.lovekeeper.view.PersonalDailyRecordHeaderView;
import com.obdario.lovekeeper.view.pullview.AbPullListView;
import com.obdario.lovekeeper.view.pullview.listener.AbOnListViewListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 爱情日志 Activity
 */
public class PersonalDailyRecordActivity extends DataLoadActivity implements View.OnClickListener, AbOnListViewListener {

	//是否是我的爱情日志，false 为 对方的爱情日志，用来区分 顶部显示的信息
	private boolean mIsMyDaily;
	//要查询日志的用户ID
	private String mUserId;
	private AbPullListView mAbPullListView;
	private PersonalDailyRecordHeaderView mHeaderView;
	//用来判断爱情日志是否已经加载完成的变量
	private int mTotalCount;
	private int mPage = 1;

	@Override
	protected int getLayoutResID() {
		return R.layout.act_my_daily_record;
	}

	@Override
	protected void init() {
		// Extras are read before initView, because the header view is built with mIsMyDaily.
		loadExtraData();
		initView();
		setListener();

		loadData(API.GET_JOURNAL_LIST, true);
	}

	//获取页面间传递的参数
	private void loadExtraData() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			mIsMyDaily = extras.getBoolean(Key.IS_MY_DAILY);//是否是自己的日志
			mUserId = extras.getString(Key.USER_ID);
		}
	}

	//初始化List View
	private void initView() {
		mAbPullListView = (AbPullListView) findViewById(R.id.my_daily_record_list_view);
		// Both pulls start enabled; disposeResult turns loading more off once no further records
		// remain.
		mAbPullListView.setPullLoadEnable(true);
		mAbPullListView.setPullRefreshEnable(true);

		//添加的头信息
		mHeaderView = new PersonalDailyRecordHeaderView(this, mIsMyDaily);
		mAbPullListView.addHeaderView(mHeaderView);
		//简单的数据填充
		PersonalDailyRecordDummyAdapter adapter = new PersonalDailyRecordDummyAdapter();
		mAbPullListView.setAdapter(adapter);
	}

	//设置监听
	private void setListener() {
		//在这个数组里面添加需要设置监听的组件的ID
		int[] ids = new int[]{R.id.my_daily_record_btn_back};
		for (int id: ids) {
			findViewById(id).setOnClickListener(this);
		}

		mAbPullListView.setAbOnListViewListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.my_daily_record_btn_back:
				onBackPressed();
				break;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Back from a record's detail, where it may have been deleted, the list is loaded again.
		onRefresh();
	}

	@Override
	public void onRefresh() {
		// Back at page one, the request starts at row 1 and disposeResult stops the refresh
		// indicator, not the load-more one.
		mPage = 1;
		loadData(API.GET_JOURNAL_LIST, false);
	}

	@Override
	public void onLoadMore() {
		// Raised before the request so initParams builds the next RowStart from it; disposeResult
		// takes it back when the request fails.
		mPage++;
		loadData(API.GET_JOURNAL_LIST, false);
	}

	@Override
	protected void initParams(MParam param) {
		switch (param.getApi()) {
			case GET_JOURNAL_LIST:
				// Pages hold five rows and RowStart is 1-based, so page 3 gives (3-1)*5+1 = 11 and
				// asks for rows 11 to 15; the one criterion limits records to mUserId.
				param.addParam("RowStart", (mPage-1)*5+1);
				param.addParam("RowCount", 5);
				param.addParam("ThumbsUpCount", 6);
				param.addParam("ReplyCount", 5);
				List<ConditionParams> mListCondition = new ArrayList<>();
				ConditionParams conditionId = new ConditionParams("UserID", ConditionParams.EQUAL_TO, mUserId, "");
				mListCondition.add(conditionId);
				param.addParam("Criteria", mListCondition);
				break;
		}
		loadData(param);
	}

	@Override
	protected void disposeResult(API api, String result) {
		//停止刷新
		if (mPage == 1) {
			mAbPullListView.stopRefresh();
		} else {
			mAbPullListView.stopLoadMore();
		}

		if (result == null) {
			if (api == API.GET_JOURNAL_LIST && mPage > 1) {
				mPage--;
			}
			return;
		}
		switch (api) {
			case GET_JOURNAL_LIST:
				ResultDailyList resultDailyList = fromJson(result, ResultDailyList.class);
				if (resultDailyList.isSuccess()) {
					mTotalCount = resultDailyList.getTotalCount();
					mHeaderView.setContent(mPage, resultDailyList.getDailyRecordList());
					// More stays loadable only when the page came back full and the total exceeds
					// the rows shown: with 12 records, page 2 returns 5 and 12 > 10 keeps it on,
					// page 3 returns 2 and turns it off.
					mAbPullListView.setPullLoadEnable(resultDailyList.getDailyRecordList().size() == 5 && mTotalCount > mPage*5);

				} else if (mPage > 1) {
					mPage--;
				}
				break;
		}
	}

	//模拟数据的填充
	private void simulate() {
		List<DailyRecord> list = new ArrayList<>();
		for (int i = 0; i < 10; i++) {
			list.add(new DailyRecord());
		}
		mHeaderView.setContent(mPage, list);
	}
}
