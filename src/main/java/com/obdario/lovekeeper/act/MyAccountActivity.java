/*
 * Shows the user's account summary and a paged list of records loaded five rows at a time. init
 * asks for the summary and the first page. Refresh resets mPage to 1, load-more advances it, and
 * initParams turns mPage into the row window of the request. disposeResult fills the summary
 * labels, replaces or appends list rows, turns load-more on or off, and steps mPage back when a
 * later page fails.
 */
package com.obdario.lovekeeper.act;

import android.view.View;
import android.widget.TextView;

import com.obdario.lovekeeper.R;
import com.obdario.lovekeeper.adapter.PORecordAdapter;
import com.obdario.lovekeeper.constants.API;
import com.obdario.lovekeeper.model.MParam;
import com.obdario.lovekeeper.model.POInfo;
import com.obdario.lovekeeper.result.ResultGetPOInfoList;
import com.obdario.lovekeeper.result.ResultGetSelfPOResidueQuantity;
import com.obdario.lovekeeper.view.pullview.AbPullListView;
import com.obdario.lovekeeper.view.pullview.listener.AbOnListViewListener;

import java.util.ArrayList;
import java.util.List;

public class MyAccountActivity extends DataLoadActivity implements View.OnClickListener, AbOnListViewListener {
    private TextView tvUserIdNo, tvResidueQuantity, tvUsableQuantity;
    private AbPullListView mAbPullListView;
    private List<POInfo> mList;
    private PORecordAdapter mAdapter;
    /**
     * mPage is one-based; mTotalCount is the total row count from the last successful list reply.
     */
    private int mPage = 1, mTotalCount;

    @Override
    protected int getLayoutResID() {
        return R.layout.act_my_account;
    }

    @Override
    protected void init() {
        initView();
        setListener();
        loadData(API.GET_SELF_PO_RESIDUE_QUANTITY, false);
        loadData(API.GET_PO_LIST, true);
    }

    private void initView() {
        tvUserIdNo = (TextView) findViewById(R.id.my_account_tv_user_id_no);
        tvResidueQuantity = (TextView) findViewById(R.id.my_account_tv_residue_quantity);
        tvUsableQuantity = (TextView) findViewById(R.id.my_account_tv_usable_quantity);
        mList = new ArrayList<>();
        mAbPullListView = (AbPullListView) findViewById(R.id.my_account_po_list_view);
        mAbPullListView.setPullLoadEnable(true);
        mAbPullListView.setPullRefreshEnable(true);
        mAdapter = new PORecordAdapter(this, mList);
        mAbPullListView.setAdapter(mAdapter);
    }

    private void setListener() {
        int[] resIds = {R.id.my_account_btn_back, R.id.my_account_btn_recharge,
                R.id.my_account_btn_finance_record, R.id.my_account_btn_po_record};
        for (int id : resIds) {
            findViewById(id).setOnClickListener(this);
        }
        mAbPullListView.setAbOnListViewListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_account_btn_back:
                onBackPressed();
                break;
            case R.id.my_account_btn_recharge:
                switchActivity(RechargeActivity.class, null);
                break;
            case R.id.my_account_btn_finance_record:
                switchActivity(FinanceRecordListActivity.class, null);
                break;
            case R.id.my_account_btn_po_record:
                switchActivity(POListActivity.class, null);
                break;
        }
    }

    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case GET_PO_LIST:
                // Rows are one-based, so page 3 asks for rows 11 to 15.
                param.addParam("RowStart", (mPage - 1) * 5 + 1);
                param.addParam("RowCount", 5);
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String response) {
        // Runs for every reply, including the summary's, so the pull indicator stops whichever
        // request finished; mPage decides between refresh and load-more.
        if (mPage == 1) {
            mAbPullListView.stopRefresh();
        } else {
            mAbPullListView.stopLoadMore();
        }
        if (response != null)
            switch (api) {
                case GET_SELF_PO_RESIDUE_QUANTITY:
                    ResultGetSelfPOResidueQuantity resultGetSelfPOResidueQuantity = fromJson(response, ResultGetSelfPOResidueQuantity.class);
                    if (resultGetSelfPOResidueQuantity.isSuccess()) {
                        tvUserIdNo.setText(resultGetSelfPOResidueQuantity.getUserIDNO());
                        tvResidueQuantity.setText(resultGetSelfPOResidueQuantity.getResidueQuantity() + "");
                        tvUsableQuantity.setText(resultGetSelfPOResidueQuantity.getUsableQuantity() + "");
                    }
                    break;
                case GET_PO_LIST:
                    ResultGetPOInfoList resultGetPOInfoList = fromJson(response, ResultGetPOInfoList.class);
                    if (resultGetPOInfoList.isSuccess()) {
                        mTotalCount = resultGetPOInfoList.getTotalCount();
                        // Page 1 replaces the list; later pages append to it.
                        if (mPage == 1) mList.clear();
                        List<POInfo> newList = resultGetPOInfoList.getpOList();
                        if (newList.size() > 0) {
                            mList.addAll(newList);
                        } else if (mPage > 1) {
                            showToast("没有更多了");
                        } else {
                            showToast("未查询到相关记录");
                        }
                        mAdapter.notifyDataSetChanged();
                        // Load-more stays on only after a full page with rows left beyond it. With
                        // a total of 12, page 2 gives 12 > 10, so it stays on; page 3 then returns
                        // 2 rows, so it turns off.
                        mAbPullListView.setPullLoadEnable(newList.size() == 5 && mTotalCount > mPage * 5);
                    } else if (mPage > 1) {
                        mPage--;
                    }
                    break;
            }
        else if (api == API.GET_PO_LIST && mPage > 1)
            mPage--;
    }

    @Override
    public void onRefresh() {
        // Refresh always restarts at the first page, and disposeResult then clears the old rows
        // before adding new ones.
        mPage = 1;
        loadData(API.GET_PO_LIST, false);
    }

    @Override
    public void onLoadMore() {
        // mPage is advanced before the request, because initParams reads it to compute RowStart;
        // disposeResult takes it back when the request fails.
        ++mPage;
        loadData(API.GET_PO_LIST, false);
    }
}
