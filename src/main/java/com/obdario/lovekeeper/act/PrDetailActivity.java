/*
 * Shows one date arrangement fetched by the PRID passed in the intent and lets the user cancel it.
 * init reads the ID, binds the views and requests GET_PR_RECORD_INFO; initParams adds the same
 * PRID to that request and to SET_PR_STATE_CANCELED, and disposeResult stores the record in
 * mPrInfo and fills the views. Tapping a member or a matchmaker opens their detail screen with an
 * ID read from mPrInfo, and a successful cancel fetches the record again and shows a hint dialog.
 */
package com.obdario.lovekeeper.act;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.common.dialog.OnNewClickListener;
import com.obdario.common.util.ImageLoaderUtil;
import com.obdario.lovekeeper.R;
import com.obdario.lovekeeper.constants.API;
import com.obdario.lovekeeper.constants.Key;
import com.obdario.lovekeeper.model.MParam;
import com.obdario.lovekeeper.model.PRRecordInfo;
import com.obdario.lovekeeper.result.Result;
import com.obdario.lovekeeper.result.ResultPrInfo;
import com.obdario.lovekeeper.util.MemberUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class PrDetailActivity extends DataLoadActivity implements View.OnClickListener {

	private String mPrId;
	/**
	 * Set only by a successful GET_PR_RECORD_INFO reply; the click handlers read their IDs from
	 * it.
	 */
	private PRRecordInfo mPrInfo;

	/**
	 * Made visible by showPrDetail once a record has arrived.
	 */
	private View mLayoutContainer;
	private LinearLayout mLayoutCustomer, mLayoutMate, mLayoutCoordinator;
	private LinearLayout mLayoutCustomerConfirm, mLayoutMateConfirm;
	private LinearLayout mLayoutCancel;

	private ImageView mImgCustomer, mImgMate, mImgCoordinator;
	private TextView mTvCustomerName, mTvMateName, mTvCoordinatorName;
	private TextView mTvPrTime, mTvPrAddress, mTvPrMemo;
	private TextView mTvPrStatus, mTvCustomerConfirmTime, mTvMateConfirmTime;
	private TextView mTvCancelUser, mTvCancelTime, mTvCancelMemo;
	private TextView mTvCancel;
	private Button btnUserMatchMaker;
	private Button btnMateMatchMaker;

	private View dateNumContainer;
	private TextView tvDateNum;

	/**
	 * The default avatar is shown while loading, for an empty URI and on failure; images are
	 * cached in memory and on disc and decoded as RGB_565.
	 */
	private DisplayImageOptions options;

	@Override
	protected int getLayoutResID() {
		return R.layout.act_pr_detail;
	}

	@Override
	protected void init() {
		loadExtraData();
		initView();
		setListener();

		loadData(API.GET_PR_RECORD_INFO, true);
	}

	//获取页面间传递的参数
	private void loadExtraData() {
		// This ID goes unchanged into every request the activity makes.
		mPrId = getIntent().getStringExtra(Key.PR_ID);
	}

	private void initView() {
		mLayoutContainer = findViewById(R.id.pr_detail_layout_container);
		mLayoutCustomer = (LinearLayout) findViewById(R.id.pr_detail_layout_customer);
		mLayoutMate = (LinearLayout) findViewById(R.id.pr_detail_layout_mate);
		mLayoutCoordinator = (LinearLayout) findViewById(R.id.pr_detail_layout_coordinator);
		mLayoutCustomerConfirm = (LinearLayout) findViewById(R.id.pr_detail_layout_customer_confirm_time);
		mLayoutMateConfirm = (LinearLayout) findViewById(R.id.pr_detail_layout_mate_confirm_time);
		mLayoutCancel = (LinearLayout) findViewById(R.id.pr_detail_layout_cancel);

		mImgCustomer = (ImageView) findViewById(R.id.pr_detail_img_customer);
		mImgMate = (ImageView) findViewById(R.id.pr_detail_img_mate);
		mImgCoordinator = (ImageView) findViewById(R.id.pr_detail_img_coordinator);

		mTvCustomerName = (TextView) findViewById(R.id.pr_detail_tv_customer_name);
		mTvMateName = (TextView) findViewById(R.id.pr_detail_tv_mate_name);
		mTvCoordinatorName = (TextView) findViewById(R.id.pr_detail_tv_coordinator);

		mTvPrTime = (TextView) findViewById(R.id.pr_detail_tv_time);
		mTvPrAddress = (TextView) findViewById(R.id.pr_detail_tv_address);
		mTvPrMemo = (TextView) findViewById(R.id.pr_detail_tv_memo);

		mTvPrStatus = (TextView) findViewById(R.id.pr_detail_tv_status);
		mTvCustomerConfirmTime = (TextView) findViewById(R.id.pr_detail_tv_customer_confirm_time);
		mTvMateConfirmTime = (TextView) findViewById(R.id.pr_detail_tv_mate_confirm_time);

		mTvCancelUser = (TextView) findViewById(R.id.pr_detail_tv_cancel_user);
		mTvCancelTime = (TextView) findViewById(R.id.pr_detail_tv_cancel_time);
		mTvCancelMemo = (TextView) findViewById(R.id.pr_detail_tv_cancel_memo);

		mTvCancel = (TextView) findViewById(R.id.pr_detail_cancel);

		btnUserMatchMaker = (Button) findViewById(R.id.pr_detail_btn_user_matchmaker);
		btnMateMatchMaker = (Button) findViewById(R.id.pr_detail_btn_mate_matchmaker);
		dateNumContainer = findViewById(R.id.pr_detail_number_container);
		tvDateNum = (TextView) findViewById(R.id.pr_detail_tv_number);
		// Built once here and reused for all three portraits in showPrDetail.
		options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_avatar_default).showImageForEmptyUri(R.mipmap.ic_avatar_default)
                .showImageOnFail(R.mipmap.ic_avatar_default).cacheInMemory(true)
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	//设置监听
	private void setListener() {
		//在这个数组里面添加需要设置监听的组件的ID
		int[] ids = new int[]{
				R.id.pr_detail_btn_back, R.id.pr_detail_layout_customer, R.id.pr_detail_layout_mate,
				R.id.pr_detail_layout_coordinator, R.id.pr_detail_btn_user_matchmaker, R.id.pr_detail_btn_mate_matchmaker,
				R.id.pr_detail_cancel,
		};
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// One bundle serves every branch; only the branches that open another screen fill it.
		Bundle b = new Bundle();
		switch (v.getId()) {
			case R.id.pr_detail_btn_back:
				finish();
				break;
			// Cancelling is not sent at once; the request goes out only after the user confirms
			// the dialog.
			case R.id.pr_detail_cancel:
				showCancelConfirmDialog();
				break;
			case R.id.pr_detail_layout_customer:
				b.putString(Key.USER_ID, mPrInfo.getUserId());
				switchActivity(MemberDetailActivity.class, b);
				break;
			case R.id.pr_detail_layout_mate:
				b.putString(Key.USER_ID, mPrInfo.getMateID());
				switchActivity(MemberDetailActivity.class, b);
				break;
			// The user's matchmaker button and the coordinator row both open the coordinator from
			// getCoordinatorId; only the mate's button uses the mate's coordinator ID.
			case R.id.pr_detail_btn_user_matchmaker:
				b.putString(Key.CUSTOMER_ID, mPrInfo.getCoordinatorId());
				switchActivity(MatchMakerDetailActivity.class, b);
				break;
			case R.id.pr_detail_btn_mate_matchmaker:
				b.putString(Key.CUSTOMER_ID, mPrInfo.getMateCoordinatorID());
				switchActivity(MatchMakerDetailActivity.class, b);
				break;
			case R.id.pr_detail_layout_coordinator:
				b.putString(Key.CUSTOMER_ID, mPrInfo.getCoordinatorId());
				switchActivity(MatchMakerDetailActivity.class, b);
				break;
		}
	}

	@Override
	protected void initParams(MParam param) {
		switch (param.getApi()) {
			case GET_PR_RECORD_INFO:
			case SET_PR_STATE_CANCELED:
				// Both the detail and the cancel request identify the arrangement by the same PRID
				// field.
				param.addParam("PRID", mPrId);
				break;
		}
		loadData(param);
	}

	@Override
	protected void disposeResult(API api, String result) {
		// A null result is dropped for both APIs, leaving the views as they were.
		if (result == null) {
			return;
		}
		switch (api) {
			case GET_PR_RECORD_INFO:
				ResultPrInfo resultPrInfo = fromJson(result, ResultPrInfo.class);
				if (resultPrInfo.isSuccess()) {
					mPrInfo = resultPrInfo.getPrInfo();
					// A successful reply without a record leaves mPrInfo null and the views
					// untouched.
					if (mPrInfo != null) {
						showPrDetail(mPrInfo);
					}
				}
				break;
			case SET_PR_STATE_CANCELED:
				Result resultCancel = fromJson(result, Result.class);
				// A failed cancel shows the server's error message and neither reloads nor shows
				// the hint.
				if (!resultCancel.isSuccess()) {
					showToast(resultCancel.getErrorMessage());
					break;
				}

				// Fetching the record again refreshes the status and cancel details from what the
				// server now reports.
				loadData(API.GET_PR_RECORD_INFO, false);
				showHintDialog("您已取消约会！", null);
				break;
		}
	}

	//显示约会详情
	private void showPrDetail(PRRecordInfo prInfo) {
		mLayoutContainer.setVisibility(View.VISIBLE);
		// Only a confirmed time or a finished date shows the meeting confirm code. Despite the
		// name, true here makes it visible.
		boolean isDateNoShow = prInfo.getStateId() == PRRecordInfo.STATUS_TIME_CONFIRM
				|| prInfo.getStateId() == PRRecordInfo.STATUS_FINISH;
		dateNumContainer.setVisibility(isDateNoShow ? View.VISIBLE : View.GONE);
		// The code text is set in every state, even when its container is hidden.
		tvDateNum.setText(prInfo.getMeetConfirmCode());

		// A member without a portrait gets the male or female default picture by gender; otherwise
		// the image loader fetches the portrait with the avatar options.
		if (MemberUtil.isPortraitNone(prInfo.getUserPortraitFilePath())) {
			mImgCustomer.setImageResource(MemberUtil.isMale(prInfo.getUserGender()) ?
					R.mipmap.ic_male_avatar_default : R.mipmap.ic_female_avatar_default);
		} else {
			ImageLoaderUtil.display(getApplicationContext(), prInfo.getUserPortraitFilePath(), mImgCustomer, options);
		}
		// The label is chosen by the user's gender, and the mate's button below by the mate's
		// gender.
		btnUserMatchMaker.setText(MemberUtil.isMale(prInfo.getUserGender()) ? "联系男方管家" : "联系女方管家");

		if (MemberUtil.isPortraitNone(prInfo.getMatePortraitFilePath())) {
			mImgMate.setImageResource(MemberUtil.isMale(prInfo.getMateGender()) ?
					R.mipmap.ic_male_avatar_default : R.mipmap.ic_female_avatar_default);
		} else {
			ImageLoaderUtil.display(getApplicationContext(), prInfo.getMatePortraitFilePath(), mImgMate, options);
		}
		btnMateMatchMaker.setText(MemberUtil.isMale(prInfo.getMateGender()) ? "联系男方管家" : "联系女方管家");
		// The coordinator is loaded with the same options but without the portrait check and
		// gender default used for the two members.
		ImageLoaderUtil.display(getApplicationContext(), prInfo.getCoordinatorPortraitFilePath(), mImgCoordinator, options);

		mTvCustomerName.setText(prInfo.getUserName());
		mTvMateName.setText(prInfo.getMateName());
		mTvCoordinatorName.setText(prInfo.getCoordinatorName());

		mTvPrTime.setText(prInfo.getMeetTime());
		mTvPrAddress.setText(prInfo.getMeetPlace());
		mTvPrMemo.setText(prInfo.getMeetMemo());

		mTvPrStatus.setText(prInfo.getPrStatus());
		mTvCustomerConfirmTime.setText(prInfo.getMeetUserConfirmTime());
		mTvMateConfirmTime.setText(prInfo.getMeetMateConfirmTime());

		mTvCancelUser.setText(prInfo.getCancelUser());
		mTvCancelTime.setText(prInfo.getCancelDate());
		mTvCancelMemo.setText(prInfo.getMemo());

		// Sections are only switched on here. A cancelled date shows the cancel block and a
		// confirmed time shows both confirm times. Other states leave visibility as the layout or
		// an earlier call set it.
		switch (prInfo.getStateId()) {
			case PRRecordInfo.STATUS_CANCEL:
				mLayoutCancel.setVisibility(View.VISIBLE);
				break;
			case PRRecordInfo.STATUS_TIME_CONFIRM:
				mLayoutCustomerConfirm.setVisibility(View.VISIBLE);
				mLayoutMateConfirm.setVisibility(View.VISIBLE);
				break;
		}
	}

	/**
	 * The left button's handler is empty; only the right one sends SET_PR_STATE_CANCELED, and its
	 * reply comes back through disposeResult.
	 */
	private void showCancelConfirmDialog() {
		showNewAlertDialog(
				"确定要取消该次约会？",
				"取消",
				"确定",
				new OnNewClickListener() {
					@Override
					public void onLeftClick() {

					}

					@Override
					public void onRightClick() {
						loadData(API.SET_PR_STATE_CANCELED, true);
					}
				});
	}

}
