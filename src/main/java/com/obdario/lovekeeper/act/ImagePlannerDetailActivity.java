/*
 * Shows one image planner's profile together with a row of portraits of recommended members. The
 * planner ID comes from the intent extras. A successful GET_MATCH_MAKER_DETAIL reply fills the
 * text fields and avatar, makes the container visible, and only then requests
 * GET_CUSTOMER_RECOMMENDED_LIST. The members in that second reply are appended to memberList and
 * drawn as fixed-size image views.
 */
package com.obdario.lovekeeper.act;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.common.util.ImageLoaderUtil;
import com.obdario.lovekeeper.R;
import com.obdario.lovekeeper.constants.API;
import com.obdario.lovekeeper.constants.Key;
import com.obdario.lovekeeper.model.MParam;
import com.obdario.lovekeeper.model.MatchMakerDetail;
import com.obdario.lovekeeper.model.Member;
import com.obdario.lovekeeper.result.ResultMatchMakerDetail;
import com.obdario.lovekeeper.result.ResultMemberList;
import com.meg7.widget.CustomShapeImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

/**
 * 
 * @Description 形象设计详情
 */
public class ImagePlannerDetailActivity extends DataLoadActivity
		implements View.OnClickListener {

	private String customerId;
	/**
	 * Display options shared by the avatar and the recommended portraits: the default avatar is
	 * shown while loading, for an empty URI and on failure. Images are cached in memory and on
	 * disc as RGB_565 bitmaps.
	 */
	private DisplayImageOptions options;
	private LinearLayout mLayoutImages;
	private CustomShapeImageView mImgAvatar;
	private View mLayoutContainer;
	private TextView mTvName, mTvId, mTvSynopsis, mTvServiceDeclaration,
			mTvEmail, mTvContact, mTvQQ, mTvWeChat, mTvAddress,
			mTvResponsibleArea;

	// 形象设计师详情及推荐列表
	private MatchMakerDetail mMatchMakerDetail;
	/**
	 * Recommended members build up here across replies, and showMemberImages redraws from the
	 * whole list each time.
	 */
	private ArrayList<Member> memberList = new ArrayList<Member>();

	@Override
	protected int getLayoutResID() {
		return R.layout.act_image_planner_detail;
	}

	@Override
	protected void init() {
		loadExtraData();
		initView();
		setListener();
	}

	/**
	 * 加载形象设计师信息
	 */
	private void loadExtraData() {
		Bundle bundle = getIntent().getExtras();
		if (null != bundle) {
			// customerId stays null if no extras were passed; it is sent as UserID in the detail
			// request.
			customerId = bundle.getString(Key.IMAGE_PLANNER_ID);
		}
	}

	private void initView() {
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.ic_avatar_default)
				.showImageForEmptyUri(R.mipmap.ic_avatar_default)
				.showImageOnFail(R.mipmap.ic_avatar_default)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		mTvName = (TextView) findViewById(R.id.image_planner_detail_name);
		mImgAvatar = (CustomShapeImageView) findViewById(R.id.image_planner_detail_avatar);
		mTvId = (TextView) findViewById(R.id.image_planner_detail_id);
		mTvSynopsis = (TextView) findViewById(R.id.image_planner_detail_synopsis);
		mTvEmail = (TextView) findViewById(R.id.image_planner_detail_email);
		mTvContact = (TextView) findViewById(R.id.image_planner_detail_contact);
		mTvQQ = (TextView) findViewById(R.id.image_planner_detail_qq);
		mTvWeChat = (TextView) findViewById(R.id.image_planner_detail_we_chat);
		mTvAddress = (TextView) findViewById(R.id.image_planner_detail_address);
		mTvResponsibleArea = (TextView) findViewById(R.id.image_planner_detail_responsible_area);
		mTvServiceDeclaration = (TextView) findViewById(R.id.image_planner_detail_service_declaration);
		mLayoutImages = (LinearLayout) findViewById(R.id.image_planner_detail_layout_images);
		mLayoutContainer = findViewById(R.id.image_planner_detail_layout_container);
	}

	private void setListener() {
		int[] resIds = { R.id.image_planner_detail_ab_back };
		for (int id : resIds) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_planner_detail_ab_back:
			onBackPressed();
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
			// This branch reads mMatchMakerDetail, so a detail reply must already be stored;
			// disposeResult issues this request only after one is.
			param.addParam("CoordinatorID", mMatchMakerDetail.getUserId());
			// Only the first six recommendations are requested, rows 1 to 6.
			param.addParam("RowStart", 1);
			param.addParam("RowCount", 6);
			break;
		}
		loadData(param);
	}

	@Override
	protected void disposeResult(API api, String response) {
		if (null != response) {
			switch (api) {
			case GET_MATCH_MAKER_DETAIL:
				ResultMatchMakerDetail resultMatchMakerDetail = fromJson(response,
						ResultMatchMakerDetail.class);
				if (resultMatchMakerDetail.isSuccess()) {
					mMatchMakerDetail = resultMatchMakerDetail
							.getMatchMakerDetail();
					// A successful reply without a detail object leaves the fields unfilled and
					// skips the recommendation request.
					if (null != mMatchMakerDetail) {
						showMatchMakerDetail();
						// 推荐列表的请求需要详情中的用户ID
						loadData(API.GET_CUSTOMER_RECOMMENDED_LIST, false);
					}
				} else {
					// A failed detail reply shows the server's error message, while a null
					// response does nothing at all.
					showToast(resultMatchMakerDetail.getErrorMessage());
				}
				break;
			case GET_CUSTOMER_RECOMMENDED_LIST:
				ResultMemberList resultMemberList = fromJson(response,
						ResultMemberList.class);
				if (resultMemberList.isSuccess()) {
					// A failed recommendation reply is ignored and leaves any existing images in
					// place.
					memberList.addAll(resultMemberList.getMemberList());
					showMemberImages();
				}
				break;
			}
		}
	}

	private void showMatchMakerDetail() {
		// 姓名
		mTvName.setText(mMatchMakerDetail.getUserName());
		// 头像
		ImageLoaderUtil.display(this,
				mMatchMakerDetail.getUserPortraitFilePath(), mImgAvatar,
				options);
		// 证件号码
		mTvId.setText(mMatchMakerDetail.getIdNo());
		// 人物简介
		mTvSynopsis.setText(mMatchMakerDetail.getCharacterSignature());
		// 电子邮箱
		mTvEmail.setText(mMatchMakerDetail.geteMail());
		// 联系方式
		mTvContact.setText(mMatchMakerDetail.getContact());
		// QQ账号
		mTvQQ.setText(mMatchMakerDetail.getQqNO());
		// 微信账号
		mTvWeChat.setText(mMatchMakerDetail.getWeChatNO());
		// Province, city and district are joined with single spaces into one address line.
		mTvAddress.setText(mMatchMakerDetail.getProvinceName() + " " + mMatchMakerDetail.getCityName() + " " + mMatchMakerDetail.getDistrictName());
		mTvServiceDeclaration.setText(mMatchMakerDetail.getIntroduction());

		// The container is made visible only here, after every field has been filled.
		mLayoutContainer.setVisibility(View.VISIBLE);
	}

	private void showMemberImages() {
		// Removing the old views first keeps a redraw from the full memberList from duplicating
		// images.
		mLayoutImages.removeAllViews();
		for (int i = 0; i < memberList.size(); i++) {
			final Member member = memberList.get(i);
			ImageView item = new ImageView(this);
			// Width and height come from the dimension resources R.dimen.y180 and R.dimen.y160.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					getResources().getDimensionPixelSize(R.dimen.y180),
					getResources().getDimensionPixelSize(R.dimen.y160));
			// A gallery placeholder is set before the loader is asked for the member's portrait.
			item.setImageResource(R.mipmap.ic_gallery_photo_default);
			ImageLoaderUtil.display(getApplicationContext(),
					member.getUserPortrait(), item, options);
			// 10 px of left and right padding spaces the portraits apart in the row.
			item.setPadding(10, 0, 10, 0);
			item.setLayoutParams(layoutParams);
			mLayoutImages.addView(item);
			item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
		}
	}

}
