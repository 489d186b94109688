/*
 * Shows one user's journal records in a pull-to-refresh list, five per page, and lets the viewer
 * like, unlike, reply to, expand replies of and delete a record. Each request starts as loadData
 * with an API constant. initParams fills that API's parameters from current state (mPage,
 * mSelectedDaily, the reply text) and sends them with loadData(param). disposeResult parses the
 * reply and patches mList in place before notifying the adapter. mSelectedDaily is shared state:
 * onDailyClicked sets it before any per-record request, and the matching response branch reads it
 * again. mPage is moved before a list request and rolled back when that request fails.
 */
package com.obdario.lovekeeper.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.obdario.common.dialog.OnNewClickListener;
import com.obdario.lovekeeper.F;
import com.obdario.lovekeeper.R;
import com.obdario.lovekeeper.adapter.DailyAdapter;
import com.obdario.lovekeeper.constants.API;
import com.obdario.lovekeeper.constants.Key;
import com.obdario.lovekeeper.constants.RequestCode;
import com.obdario.lovekeeper.model.ConditionParams;
import com.obdario.lovekeeper.model.DailyRecord;
import com.obdario.lovekeeper.model.MParam;
import com.obdario.lovekeeper.model.ReplyInfo;
import com.obdario.lovekeeper.model.ThumbsUpInfo;
import com.obdario.lovekeeper.result.Result;
import com.obdario.lovekeeper.result.ResultAddThumbUp;
import com.obdario.lovekeeper.result.ResultDailyList;
import com.obdario.lovekeeper.result.ResultReplyList;
import com.obdario.lovekeeper.view.KeyboardListenerView;
import com.obdario.lovekeeper.view.pullview.AbPullListView;
import com.obdario.lovekeeper.view.pullview.listener.AbOnListViewListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户日志列表界面
 */
public class DailyListUserActivity extends DataLoadActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AbOnListViewListener,
        DailyAdapter.DailyClickListener, KeyboardListenerView.KeyboardStateChangedListener {

    /**
     * User whose records are listed, read from the launching intent. It is the UserID criterion of
     * every list request and is compared with the logged-in user to detect the viewer's own wall.
     */
    private String mUserId;
    private AbPullListView mListView;
    private DailyAdapter mAdapter;
    private List<DailyRecord> mList;
    private TextView mTvNone;
    /**
     * One-based page number of the last requested page of five rows; RowStart is (mPage - 1) * 5 +
     * 1, so page 3 asks for rows 11 to 15.
     */
    private int mPage = 1;
    /**
     * Total record count reported by the last successful list response, used to decide whether
     * another page exists.
     */
    private int mTotalCount;

    private View mLayoutReply;
    private EditText mEdtReply;
    private KeyboardListenerView mKeyboardListenerView;
    private TextView mTvTitle;
    private TextView mBtnCamera;

    /**
     * Record last touched in the adapter and the target of every per-record request and its
     * response handling. It stays set afterwards, so a later send posts the reply to the last
     * record touched.
     */
    private DailyRecord mSelectedDaily;


    @Override
    protected int getLayoutResID() {
        return R.layout.act_daily_list;
    }

    @Override
    protected void init() {
        // The extra must be read before initView, which compares mUserId with the current user;
        // listeners are attached before the first page is requested.
        loadExtraData();
        initView();
        setListener();
        loadData(API.GET_JOURNAL_LIST, true);
    }

    private void loadExtraData() {
        mUserId = getIntent().getStringExtra(Key.USER_ID);
    }

    private void initView() {
        mListView = (AbPullListView) findViewById(R.id.daily_record_list_view);
        mList = new ArrayList<>();
        mAdapter = new DailyAdapter(getApplicationContext(), mList);
        mListView.setAdapter(mAdapter);
        mTvNone = (TextView) findViewById(R.id.daily_record_tv_none);
        mLayoutReply = findViewById(R.id.daily_record_layout_reply);
        mEdtReply = (EditText) findViewById(R.id.daily_record_edt_reply);
        mKeyboardListenerView = (KeyboardListenerView) findViewById(R.id.daily_record_layout);
        mTvTitle = (TextView) findViewById(R.id.daily_record_tv_title);
        mBtnCamera = (TextView) findViewById(R.id.daily_record_btn_camera);

        // Only the viewer's own list gets this title and the publish button; for other users the
        // layout's defaults stay.
        if (F.mUser.getUserId().equals(mUserId)) {
            mTvTitle.setText("我的许愿墙");
            mBtnCamera.setVisibility(View.VISIBLE);
        }

    }

    private void setListener() {
        int[] resIds = {R.id.daily_record_btn_back, R.id.daily_record_btn_camera, R.id.daily_record_btn_send};
        for (int id : resIds) {
            findViewById(id).setOnClickListener(this);
        }

        mListView.setAbOnListViewListener(this);
        mAdapter.setDailyClickListener(this);

        mKeyboardListenerView.setKeyboardStateChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.daily_record_btn_back:
                finish();
                break;
            case R.id.daily_record_btn_camera:
                switchActivityForResult(PublishDailyRecordActivity.class, RequestCode.FROM_DAILY_LIST, null);
                break;
            case R.id.daily_record_btn_send:
                // The check trims, so whitespace-only text is rejected, but initParams sends the
                // untrimmed text.
                if (TextUtils.isEmpty(mEdtReply.getText().toString().trim())) {
                    showToast("评论内容不为空！");
                } else {
                    // The reply goes to mSelectedDaily, which the reply button in a list item set
                    // before the input bar was shown.
                    loadData(API.ADD_DAILY_REPLY, true);
                }
                break;
        }
    }


    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case GET_JOURNAL_LIST:
                param.addParam("RowStart", (mPage - 1) * 5 + 1);
                param.addParam("RowCount", 5);
                param.addParam("ThumbsUpCount", 11);
                // Reply preview size comes from the adapter's display constant, so the server
                // returns about as many replies as an item shows.
                param.addParam("ReplyCount", DailyAdapter.REPLY_DISPLAY_NUM);

                List<ConditionParams> conditionParamsList = new ArrayList<ConditionParams>();
                // Restricts the list to records whose UserID equals mUserId.
                ConditionParams conditionParamsUser = new ConditionParams("UserID", ConditionParams.EQUAL_TO, mUserId, "");
                conditionParamsList.add(conditionParamsUser);
                param.addParam("Criteria", conditionParamsList);
                break;
            case ADD_THUMBS_UP:
                // Without a selected record the request is sent with no JournalID.
                if (mSelectedDaily != null) {
                    param.addParam("JournalID", mSelectedDaily.getJournalID());
                }
                break;
            case ADD_DAILY_REPLY:
                if (mSelectedDaily != null) {
                    param.addParam("JournalID", mSelectedDaily.getJournalID());
                }
                param.addParam("MessageContent", mEdtReply.getText().toString());
                break;
            case DELETE_THUMBS_UP_OR_REPLY:
                // Needs a selected record; onDailyClicked sets mSelectedDaily before this request
                // is made.
                param.addParam("MessageID", mSelectedDaily.getCurrentUserThumbsUpMessageID());
                break;
            case GET_DAILY_REPLY_LIST:
                List<ConditionParams> mListCondition = new ArrayList<ConditionParams>();
                // Asks for rows 1 to replyCount, so the whole reply list arrives in one request; a
                // record with 7 replies sends RowStart 1 and RowCount 7.
                param.addParam("RowStart", 1);
                param.addParam("RowCount", mSelectedDaily.getReplyCount());
                ConditionParams conditionParams = new ConditionParams("JournalID", ConditionParams.EQUAL_TO, mSelectedDaily.getJournalID(), "");
                mListCondition.add(conditionParams);
                param.addParam("Criteria", mListCondition);
                break;
            case DELETE_JOURNAL:
                param.addParam("JournalID", mSelectedDaily.getJournalID());
                break;
        }
        // Sent for every API, including ones with no case above, which go out with no added
        // parameters.
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String response) {
        // Runs for every response, not just list loads, and stops whichever pull indicator matches
        // the current page.
        if (mPage == 1) {
            mListView.stopRefresh();
        } else {
            mListView.stopLoadMore();
        }

        if (response != null) {
            switch (api) {
                case GET_JOURNAL_LIST:
                    ResultDailyList resultDailyList = fromJson(response, ResultDailyList.class);
                    if (resultDailyList.isSuccess()) {
                        mTotalCount = resultDailyList.getTotalCount();
                        // Page 1 replaces the list; later pages append to it.
                        if (mPage == 1) {
                            mList.clear();
                        }
                        mList.addAll(resultDailyList.getDailyRecordList());
                        mAdapter.notifyDataSetChanged();
                        // Load-more stays on only for a full page with more rows beyond it: total
                        // 12 after page 2 gives 12 > 10, enabled; page 3 returns 2 rows, disabled.
                        mListView.setPullLoadEnable(resultDailyList.getDailyRecordList().size() == 5 && mTotalCount > mPage * 5);
                        refreshLayout();
                    } else if (mPage > 1) {
                        mPage--;
                    }
                    break;
                case ADD_THUMBS_UP:
                    ResultAddThumbUp resultAddThumbUp = fromJson(response, ResultAddThumbUp.class);
                    if (!resultAddThumbUp.isSuccess()) {
                        showToast(resultAddThumbUp.getErrorMessage());
                    } else {
                        showToast("点赞成功");
                        // The returned message ID is stored on the record, since unliking later
                        // sends it as the MessageID to delete.
                        mSelectedDaily.addPraise(resultAddThumbUp.getMessageID());
                        ThumbsUpInfo thumbsUpInfo = new ThumbsUpInfo(F.mUser.getUserId(), F.mUser.getName());
                        // The list is patched locally rather than reloaded; the current user's
                        // like goes first in the record's like list.
                        mList.get(mList.indexOf(mSelectedDaily)).getThumbsUpInfoList().add(0, thumbsUpInfo);
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                case ADD_DAILY_REPLY:
                    Result resultAddReply = fromJson(response, Result.class);
                    if (!resultAddReply.isSuccess()) {
                        showToast(resultAddReply.getErrorMessage());
                    } else {
                        showToast("评论成功");
                        // The reply is built from the input text before it is cleared below;
                        // clearing first would add an empty reply locally.
                        ReplyInfo replyInfo = new ReplyInfo(F.mUser.getUserId(), F.mUser.getName(), mEdtReply.getText().toString());
                        mList.get(mList.indexOf(mSelectedDaily)).getReplyInfoList().add(0, replyInfo);
                        // Raising the count keeps a later request for more replies asking for
                        // every row, including this one.
                        mSelectedDaily.setReplyCount(mSelectedDaily.getReplyCount() + 1);
                        mAdapter.notifyDataSetChanged();
                        mEdtReply.getText().clear();
                    }
                    break;
                case DELETE_THUMBS_UP_OR_REPLY:
                    Result resultDeleteThumbUp = fromJson(response, Result.class);
                    if (!resultDeleteThumbUp.isSuccess()) {
                        showToast(resultDeleteThumbUp.getErrorMessage());
                    } else {
                        showToast("已取消点赞");
                        mSelectedDaily.cancelPraise();
                        // Removes only the first like by the current user. The break right after
                        // the removal is needed: continuing the for-each loop over a modified
                        // ArrayList throws ConcurrentModificationException.
                        for (ThumbsUpInfo currentThumbsUpInfo : mList.get(mList.indexOf(mSelectedDaily)).getThumbsUpInfoList()) {
                            if (F.mUser.getUserId().equals(currentThumbsUpInfo.getUserId())) {
                                mList.get(mList.indexOf(mSelectedDaily)).getThumbsUpInfoList().remove(currentThumbsUpInfo);
                                break;
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                case GET_DAILY_REPLY_LIST:
                    ResultReplyList resultReplyList = fromJson(response, ResultReplyList.class);
                    if (resultReplyList.isSuccess()) {
                        // Replaces the preview replies with the full list returned.
                        mList.get(mList.indexOf(mSelectedDaily)).setReplyInfoList(resultReplyList.getReplyInfoList());
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                case DELETE_JOURNAL:
                    Result resultDelete = fromJson(response, Result.class);
                    if (!resultDelete.isSuccess()) {
                        showToast(resultDelete.getErrorMessage());
                    } else {
                        showToast("删除日志成功");
                        // Removing locally first updates the screen before the reload finishes.
                        mList.remove(mSelectedDaily);
                        mAdapter.notifyDataSetChanged();
                        // The server's rows after it have moved up by one, so the list starts again
                        // at page 1.
                        mPage = 1;
                        loadData(API.GET_JOURNAL_LIST, false);
                    }
                    break;
            }
        } else if (api == API.GET_JOURNAL_LIST && mPage > 1) {
            mPage--;
        }
    }

    /**
     * Switches between the empty notice and the list. It runs only after a successful list load,
     * so a delete that empties the list is reflected once the reload returns.
     */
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position > 0 && position - 1 < mAdapter.getCount()) {

        }
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts from page 1, which disposeResult then treats as a replacement
        // of the list.
        mPage = 1;
        loadData(API.GET_JOURNAL_LIST, false);
    }

    @Override
    public void onLoadMore() {
        // The page goes up before the request, since initParams reads mPage to compute RowStart;
        // disposeResult takes it back when the request fails.
        mPage++;
        loadData(API.GET_JOURNAL_LIST, false);
    }

    @Override
    public void onDailyClicked(int viewId, DailyRecord dailyRecord) {
        // Set before the switch so every branch, including the delete confirmed later in the
        // dialog, acts on this record.
        mSelectedDaily = dailyRecord;
        switch (viewId) {
            case R.id.item_daily_layout_submitter:
                Bundle extras = new Bundle();
                extras.putString(Key.USER_ID, mSelectedDaily.getUserID());
                switchActivity(MemberDetailActivity.class, extras);
                break;
            case R.id.item_daily_btn_delete:
                showNewAlertDialog("确定删除此日志？", "取消", "确定", new OnNewClickListener() {
                    @Override
                    public void onLeftClick() {
                    }

                    @Override
                    public void onRightClick() {
                        // Deletion is requested only on the right-hand confirm button; the left
                        // one just closes the dialog.
                        loadData(API.DELETE_JOURNAL, true);
                    }
                });
                break;
            case R.id.item_daily_btn_praise:
                // The record's liked flag chooses between removing the current user's like and
                // adding one.
                if (mSelectedDaily.isPraised()) {
                    loadData(API.DELETE_THUMBS_UP_OR_REPLY, true);
                } else {
                    loadData(API.ADD_THUMBS_UP, true);
                }
                break;
            case R.id.item_daily_btn_reply:
                showReplyLayout();
                break;
            case R.id.item_daily_reply_more:
                loadData(API.GET_DAILY_REPLY_LIST, true);
                break;
        }
    }

    private void showReplyLayout() {
        // For the last record, always-scroll transcript mode keeps the bottom in view while the
        // keyboard opens. Otherwise the list scrolls to index + 1, counting the leading row that
        // onItemClick also skips.
        if (mList.indexOf(mSelectedDaily) == mList.size() - 1) {
            mListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        } else {
            mListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
            mListView.smoothScrollToPosition(mList.indexOf(mSelectedDaily) + 1);
        }
        mLayoutReply.setVisibility(View.VISIBLE);
        // The field is made focusable before requestFocus, and the soft keyboard is requested only
        // after it has focus.
        mEdtReply.setFocusable(true);
        mEdtReply.setFocusableInTouchMode(true);
        mEdtReply.requestFocus();

        InputMethodManager inputManager = (InputMethodManager) mEdtReply.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(mEdtReply, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result counts; a cancelled publish leaves the list as it is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // A successful publish reloads the list.
                case RequestCode.FROM_DAILY_LIST:
                    mPage = 1;
                    loadData(API.GET_JOURNAL_LIST, true);
                    break;
            }
        }
    }

    @Override
    public void onKeyboardStateChanged(int state) {
        switch (state) {
            case KeyboardListenerView.KEYBOARD_STATE_HIDE:
                // Whenever the keyboard hides, the reply bar is hidden, so it shows only while a
                // reply is typed; other keyboard states are ignored.
                mKeyboardListenerView.setHasInit(false);
                mLayoutReply.setVisibility(View.INVISIBLE);
                break;
        }
    }
}
