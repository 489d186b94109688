/*
 * Shows a paged list of journals and lets the user thumbs-up, reply, expand replies and delete,
 * all through the request cycle of DataLoadActivity. Each action calls loadData with an API.
 * initParams then fills that API's parameters from mPage, mSelectedDaily or the reply box, and
 * disposeResult parses the response and patches mList before notifying the adapter. onDailyClicked
 * records mSelectedDaily before it starts any request, so the request and its response work on the
 * same record. The activity casts getParent() to MainActivity, so it must run inside that parent
 * to hide and restore the tab buttons.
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

public class DailyRecordActivity extends DataLoadActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AbOnListViewListener, DailyAdapter.DailyClickListener, KeyboardListenerView.KeyboardStateChangedListener {
    /**
     * Handed to the adapter in initView; every change made in disposeResult is followed by
     * notifyDataSetChanged so the list view shows it.
     */
    private List<DailyRecord> mList;
    /**
     * Reply input bar: showReplyLayout makes it visible, and it goes back to INVISIBLE when the
     * keyboard hides.
     */
    private View mLayoutReply;
    private EditText mEdtReply;
    private DailyAdapter mAdapter;
    private AbPullListView mListView;
    private KeyboardListenerView mKeyboardListenerView;
    private TextView mTvNone;
    /**
     * 1-based page of five rows. RowStart in initParams is derived from it, and disposeResult uses
     * it to tell a refresh from a load-more.
     */
    private int mPage = 1;
    /**
     * Server-side total from the last successful list load; it decides whether load-more stays
     * enabled.
     */
    private int mTotalCount;
    /**
     * Set only in onDailyClicked. The thumbs-up, reply, reply-list and delete branches read it
     * when the request is built and again when the response arrives.
     */
    private DailyRecord mSelectedDaily;

    @Override
    protected int getLayoutResID() {
        return R.layout.act_daily_record;
    }

    @Override
    protected void init() {
        initView();
        setListener();
        // Runs after initView and setListener because disposeResult touches mListView and
        // mAdapter; the first page loads with a progress hint.
        loadData(API.GET_JOURNAL_LIST, true);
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
    }

    private void setListener() {
        int[] resIds = {R.id.daily_record_btn_back2index, R.id.daily_record_btn_camera, R.id.daily_record_btn_send};
        for (int id : resIds) {
            findViewById(id).setOnClickListener(this);
        }
        mListView.setAbOnListViewListener(this);
        mAdapter.setDailyClickListener(this);
        mKeyboardListenerView.setKeyboardStateChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        // Closes the keyboard before any button acts, so the keyboard listener can also hide the
        // reply bar.
        if (getCurrentFocus() != null) {
            hideSoftInput();
        }
        switch (v.getId()) {
            case R.id.daily_record_btn_camera:
                // onActivityResult reloads the list after a journal is published.
                switchActivityForResult(PublishDailyRecordActivity.class, RequestCode.FROM_DAILY_LIST, null);
                break;
            case R.id.daily_record_btn_send:
                // A reply that is empty or only whitespace is rejected; a non-blank reply is sent
                // with its text untrimmed.
                if (TextUtils.isEmpty(mEdtReply.getText().toString().trim())) {
                    showToast("评论内容不为空！");
                    break;
                }
                loadData(API.ADD_DAILY_REPLY, true);
                break;
            // Going back restores the parent's tab buttons, which showReplyLayout may have hidden,
            // before switching to the first tab.
            case R.id.daily_record_btn_back2index:
                ((MainActivity) getParent()).controlShowTabButtons(true);
                ((MainActivity) getParent()).switch2FirstTab();
                break;
        }
    }

    @Override
    protected void initParams(MParam param) {
        // Reached from DataLoadActivity after the network check; each branch adds fields to param,
        // and the loadData(param) call at the end sends it.
        switch (param.getApi()) {
            case GET_JOURNAL_LIST:
                // Pages are five rows, counted from 1: page 1 gives RowStart 1, page 2 gives 6,
                // page 3 gives 11.
                param.addParam("RowStart", (mPage - 1) * 5 + 1);
                param.addParam("RowCount", 5);
                param.addParam("ThumbsUpCount", 11);
                param.addParam("ReplyCount", DailyAdapter.REPLY_DISPLAY_NUM);
                break;
            case ADD_THUMBS_UP:
                // Skips JournalID when no item has been clicked yet, which can happen for a reply
                // sent from the bar.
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
                // The current user's own thumbs-up message on this journal is the one removed.
                param.addParam("MessageID", mSelectedDaily.getCurrentUserThumbsUpMessageID());
                break;
            case GET_DAILY_REPLY_LIST:
                List<ConditionParams> mListCondition = new ArrayList<>();
                param.addParam("RowStart", 1);
                // Fetches every reply in one request: it starts at row 1 and asks for as many rows
                // as the journal's reply count.
                param.addParam("RowCount", mSelectedDaily.getReplyCount());
                ConditionParams conditionParams = new ConditionParams("JournalID", ConditionParams.EQUAL_TO, mSelectedDaily.getJournalID(), "");
                mListCondition.add(conditionParams);
                param.addParam("Criteria", mListCondition);
                break;
            case DELETE_JOURNAL:
                param.addParam("JournalID", mSelectedDaily.getJournalID());
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String response) {
        // Runs for every API, not only list loads; mPage picks whether the refresh or the
        // load-more indicator stops.
        if (mPage == 1) {
            mListView.stopRefresh();
        } else {
            mListView.stopLoadMore();
        }
        // A null response means offline or a failed request; the list is left as it was, and a
        // failed load-more takes its page back.
        if (response == null) {
            if (api == API.GET_JOURNAL_LIST && mPage > 1) {
                mPage--;
            }
            return;
        }
        switch (api) {
            case GET_JOURNAL_LIST:
                ResultDailyList resultDailyList = fromJson(response, ResultDailyList.class);
                if (resultDailyList.isSuccess()) {
                    mTotalCount = resultDailyList.getTotalCount();
                    if (mPage == 1) {
                        mList.clear();
                    }
                    mList.addAll(resultDailyList.getDailyRecordList());
                    mAdapter.notifyDataSetChanged();
                    // Load-more stays on only when a full page came back and the total exceeds the
                    // rows loaded so far. With a total of 12 on page 2, 12 > 10 and 5 rows keeps
                    // it on; page 3 returns 2 rows and turns it off.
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
                    break;
                }
                showToast("点赞成功");
                // Stores the returned message id so that a later tap can send it as MessageID to
                // undo the thumbs-up.
                mSelectedDaily.addPraise(resultAddThumbUp.getMessageID());
                ThumbsUpInfo thumbsUpInfo = new ThumbsUpInfo(F.mUser.getUserId(), F.mUser.getName());
                // indexOf finds the record by equals; the new thumbs-up goes at the front of that
                // record's list.
                mList.get(mList.indexOf(mSelectedDaily)).getThumbsUpInfoList().add(0, thumbsUpInfo);
                mAdapter.notifyDataSetChanged();
                break;
            case ADD_DAILY_REPLY:
                Result resultAddReply = fromJson(response, Result.class);
                if (!resultAddReply.isSuccess()) {
                    showToast(resultAddReply.getErrorMessage());
                    break;
                }
                showToast("评论成功");
                // Built from the text still in the box, so it must come before the box is cleared
                // below.
                ReplyInfo replyInfo = new ReplyInfo(F.mUser.getUserId(), F.mCustomer.getUserName(), mEdtReply.getText().toString());
                mList.get(mList.indexOf(mSelectedDaily)).getReplyInfoList().add(0, replyInfo);
                // The count is raised so that a later expand-replies request asks for enough rows
                // to include this reply.
                mSelectedDaily.setReplyCount(mSelectedDaily.getReplyCount() + 1);
                mAdapter.notifyDataSetChanged();
                mEdtReply.getText().clear();
                break;
            case DELETE_THUMBS_UP_OR_REPLY:
                Result resultDeleteThumbUp = fromJson(response, Result.class);
                if (!resultDeleteThumbUp.isSuccess()) {
                    showToast(resultDeleteThumbUp.getErrorMessage());
                    break;
                }
                showToast("已取消点赞");
                mSelectedDaily.cancelPraise();
                // Only the first entry for the current user is removed. The break must follow the
                // remove, because continuing a for-each after removing from its list throws
                // ConcurrentModificationException.
                for (ThumbsUpInfo currentThumbsUpInfo : mList.get(mList.indexOf(mSelectedDaily)).getThumbsUpInfoList()) {
                    if (F.mUser.getUserId().equals(currentThumbsUpInfo.getUserId())) {
                        mList.get(mList.indexOf(mSelectedDaily)).getThumbsUpInfoList().remove(currentThumbsUpInfo);
                        break;
                    }
                }
                mAdapter.notifyDataSetChanged();
                break;
            case GET_DAILY_REPLY_LIST:
                ResultReplyList resultReplyList = fromJson(response, ResultReplyList.class);
                if (resultReplyList.isSuccess()) {
                    // Replaces the record's shortened reply list with the full list fetched for
                    // it.
                    mList.get(mList.indexOf(mSelectedDaily)).setReplyInfoList(resultReplyList.getReplyInfoList());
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
                // Removed locally first so the row disappears before the reload answers.
                mList.remove(mSelectedDaily);
                mAdapter.notifyDataSetChanged();
                // The server's rows after it have moved up by one, so the list starts again at
                // page 1.
                mPage = 1;
                loadData(API.GET_JOURNAL_LIST, false);
                break;
        }
    }

    /**
     * Swaps the empty-state text and the list; it runs only after a successful list load.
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
        // Resetting to page 1 makes disposeResult clear mList before adding the fresh rows.
        mPage = 1;
        loadData(API.GET_JOURNAL_LIST, false);
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request because initParams computes RowStart from mPage;
        // disposeResult takes it back when the request fails.
        mPage++;
        loadData(API.GET_JOURNAL_LIST, false);
    }

    @Override
    public void onDailyClicked(int viewId, DailyRecord dailyRecord) {
        // Kept until the next item click and read by both initParams and disposeResult for every
        // request started below.
        mSelectedDaily = dailyRecord;
        switch (viewId) {
            case R.id.item_daily_layout_submitter:
                Bundle extras = new Bundle();
                extras.putString(Key.USER_ID, mSelectedDaily.getUserID());
                switchActivity(MemberDetailActivity.class, extras);
                break;
            case R.id.item_daily_btn_delete:
                // The delete request goes out only on the right-hand confirm button; the left
                // button just closes the dialog.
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
                // The record's praised flag chooses between removing the user's thumbs-up and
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
        // For the last row, always-scroll transcript mode keeps the list at its bottom when the
        // keyboard shrinks it. Any other row is scrolled to its index plus one, the extra one
        // being the list's leading row.
        if (mList.indexOf(mSelectedDaily) == mList.size() - 1) {
            mListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        } else {
            mListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
            mListView.smoothScrollToPosition(mList.indexOf(mSelectedDaily) + 1);
        }
        mLayoutReply.setVisibility(View.VISIBLE);
        ((MainActivity) getParent()).controlShowTabButtons(false);
        // The box must be focusable and focused, or showSoftInput will not open the keyboard for
        // it.
        mEdtReply.setFocusable(true);
        mEdtReply.setFocusableInTouchMode(true);
        mEdtReply.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) mEdtReply.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(mEdtReply, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled publish changes nothing; a successful one reloads from page 1.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case RequestCode.FROM_DAILY_LIST: //发布日志成功重新获取日志列表
                mPage = 1;
                loadData(API.GET_JOURNAL_LIST, true);
                break;
        }
    }

    @Override
    public void onKeyboardStateChanged(int state) {
        switch (state) {
            // Only the hide state is handled: the tab buttons return and the reply bar becomes
            // INVISIBLE, so it keeps its layout space.
            case KeyboardListenerView.KEYBOARD_STATE_HIDE://键盘隐藏
                mKeyboardListenerView.setHasInit(false);
                ((MainActivity) getParent()).controlShowTabButtons(true);
                mLayoutReply.setVisibility(View.INVISIBLE);
                break;
        }
    }
}
