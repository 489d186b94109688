/*
 * Lets the user pick one member from a paged, pull-to-refresh list and returns that member to the
 * calling activity. Each page requests 10 rows with FavoritesStatus "1" and a criterion excluding
 * the user id held in mUserId. A refresh resets the page to 1, and load-more increments it. A
 * failed or empty response moves the page back, so the next load-more asks for the same page. On
 * confirm, the first selected row is returned in a Bundle under Key.MEMBER_INFO.
 */
package com.obdario.lovekeeper.act;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obdario.lovekeeper.R;
import com.obdario.lovekeeper.adapter.MemberMatchAdapter;
import com.obdario.lovekeeper.constants.API;
import com.obdario.lovekeeper.constants.Key;
import com.obdario.lovekeeper.model.ConditionParams;
import com.obdario.lovekeeper.model.MParam;
import com.obdario.lovekeeper.model.Member;
import com.obdario.lovekeeper.result.ResultMemberList;
import com.obdario.lovekeeper.view.pullview.AbPullListView;
import com.obdario.lovekeeper.view.pullview.listener.AbOnListViewListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Function：会员名片选择
 */
public class MemberCardSelectActivity extends DataLoadActivity implements View.OnClickListener, AbOnListViewListener {

    private TextView mTvNone;
    private AbPullListView mListView;
    /**
     * The adapter holds this same list, so it is changed in place and then announced with
     * notifyDataSetChanged.
     */
    private List<Member> mList;
    private String mUserId;
    private MemberMatchAdapter mAdapter;
    /**
     * Total count reported by the server; it decides whether load-more stays enabled and whether
     * the empty view shows.
     */
    private int mTotalCount; //总数
    /**
     * One-based page number; onLoadMore raises it before the request is sent.
     */
    private int mPage = 1; //页码

    @Override
    protected int getLayoutResID() {
        return R.layout.act_member_card_select;
    }

    @Override
    protected void init() {
        loadExtraData();
        initView();
        setListener();
        loadData(API.GET_CUSTOMER_LIST, true);
    }

    private void loadExtraData() {
        // Fixed value, sent as a NOT_EQUAL_TO criterion on UserID.
        mUserId = "bcb770da-dcce-499f-b0b6-50801adbc1ce";
    }

    private void initView() {
        mTvNone = (TextView) findViewById(R.id.act_member_select_tv_none);
        mListView = (AbPullListView) findViewById(R.id.member_select_list_view);
        mList = new ArrayList<Member>();
        mAdapter = new MemberMatchAdapter(getApplicationContext(), mList);
        // The confirm handler still takes only the first selected row it finds.
        mAdapter.setSingleSelect(true);
        mListView.setAdapter(mAdapter);
    }

    private void setListener() {
        int[] resId = {R.id.act_member_select_btn_back, R.id.act_member_select_sure};
        for (int id : resId) {
            findViewById(id).setOnClickListener(this);
        }
        mListView.setAbOnListViewListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_member_select_btn_back:
                finish();
                break;
            case R.id.act_member_select_sure:
                Member selectedMember = null;
                // Scans rows in list order and stops at the first selected one.
                for(int i=0; i<mList.size(); i++) {
                    if (mAdapter.getItemSelected().get(i)) {
                        selectedMember = mList.get(i);
                        break;
                    }
                }

                if(selectedMember == null) {
                    showToast("请选择需要发送名片的会员！");
                }
                else {
                    Bundle extras = new Bundle();
                    extras.putParcelable(Key.MEMBER_INFO, selectedMember);
                    finishActivityWithExtra(extras);
                }
                break;
        }
    }

    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case GET_CUSTOMER_LIST:
                List<ConditionParams> mListCondition = new ArrayList<ConditionParams>();
                ConditionParams conditionMine = new ConditionParams(
                        "UserID",
                        ConditionParams.NOT_EQUAL_TO,
                        mUserId, "");
                mListCondition.add(conditionMine);
                // Converts the page into a one-based starting row: page 1 starts at row 1, page 3
                // at row 21.
                param.addParam("RowStart", (mPage - 1) * 10 + 1);
                param.addParam("RowCount", 10);
                param.addParam("FavoritesStatus", "1"); //收藏状态
                if (mListCondition.size() > 0) {
                    param.addParam("Criteria", mListCondition);
                }
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String response) {
        // The pull indicator is stopped before the response is checked, so it ends even when the
        // request fails.
        if (mPage == 1) {
            mListView.stopRefresh();
        } else {
            mListView.stopLoadMore();
        }

        if (response != null) {
            switch (api) {
                case GET_CUSTOMER_LIST:
                    ResultMemberList resultMemberList = fromJson(response, ResultMemberList.class);
                    if(resultMemberList.isSuccess()) {
                        mTotalCount = resultMemberList.getTotalCount();
                        if (mPage == 1) {
                            // Page 1 replaces the list, while later pages append to it.
                            mList.clear();
                        }
                        mList.addAll(resultMemberList.getMemberList());
                        mAdapter.notifyDataSetChanged();
                        // More can load only after a full page while rows remain: total 25 on page
                        // 2 gives 25 > 20, so it stays on; a 5-row page 3 turns it off.
                        mListView.setPullLoadEnable(
                                resultMemberList.getMemberList().size() == 10 && mTotalCount > mPage * 10);

                        if (mTotalCount == 0) {
                            mListView.setVisibility(View.GONE);
                            mTvNone.setVisibility(View.VISIBLE);
                        } else {
                            mListView.setVisibility(View.VISIBLE);
                            mTvNone.setVisibility(View.GONE);
                        }
                    } else if (mPage > 1) {
                        // A rejected later page is undone, so the next load-more asks for it
                        // again.
                        mPage--;
                    }
                    break;
            }
        } else if (api == API.GET_CUSTOMER_LIST && mPage > 1) {
            // A null response for a later page is undone the same way.
            mPage--;
        }
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes disposeResult stop the refresh indicator and replace the list.
        mPage = 1;
        loadData(API.GET_CUSTOMER_LIST, false);
    }

    @Override
    public void onLoadMore() {
        // disposeResult takes the page back when the request fails.
        mPage++;
        loadData(API.GET_CUSTOMER_LIST, false);
    }


}
