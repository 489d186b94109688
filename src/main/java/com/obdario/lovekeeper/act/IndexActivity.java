/*
 * Shows a pull-to-refresh list of members fetched ten per page, loads the logged-in customer into
 * the static F.mCustomer, and lets each row toggle that member as a favorite. Requests go through
 * loadData, which reaches initParams to add API-specific parameters; responses come back to
 * disposeResult, which switches on the API. mPage is shared by refresh, load-more and result
 * handling: it is moved before a list request and rolled back when that request fails. The
 * activity is registered on the default EventBus as sticky, and any Member event reloads the list
 * from page one.
 */
package com.obdario.lovekeeper.act;

import android.view.View;

import com.obdario.lovekeeper.F;
import com.obdario.lovekeeper.R;
import com.obdario.lovekeeper.adapter.MemberAdapter;
import com.obdario.lovekeeper.constants.API;
import com.obdario.lovekeeper.model.MParam;
import com.obdario.lovekeeper.model.Member;
import com.obdario.lovekeeper.result.Result;
import com.obdario.lovekeeper.result.ResultGetCustomer;
import com.obdario.lovekeeper.result.ResultMemberList;
import com.obdario.lovekeeper.util.MemberUtil;
import com.obdario.lovekeeper.view.pullview.AbPullListView;
import com.obdario.lovekeeper.view.pullview.listener.AbOnListViewListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class IndexActivity extends DataLoadActivity implements View.OnClickListener, AbOnListViewListener,
		MemberAdapter.MemberSelectListener {

	private AbPullListView mListView;
	private MemberAdapter mAdapter;
	private List<Member> mList;

	/**
	 * One-based page number; initParams turns it into the row offset sent to the server.
	 */
	private int mPage = 1;
	/**
	 * Server-reported total, compared with mPage * 10 to decide whether load-more stays enabled.
	 */
	private int mTotalCount;

	/**
	 * Set in onMemberSelected just before a favorite request, then read by initParams for the
	 * UserID and by disposeResult to flip its status.
	 */
	private Member mSelectedUser;// 被操作的对象

	private EventBus mEventBus = EventBus.getDefault();

	@Override
	protected int getLayoutResID() {
		return R.layout.act_index;
	}

	@Override
	protected void init() {
		initView();
		setListener();
		loadData(API.GET_CUSTOMER, false);// 登陆后的用户信息
		loadData(API.GET_CUSTOMER_LIST, true);
		// Registration comes last because registerSticky can deliver a stored Member event at
		// once, and onEvent then needs mList and mAdapter from initView.
		registerToEventBus();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops the bus from delivering events to, and keeping a reference to, a
		// destroyed activity.
		unRegisterEventBus();
	}

	public void onEvent(Member customer) {
		// 收到成员事件时从第一页重新加载列表
		resetToGetMembers();
	}

	private void initView() {
		mListView = (AbPullListView) findViewById(R.id.index_member_list_view);
		mList = new ArrayList<Member>();
		mAdapter = new MemberAdapter(this, mList);
		mListView.setAdapter(mAdapter);
	}

	/**
	 * 设置监听器
	 */
	private void setListener() {
		int[] resId = { R.id.act_index_btn_search
		};
		for (int id : resId) {
			findViewById(id).setOnClickListener(this);
		}

		mListView.setAbOnListViewListener(this);
		mAdapter.setMemberSelectListener(this);
	}

	/**
	 * View点击事件处理函数
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.act_index_btn_search:
			switchActivity(IndexSearchActivity.class, null);
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化参数
	 */
	@Override
	protected void initParams(MParam param) {
		switch (param.getApi()) {
		case ADD_TO_FAVORITES:
		case REMOVE_FROM_FAVORITES:
			param.addParam("UserID", mSelectedUser.getUserId());
			break;
		case GET_CUSTOMER_LIST:
			// Example: page 3 gives RowStart (3 - 1) * 10 + 1 = 21 with RowCount 10, covering rows
			// 21 to 30.
			param.addParam("RowStart", (mPage - 1) * 10 + 1);
			param.addParam("RowCount", 10);
			break;
		default:
			break;
		}
		loadData(param);
	}

	/**
	 * 结果的处理
	 */
	@Override
	protected void disposeResult(API api, String response) {
		// Runs for every API, including favorite and customer responses, stopping whichever
		// indicator matches the current page.
		if (mPage == 1) {
			mListView.stopRefresh();
		} else {
			mListView.stopLoadMore();
		}
		if (response != null) {
			Result result;
			switch (api) {
			case ADD_TO_FAVORITES:
				result = fromJson(response, Result.class);
				if (result.isSuccess()) {
					showToast("已关注");
					// Updates the selected member, the list's own entry unless the list was reloaded
					// meanwhile, so the icon redraws without reloading the list.
					mSelectedUser.setFavoriteStatus(1);// 操作用户收藏状态
					mAdapter.notifyDataSetChanged();
				}
				break;

			case REMOVE_FROM_FAVORITES:
				result = fromJson(response, Result.class);
				if (result.isSuccess()) {
					showToast("取消关注");
					mSelectedUser.setFavoriteStatus(0);
					mAdapter.notifyDataSetChanged();
				}
				break;
			/**
			 * 获取用户列表
			 */
			case GET_CUSTOMER_LIST:
				ResultMemberList resultUserList = fromJson(response, ResultMemberList.class);
				if (resultUserList.isSuccess()) {
					mTotalCount = resultUserList.getTotalCount();
					// A first-page result replaces the list; later pages are appended.
					if (mPage == 1) {
						mList.clear();
					}
					mList.addAll(resultUserList.getMemberList());
					mAdapter.notifyDataSetChanged();
					// Example: total 25 makes page 2 full with 25 > 20, so enabled; page 3 returns
					// 5 rows, so disabled.
					mListView.setPullLoadEnable(resultUserList.getMemberList().size() == 10
							&& mTotalCount > mPage * 10);
				} else if (mPage > 1) {
					// Rolls back the page onLoadMore advanced, so the next pull asks for the same
					// rows again.
					mPage--;
				}
				break;
			/**
			 * 获取登陆用户个人信息
			 */
			case GET_CUSTOMER:
				ResultGetCustomer resultGetCustomer = fromJson(response, ResultGetCustomer.class);
				if (resultGetCustomer.isSuccess()) {
					// Stored in the static F.mCustomer, where other code can read it.
					F.mCustomer = resultGetCustomer.getCustomer();
				} else {
					showToast(resultGetCustomer.getErrorMessage());
				}
				break;
			default:
				break;
			}
		} else if (api == API.GET_CUSTOMER_LIST && mPage > 1) {
			mPage--;
		}

	}

	private void resetToGetMembers() {
		mPage = 1;
		// Clearing now removes stale rows from view before the first-page reload arrives.
		mList.clear();
		mAdapter.notifyDataSetChanged();
		loadData(API.GET_CUSTOMER_LIST, false);
	}

	/**
	 * 下拉刷新回调
	 */
	@Override
	public void onRefresh() {
		// The list is not cleared here; disposeResult clears it when the page-one result succeeds.
		mPage = 1;
		loadData(API.GET_CUSTOMER_LIST, false);
	}

	/**
	 * 上拉加载更多回调
	 */
	@Override
	public void onLoadMore() {
		// The page is advanced before the request so that initParams computes the next RowStart;
		// disposeResult takes it back when the request fails.
		mPage++;
		loadData(API.GET_CUSTOMER_LIST, false);
	}

	/**
	 * 对用户的操作
	 */
	@Override
	public void onMemberSelected(int viewId, Member user) {
		switch (viewId) {
		case R.id.item_member_img_collect:// 取消关注,或者关注
			mSelectedUser = user;
			// The member's current status picks the request, so each tap toggles it.
			if (MemberUtil.isFavorite(user.getFavoriteStatus())) {
				loadData(API.REMOVE_FROM_FAVORITES, true);
			} else {
				loadData(API.ADD_TO_FAVORITES, true);
			}
			break;
		default:
			break;
		}
	}

	private void registerToEventBus() {
		// Guards against registering twice; any exception from the bus is only logged.
		if (!mEventBus.isRegistered(this)) {
			try {
				mEventBus.registerSticky(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void unRegisterEventBus() {
		if (mEventBus.isRegistered(this)) {
			try {
				mEventBus.unregister(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
