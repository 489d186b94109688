package com.obdario.lovekeeper.act;

import android.view.View;
import android.widget.ListView;

import com.obdario.lovekeeper.R;
import com.obdario.lovekeeper.adapter.DailyAdapter;
import com.obdario.lovekeeper.constants.API;
import com.obdario.lovekeeper.model.ConditionParams;
import com.obdario.lovekeeper.model.DailyRecord;
import com.obdario.lovekeeper.model.MParam;
import com.obdario.lovekeeper.result.ResultDailyList;

import java.util.ArrayList;
import java.util.List;

/**
 * 日志详情：显示journal_id对应的一条日志
 */
public class DailyRecordDetailActivity extends DataLoadActivity implements View.OnClickListener {

    private String mJournalId;
    private List<DailyRecord> mList;
    private DailyAdapter mAdapter;

    @Override
    protected int getLayoutResID() {
        return R.layout.act_daily_record_detail;
    }

    @Override
    protected void init() {
        mJournalId = getIntent().getStringExtra("journal_id");
        mList = new ArrayList<>();
        mAdapter = new DailyAdapter(this, mList);
        ((ListView) findViewById(R.id.daily_record_detail_list_view)).setAdapter(mAdapter);
        findViewById(R.id.daily_record_detail_btn_back).setOnClickListener(this);
        loadData(API.GET_JOURNAL_LIST, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.daily_record_detail_btn_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case GET_JOURNAL_LIST:
                List<ConditionParams> conditions = new ArrayList<>();
                conditions.add(new ConditionParams("JournalID", ConditionParams.EQUAL_TO, mJournalId, ""));
                param.addParam("RowStart", 1);
                param.addParam("RowCount", 1);
                param.addParam("ThumbsUpCount", 11);
                param.addParam("ReplyCount", 5);
                param.addParam("Criteria", conditions);
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String response) {
        if (response == null) {
            return;
        }
        switch (api) {
            case GET_JOURNAL_LIST:
                ResultDailyList result = fromJson(response, ResultDailyList.class);
                if (result.isSuccess()) {
                    mList.clear();
                    mList.addAll(result.getDailyRecordList());
                    mAdapter.notifyDataSetChanged();
                } else {
                    showToast(result.getErrorMessage());
                }
                break;
        }
    }
}
