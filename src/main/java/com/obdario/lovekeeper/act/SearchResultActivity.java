/*
 * Shows search results for either members or matchmakers as a pull-to-refresh list loaded ten rows
 * per page. The search type and the filter criteria both come from the launching intent.
 * initParams sends the criteria with each list request, together with a row window computed from
 * mPage. disposeResult parses the reply, replaces or extends the list and decides whether more
 * pages may be loaded. Tapping a member row's collect icon either opens a chat or toggles the
 * favorite state, and the member it acts on is kept in mSelectedUser until the reply arrives.
 */
package com.obdario.lovekeeper.act;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.obdario.lovekeeper.F;
import com.obdario.lovekeeper.R;
import com.obdario.lovekeeper.adapter.MatchMakerAdapter;
import com.obdario.lovekeeper.adapter.MemberAdapter;
import com.obdario.lovekeeper.constants.API;
import com.obdario.lovekeeper.constants.Key;
import com.obdario.lovekeeper.model.ConditionParams;
import com.obdario.lovekeeper.model.MParam;
import com.obdario.lovekeeper.model.MatchMaker;
import com.obdario.lovekeeper.model.Member;
import com.obdario.lovekeeper.result.Result;
import com.obdario.lovekeeper.result.ResultMatcherList;
import com.obdario.lovekeeper.result.ResultMemberList;
import com.obdario.lovekeeper.util.MemberUtil;
import com.obdario.lovekeeper.view.pullview.AbPullListView;
import com.obdario.lovekeeper.view.pullview.listener.AbOnListViewListener;

import java.util.ArrayList;
import java.util.List;

public class SearchResultActivity extends DataLoadActivity implements View.OnClickListener, AbOnListViewListener, MemberAdapter.MemberSelectListener {

    private AbPullListView mListView;
    private TextView       mTvNone;

    private List<Member>   mListMember;
    private MemberAdapter  mAdapterMember;

    private List<MatchMaker> mListMatchMaker;
    private MatchMakerAdapter mAdapterMatchMaker;

    /**
     * One-based number of the last requested page; 1 means the list is being refreshed, and any
     * higher value means rows are being appended.
     */
    private int mPage = 1;
    /**
     * Total match count reported by the server, used to tell whether rows beyond the current page
     * remain.
     */
    private int mTotalCount;

    /**
     * Member whose favorite state is being toggled; initParams reads its user id and disposeResult
     * updates its status, so it must be set before a favorite request is issued.
     */
    private Member             mSelectedUser;
    private List<ConditionParams> mListCondition;

    /**
     * List API chosen from the filter type; it drives the list requests and the check in
     * disposeResult that tells a list reply from a favorite reply.
     */
    private API                mApi;
    private boolean            mIsMember;   // true customer, false Matcher
    
    /**
     * Values expected under Key.FILTER_TYPE; any value other than TYPE_MEMBER is treated as a
     * matchmaker search.
     */
    public static final int TYPE_MEMBER     = 0;
    public static final int TYPE_MAKER      = 1;

    @Override
    protected int getLayoutResID() {
        return R.layout.act_search_result;
    }

    @Override
    protected void init() {
        // Extras are read first because initView picks the adapter and empty text from mIsMember,
        // and the first load needs mApi.
        loadExtraData();
        initView();
        setListener();
        loadData(mApi, true);
    }
    

    private void loadExtraData() {
        // Requires the launching intent to carry extras; the condition list is later sent as the
        // Criteria parameter.
        mListCondition = getIntent().getExtras().getParcelableArrayList(Key.FILTER_CONDITION);
        if (getIntent().getExtras().getInt(Key.FILTER_TYPE) == TYPE_MEMBER){
            mApi = API.GET_CUSTOMER_LIST;
            mIsMember = true;
        } else {
            mApi = API.GET_MATCHER_LIST;
            mIsMember = false;
        }
    }

    private void initView() {
        mTvNone = (TextView) findViewById(R.id.search_member_none);
        mListView = (AbPullListView) findViewById(R.id.search_member_list_view);

        mListMember = new ArrayList<Member>();
        // Both adapters are created, but only the one matching the search type is attached to the
        // list.
        mAdapterMember = new MemberAdapter(getApplicationContext(), mListMember);
        
        mListMatchMaker = new ArrayList<MatchMaker>();
        mAdapterMatchMaker = new MatchMakerAdapter(getApplicationContext(), mListMatchMaker);
        
        if (mIsMember){
            // Appends the word for the searched kind to the layout's empty-result text.
            mTvNone.setText(mTvNone.getText()+getResources().getString(R.string.member));
            mListView.setAdapter(mAdapterMember);
        } else {
            mTvNone.setText(mTvNone.getText()+getResources().getString(R.string.match_maker));
            mListView.setAdapter(mAdapterMatchMaker);
        }
    }

    private void setListener() {
        findViewById(R.id.search_result_btn_back).setOnClickListener(this);
        mListView.setAbOnListViewListener(this);
        // Only the member adapter reports row taps, so chat and favorites are offered for member
        // results only.
        mAdapterMember.setMemberSelectListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_result_btn_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case GET_CUSTOMER_LIST:
            case GET_MATCHER_LIST:
                // Rows are requested in windows of ten from a one-based start row: page 1 asks for
                // rows 1 to 10, page 3 for rows 21 to 30.
                param.addParam("RowStart", (mPage - 1) * 10 + 1);
                param.addParam("RowCount", 10);
                // Criteria is left out entirely when no filter condition was passed.
                if (mListCondition.size() > 0)
                    param.addParam("Criteria", mListCondition);
                break;
            case ADD_TO_FAVORITES:
            case REMOVE_FROM_FAVORITES:
                param.addParam("UserID", mSelectedUser.getUserId());
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String response) {
        // Ends whichever pull animation is running, chosen by whether the current page is the
        // first.
        if (mPage == 1)
            mListView.stopRefresh();
        else
            mListView.stopLoadMore();
        // A null response counts as a failed request; the page increment from onLoadMore is rolled
        // back only for a list request on a later page.
        if (response == null) {
            if (api == mApi && mPage > 1)
                mPage--;
            return;
        }
        switch (api) {
            case GET_CUSTOMER_LIST:
                ResultMemberList resultMemberList = fromJson(response, ResultMemberList.class);
                if (resultMemberList.isSuccess()) {
                    mTotalCount = resultMemberList.getTotalCount();
                    // With no matches at all, the list is hidden and the empty-result text is
                    // shown instead.
                    if(mTotalCount == 0){
                        mListView.setVisibility(View.GONE);
                        mTvNone.setVisibility(View.VISIBLE);
                    }
                    // A first-page reply replaces the list contents, while later pages append.
                    if (mPage == 1)
                        mListMember.clear();
                    mListMember.addAll(resultMemberList.getMemberList());
                    mAdapterMember.notifyDataSetChanged();
                    // More can be loaded only when this page came back full and the total exceeds
                    // the rows paged so far. With 25 matches, page 2 gives 10 rows and 25 > 20, so
                    // loading stays on; page 3 gives 5 rows and turns it off.
                    mListView.setPullLoadEnable(resultMemberList.getMemberList().size() == 10 && mTotalCount > mPage * 10);
                } else if (mPage > 1) {
                    // A failed reply for a later page steps mPage back, so the next load-more asks
                    // for the same rows again.
                    mPage--;
                }
                break;
            case GET_MATCHER_LIST:
                // Same handling as the member list, applied to the matchmaker list and adapter.
                ResultMatcherList resultMatcherList = F.fromJson(response, ResultMatcherList.class);
                if (resultMatcherList.isSuccess()) {
                    mTotalCount = resultMatcherList.getTotalCount();
                    if(mTotalCount == 0){
                        mListView.setVisibility(View.GONE);
                        mTvNone.setVisibility(View.VISIBLE);
                    }
                    if (mPage == 1)
                        mListMatchMaker.clear();
                    mListMatchMaker.addAll(resultMatcherList.getMatchMakerList());
                    mAdapterMatchMaker.notifyDataSetChanged();
                    mListView.setPullLoadEnable(resultMatcherList.getMatchMakerList().size() == 10 && mTotalCount > mPage * 10);
                } else if (mPage > 1) {
                    mPage--;
                }
                break;
            case ADD_TO_FAVORITES:
                Result resultAdd = fromJson(response, Result.class);
                if(resultAdd.isSuccess()){
                    showToast("已关注");
                    // mSelectedUser is the row's own member unless the list was reloaded meanwhile.
                    mSelectedUser.setFavoriteStatus(1);
                    // Redraws the member rows so the changed favorite status shows.
                    mAdapterMember.notifyDataSetChanged();
                }
                break;
            case REMOVE_FROM_FAVORITES:
                Result resultRemove = fromJson(response, Result.class);
                if(resultRemove.isSuccess()){
                    showToast("取消关注");
                    mSelectedUser.setFavoriteStatus(0);
                    mAdapterMember.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes the reply replace the list instead of appending to it.
        mPage = 1;
        loadData(mApi, false);
    }

    @Override
    public void onLoadMore() {
        // The page is incremented before the request, because initParams reads mPage to compute
        // RowStart; disposeResult takes it back when the request fails.
        mPage++;
        loadData(mApi, false);
    }

    @Override
    public void onMemberSelected(int viewId, Member member) {
        switch (viewId) {
            case R.id.item_member_img_collect:
                // Stored before any request, because the favorite reply handler updates this
                // member.
                mSelectedUser = member;
                // For the current user's own members the icon starts a chat, passing the IM user
                // name, display name and portrait; for other members it toggles the favorite
                // state.
                if (MemberUtil.isMyMember(member.getIsMine())){  // 联系
                    Intent intent = new Intent(getApplicationContext(), ChatActivity.class);
                    intent.putExtra("userId", member.getImUserName());
                    intent.putExtra("userNick", member.getUserName());
                    intent.putExtra(Key.IM_USER_AVATAR, member.getUserPortrait());
                    startActivity(intent);
                } else {  // 收藏  
                    // The request sent is the opposite of the member's current favorite status.
                    if (MemberUtil.isFavorite(member.getFavoriteStatus()))
                        loadData(API.REMOVE_FROM_FAVORITES, true);
                    else
                        loadData(API.ADD_TO_FAVORITES, true);
                }
                break;
        }
    }

}
