/*
 * Header for the personal daily record screen: a list of records that does not scroll on its own,
 * plus an add button shown only when mIsMyDaily is true. Tapping the button opens the publish
 * screen, and tapping a row opens the detail screen with that row's journal id. Callers feed pages
 * through setContent, which clears the list on page 1 and appends otherwise, then notifies the
 * adapter that shares the list.
 */
package com.obdario.lovekeeper.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.obdario.common.view.NoScrollListView;
import com.obdario.lovekeeper.R;
import com.obdario.lovekeeper.act.DailyRecordDetailActivity;
import com.obdario.lovekeeper.act.PersonalDailyRecordActivity;
import com.obdario.lovekeeper.act.PublishDailyRecordActivity;
import com.obdario.lovekeeper.adapter.DailyRecordAdapter;
import com.obdario.lovekeeper.constants.Key;
import com.obdario.lovekeeper.model.DailyRecord;

import java.util.ArrayList;
import java.util.List;

public class PersonalDailyRecordHeaderView extends LinearLayout implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private Context mContext;
	/**
	 * Set only when the context is a PersonalDailyRecordActivity; otherwise it stays null.
	 */
	private PersonalDailyRecordActivity mAct;

	private boolean mIsMyDaily;

	private NoScrollListView mNoScrollListView;
	private DailyRecordAdapter mAdapter;

	private List<DailyRecord> mList;

	private View btnAdd;

	public PersonalDailyRecordHeaderView(Context context, boolean isMyDaily) {
		super(context);
		mContext = context;
		mIsMyDaily = isMyDaily;
		if (mContext instanceof PersonalDailyRecordActivity) {
			mAct = (PersonalDailyRecordActivity) mContext;
		}
		init();
	}

	private void init() {
		initView();
		setListener();
	}

	private void initView() {
		inflate(mContext, R.layout.personal_daily_record_header_view, this);
		mList = new ArrayList<DailyRecord>();
		btnAdd = findViewById(R.id.personal_daily_record_btn_add);
		// GONE rather than INVISIBLE, so the button takes no space in the header when mIsMyDaily
		// is false.
		btnAdd.setVisibility(mIsMyDaily == true ? VISIBLE : GONE);
		mNoScrollListView = (NoScrollListView) findViewById(R.id.personal_daily_record_list_view);
		mAdapter = new DailyRecordAdapter(mContext, mList);
		mNoScrollListView.setAdapter(mAdapter);
	}

	private void setListener() {
		// The add button is registered even when hidden; a GONE view receives no taps, so the
		// listener only acts when it is visible.
		int[] btnIds = new int[] { R.id.personal_daily_record_btn_add, };
		for (int id : btnIds) {
			findViewById(id).setOnClickListener(this);
		}
		mNoScrollListView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.personal_daily_record_btn_add:
			Intent intent = new Intent(mContext,
					PublishDailyRecordActivity.class);
			mContext.startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(mContext, DailyRecordDetailActivity.class);
		// position indexes mList directly, which lines up with the rows because the adapter is
		// built on this same list.
		intent.putExtra(Key.JOURNAL_ID, mList.get(position).getJournalID());
		mContext.startActivity(intent);
	}

	public void setContent(int page, List<DailyRecord> listUpdate) {
		if (page == 1)
			mList.clear();
		// An empty update on page 1 still clears the list, so the header shows no rows after the
		// notify.
		if (listUpdate.size() > 0) {
			mList.addAll(listUpdate);
		}
		mAdapter.notifyDataSetChanged();
	}

}
