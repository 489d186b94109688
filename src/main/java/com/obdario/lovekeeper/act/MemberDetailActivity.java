/*
 * Shows one member's profile, loaded for the user id passed in the starting intent. From it the
 * viewer can contact the member's coordinator, ask for a date, open the member's journal list,
 * open the coordinator's page and toggle a follow. Each server call is named by an API constant:
 * initParams adds the member id for that call and disposeResult parses its JSON reply. The detail
 * reply fills mMemberDetail and every view through showMemberDetail, and the follow replies update
 * its favorite status and the follow button. Most buttons read mMemberDetail, so they do nothing
 * until a detail load has succeeded.
 */
package com.obdario.lovekeeper.act;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.obdario.common.dialog.OnNewClickListener;
import com.obdario.common.util.ImageLoaderUtil;
import com.obdario.common.util.NumberFormatUtil;
import com.obdario.lovekeeper.R;
import com.obdario.lovekeeper.constants.API;
import com.obdario.lovekeeper.constants.Key;
import com.obdario.lovekeeper.model.ImageDetail;
import com.obdario.lovekeeper.model.MParam;
import com.obdario.lovekeeper.model.MemberDetail;
import com.obdario.lovekeeper.result.Result;
import com.obdario.lovekeeper.result.ResultMemberDetail;
import com.obdario.lovekeeper.util.MemberUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

/**
 * 会员详情
 */
public class MemberDetailActivity extends DataLoadActivity implements View.OnClickListener {

    private boolean mIsShownInList; //是否已经显示在列表中
    /**
     * Set on the first chat opening, so only that intent carries the send-my-contact flag and
     * later taps open the chat without it. It lasts only as long as this activity instance.
     */
    private boolean mHasSentMyInfo; //是否已经发送过我的信息
    private MemberDetail mMemberDetail;// 会员详情信息
    /**
     * Rebuilt on every showFavoriteStatus call to hold the icon drawn above the follow label.
     */
    private Drawable mDrawableFavorite;

    /**
     * Read once in initView, and each request in initParams sends this value, so a missing extra
     * sends a null id.
     */
    private String mUserId;// 上级页面传递的用户Id
    private TextView mTvMemberName;// 会员姓名
    private TextView mTvMemberId;// 会员Id
    private TextView mTvMemberAge;// 会员年龄
    private TextView mTvMemberHeight;// 会员身高
    private TextView mTvMemberMarriage;// 会员婚姻状况
    private TextView mTvMemberAddress;// 会员所在地区

    private TextView mTvMemberMotto;// 会员格言
    private ImageView mImgProfile;// 会员头像
    private ImageView mImgCertificated;// 会员认证标志
    private ImageView mImgMine;// 属于我的会员
    private View mLayoutContainer;// 信息内容
    private LinearLayout mLayoutImages;// 会员相册

    private TextView mTvEducation;// 会员学历
    private TextView mTvMarriage;// 会员婚姻状况
    private TextView mTvSalary;// 会员薪资水平
    private TextView mTvHometown;// 会员家乡
    private TextView mTvLivingAddress;// 会员居住地址
    private TextView mTvBirthday;// 会员生日
    private TextView mTvGender;// 会员性别
    private TextView mTvHouseStatus;// 会员房屋状况
    private TextView mTvCarStatus;// 会员汽车状况
    private TextView mTvHeight; // 身高
    private TextView mTvWeight; // 体重
    private TextView mTvAge; // 年龄
    private TextView mTvNickname;// 昵称
    private TextView mTvHomeRanking;// 家庭排名
    private TextView mTvChildren;// 子女信息
    private TextView mTvFavoriteStatus;// 收藏状态

    // 会员高级信息
    private View mLayoutForMaker;// 专属版的布局
    private TextView mTvRealName;// 会员真实姓名
    private TextView mTvMobile;// 会员电话号码
    private TextView mTvIdentifyCard;// 会员身份证
    private TextView mTvHomeAddress;// 会员家庭住址
    private TextView mTvChildStatus;// 子女信息
    private TextView mTvFamilyMembers;// 会员家庭排名

    private ImageView mImgMatcherProfile;// 匹配者头像
    private TextView mTvMatcherName;// 匹配者姓名
    private TextView mTvMatcherId;// 匹配者Id
    private TextView mTvMatcherSynopsis;// 匹配者简介

    /**
     * Album entries for the gallery strip. The whole list goes to the photo viewer so it can page
     * through every image.
     */
    private ArrayList<ImageDetail> imageList = new ArrayList<ImageDetail>();
    /**
     * Shared image options: the default avatar while loading, for an empty path and on failure,
     * cached in memory and on disk, and decoded as RGB_565, which uses two bytes per pixel instead
     * of four. The gallery clones them and swaps in its own placeholder.
     */
    private DisplayImageOptions options;

    @Override
    protected int getLayoutResID() {
        return R.layout.act_member_detail;
    }

    @Override
    protected void init() {
        // Views and listeners are set up before the request because the reply handler writes
        // straight into the views.
        initView();
        setListener();
        // Starts the detail load at once; the content container is made visible only when a
        // successful reply reaches showMemberDetail.
        loadData(API.GET_CUSTOMER_DETAIL, true);
    }

    private void initView() {
        // Built before any image load, because both the portrait and the gallery thumbnails depend
        // on it.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_avatar_default)
                .showImageForEmptyUri(R.mipmap.ic_avatar_default)
                .showImageOnFail(R.mipmap.ic_avatar_default).cacheInMemory(true)
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        mLayoutContainer = findViewById(R.id.member_detail_layout_container);
        mTvMemberName = (TextView) findViewById(R.id.member_detail_txt_name);
        mTvMemberId = (TextView) findViewById(R.id.member_detail_txt_id);
        mTvMemberAge = (TextView) findViewById(R.id.member_detail_txt_year);
        mTvMemberHeight = (TextView) findViewById(R.id.member_detail_txt_height);
        mTvMemberMarriage = (TextView) findViewById(R.id.member_detail_txt_marriage);
        mTvMemberAddress = (TextView) findViewById(R.id.member_detail_txt_address);
        mTvMemberMotto = (TextView) findViewById(R.id.member_detail_txt_motto);
        mImgProfile = (ImageView) findViewById(R.id.member_detail_avatar);
        mImgCertificated = (ImageView) findViewById(R.id.member_detail_img_vip);
        mImgMine = (ImageView) findViewById(R.id.member_detail_img_star);

        mTvEducation = (TextView) findViewById(R.id.member_detail_education);
        mTvMarriage = (TextView) findViewById(R.id.member_detail_marriage);
        mTvSalary = (TextView) findViewById(R.id.member_detail_salary);
        mTvHometown = (TextView) findViewById(R.id.member_detail_hometown);
        mTvLivingAddress = (TextView) findViewById(R.id.member_detail_address);
        mTvBirthday = (TextView) findViewById(R.id.member_detail_birthday);
        mTvGender = (TextView) findViewById(R.id.member_detail_gender);
        mTvHouseStatus = (TextView) findViewById(R.id.member_detail_house_status);
        mTvCarStatus = (TextView) findViewById(R.id.member_detail_car_status);

        mTvHeight = (TextView) findViewById(R.id.member_detail_height);
        mTvWeight = (TextView) findViewById(R.id.member_detail_weight);
        mTvAge = (TextView) findViewById(R.id.member_detail_age);
        mTvNickname = (TextView) findViewById(R.id.member_detail_nickname);

        mTvHomeRanking = (TextView) findViewById(R.id.member_detail_home_ranking);

        mTvChildren = (TextView) findViewById(R.id.member_detail_children);

        // 会员高级信息
        mLayoutForMaker = findViewById(R.id.layout_for_match_maker);
        mTvRealName = (TextView) findViewById(R.id.member_detail_real_name);
        mTvMobile = (TextView) findViewById(R.id.member_detail_mobile);
        mTvIdentifyCard = (TextView) findViewById(R.id.member_detail_identify_card);
        mTvHomeAddress = (TextView) findViewById(R.id.member_detail_home_address);
        mTvChildStatus = (TextView) findViewById(R.id.member_detail_child_status);
        mTvFamilyMembers = (TextView) findViewById(R.id.member_detail_family_members);

        mLayoutImages = (LinearLayout) findViewById(R.id.member_detail_layout_images);
        mTvMatcherName = (TextView) findViewById(R.id.member_detail_matcher_name);
        mTvMatcherId = (TextView) findViewById(R.id.member_detail_matcher_id);
        mTvMatcherSynopsis = (TextView) findViewById(R.id.member_detail_matcher_synopsis);
        mTvFavoriteStatus = (TextView) findViewById(R.id.member_detail_tv_favorite);

        mImgMatcherProfile = (ImageView) findViewById(R.id.member_detail_matcher_avatar);
        // init calls initView before loadData, so the id is already read when the first request
        // needs it.
        mUserId = getIntent().getStringExtra(Key.USER_ID);
    }

    /**
     * 显示会员相片
     */
    private void showMemberImages() {
        // Clearing first means a redraw rebuilds the strip from imageList instead of adding to the
        // thumbnails already there.
        mLayoutImages.removeAllViews();

        for (int i = 0; i < imageList.size(); i++) {
            // Final copy of the index for the click listener, so tapping the third thumbnail sends
            // position 2 to the viewer.
            final int position = i;
            ImageDetail imageDetail = imageList.get(i);
            ImageView item = new ImageView(this);
            // Square thumbnails whose side is the y160 dimension converted to pixels for the
            // device.
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.y160), getResources().getDimensionPixelSize(R.dimen.y160));
            // The gallery placeholder is shown while loading, for an empty path and on failure.
            item.setImageResource(R.mipmap.ic_gallery_photo_default);
            ImageLoaderUtil.display(this, imageDetail.getPath(), item, new DisplayImageOptions.Builder().cloneFrom(options)
                    .showImageOnLoading(R.mipmap.ic_gallery_photo_default).showImageForEmptyUri(R.mipmap.ic_gallery_photo_default)
                    .showImageOnFail(R.mipmap.ic_gallery_photo_default).build());
            // Ten pixels on the left and right leave 20 px between neighbouring thumbnails.
            item.setPadding(10, 0, 10, 0);
            item.setLayoutParams(itemParams);
            mLayoutImages.addView(item);
            item.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MemberDetailActivity.this, PhotoShowActivity.class);
                    // The full list goes with the position, so the viewer opens on the tapped
                    // photo and can move to the others.
                    intent.putParcelableArrayListExtra(Key.PHOTO_LIST, imageList);
                    intent.putExtra(Key.PHOTO_POSITION, position);
                    startActivity(intent);
                }
            });
        }
    }

    private void setListener() {
        // Each id here must exist in the layout, because a null from findViewById would throw when
        // the listener is set.
        int[] resId = new int[]{
                R.id.member_detail_btn_back,
                R.id.member_detail_matcher_container,
                R.id.member_detail_btn_contact,
                R.id.member_detail_btn_date,
                R.id.member_detail_btn_journal,
                R.id.member_detail_btn_favorite,};
        for (int id : resId) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.member_detail_btn_back:
                finish();
                break;
            case R.id.member_detail_btn_contact:
                // The chat is opened with the coordinator's IM user name and name, not the
                // member's own, along with the member's portrait and the whole detail.
                if (mMemberDetail != null) {
                    Intent intent = new Intent(getApplicationContext(), ChatActivity.class);
                    intent.putExtra("userId", mMemberDetail.getCoordinatorImUserName());
                    intent.putExtra("memberDetail", mMemberDetail);
                    intent.putExtra("userNick", mMemberDetail.getCoordinatorName());
                    intent.putExtra(Key.IM_USER_AVATAR, mMemberDetail.getUserPortrait());
                    // Only the first chat opened from this screen asks to send the viewer's
                    // contact, because the flag is set as soon as that intent is built.
                    if (!mHasSentMyInfo) {
                        intent.putExtra(Key.IS_SEND_MY_CONTACT, true);
                        mHasSentMyInfo = true;
                    }
                    startActivity(intent);
                }
                break;
            case R.id.member_detail_btn_date:
                showDateDialog();
                break;
            case R.id.member_detail_btn_journal:
                // Journals are looked up by the user id in the loaded detail, not by the id from
                // the intent.
                if (mMemberDetail != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString(Key.USER_ID, mMemberDetail.getUserId());
                    switchActivity(DailyListUserActivity.class, bundle);
                }
                break;
            case R.id.member_detail_btn_favorite:
                if (mMemberDetail == null) {
                    break;
                }
                // The local status, the icon and the label change only when a success response
                // arrives in disposeResult, so a failed request leaves them as they were.
                if (MemberUtil.isFavorite(mMemberDetail.getFavoriteStatus())) { // 取消关注
                    loadData(API.REMOVE_FROM_FAVORITES, true);
                } else {// 添加关注
                    loadData(API.ADD_TO_FAVORITES, true);
                }
                break;
            case R.id.member_detail_matcher_container:
                // Opens the coordinator's page with the coordinator id and the whole member
                // detail.
                if (mMemberDetail != null) {
                    Bundle extra = new Bundle();
                    extra.putString(Key.CUSTOMER_ID, mMemberDetail.getCoordinatorID());
                    extra.putParcelable("memberDetail", mMemberDetail);
                    switchActivity(MatchMakerDetailActivity.class, extra);
                }
                break;
            default:
                break;
        }
    }

    private void showDateDialog() {
        // The left handler is empty, so cancelling sends nothing; only the right button sends the
        // date request.
        showNewAlertDialog("对方同意后，恋爱管家会尽快为您安排约会活动", "取消", "确定", new OnNewClickListener() {
            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {
                // This request uses mUserId, so unlike the other buttons it works even before the
                // detail has loaded.
                loadData(API.NEW_PR, true);
            }
        });
    }

    @Override
    protected void initParams(MParam param) {
        // An API value with no case here gets no parameters but is still sent by the final call.
        switch (param.getApi()) {
            case GET_CUSTOMER_DETAIL:
            case ADD_TO_FAVORITES:
            case REMOVE_FROM_FAVORITES:
                // The detail load and both follow calls identify the member by the same UserID
                // key.
                param.addParam("UserID", mUserId);
                break;
            case NEW_PR:
                // A date request names the member as MateID instead.
                param.addParam("MateID", mUserId);
                break;
        }
        // Hands the filled param on so the request is sent with these values.
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String response) {
        // A null response is ignored for every API, so nothing on screen changes and no message
        // appears.
        if (response != null) {
            switch (api) {
                case GET_CUSTOMER_DETAIL:
                    ResultMemberDetail result = fromJson(response, ResultMemberDetail.class);
                    // On a failed detail reply nothing is shown and mMemberDetail keeps its
                    // previous value, which is null on the first load.
                    if (result.isSuccess()) {
                        mMemberDetail = result.getMemberDetail();
                        // mMemberDetail stays null until a successful detail load. Until then the
                        // buttons that need it do nothing.
                        if (mMemberDetail != null) {
                            showMemberDetail(mMemberDetail);
                        }
                    }
                    break;
                case ADD_TO_FAVORITES:
                    Result resultAdd = fromJson(response, Result.class);
                    if (resultAdd.isSuccess()) {
                        showToast("已关注");
                        // Status 1 means followed and 0 means not followed. After a successful
                        // add, the next call switches the icon and shows the label 已关注.
                        mMemberDetail.setFavoriteStatus(1);
                        showFavoriteStatus(true);
                    }
                    break;
                case REMOVE_FROM_FAVORITES:
                    Result resultRemove = fromJson(response, Result.class);
                    if (resultRemove.isSuccess()) {
                        showToast("取消关注");
                        mMemberDetail.setFavoriteStatus(0);
                        showFavoriteStatus(false);
                    }
                    break;
                case NEW_PR:
                    Result resultNewPR = fromJson(response, Result.class);
                    // Only the date reply shows the server's error text on failure; failed follow
                    // replies show nothing.
                    if (resultNewPR.isSuccess()) {
                        showHintDialog("约会请求已发送成功！", null);
                    } else {
                        showToast(resultNewPR.getErrorMessage());
                    }
                    break;
            }
        }
    }

    private void showMemberDetail(MemberDetail memberDetail) {
        mLayoutContainer.setVisibility(View.VISIBLE);
        mTvMemberName.setText(memberDetail.getUserName());
        mTvMemberId.setText(memberDetail.getUserNumber());
        mTvMemberAge.setText(memberDetail.getAge());
        mTvMemberHeight.setText(memberDetail.getHeightStr());
        // 会员所在地区
        mTvMemberAddress.setText(memberDetail.getCity() + " " + memberDetail.getDistrict());
        mTvEducation.setText(memberDetail.getEducation());
        // The marital, salary, house and car codes arrive as strings and are parsed to ints, then
        // MemberUtil maps each one to its display text. The same marital text fills both the
        // header and the detail row.
        int marriageStatus = NumberFormatUtil.parseInt(memberDetail.getMaritalStatus());
        mTvMarriage.setText(MemberUtil.getMarriageStatus(marriageStatus));
        mTvMemberMarriage.setText(MemberUtil.getMarriageStatus(marriageStatus));
        int salaryStatus = NumberFormatUtil.parseInt(memberDetail.getSalaryStatus());
        mTvSalary.setText(MemberUtil.getSalary(salaryStatus));
        mTvHometown.setText(memberDetail.getHometown());
        mTvLivingAddress.setText(memberDetail.getAddress());
        // Any gender value that isMale rejects is shown as female.
        mTvGender.setText(MemberUtil.isMale(memberDetail.getGender()) ? "男" : "女");
        int houseStatus = NumberFormatUtil.parseInt(memberDetail.getLivingStatus());
        mTvHouseStatus.setText(MemberUtil.getHouseStatus(houseStatus));
        int carStatus = NumberFormatUtil.parseInt(memberDetail.getCarStatus());
        mTvCarStatus.setText(MemberUtil.getCarStatus(carStatus));
        mTvHeight.setText(memberDetail.getHeightStr());
        mTvWeight.setText(memberDetail.getWeightStr());
        mTvAge.setText(memberDetail.getAge());
        mTvNickname.setText(memberDetail.getUserName());
        mTvHomeRanking.setText(MemberUtil.getHomeRanking(memberDetail.getFamilyMembers()));
        mTvChildren.setText(MemberUtil.getChildrenStatus(memberDetail.getChildrenStatus()));
        // The birthday row is always hidden, and no birthday text is ever written to it.
        mTvBirthday.setVisibility(View.GONE);

        // 加载头像
        if (MemberUtil.isPortraitNone(memberDetail.getUserPortrait())) {
            mImgProfile.setImageResource(MemberUtil.isMale(memberDetail
                    .getGender()) ? R.mipmap.ic_male_avatar_default : R.mipmap.ic_female_avatar_default);
        } else {
            String imageUrl = memberDetail.getUserPortrait();
            ImageLoaderUtil.display(getApplicationContext(), imageUrl, mImgProfile, options);
        }
        mImgCertificated.setVisibility(memberDetail.isCertificated() ? View.VISIBLE : View.GONE);
        mImgMine.setVisibility(memberDetail.isMyMember() ? View.VISIBLE : View.GONE);

        // 显示会员相册
        imageList.addAll(memberDetail.getImages());
        showMemberImages();
        // 格言显示
        mTvMemberMotto.setText(memberDetail.getMotto());

        //显示匹配者信息
        mTvMatcherName.setText(memberDetail.getCoordinatorName());
        mTvMatcherId.setText(memberDetail.getCoordinatorNumber());
        mTvMatcherSynopsis.setText(memberDetail.getCoordinatorSignature());
        // 显示匹配者头像
        ImageLoaderUtil.display(getApplicationContext(), memberDetail.getCoordinatorPortrait(), mImgMatcherProfile);
        // 收藏状态
        showFavoriteStatus(MemberUtil.isFavorite(memberDetail.getFavoriteStatus()));
    }

    /**
     * 显示收藏状态
     *
     * @param isFavorite 是否已关注
     */
    private void showFavoriteStatus(boolean isFavorite) {
        // Picks the filled icon when followed and the empty one otherwise.
        mDrawableFavorite = getResources().getDrawable(isFavorite ? R.mipmap.ic_member_detail_is_favorite : R.mipmap.ic_member_detail_favorite_none);
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
        // first set to its minimum size.
        mDrawableFavorite.setBounds(0, 0, mDrawableFavorite.getMinimumWidth(), mDrawableFavorite.getMinimumHeight());
        // Only the top slot is filled, which places the icon above the label.
        mTvFavoriteStatus.setCompoundDrawables(null, mDrawableFavorite, null, null);
        mTvFavoriteStatus.setText(isFavorite ? "已关注" : "关注");
    }
}
