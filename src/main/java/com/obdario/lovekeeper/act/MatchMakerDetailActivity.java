/*
 * Shows one matchmaker's profile, the members that matchmaker recommends, and a button to chat
 * with them. The id comes from the launching intent's extras; each API request gets its parameters
 * in initParams, which sends them with loadData(param), and replies come back to disposeResult by
 * API value. The detail request must succeed first, because the recommended-list parameters read
 * the matchmaker's user id from mMatchMakerDetail. Recommended members become a strip of tappable
 * avatars that open GalleryDetailActivity, and the chat button opens ChatActivity addressed to the
 * matchmaker's IM user name.
 */
package com.obdario.lovekeeper.act;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.obdario.common.util.ImageLoaderUtil;
import com.obdario.lovekeeper.F;
import com.obdario.lovekeeper.R;
import com.obdario.lovekeeper.constants.API;
import com.obdario.lovekeeper.constants.Key;
import com.obdario.lovekeeper.model.MParam;
import com.obdario.lovekeeper.model.MatchMakerDetail;
import com.obdario.lovekeeper.model.Member;
import com.obdario.lovekeeper.model.MemberDetail;
import com.obdario.lovekeeper.result.ResultMatchMakerDetail;
import com.obdario.lovekeeper.result.ResultMemberList;
import com.meg7.widget.CustomShapeImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

/**
 * Function：红娘详情页面
 */
public class MatchMakerDetailActivity extends DataLoadActivity implements View.OnClickListener {

    /**
     * Stays null until a successful detail response sets it, so the chat click and the
     * recommended-list request can only use it after that point.
     */
    private MatchMakerDetail mMatchMakerDetail;
    /**
     * The same list object is handed to the gallery, so the position captured for each thumbnail
     * indexes straight into it.
     */
    private ArrayList<Member> memberList = new ArrayList<Member>();

    /**
     * Used for the matchmaker avatar and every member thumbnail.
     */
    private DisplayImageOptions options; //图片加载操作

    /**
     * Stays null when the intent carries no extras bundle.
     */
    private String customerId; //红娘ID
    private TextView mTvSynopsis; //人物签名/座右铭
    private TextView mTvAddress; //所在地区
    private TextView mTvWeChat; //微信
    private TextView mTvName; //名称
    private TextView mTvId; //编号
    private CustomShapeImageView mImgAvatar; //头像
    private TextView mTvEmail; //邮箱
    private TextView mTvContact; //固话
    private TextView mTvQQ; //QQ
    private TextView mTvResponsibleArea; //工作地区
    private TextView mTvServiceDeclaration; //服务声明
    private LinearLayout mLayoutImages; //会员列表
    /**
     * Made visible only at the end of showMatchMakerDetail, after all fields are filled.
     */
    private View mLayoutContainer; //整体容器
    private View mLayoutButton; //按钮容器
    private View mLayoutDiver; //按钮分隔器


    @Override
    protected int getLayoutResID() {
        return R.layout.act_match_maker_detail;
    }

    @Override
    protected void init() {
        // The order matters: customerId must be read before the request that sends it as UserID,
        // and the views must exist before disposeResult writes to them.
        loadExtraData();
        initView();
        setListener();
        loadData(API.GET_MATCH_MAKER_DETAIL, true);
    }

    private void loadExtraData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            customerId = bundle.getString(Key.CUSTOMER_ID);
        }
    }

    private void initView() {
        // Loading, empty-URI and failed loads all fall back to the default avatar; RGB_565 uses 2
        // bytes per pixel instead of the 4 of ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_avatar_default)
                .showImageForEmptyUri(R.mipmap.ic_avatar_default)
                .showImageOnFail(R.mipmap.ic_avatar_default)
                .cacheInMemory(true).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        mTvName = (TextView) findViewById(R.id.match_maker_detail_name);
        mImgAvatar = (CustomShapeImageView) findViewById(R.id.match_maker_detail_avatar);
        mTvId = (TextView) findViewById(R.id.match_maker_detail_id);
        mTvSynopsis = (TextView) findViewById(R.id.match_maker_detail_synopsis);
        mTvEmail = (TextView) findViewById(R.id.match_maker_detail_email);
        mTvContact = (TextView) findViewById(R.id.match_maker_detail_contact);
        mTvQQ = (TextView) findViewById(R.id.match_maker_detail_qq);
        mTvWeChat = (TextView) findViewById(R.id.match_maker_detail_we_chat);
        mTvAddress = (TextView) findViewById(R.id.match_maker_detail_address);
        mTvResponsibleArea = (TextView) findViewById(R.id.match_maker_detail_responsible_area);
        mTvServiceDeclaration = (TextView) findViewById(R.id.match_maker_detail_service_declaration);
        mLayoutImages = (LinearLayout) findViewById(R.id.match_maker_detail_layout_images);
        mLayoutContainer = findViewById(R.id.match_maker_detail_layout_container);
        mLayoutButton = findViewById(R.id.layout_match_maker_detail_buttons);
        mLayoutDiver = findViewById(R.id.match_maker_detail_diver);
    }

    private void setListener() {
        int[] resIds = {R.id.match_maker_detail_ab_back, R.id.match_maker_detail_btn_chat};
        for (int id : resIds) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.match_maker_detail_ab_back:
                onBackPressed();
                break;
            case R.id.match_maker_detail_btn_chat:
                //引导会员去私聊红娘
                if(mMatchMakerDetail != null) {
                    Intent intent = new Intent(getApplicationContext(), ChatActivity.class);
                    // The chat target is the matchmaker's IM user name, not the profile user id.
                    intent.putExtra("userId", mMatchMakerDetail.getImUserName());
                    intent.putExtra(Key.IS_SEND_MY_CONTACT, true);
                    // The memberDetail extra is passed on only when the caller of this screen
                    // supplied one.
                    MemberDetail mMemberDetail = getIntent().getParcelableExtra("memberDetail");
                    if (mMemberDetail != null) {
                        intent.putExtra("memberDetail", mMemberDetail);
                    }
                    intent.putExtra("userNick", mMatchMakerDetail.getUserName());
                    intent.putExtra(Key.IM_USER_AVATAR, mMatchMakerDetail.getUserPortraitFilePath());
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case GET_MATCH_MAKER_DETAIL:
                param.addParam("UserID", customerId);
                break;
            case GET_CUSTOMER_RECOMMENDED_LIST:
                // Safe to dereference only because this request is issued from disposeResult after
                // mMatchMakerDetail was set to a non-null value.
                param.addParam("CoordinatorID", mMatchMakerDetail.getUserId());
                // Row numbering starts at 1, so this asks for rows 1 through 6 only, with no
                // further paging.
                param.addParam("RowStart", 1);
                param.addParam("RowCount", 6);
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String response) {
        // A null response is dropped without any message.
        if(response != null) {
            switch (api) {
            case GET_MATCH_MAKER_DETAIL:
                ResultMatchMakerDetail resultMatchMakerDetail = fromJson(response, ResultMatchMakerDetail.class);
                if (resultMatchMakerDetail.isSuccess()) {
                    mMatchMakerDetail = resultMatchMakerDetail.getMatchMakerDetail();
                    // A successful reply that carries no detail leaves the container hidden and
                    // skips the recommended-list request.
                    if (mMatchMakerDetail != null) {
                        showMatchMakerDetail();
                        // the recommended list request needs the matchmaker's user id
                        loadData(API.GET_CUSTOMER_RECOMMENDED_LIST, false);
                    }
                }
                else {
                    showToast(resultMatchMakerDetail.getErrorMessage());
                }
                break;
            case GET_CUSTOMER_RECOMMENDED_LIST:
                ResultMemberList resultMemberList = fromJson(response, ResultMemberList.class);
                if (resultMemberList.isSuccess()) {
                    // Results are appended, and showMemberImages rebuilds every thumbnail from the
                    // whole list.
                    memberList.addAll(resultMemberList.getMemberList());
                    showMemberImages();
                }
                break;
            }
        }
    }


    private void showMatchMakerDetail() {
        // When the matchmaker's user id equals F.mUser's user id, the chat button and divider are
        // hidden; INVISIBLE keeps their space in the layout.
        if(F.mUser.getUserId().equals(mMatchMakerDetail.getUserId())) {
            mLayoutButton.setVisibility(View.INVISIBLE);
            mLayoutDiver.setVisibility(View.INVISIBLE);
        }

        mTvName.setText(mMatchMakerDetail.getUserName());
        ImageLoaderUtil.display(this, mMatchMakerDetail.getUserPortraitFilePath(), mImgAvatar, options);
        mTvId.setText(mMatchMakerDetail.getIdNo());
        mTvSynopsis.setText(mMatchMakerDetail.getCharacterSignature());
        mTvEmail.setText(mMatchMakerDetail.geteMail());
        mTvContact.setText(mMatchMakerDetail.getContact());
        mTvQQ.setText(mMatchMakerDetail.getQqNO());
        mTvWeChat.setText(mMatchMakerDetail.getWeChatNO());
        // The three names are joined with single spaces, for example "Guangdong Shenzhen Nanshan";
        // a null part shows as the text "null" through string concatenation.
        mTvAddress.setText(mMatchMakerDetail.getProvinceName() + " " + mMatchMakerDetail.getCityName() + " " + mMatchMakerDetail.getDistrictName());
        mTvServiceDeclaration.setText(mMatchMakerDetail.getIntroduction());
        mLayoutContainer.setVisibility(View.VISIBLE);
    }

    private void showMemberImages() {
        // Clearing first means a later call does not duplicate thumbnails already shown.
        mLayoutImages.removeAllViews();
        for(int i=0; i<memberList.size(); i++) {
            final Member member = memberList.get(i);
            ImageView item = new ImageView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.y180), getResources().getDimensionPixelSize(R.dimen.y160));
            // Shows the gallery default at once while the image loader fetches the portrait
            // asynchronously.
            item.setImageResource(R.mipmap.ic_gallery_photo_default);
            ImageLoaderUtil.display(getApplicationContext(), member.getUserPortrait(), item, options);
            // The padding is in raw pixels, while the size above comes from dimension resources.
            item.setPadding(10, 0, 10, 0);
            item.setLayoutParams(layoutParams);
            mLayoutImages.addView(item);
            // A final copy of the loop index, so each listener opens the gallery at its own
            // member.
            final int position = i;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MatchMakerDetailActivity.this, GalleryDetailActivity.class);
                    intent.putParcelableArrayListExtra(Key.MEMBER_LIST, memberList);
                    intent.putExtra(Key.MEMBER_POSITION, position);
                    startActivity(intent);
                }
            });
        }
    }
}
