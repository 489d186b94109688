/*
 * Shows a paged list of finance records filtered by a date range the user picks, five rows per
 * page. Two Calendar fields hold the range. The date pickers change only its days, keeping the
 * 00:00 start and 23:59 end times, and the text views show the date-only form. The first load, a
 * search or a refresh puts mPage at 1, and load-more advances it. initParams turns mPage and the
 * calendars into RowStart, RowCount and a FinanceDate BETWEEN criterion. disposeResult replaces or
 * appends rows, decides whether further loading stays enabled, and steps mPage back when a request
 * fails.
 */
package com.obdario.lovekeeper.act;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.obdario.common.util.TimeUtil;
import com.obdario.lovekeeper.R;
import com.obdario.lovekeeper.adapter.FinanceRecordAdapter;
import com.obdario.lovekeeper.constants.API;
import com.obdario.lovekeeper.model.ConditionParams;
import com.obdario.lovekeeper.model.FinanceRecordInfo;
import com.obdario.lovekeeper.model.MParam;
import com.obdario.lovekeeper.result.ResultGetFinanceRecord;
import com.obdario.lovekeeper.view.pullview.AbPullListView;
import com.obdario.lovekeeper.view.pullview.listener.AbOnListViewListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 
 * @Description 财务信息列表
 */
public class FinanceRecordListActivity extends DataLoadActivity
		implements View.OnClickListener, AbOnListViewListener {

	private AbPullListView mAbPullListView;
	private FinanceRecordAdapter mAdapter;
	/**
	 * The adapter is built on this same list, so it is changed in place and followed by
	 * notifyDataSetChanged rather than replaced.
	 */
	private List<FinanceRecordInfo> mList;
	/**
	 * Total row count reported by the server; compared with mPage * 5 to decide whether pages
	 * remain beyond the current one.
	 */
	private int mTotalCount;
	private Calendar startCal, endCal;
	private String startTime, endTime;
	private TextView tvStartTime, tvEndTime;
	/**
	 * 1-based page number; page n covers rows (n-1)*5+1 through n*5.
	 */
	private int mPage = 1;

	@Override
	protected int getLayoutResID() {
		return R.layout.act_finance_record_list;
	}

	@Override
	protected void init() {
		initView();
		setListener();
		loadData(API.GET_FINANCE_RECORD_LIST, true);
	}

	private void initView() {
		startCal = Calendar.getInstance();
		// The start defaults to the first day of the current month at 00:00 and the end to today
		// at 23:59.
		startCal.set(Calendar.DATE, 1);
		startCal.set(Calendar.HOUR_OF_DAY, 0);
		startCal.set(Calendar.MINUTE, 0);
		startTime = TimeUtil.getTimeByFormat(startCal.getTimeInMillis(),
				TimeUtil.DATE_FORMAT_YMD);
		tvStartTime = (TextView) findViewById(R.id.finance_record_list_tv_start);
		tvStartTime.setText(startTime);
		endCal = Calendar.getInstance();
		endCal.set(Calendar.HOUR_OF_DAY, 23);
		endCal.set(Calendar.MINUTE, 59);
		endTime = TimeUtil.getTimeByFormat(endCal.getTimeInMillis(),
				TimeUtil.DATE_FORMAT_YMD);
		tvEndTime = (TextView) findViewById(R.id.finance_record_list_tv_end);
		tvEndTime.setText(endTime);

		mList = new ArrayList<FinanceRecordInfo>();
		mAbPullListView = (AbPullListView) findViewById(R.id.finance_record_list_view);
		// Load-more starts enabled and pull-refresh is off; disposeResult switches load-more off
		// once the last page has arrived.
		mAbPullListView.setPullLoadEnable(true);
		mAbPullListView.setPullRefreshEnable(false);
		mAdapter = new FinanceRecordAdapter(this, mList);
		mAbPullListView.setAdapter(mAdapter);
	}

	private void setListener() {
		// Every view in this list is handled by the single onClick below.
		int[] resIds = { R.id.finance_record_list_btn_back,
				R.id.finance_record_list_btn_recharge,
				R.id.finance_record_list_tv_start, R.id.finance_record_list_tv_end,
				R.id.finance_record_list_btn_search };
		for (int id : resIds) {
			findViewById(id).setOnClickListener(this);
		}
		mAbPullListView.setAbOnListViewListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.finance_record_list_btn_back:
			onBackPressed();
			break;
		case R.id.finance_record_list_btn_recharge:
			switchActivity(RechargeActivity.class, null);
			break;
		case R.id.finance_record_list_btn_search:
			// Going back to page 1 makes disposeResult clear the old rows before adding new ones
			// and stop the refresh indicator rather than load-more.
			mPage = 1;
			loadData(API.GET_FINANCE_RECORD_LIST, true);
			break;
		case R.id.finance_record_list_tv_start:
			// The dialog opens on the currently selected start date. Picking a date only updates
			// the field and its text; no request is sent until the search button is pressed.
			new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

				@Override
				public void onDateSet(DatePicker view, int year,
						int monthOfYear, int dayOfMonth) {
					// The picker changes only year, month and day, so the 00:00 time from initView
					// is kept. DatePicker months are 0-based like Calendar.MONTH.
					startCal.set(Calendar.YEAR, year);
					startCal.set(Calendar.MONTH, monthOfYear);
					startCal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
					startTime = TimeUtil.getTimeByFormat(
							startCal.getTimeInMillis(),
							TimeUtil.DATE_FORMAT_YMD);
					tvStartTime.setText(startTime);
				}
			}, startCal.get(Calendar.YEAR),
					startCal.get(Calendar.MONTH), startCal.get(Calendar.DATE))
					.show();
			break;
		case R.id.finance_record_list_tv_end:
			// Works like the start picker; endCal keeps its 23:59 time, so the query covers the
			// whole chosen end day.
			new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

				@Override
				public void onDateSet(DatePicker view, int year,
						int monthOfYear, int dayOfMonth) {
					endCal.set(Calendar.YEAR, year);
					endCal.set(Calendar.MONTH, monthOfYear);
					endCal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
					endTime = TimeUtil
							.getTimeByFormat(endCal.getTimeInMillis(),
									TimeUtil.DATE_FORMAT_YMD);
					tvEndTime.setText(endTime);
				}
			}, endCal.get(Calendar.YEAR),
					endCal.get(Calendar.MONTH), endCal.get(Calendar.DATE))
					.show();
			break;
		}
	}

	@Override
	public void onRefresh() {
		mPage = 1;
		loadData(API.GET_FINANCE_RECORD_LIST, false);
	}

	@Override
	public void onLoadMore() {
		// mPage is advanced before the request because initParams reads it to compute RowStart;
		// disposeResult takes it back when the request fails.
		mPage++;
		loadData(API.GET_FINANCE_RECORD_LIST, false);
	}

	@Override
	protected void initParams(MParam param) {
		switch (param.getApi()) {
		case GET_FINANCE_RECORD_LIST:
			// Example: page 3 gives RowStart 11 with RowCount 5, that is rows 11 to 15.
			param.addParam("RowStart", (mPage - 1) * 5 + 1);
			param.addParam("RowCount", 5);
			// This overwrites the date-only strings with date plus hour and minute for the query.
			// The calendars still carry the times set in initView, so the range runs from 00:00 of
			// its first day to 23:59 of its last. The text views keep the date-only form.
			startTime = TimeUtil.getTimeByFormat(
					startCal.getTimeInMillis(), TimeUtil.DATE_FORMAT_YMD_HM);
			endTime = TimeUtil.getTimeByFormat(endCal.getTimeInMillis(),
					TimeUtil.DATE_FORMAT_YMD_HM);
			List<ConditionParams> mListCondition = new ArrayList<ConditionParams>();
			ConditionParams conditionFinanceDate = new ConditionParams(
					"FinanceDate", ConditionParams.BETWEEN,
					startTime, endTime);
			mListCondition.add(conditionFinanceDate);
			param.addParam("Criteria", mListCondition);
			break;
		}
		loadData(param);
	}

	@Override
	protected void disposeResult(API api, String response) {
		// The indicator to stop is chosen by mPage, and this runs before the null check, so it
		// also stops after a failed request.
		if (mPage == 1) {
			mAbPullListView.stopRefresh();
		} else {
			mAbPullListView.stopLoadMore();
		}
		if (null != response) {
			switch (api) {
			case GET_FINANCE_RECORD_LIST:
				ResultGetFinanceRecord resultGetFinanceRecord = fromJson(
						response, ResultGetFinanceRecord.class);
				if (resultGetFinanceRecord.isSuccess()) {
					mTotalCount = resultGetFinanceRecord.getTotalCount();
					// Only a first-page reply discards the old rows; later pages are appended.
					if (mPage == 1) {
						mList.clear();
					}
					List<FinanceRecordInfo> newList = resultGetFinanceRecord
							.getFinanceRecordList();
					// An empty reply shows a different toast for the first page (no matching
					// records) than for later pages (nothing more).
					if (newList.size() > 0) {
						mList.addAll(newList);
					} else {
						if (mPage > 1) {
							showToast("没有更多了");
						} else {
							showToast("未查询到相关记录");
						}
					}
					mAdapter.notifyDataSetChanged();
					// Load-more stays on only if this page came back full and rows remain beyond
					// it. Example: total 12, page 2 returns 5 rows and 12 > 10, so it stays
					// enabled; page 3 returns 2 rows, so it is turned off.
					mAbPullListView.setPullLoadEnable(
							newList.size() == 5 && mTotalCount > mPage * 5);
				} else if (mPage > 1) {
					// Taking the page back makes the next load-more ask for the same page again.
					mPage--;
				}
				break;
			}
		} else if (api == API.GET_FINANCE_RECORD_LIST && mPage > 1) {
			// A null response counts as a failed request, so the same page rollback applies.
			mPage--;
		}
	}

}
