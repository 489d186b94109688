/*
 * Lists members in two modes picked by a radio group, those the user follows and those following
 * the user, and lets the user follow or unfollow a row from its icon. initParams adds the
 * parameters each API needs and passes the request on to loadData, and disposeResult handles each
 * response. Paging state in mPage and mTotalCount is shared by the pull-to-refresh callbacks,
 * initParams and disposeResult. mSelectedUser must be set before a follow request is sent. Follow
 * changes are posted as sticky EventBus events.
 */
package com.obdario.lovekeeper.act;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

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

/**
 * @description 关注
 */
public class AttentionActivity extends DataLoadActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener, AbOnListViewListener, MemberAdapter.MemberSelectListener {

	private RadioGroup mRadioGroup;
	private TextView mTvNone;
	private AbPullListView mListView;
	private MemberAdapter mAdapter;
	/**
	 * Backing list of the adapter, cleared on page 1 and appended to on later pages, so the
	 * adapter must be told after each change.
	 */
	private List<Member> mList;
	/**
	 * 请求页
	 */
	private int mPage = 1;
	/**
	 * 数据总条数
	 */
	private int mTotalCount;
	/**
	 * EventBus
	 */
	private EventBus mEventBus = EventBus.getDefault();

	/**
	 * 历史关注
	 */
	private boolean mIsMyFavorites;
	/**
	 * 关注我的
	 */
	private boolean mIsFavoriteMe;

	/**
	 * Member whose follow icon was tapped last; initParams reads its ID and disposeResult updates
	 * it.
	 */
	private Member mSelectedUser;

	@Override
	protected int getLayoutResID() {
		return R.layout.act_attention;
	}

	@Override
	protected void init() {
		initView();
		setListener();
		// Starts in my-favorites mode, so the first list request sends FavoritesStatus 1.
		mIsMyFavorites = true;
		loadData(API.GET_CUSTOMER_LIST, true);
	}

	private void initView() {
		mTvNone = (TextView) findViewById(R.id.activity_member_none);
		mListView = (AbPullListView) findViewById(R.id.activity_member_list_view);
		mList = new ArrayList<>();
		mAdapter = new MemberAdapter(getApplicationContext(), mList);
		mListView.setAdapter(mAdapter);
		mRadioGroup = (RadioGroup) findViewById(R.id.activity_member_radio_group);
	}

	private void setListener() {
		int[] resIds = { R.id.attention_btn_back2index };
		for (int id : resIds) {
			findViewById(id).setOnClickListener(this);
		}
		mListView.setAbOnListViewListener(this);
		mRadioGroup.setOnCheckedChangeListener(this);
		mAdapter.setMemberSelectListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.attention_btn_back2index:
				((MainActivity) getParent()).switch2FirstTab();
				break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
			case R.id.activity_member_my_favorites:
				mIsMyFavorites = true;
				mIsFavoriteMe = false;
				resetToGetMembers();
				break;
			case R.id.activity_member_favorite_me:
				mIsMyFavorites = false;
				mIsFavoriteMe = true;
				resetToGetMembers();
				break;
		}
	}

	@Override
	protected void initParams(MParam param) {
		switch (param.getApi()) {
			// For page 3, RowStart is (3 - 1) * 10 + 1 = 21 with RowCount 10, so rows 21 to 30 are
			// asked for; FavoritesStatus is 1 or 2 by mode, and is not sent if neither flag is
			// set.
			case GET_CUSTOMER_LIST:
				// 设置选择类型
				if (mIsMyFavorites) {
					param.addParam("FavoritesStatus", "1");
				} else if (mIsFavoriteMe) {
					param.addParam("FavoritesStatus", "2");
				}
				// 设置起始行号
				param.addParam("RowStart", (mPage - 1) * 10 + 1);
				// 设置10行
				param.addParam("RowCount", 10);
				break;
			// Both follow calls send the selected member's user ID, so mSelectedUser must be
			// non-null here.
			case ADD_TO_FAVORITES:
			case REMOVE_FROM_FAVORITES:
				// 设置关注者ID
				param.addParam("UserID", mSelectedUser.getUserId());
				break;
		}
		loadData(param);
	}

	@Override
	protected void disposeResult(API api, String response) {
		// Whichever API answered, the list's refresh or load-more indicator is stopped, chosen by
		// whether the current page is the first.
		if (mPage == 1) {
			mListView.stopRefresh();
		} else {
			mListView.stopLoadMore();
		}
		if (response != null) {
			switch (api) {
				case GET_CUSTOMER:
					ResultGetCustomer resultGetCustomer = fromJson(response, ResultGetCustomer.class);
					if (resultGetCustomer.isSuccess()) {
						F.mCustomer = resultGetCustomer.getCustomer();
					} else {
						showToast(resultGetCustomer.getErrorMessage());
					}
					break;
				case GET_CUSTOMER_LIST:
					ResultMemberList resultMemberList = fromJson(response, ResultMemberList.class);
					if (resultMemberList.isSuccess()) {
						mTotalCount = resultMemberList.getTotalCount();
						// Page 1 replaces the list contents; later pages append.
						if (mPage == 1) {
							mList.clear();
						}
						mList.addAll(resultMemberList.getMemberList());
						mAdapter.notifyDataSetChanged();
						// Load-more stays on only for a full page of 10 with rows left: with 25 in
						// total, page 2 gives 25 > 20 so it stays on, and page 3 gets 5 rows and
						// turns it off.
						mListView.setPullLoadEnable(resultMemberList.getMemberList().size() == 10
								&& mTotalCount > mPage * 10);
						refreshLayout();
					} else if (mPage > 1) {
						mPage--;
					}
					break;
				case ADD_TO_FAVORITES:
					Result resultAdd = fromJson(response, Result.class);
					if (resultAdd.isSuccess()) {
						showToast("已关注");
						// The selected member may have left mList if the list was reloaded meanwhile.
						mSelectedUser.setFavoriteStatus(1);
						mAdapter.notifyDataSetChanged();
						// Posting sticky keeps the changed member available to subscribers that
						// register later.
						mEventBus.postSticky(mSelectedUser);
					}
					break;
				case REMOVE_FROM_FAVORITES:
					Result resultRemove = fromJson(response, Result.class);
					if (resultRemove.isSuccess()) {
						showToast("取消关注");
						// In the my-favorites tab an unfollowed member no longer belongs, so it is
						// removed; in the favorite-me tab it stays with status 0.
						if (mRadioGroup.getCheckedRadioButtonId() == R.id.activity_member_my_favorites) {
							mList.remove(mSelectedUser);
						} else {
							mSelectedUser.setFavoriteStatus(0);
						}
						mAdapter.notifyDataSetChanged();
						mEventBus.postSticky(mSelectedUser);
					}
					break;
			}
		} else if (api == API.GET_CUSTOMER_LIST && mPage > 1) {
			mPage--;
		}
	}

	/**
	 * 显示为空的文本框
	 */
	private void refreshLayout() {
		// Chooses between the list and the empty text by the server's total count, not the list
		// size; the empty message depends on the mode.
		if (mTotalCount == 0) {
			mListView.setVisibility(View.GONE);
			if (mIsMyFavorites) {
				mTvNone.setText(R.string.member_my_favorite_none);
			} else if (mIsFavoriteMe) {
				mTvNone.setText(R.string.member_favorite_me_none);
			}
			mTvNone.setVisibility(View.VISIBLE);
		} else {
			mListView.setVisibility(View.VISIBLE);
			mTvNone.setVisibility(View.GONE);
		}
	}

	/**
	 * Switching tabs restarts paging at page 1 and, unlike onRefresh, passes true as loadData's
	 * second argument.
	 */
	private void resetToGetMembers() {
		mPage = 1;
		loadData(API.GET_CUSTOMER_LIST, true);
	}

	@Override
	public void onRefresh() {
		mPage = 1;
		loadData(API.GET_CUSTOMER_LIST, false);
	}

	@Override
	public void onLoadMore() {
		// mPage advances before the request, and disposeResult uses the new value to append and to
		// call stopLoadMore, or takes it back when the request fails.
		mPage++;
		loadData(API.GET_CUSTOMER_LIST, false);
	}

	@Override
	public void onMemberSelected(int viewId, Member member) {
		switch (viewId) {
			case R.id.item_member_img_collect:
				mSelectedUser = member;
				// The tapped member's current status decides the request: a followed member is
				// unfollowed, any other is followed.
				if (MemberUtil.isFavorite(member.getFavoriteStatus())) {
					loadData(API.REMOVE_FROM_FAVORITES, true);
				} else {
					loadData(API.ADD_TO_FAVORITES, true);
				}
				break;
		}
	}

	private void registerToEventBus() {
		// Registers only when not already registered, and a failure is printed, not thrown.
		if (!mEventBus.isRegistered(this)) {
			try {
				mEventBus.registerSticky(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void unRegisterEventBus() {
		// Unregisters only when registered, and a failure is printed, not thrown.
		if (mEventBus.isRegistered(this)) {
			try {
				mEventBus.unregister(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
