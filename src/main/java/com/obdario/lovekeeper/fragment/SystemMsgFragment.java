/*
 * Shows the user's notifications in a paged list of 10 rows, with mPage deciding which block
 * initParams requests. disposeResult stops the list's refresh or load-more indicator, merges each
 * page into mList and turns load-more on or off. A long press offers deletion of the pressed item
 * via DELETE_NOTIFICATION, and a tap opens the detail screen; both first record the item in
 * mSelectedNotification. EventBus registers in initView and unregisters in onDestroy, and its
 * onEvent marks that recorded item as read.
 */
package com.obdario.lovekeeper.fragment;

import android.content.Intent;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.obdario.lovekeeper.R;
import com.obdario.lovekeeper.act.NotificationDetailActivity;
import com.obdario.lovekeeper.adapter.SystemMsgAdapter;
import com.obdario.lovekeeper.constants.API;
import com.obdario.lovekeeper.constants.Key;
import com.obdario.lovekeeper.model.MParam;
import com.obdario.lovekeeper.model.Notification;
import com.obdario.lovekeeper.result.Result;
import com.obdario.lovekeeper.result.ResultNotificationList;
import com.obdario.lovekeeper.view.pullview.AbPullListView;
import com.obdario.lovekeeper.view.pullview.listener.AbOnListViewListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SystemMsgFragment extends DataLoadFragment implements AdapterView.OnItemClickListener, AbOnListViewListener {

    private TextView mTvNone;
    private AbPullListView mListView;
    private List<Notification> mList;
    private SystemMsgAdapter mAdapter;
    /**
     * Set on tap or long press, and read by initParams for deletion, by disposeResult for removal
     * and by onEvent.
     */
    private Notification mSelectedNotification;

    /**
     * mPage counts from 1; mTotalCount is the server's total, not mList's size.
     */
    private int mPage = 1, mTotalCount;

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_system_msg;
    }

    @Override
    protected void init() {
        initView();
        setListener();
        loadData(API.GET_NOTIFICATION_LIST, true);
    }

    private void initView() {
        mTvNone = (TextView) getView().findViewById(R.id.msg_system_none);
        mList = new ArrayList<Notification>();
        mListView = (AbPullListView)getView().findViewById(R.id.msg_system_list);
        // Pull-down refresh is turned off here; load-more is enabled later by disposeResult.
        mListView.setPullRefreshEnable(false);
        mAdapter = new SystemMsgAdapter(getActivity(), mList);
        mListView.setAdapter(mAdapter);
        // 注册EventBus
        EventBus.getDefault().register(this);
        registerForContextMenu(mListView);
    }

    private void setListener() {
        mListView.setOnItemClickListener(this);
        mListView.setAbOnListViewListener(this);
    }

    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case GET_NOTIFICATION_LIST:
                // RowStart is 1-based: page 1 asks for rows 1 to 10, page 3 for rows 21 to 30.
                param.addParam("RowStart", (mPage - 1) * 10 + 1);
                param.addParam("RowCount", 10);
                break;
            case DELETE_NOTIFICATION:
                // With no selection, the request is sent without a NotificationID.
                if (mSelectedNotification != null)
                    param.addParam("NotificationID", mSelectedNotification.getNotificationID());
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String response) {
        // This runs for every API, deletion included, and the indicator to stop is chosen by mPage
        // alone.
        if (mPage == 1)
            mListView.stopRefresh();
        else
            mListView.stopLoadMore();
        if (response != null) {
            switch (api) {
                case GET_NOTIFICATION_LIST:
                    ResultNotificationList resultNotificationList = fromJson(response, ResultNotificationList.class);
                    if (resultNotificationList.isSuccess()) {
                        mTotalCount = resultNotificationList.getTotalCount();
                        // Page 1 replaces the list, so a refresh does not duplicate rows.
                        if (mPage == 1) // 如果是下拉刷新，则清空之前数据
                            mList.clear();
                        mList.addAll(resultNotificationList.getNotificationList());
                        mAdapter.notifyDataSetChanged();
                        // Load-more stays on only if a full page arrived and more rows remain:
                        // with a total of 25, page 2 returns 10 and 25 > 20 keeps it on; page 3
                        // returns 5, which turns it off.
                        mListView.setPullLoadEnable(resultNotificationList.getNotificationList().size() == 10 && mTotalCount > mPage * 10);
                        refreshLayout();
                    } else if (mPage > 1) {
                        mPage--;
                    }
                    break;
                case DELETE_NOTIFICATION:
                    Result resultDelete = fromJson(response, Result.class);
                    if (resultDelete.isSuccess()) {
                        // The row is removed by object equality; mTotalCount is not reduced.
                        mList.remove(mSelectedNotification);
                        mAdapter.notifyDataSetChanged();
                    } else
                        showToast(resultDelete.getErrorMessage());
                    break;
            }
        } else if (api == API.GET_NOTIFICATION_LIST && mPage > 1) {
            mPage--;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tap positions are one ahead of mList indexes: position 1 reads mList[0].
        mSelectedNotification = mList.get(position - 1);
        Intent intent = new Intent(getActivity(), NotificationDetailActivity.class);
        intent.putExtra(Key.NOTIFICATION_ID, mSelectedNotification.getNotificationID());
        getActivity().startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 取消EventBus注册
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(Notification notification) {
        // The posted Notification's own fields are not read; the row last tapped is marked read
        // instead.
        mList.get(mList.indexOf(mSelectedNotification)).setIsRead(true);
        mAdapter.notifyDataSetChanged();
    }

    private void refreshLayout() {
        // The empty message depends on the server total, so a page that loads with a total of 0
        // hides the list.
        if (mTotalCount == 0) {
            mListView.setVisibility(View.GONE);
            mTvNone.setVisibility(View.VISIBLE);
        } else {
            mListView.setVisibility(View.VISIBLE);
            mTvNone.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes the result replace the list instead of being appended.
        mPage = 1;
        loadData(API.GET_NOTIFICATION_LIST, false);
    }

    @Override
    public void onLoadMore() {
        // The page advances before the request, so RowStart already points at the next block of
        // 10; disposeResult takes it back when the request fails.
        mPage++;
        loadData(API.GET_NOTIFICATION_LIST, false);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Item id 1 is the value onContextItemSelected checks for.
        menu.add(0, 1, 0, "删除消息");
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
            int position = menuInfo.position;
            // The same one-row offset applies, and the selection must be set before loadData
            // because initParams reads it.
            mSelectedNotification = mList.get(position - 1);
            loadData(API.DELETE_NOTIFICATION, true);
            return true;
        }
        return super.onContextItemSelected(item);
    }

}
