/*
 * Shows a paged, pull-to-refresh list of PR records that involve the user id held in the static
 * F.mCustomer, and a radio group picks whether that id is matched as UserID or as MateID. Opening
 * the screen, changing the radio choice, pulling to refresh and loading more all request
 * GET_PR_RECORD_LIST. As a DataLoadActivity hook, initParams turns mPage and the two mode flags
 * into RowStart, RowCount and Criteria. As the other hook, disposeResult stops the pull indicator,
 * then replaces or extends mList and enables load-more only while more rows remain. mPage is
 * shared by all of these: reset to 1 for a fresh list, raised before a load-more, and lowered
 * again when that load fails.
 */
package com.obdario.lovekeeper.act;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obdario.lovekeeper.F;
import com.obdario.lovekeeper.R;
import com.obdario.lovekeeper.adapter.MyDateAdapter;
import com.obdario.lovekeeper.constants.API;
import com.obdario.lovekeeper.constants.Key;
import com.obdario.lovekeeper.model.ConditionParams;
import com.obdario.lovekeeper.model.MParam;
import com.obdario.lovekeeper.model.PRRecordInfo;
import com.obdario.lovekeeper.result.ResultGetPRRecordInfo;
import com.obdario.lovekeeper.view.pullview.AbPullListView;
import com.obdario.lovekeeper.view.pullview.listener.AbOnListViewListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @description [我的约会]
 */
public class MyDateActivity extends DataLoadActivity implements View.OnClickListener, AbOnListViewListener, AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener {

    private RadioGroup mRadioGroup;
    /**
     * Only onCheckedChanged changes this flag and mIsDateMe, always as a pair, so exactly one of
     * the two is true and initParams adds exactly one id condition.
     */
    private boolean mIsMyDate = true;//查询我有约会记录
    private boolean mIsDateMe = false;//查询约会我的记录

    /**
     * The adapter is built on this very instance and disposeResult changes it in place with clear
     * and addAll, so it must never be reassigned.
     */
    private List<PRRecordInfo> mList;
    private MyDateAdapter mAdapter;
    private AbPullListView mAbPullListView;
    private TextView mTvNone;
    /**
     * One-based page index; page 1 means the next result replaces mList instead of appending to
     * it.
     */
    private int mPage = 1;

    @Override
    protected int getLayoutResID() {
        return R.layout.act_my_date;
    }

    @Override
    protected void init() {
        initView();
        setListener();

        loadData(API.GET_PR_RECORD_LIST, true);
    }

    private void initView() {
        mList = new ArrayList<PRRecordInfo>();
        mTvNone = (TextView) findViewById(R.id.my_date_tv_none);
        mAbPullListView = (AbPullListView) findViewById(R.id.my_date_list_view);
        // Load-more starts enabled, and disposeResult switches it off once a page comes back short
        // or the total is reached.
        mAbPullListView.setPullLoadEnable(true);
        mAbPullListView.setPullRefreshEnable(true);
        mAdapter = new MyDateAdapter(this, mList);
        mAbPullListView.setAdapter(mAdapter);

        mRadioGroup = (RadioGroup) findViewById(R.id.my_date_radio_group);
    }

    private void setListener() {
        int[] resIds = {R.id.my_date_btn_back};
        for (int id : resIds) {
            findViewById(id).setOnClickListener(this);
        }

        mRadioGroup.setOnCheckedChangeListener(this);

        mAbPullListView.setAbOnListViewListener(this);
        mAbPullListView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_date_btn_back://返回
                onBackPressed();
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.my_date_my_date://我的约会
                mIsMyDate = true;
                mIsDateMe = false;
                // Going back to page 1 makes the result of this request clear the other mode's
                // records out of mList.
                resetToGetPRRecords();
                break;
            case R.id.my_date_date_me://约会我
                mIsMyDate = false;
                mIsDateMe = true;
                resetToGetPRRecords();
                break;
        }
    }

    private void resetToGetPRRecords() {
        mPage = 1;
        loadData(API.GET_PR_RECORD_LIST, true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundlePr = new Bundle();
        // Positions are taken as one ahead of mList indices, so the row at position 1 opens the
        // record at mList.get(0).
        bundlePr.putString(Key.PR_ID, mList.get(position - 1).getPRId());
        switchActivity(PrDetailActivity.class, bundlePr);
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes initParams ask for RowStart 1 and makes disposeResult stop the
        // refresh indicator and replace the list.
        mPage = 1;
        loadData(API.GET_PR_RECORD_LIST, false);
    }

    @Override
    public void onLoadMore() {
        // Advanced before the request so that initParams computes the next RowStart; disposeResult
        // takes it back when the request fails.
        mPage++;
        loadData(API.GET_PR_RECORD_LIST, false);
    }

    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case GET_PR_RECORD_LIST:
                // RowStart is one-based: page 3 gives (3 - 1) * 5 + 1 = 11, so rows 11 to 15 are
                // asked for.
                int rowCount = 5;
                param.addParam("RowStart", (mPage - 1) * rowCount + 1);//起始行
                param.addParam("RowCount", rowCount);//行数

                List<ConditionParams> mListCondition = new ArrayList<ConditionParams>();
                // Agreed, refused, cancelled and waiting records are left out.
                ConditionParams conditionStateId1 = new ConditionParams("StateID", ConditionParams.NOT_EQUAL_TO, PRRecordInfo.STATUS_BOTH_AGREE, 0);
                mListCondition.add(conditionStateId1);
                ConditionParams conditionStateId2 = new ConditionParams("StateID", ConditionParams.NOT_EQUAL_TO, PRRecordInfo.STATUS_REFUSE, 0);
                mListCondition.add(conditionStateId2);
                ConditionParams conditionStateId3 = new ConditionParams("StateID", ConditionParams.NOT_EQUAL_TO, PRRecordInfo.STATUS_CANCEL, 0);
                mListCondition.add(conditionStateId3);
                ConditionParams conditionStateId4 = new ConditionParams("StateID", ConditionParams.NOT_EQUAL_TO, PRRecordInfo.STATUS_WAITING, 0);
                mListCondition.add(conditionStateId4);
                // Exactly one branch runs, because onCheckedChanged keeps the two flags opposite.
                if (mIsMyDate) {
                    ConditionParams conditionId = new ConditionParams("UserID", ConditionParams.EQUAL_TO, F.mCustomer.getUserId(), "");
                    mListCondition.add(conditionId);//我的约会
                } else if (mIsDateMe) {
                    ConditionParams conditionId = new ConditionParams("MateID", ConditionParams.EQUAL_TO, F.mCustomer.getUserId(), "");
                    mListCondition.add(conditionId);//约会我的
                }
                param.addParam("Criteria", mListCondition);
                break;
            default:
                break;
        }

        // The request goes out only after the paging and criteria for this API have been added.
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String response) {
        // Because onLoadMore raises mPage before its request, any page above 1 here marks a
        // load-more, and page 1 marks a first load, refresh or mode change.
        if (mPage == 1) {
            mAbPullListView.stopRefresh();
        } else {
            mAbPullListView.stopLoadMore();
        }
        if (response == null) {
            // A failed load-more gives back its page, so the next pull asks for the same rows
            // again; page 1 is never lowered.
            if (api == API.GET_PR_RECORD_LIST && mPage > 1) {
                mPage--;
            }
            return;
        }

        switch (api) {
            case GET_PR_RECORD_LIST://获取约会记录
                ResultGetPRRecordInfo resultGetPRRecordInfo = fromJson(response, ResultGetPRRecordInfo.class);
                if (!resultGetPRRecordInfo.isSuccess()) {
                    showToast(resultGetPRRecordInfo.getErrorMessage());
                    // The same rollback as for a missing response, for the case where the server
                    // reports failure.
                    if (mPage > 1) {
                        mPage--;
                    }
                    return;
                }

                int totalCount = resultGetPRRecordInfo.getTotalCount();
                // On page 1 the list is replaced; on later pages the new rows are appended.
                if (mPage == 1) {
                    mList.clear();
                }
                List<PRRecordInfo> newList = resultGetPRRecordInfo.getPrRecordList();
                if (newList.size() > 0) {
                    mList.addAll(newList);
                }
                mAdapter.notifyDataSetChanged();

                int pageCount = 5;
                // With page 2, 5 new rows and totalCount 12, 12 > 10 keeps load-more on; with
                // totalCount 10 or only 3 new rows it is turned off.
                mAbPullListView.setPullLoadEnable(newList.size() == pageCount && totalCount > mPage * pageCount);

                refreshLayout();

                break;
            default:
                break;
        }
    }

    private void refreshLayout() {
        // An empty list hides the list view and shows the empty-state text instead.
        if (mList.isEmpty()) {
            mTvNone.setVisibility(View.VISIBLE);
            mAbPullListView.setVisibility(View.GONE);
        } else {
            mTvNone.setVisibility(View.GONE);
            mAbPullListView.setVisibility(View.VISIBLE);
        }
    }
}
