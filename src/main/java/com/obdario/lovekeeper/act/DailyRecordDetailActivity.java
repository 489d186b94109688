/*
 * Detail screen for one journal entry, shown through the same DailyAdapter as the list so it gets
 * praise, reply, more-replies and delete buttons. Each action names an API in loadData. initParams
 * then adds that API's parameters and passes the request to loadData(param), and disposeResult
 * parses the JSON reply for the same API. mSelectedDaily ties these steps together: onDailyClicked
 * stores the tapped record, and both the request parameters and the local updates after a success
 * read it. Successful likes and replies are applied to the in-memory record and redrawn, not
 * fetched again.
 */
package com.obdario.lovekeeper.act;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.obdario.common.dialog.OnNewClickListener;
import com.obdario.lovekeeper.F;
import com.obdario.lovekeeper.R;
import com.obdario.lovekeeper.adapter.DailyAdapter;
import com.obdario.lovekeeper.constants.API;
import com.obdario.lovekeeper.constants.Key;
import com.obdario.lovekeeper.model.ConditionParams;
import com.obdario.lovekeeper.model.DailyRecord;
import com.obdario.lovekeeper.model.MParam;
import com.obdario.lovekeeper.model.ReplyInfo;
import com.obdario.lovekeeper.model.ThumbsUpInfo;
import com.obdario.lovekeeper.result.Result;
import com.obdario.lovekeeper.result.ResultAddThumbUp;
import com.obdario.lovekeeper.result.ResultDailyList;
import com.obdario.lovekeeper.result.ResultReplyList;

import java.util.ArrayList;
import java.util.List;

/**
 * 日志详情：显示journal_id对应的一条日志，可点赞、评论和删除，和日志列表一样
 */
public class DailyRecordDetailActivity extends DataLoadActivity implements View.OnClickListener, DailyAdapter.DailyClickListener {

    /**
     * Id from the launching intent, used only to filter the initial fetch.
     */
    private String mJournalId;
    /**
     * Backing list of the adapter, filled from the fetch that asks for a single row.
     */
    private List<DailyRecord> mList;
    private DailyAdapter mAdapter;
    private View mLayoutReply;
    private EditText mEdtReply;
    /**
     * Record last tapped in the adapter. Every request other than the initial fetch reads it, so
     * it has to be set before those requests.
     */
    private DailyRecord mSelectedDaily;

    @Override
    protected int getLayoutResID() {
        return R.layout.act_daily_record_detail;
    }

    @Override
    protected void init() {
        mJournalId = getIntent().getStringExtra(Key.JOURNAL_ID);
        mList = new ArrayList<>();
        mAdapter = new DailyAdapter(this, mList);
        mAdapter.setDailyClickListener(this);
        ((ListView) findViewById(R.id.daily_record_detail_list_view)).setAdapter(mAdapter);
        mLayoutReply = findViewById(R.id.daily_record_detail_layout_reply);
        mEdtReply = (EditText) findViewById(R.id.daily_record_detail_edt_reply);
        findViewById(R.id.daily_record_detail_btn_back).setOnClickListener(this);
        findViewById(R.id.daily_record_detail_btn_send).setOnClickListener(this);
        // Fetches the journal as soon as the views are ready.
        loadData(API.GET_JOURNAL_LIST, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.daily_record_detail_btn_back:
                onBackPressed();
                break;
            case R.id.daily_record_detail_btn_send:
                // Whitespace-only input is rejected, but the text sent later is the untrimmed
                // content of the field.
                if (TextUtils.isEmpty(mEdtReply.getText().toString().trim())) {
                    showToast("评论内容不为空！");
                    break;
                }
                loadData(API.ADD_DAILY_REPLY, true);
                break;
        }
    }

    @Override
    public void onDailyClicked(int viewId, DailyRecord dailyRecord) {
        // Stored before the switch so initParams and disposeResult act on this record.
        mSelectedDaily = dailyRecord;
        switch (viewId) {
            case R.id.item_daily_btn_delete:
                // The left button does nothing; the right one confirms and sends the delete.
                showNewAlertDialog("确定删除此日志？", "取消", "确定", new OnNewClickListener() {
                    @Override
                    public void onLeftClick() {

                    }

                    @Override
                    public void onRightClick() {
                        loadData(API.DELETE_JOURNAL, true);
                    }
                });
                break;
            case R.id.item_daily_btn_praise:
                // Toggles the like: a record that is already liked sends a delete for the user's
                // like message, and any other record sends an add.
                loadData(mSelectedDaily.isPraised() ? API.DELETE_THUMBS_UP_OR_REPLY : API.ADD_THUMBS_UP, true);
                break;
            case R.id.item_daily_btn_reply:
                // Only opens the input; the reply itself is sent from the send button.
                mLayoutReply.setVisibility(View.VISIBLE);
                mEdtReply.requestFocus();
                break;
            case R.id.item_daily_reply_more:
                // Loads all replies for the record, not only the first few shown.
                loadData(API.GET_DAILY_REPLY_LIST, true);
                break;
        }
    }

    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case GET_JOURNAL_LIST:
                List<ConditionParams> conditions = new ArrayList<>();
                // Filters by JournalID equal to mJournalId and asks for a single row starting at
                // 1, including up to REPLY_DISPLAY_NUM replies.
                conditions.add(new ConditionParams("JournalID", ConditionParams.EQUAL_TO, mJournalId, ""));
                param.addParam("RowStart", 1);
                param.addParam("RowCount", 1);
                param.addParam("ThumbsUpCount", 11);
                param.addParam("ReplyCount", DailyAdapter.REPLY_DISPLAY_NUM);
                param.addParam("Criteria", conditions);
                break;
            case ADD_THUMBS_UP:
            case DELETE_JOURNAL:
                param.addParam("JournalID", mSelectedDaily.getJournalID());
                break;
            case ADD_DAILY_REPLY:
                param.addParam("JournalID", mSelectedDaily.getJournalID());
                param.addParam("MessageContent", mEdtReply.getText().toString());
                break;
            case DELETE_THUMBS_UP_OR_REPLY:
                // The message ID of the current user's like, as stored on the record, identifies
                // what to delete.
                param.addParam("MessageID", mSelectedDaily.getCurrentUserThumbsUpMessageID());
                break;
            case GET_DAILY_REPLY_LIST:
                List<ConditionParams> replyConditions = new ArrayList<>();
                replyConditions.add(new ConditionParams("JournalID", ConditionParams.EQUAL_TO, mSelectedDaily.getJournalID(), ""));
                param.addParam("RowStart", 1);
                // RowCount is the record's reply count, so the request covers every reply.
                param.addParam("RowCount", mSelectedDaily.getReplyCount());
                param.addParam("Criteria", replyConditions);
                break;
        }
        // The filled request is passed on after the switch. An API without a case goes out with no
        // added parameters.
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String response) {
        // A null response is dropped without any message.
        if (response == null) {
            return;
        }
        switch (api) {
            case GET_JOURNAL_LIST:
                ResultDailyList result = fromJson(response, ResultDailyList.class);
                if (result.isSuccess()) {
                    // Replaces the list content rather than appending, so a repeated fetch does
                    // not create duplicates.
                    mList.clear();
                    mList.addAll(result.getDailyRecordList());
                    mAdapter.notifyDataSetChanged();
                } else {
                    showToast(result.getErrorMessage());
                }
                break;
            case ADD_THUMBS_UP:
                ResultAddThumbUp resultAddThumbUp = fromJson(response, ResultAddThumbUp.class);
                if (!resultAddThumbUp.isSuccess()) {
                    showToast(resultAddThumbUp.getErrorMessage());
                    break;
                }
                showToast("点赞成功");
                // Hands the returned message ID to addPraise and puts the user first in the like
                // list, so the view updates without another fetch.
                mSelectedDaily.addPraise(resultAddThumbUp.getMessageID());
                mSelectedDaily.getThumbsUpInfoList().add(0, new ThumbsUpInfo(F.mUser.getUserId(), F.mUser.getName()));
                mAdapter.notifyDataSetChanged();
                break;
            case ADD_DAILY_REPLY:
                Result resultAddReply = fromJson(response, Result.class);
                if (!resultAddReply.isSuccess()) {
                    showToast(resultAddReply.getErrorMessage());
                    break;
                }
                showToast("评论成功");
                // The field is read here, before it is cleared below. The new reply goes first,
                // and the count rises by one so the displayed total stays in step.
                mSelectedDaily.getReplyInfoList().add(0, new ReplyInfo(F.mUser.getUserId(), F.mCustomer.getUserName(), mEdtReply.getText().toString()));
                mSelectedDaily.setReplyCount(mSelectedDaily.getReplyCount() + 1);
                mAdapter.notifyDataSetChanged();
                // Cleared and hidden only after a success, so a failed send keeps the typed text.
                mEdtReply.getText().clear();
                mLayoutReply.setVisibility(View.GONE);
                break;
            case DELETE_THUMBS_UP_OR_REPLY:
                Result resultDeleteThumbUp = fromJson(response, Result.class);
                if (!resultDeleteThumbUp.isSuccess()) {
                    showToast(resultDeleteThumbUp.getErrorMessage());
                    break;
                }
                showToast("已取消点赞");
                // Removes only the first like by the current user. The break also ends the
                // for-each right after the removal, before it would iterate the changed list.
                mSelectedDaily.cancelPraise();
                for (ThumbsUpInfo thumbsUpInfo : mSelectedDaily.getThumbsUpInfoList()) {
                    if (F.mUser.getUserId().equals(thumbsUpInfo.getUserId())) {
                        mSelectedDaily.getThumbsUpInfoList().remove(thumbsUpInfo);
                        break;
                    }
                }
                mAdapter.notifyDataSetChanged();
                break;
            case GET_DAILY_REPLY_LIST:
                ResultReplyList resultReplyList = fromJson(response, ResultReplyList.class);
                // On failure the current replies stay and no message is shown.
                if (resultReplyList.isSuccess()) {
                    mSelectedDaily.setReplyInfoList(resultReplyList.getReplyInfoList());
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case DELETE_JOURNAL:
                Result resultDelete = fromJson(response, Result.class);
                if (!resultDelete.isSuccess()) {
                    showToast(resultDelete.getErrorMessage());
                    break;
                }
                showToast("删除日志成功");
                // The deleted record leaves nothing to show, so the screen closes.
                finish();
                break;
        }
    }
}
