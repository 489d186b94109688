/*
 * Lists PO records five per page, filtered by a purchase-date range picked with two date pickers.
 * startCal and endCal hold the range, defaulting to the first of this month through today, and are
 * formatted as dates for the labels and with hours and minutes for the request. mPage is shared by
 * onRefresh, onLoadMore, the search button, initParams and disposeResult: it sets RowStart,
 * decides whether a reply replaces or appends to mList, and steps back when a later page fails.
 */
package com.obdario.lovekeeper.act;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.obdario.common.util.TimeUtil;
import com.obdario.lovekeeper.R;
import com.obdario.lovekeeper.adapter.PORecordAdapter;
import com.obdario.lovekeeper.constants.API;
import com.obdario.lovekeeper.model.ConditionParams;
import com.obdario.lovekeeper.model.MParam;
import com.obdario.lovekeeper.model.POInfo;
import com.obdario.lovekeeper.result.ResultGetPOInfoList;
import com.obdario.lovekeeper.view.pullview.AbPullListView;
import com.obdario.lovekeeper.view.pullview.listener.AbOnListViewListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class POListActivity extends DataLoadActivity implements
		View.OnClickListener, AbOnListViewListener {

	private AbPullListView mAbPullListView;
	private PORecordAdapter mAdapter;
	private List<POInfo> mList;
	/**
	 * 1-based page number; page n covers rows (n-1)*5+1 to n*5.
	 */
	private int mPage = 1;
	/**
	 * Total from the last successful reply, compared with the rows already requested to decide if
	 * more pages exist.
	 */
	private int mTotalCount;
	/**
	 * Date-only text for the label, but initParams overwrites it with date and time before each
	 * request.
	 */
	private String startTime;
	private String endTime;
	private TextView tvStartTime, tvEndTime;
	private Calendar startCal, endCal;

	@Override
	protected int getLayoutResID() {
		return R.layout.act_po_list;
	}

	protected void init() {
		initView();
		setListener();
		loadData(API.GET_PO_LIST, true);
	}

	private void initView() {
		startCal = Calendar.getInstance();
		// Start moves to day 1 at 00:00; seconds and milliseconds keep the current time's values,
		// so on the 17th at 14:05:33 it becomes the 1st at 00:00:33.
		startCal.set(Calendar.DAY_OF_MONTH, 1);
		startCal.set(Calendar.HOUR_OF_DAY, 0);
		startCal.set(Calendar.MINUTE, 0);
		startTime = TimeUtil.getTimeByFormat(startCal.getTimeInMillis(),
				TimeUtil.DATE_FORMAT_YMD);
		tvStartTime = (TextView) findViewById(R.id.po_record_list_tv_start);
		tvStartTime.setText(startTime);

		endCal = Calendar.getInstance();
		// End is today at 23:59; the pickers later change only the date, so this time of day
		// stays.
		endCal.set(Calendar.HOUR_OF_DAY, 23);
		endCal.set(Calendar.MINUTE, 59);
		endTime = TimeUtil.getTimeByFormat(endCal.getTimeInMillis(),
				TimeUtil.DATE_FORMAT_YMD);
		tvEndTime = (TextView) findViewById(R.id.po_record_list_tv_end);
		tvEndTime.setText(endTime);

		mList = new ArrayList<POInfo>();

		mAbPullListView = (AbPullListView) findViewById(R.id.po_list_view);
		mAbPullListView.setPullLoadEnable(true);
		// Refresh by pulling is off; a new search comes from the search button.
		mAbPullListView.setPullRefreshEnable(false);
		mAdapter = new PORecordAdapter(this, mList);
		mAbPullListView.setAdapter(mAdapter);
	}

	private void setListener() {
		int[] resIds = { R.id.po_list_btn_back, R.id.po_list_btn_recharge,
				R.id.po_record_list_tv_start, R.id.po_record_list_tv_end,
				R.id.po_record_list_btn_search };

		for (int id : resIds) {
			findViewById(id).setOnClickListener(this);
		}

		mAbPullListView.setAbOnListViewListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.po_list_btn_back:
			onBackPressed();
			break;
		case R.id.po_list_btn_recharge:
			switchActivity(RechargeActivity.class, null);
			break;
		case R.id.po_record_list_btn_search:
			// Restarting at page 1 makes the reply replace the list instead of appending.
			mPage = 1;
			loadData(API.GET_PO_LIST, true);
			break;
		case R.id.po_record_list_tv_start:// 开始时间
			new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year,
						int monthOfYear, int dayOfMonth) {
					// Only year, month and day change, so the range keeps running from 00:00 on
					// the start date.
					startCal.set(Calendar.YEAR, year);
					startCal.set(Calendar.MONTH, monthOfYear);
					startCal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
					startTime = TimeUtil.getTimeByFormat(
							startCal.getTimeInMillis(),
							TimeUtil.DATE_FORMAT_YMD);
					tvStartTime.setText(startTime);
				}
			}, startCal.get(Calendar.YEAR), startCal.get(Calendar.MONTH),
					startCal.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.po_record_list_tv_end:
			new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year,
						int monthOfYear, int dayOfMonth) {
					// The time stays 23:59, so the end date is included in full.
					endCal.set(Calendar.YEAR, year);
					endCal.set(Calendar.MONTH, monthOfYear);
					endCal.set(Calendar.DAY_OF_MONTH, dayOfMonth);

					endTime = TimeUtil.getTimeByFormat(
							endCal.getTimeInMillis(), TimeUtil.DATE_FORMAT_YMD);
					tvEndTime.setText(endTime);
				}
			}, endCal.get(Calendar.YEAR), endCal.get(Calendar.MONTH),
					endCal.get(Calendar.DAY_OF_MONTH)).show();
			break;

		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Page 1 clears and reloads the list in disposeResult.
		mPage = 1;
		loadData(API.GET_PO_LIST, false);
	}

	@Override
	public void onLoadMore() {
		// disposeResult takes the page back when the request fails.
		mPage++;
		loadData(API.GET_PO_LIST, false);
	}

	@Override
	protected void initParams(MParam param) {
		switch (param.getApi()) {
		case GET_PO_LIST:
			// RowStart is 1-based; for mPage 3 it is (3-1)*5+1 = 11, asking for rows 11 to 15.
			param.addParam("RowStart", (mPage - 1) * 5 + 1);
			param.addParam("RowCount", 5);
			// Hours and minutes are added so the BETWEEN condition spans whole days; the labels
			// keep their date-only text.
			startTime = TimeUtil.getTimeByFormat(startCal.getTimeInMillis(),
					TimeUtil.DATE_FORMAT_YMD_HM);
			endTime = TimeUtil.getTimeByFormat(endCal.getTimeInMillis(),
					TimeUtil.DATE_FORMAT_YMD_HM);
			List<ConditionParams> mListCondition = new ArrayList<ConditionParams>();
			ConditionParams conditionPurchaseDate = new ConditionParams(
					"PurchaseDate", ConditionParams.BETWEEN, startTime, endTime);
			mListCondition.add(conditionPurchaseDate);
			param.addParam("Criteria", mListCondition);
			break;
		default:
			break;
		}
		loadData(param);
	}

	@Override
	protected void disposeResult(API api, String result) {
		// Stops whichever indicator this page started, even when the reply is null.
		if (mPage == 1) {
			mAbPullListView.stopRefresh();
		} else {
			mAbPullListView.stopLoadMore();
		}
		if (result != null) {
			switch (api) {
			case GET_PO_LIST:
				ResultGetPOInfoList resultGetPOInfoList = fromJson(result,
						ResultGetPOInfoList.class);
				if (resultGetPOInfoList.isSuccess()) {
					// Feeds the load-more check below: with 12 records page 2 returns 5 and 12 >
					// 10 keeps load-more on, while page 3 returns 2 and turns it off.
					mTotalCount = resultGetPOInfoList.getTotalCount();
					// Page 1 replaces the list; later pages append.
					if (mPage == 1) {
						mList.clear();
					}
					List<POInfo> newList = resultGetPOInfoList.getpOList();
					// An empty page leaves the list unchanged and only the toast text differs
					// between first and later pages.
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
					// page size matches the RowCount requested in initParams
					mAbPullListView.setPullLoadEnable(
							newList.size() == 5
									&& mTotalCount > mPage * 5);
				} else if (mPage > 1) {
					// A failed later page steps the counter back so the next load more asks for
					// the same rows again; page 1 stays at 1.
					mPage--;
				}
				break;
			}
		} else if (api == API.GET_PO_LIST && mPage > 1) {
			// A null reply on a later page is rolled back the same way.
			mPage--;
		}
	}

}
