/*
 * Shows one notification fetched from the server by the id in the launch intent, and lets the user
 * act on it. init reads the id, binds views and click handlers, then requests
 * GET_NOTIFICATION_INFO. initParams adds the parameters each API needs and passes the filled
 * MParam to loadData, and disposeResult handles each reply by API. Once the notification arrives,
 * showNotificationDetail reveals the section for its category and sends READ_NOTIFICATION for
 * unread ones; a successful read marks the shared mNotificationInfo read, redraws it and posts it
 * on the default EventBus. Agree and refuse each go through a confirmation dialog before the
 * request is sent.
 */
package com.obdario.lovekeeper.act;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obdario.common.dialog.OnNewClickListener;
import com.obdario.lovekeeper.R;
import com.obdario.lovekeeper.constants.API;
import com.obdario.lovekeeper.constants.Key;
import com.obdario.lovekeeper.model.MParam;
import com.obdario.lovekeeper.model.Notification;
import com.obdario.lovekeeper.result.Result;
import com.obdario.lovekeeper.result.ResultNotificationDetail;

import de.greenrobot.event.EventBus;

public class NotificationDetailActivity extends DataLoadActivity implements
		View.OnClickListener {

	private View mLayoutMemberDetail, mLayoutPrDetail, mLayoutAgree,
			mLayoutRefuse, mLayoutNews, mLayoutContent;
	private Button mBtnCheckDetail, mBtnAgree, mBtnRefuse;
	private TextView mTvTitle, mTvTime, mTvMessage;

	/**
	 * Read from the intent extras under Key.NOTIFICATION_ID; stays null when there is no intent,
	 * and then nothing is fetched.
	 */
	private String mNotificationId;
	/**
	 * Null until GET_NOTIFICATION_INFO succeeds; showNotificationDetail does nothing while it is
	 * null, and onClick and initParams read its ids.
	 */
	private Notification mNotificationInfo;

	@Override
	protected int getLayoutResID() {
		return R.layout.act_notification_detail;
	}

	protected void init() {
		if (getIntent() != null) {
			mNotificationId = getIntent().getExtras().getString(
					Key.NOTIFICATION_ID);
		}

		initView();
		setListener();
		// Without an id no request is made and the content layout keeps the visibility it has in
		// the layout file.
		if (mNotificationId != null)
			loadData(API.GET_NOTIFICATION_INFO, true);
	}

	private void initView() {
		mTvTitle = (TextView) findViewById(R.id.notification_detail_name);
		mTvTime = (TextView) findViewById(R.id.notification_detail_time);
		mTvMessage = (TextView) findViewById(R.id.notification_detail_message);
		mLayoutMemberDetail = findViewById(R.id.notification_detail_layout_member_detail);
		mLayoutPrDetail = findViewById(R.id.notification_detail_layout_pr_detail);
		mLayoutAgree = findViewById(R.id.notification_detail_layout_pr_agree);
		mLayoutRefuse = findViewById(R.id.notification_detail_layout_pr_refuse);
		mLayoutNews = findViewById(R.id.notification_detail_layout_news);
		mLayoutContent = findViewById(R.id.notification_detail_layout_container);

		// On first launch mNotificationInfo is still null here, so this call has no effect; the
		// real render happens after the fetch in disposeResult.
		showNotificationDetail();
	}

	private void showNotificationDetail() {
		if (mNotificationInfo != null) {
			mLayoutContent.setVisibility(View.VISIBLE);

			// TYPE_PR_NEW is not marked read on display, because its agree and refuse buttons
			// below show only while unread; it becomes read once the user agrees or refuses.
			if (!mNotificationInfo.isRead()
					&& Notification.TYPE_PR_NEW != mNotificationInfo.getCategory()) {
				setNotificationRead();
			}

			mTvTitle.setText(mNotificationInfo.getTitle());
			mTvTime.setText(mNotificationInfo.getNotificationTime());
			mTvMessage.setText(mNotificationInfo.getDescription());
			// Each category reveals one section; categories not listed leave every section hidden.
			switch (mNotificationInfo.getCategory()) {
			case Notification.TYPE_NEW_REGISTERED:
			case Notification.TYPE_OTHER_FAVORITE:
			case Notification.TYPE_MATCH_BY_MAKER:
			case Notification.TYPE_CUSTOMER_RECOMMEND:
				mLayoutMemberDetail.setVisibility(View.VISIBLE);
				break;

			case Notification.TYPE_PR_NEW:
			case Notification.TYPE_PR_DEADLINE:
				mLayoutPrDetail.setVisibility(View.VISIBLE);
				// For these categories the read flag means already answered: after agree or refuse
				// succeeds and the read is confirmed, the redraw hides both buttons.
				if (mNotificationInfo.isRead()) {
					mLayoutAgree.setVisibility(View.GONE);
					mLayoutRefuse.setVisibility(View.GONE);
				} else {
					mLayoutAgree.setVisibility(View.VISIBLE);
					mLayoutRefuse.setVisibility(View.VISIBLE);
				}

				break;

			case Notification.TYPE_PR_AGREE:
			case Notification.TYPE_PR_REFUSE:
			case Notification.TYPE_PR_TIME_CONFIRM:
			case Notification.TYPE_PR_CANCEL:
			case Notification.TYPE_PR_SUCCESS:
				mLayoutPrDetail.setVisibility(View.VISIBLE);

				break;
			case Notification.TYPE_ADVERTISING:
				mLayoutNews.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	}

	private void setListener() {
		// One handler serves all seven buttons, and each id must exist in the layout because the
		// listener is set on the findViewById result directly.
		int[] resId = { R.id.notification_detail_btn_back,
				R.id.notification_detail_btn_member,
				R.id.notification_detail_btn_pr_info,
				R.id.notification_detail_btn_news,
				R.id.notification_detail_btn_agree,
				R.id.notification_detail_btn_refuse,
				R.id.notification_detail_btn_recharge };
		for (int id : resId) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		Bundle bundle;
		switch (v.getId()) {
		case R.id.notification_detail_btn_back:
			finish();
			break;
		case R.id.notification_detail_btn_recharge:
			switchActivity(RechargeActivity.class, null);
			break;
		// The member, PR and news buttons all pass the notification's ObjectID; what it holds
		// depends on the category, a user id, a PR id, or a link.
		case R.id.notification_detail_btn_member:
			bundle = new Bundle();
			bundle.putString(Key.USER_ID,
					mNotificationInfo.getObjectID());
			switchActivity(MemberDetailActivity.class, bundle);
			break;
		case R.id.notification_detail_btn_pr_info:
			Bundle bundlePr = new Bundle();
			bundlePr.putString(Key.PR_ID,
					mNotificationInfo.getObjectID());
			switchActivity(PrDetailActivity.class, bundlePr);
			break;
		case R.id.notification_detail_btn_agree:
			showAgreeDialog();
			break;
		case R.id.notification_detail_btn_refuse:
			showRefuseDialog();
			break;
		case R.id.notification_detail_btn_news:
			// For news notifications ObjectID carries the link handed to the web page screen.
			String linkUrl = mNotificationInfo.getObjectID();
			bundle = new Bundle();
			bundle.putString(Key.WEB_URL, linkUrl);
			switchActivity(ServiceNewsDetailActivity.class, bundle);
			break;
		}
	}

	@Override
	protected void initParams(MParam param) {
		// APIs not listed are sent without extra parameters; the three date calls key the request
		// by ObjectID as PRID.
		switch (param.getApi()) {
		case READ_NOTIFICATION:
			param.addParam("NotificationID",
					mNotificationInfo.getNotificationID());
			break;
		case GET_PR_RECORD_INFO: // 获取约会信息
		case SET_PR_STATE_AGREED: // 同意约会
		case SET_PR_STATE_DISAGREED: // 拒绝约会
			param.addParam("PRID", mNotificationInfo.getObjectID());
			break;
		case GET_NOTIFICATION_INFO: // 获取通知信息
			param.addParam("NotificationID", mNotificationId);
			break;
		}
		loadData(param);
	}

	@Override
	protected void disposeResult(API api, String result) {
		// A null reply gets no handling and no message.
		if (result != null) {
			switch (api) {
			case READ_NOTIFICATION:// 通知已读
				Result resultRead = fromJson(result, Result.class);
				if (resultRead.isSuccess()) {
					// Local read state changes only after the server confirms the read.
					notifyNotificationStatChanged();
				} else {
					showToast(resultRead.getErrorMessage());
				}
				break;
			case SET_PR_STATE_AGREED: // 同意约会
				Result resultAgree = fromJson(result, Result.class);
				if (resultAgree.isSuccess()) {
					// Answering also marks the notification read, so the buttons disappear once
					// the READ_NOTIFICATION reply comes back.
					if (!mNotificationInfo.isRead()) {
						setNotificationRead();
					}
					showHintDialog("您已同意约会！", null);
				} else {
					showToast(resultAgree.getErrorMessage());
				}
				break;
			case SET_PR_STATE_DISAGREED:
				Result resultRefuse = fromJson(result, Result.class);
				if (resultRefuse.isSuccess()) {
					if (!mNotificationInfo.isRead()) {
						setNotificationRead();
					}
					showHintDialog("您已拒绝约会！", null);
				} else {
					showToast(resultRefuse.getErrorMessage());
				}
				break;
			case GET_NOTIFICATION_INFO: // 获取通知内容
				ResultNotificationDetail resultNotificationDetail = fromJson(
						result, ResultNotificationDetail.class);
				if (resultNotificationDetail.isSuccess()) {
					// The fetched notification replaces any earlier one and is drawn straight
					// away.
					mNotificationInfo = resultNotificationDetail
							.getNotification();
					showNotificationDetail();
				} else {
					showToast(resultNotificationDetail.getErrorMessage());
				}
				break;
			}
		}
	}

	private void setNotificationRead() {
		// initParams attaches mNotificationInfo's id, so this must only run after the notification
		// has loaded.
		loadData(API.READ_NOTIFICATION, false);
	}

	private void notifyNotificationStatChanged() {
		// The flag is set before redrawing so the agree and refuse buttons hide; the instance
		// posted is the one held here, so subscribers see the read flag.
		mNotificationInfo.setIsRead(true);
		showNotificationDetail();
		EventBus.getDefault().post(mNotificationInfo);
	}

	private void showAgreeDialog() {
		this.showNewAlertDialogWithTitle("提示", "确认同意约会？", "取消", "确定",
				new OnNewClickListener() {

					@Override
					public void onRightClick() {
						// Only the right button sends the request; the left one just closes the
						// dialog.
						NotificationDetailActivity.this.loadData(
								API.SET_PR_STATE_AGREED, true);

					}

					@Override
					public void onLeftClick() {
					}
				});
	}

	private void showRefuseDialog() {
		this.showNewAlertDialogWithTitle("提示", "确认拒绝约会？", "取消", "确定",
				new OnNewClickListener() {

					@Override
					public void onRightClick() {
						NotificationDetailActivity.this.loadData(
								API.SET_PR_STATE_DISAGREED, true);

					}

					@Override
					public void onLeftClick() {
					}
				});
	}
}
