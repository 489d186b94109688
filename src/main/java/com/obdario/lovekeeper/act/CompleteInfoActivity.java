/*
 * Collects a new user's first-login profile, then pushes it to the server through a chain of
 * requests. Choices come from list dialogs, a date picker and a region screen; list choices are
 * stored as tags on their TextViews, and region numbers and the birthday are stored in fields.
 * saveInfo checks the required fields, fills mParams and starts CHANGE_USER_NAME. Each later step
 * is started from disposeResult: UPDATE_CUSTOMER, then an optional matchmaker lookup, then
 * SET_AS_COORDINATOR, then LOGON_INFO_IS_COMPLETE. initParams attaches each request's parameters
 * from the fields that saveInfo and disposeResult set.
 */
package com.obdario.lovekeeper.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obdario.common.dialog.OnNewClickListener;
import com.obdario.common.util.TimeUtil;
import com.obdario.common.view.pickerview.TimePickerView;
import com.obdario.lovekeeper.F;
import com.obdario.lovekeeper.R;
import com.obdario.lovekeeper.constants.API;
import com.obdario.lovekeeper.constants.Key;
import com.obdario.lovekeeper.constants.RequestCode;
import com.obdario.lovekeeper.dialog.ListSelectionDialog;
import com.obdario.lovekeeper.model.MParam;
import com.obdario.lovekeeper.model.MatchMaker;
import com.obdario.lovekeeper.model.RegionInfo;
import com.obdario.lovekeeper.model.SelectionItem;
import com.obdario.lovekeeper.result.Result;
import com.obdario.lovekeeper.result.ResultGetCoordinatorInfoViaIDNO;
import com.obdario.lovekeeper.result.ResultLoginInfoIsComplete;
import com.obdario.lovekeeper.util.MemberUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 第一次登录完善资料的界面
 */
public class CompleteInfoActivity extends DataLoadActivity implements
		View.OnClickListener {

	/** 昵称,性别,出生日期 **/
	private TextView mTvUserName, mTvGender, mTvBirthday;
	/** 身高,体重 **/
	private EditText  mEtHeight, mEtWeight;
	/** 学历,月薪 **/
	private TextView mTvEducation, mTvSalary;

	/** 籍贯,现居住地 **/
	private TextView mTvHometown, mTvAddress;

	private EditText mEtHomeAddress, mEtRealName;
	/** 婚姻,住房,车辆,子女,家庭成员 **/
	private TextView mTvMarriage, mTvHouse, mTvCar, mTvChildren, mTvHomeRanking;

	private EditText mEtContact, mEtIdCardNo;

	/**
	 * -1 means no gender has been chosen yet; saveInfo overwrites it from the gender tag once a
	 * choice exists, and never resets it.
	 */
	private int gender = -1;
	/**
	 * Second-level region numbers from the region screen, one for the hometown and one for the
	 * current residence; each stays null until a region is picked.
	 */
	private String nativeCityNo;
	private String filterRegionNo;
	/**
	 * Set only by the date picker callback, so it is still null when initView runs.
	 */
	private String birthday ;

	private String userName;
	private String matchMakerIdNo;
	private String matchMakerUserId;
	private EditText mEtMatchMakerId;

	/**
	 * Kept from a successful lookup so the confirm dialog can show its user name; matchMakerUserId
	 * is copied from it.
	 */
	private MatchMaker matchMaker;

	@Override
	protected int getLayoutResID() {
		return R.layout.act_complete_info;
	}

	@Override
	protected void init() {
		initView();
		setListener();
	}

	private void initView() {
		mTvUserName = (EditText) findViewById(R.id.complete_info_et_nick_name);
		mTvGender = (TextView) findViewById(R.id.complete_info_txt_gender);
		mTvBirthday = (TextView) findViewById(R.id.complete_info_txt_birthday);
		
		// The birthday field has not been assigned yet at this point, so the else branch supplies
		// the picker's starting date.
		if(!TextUtils.isEmpty(birthday) &&birthday.contains("-")){
			String[] arr  = birthday.split("-");
		 	cal.set(Calendar.YEAR, Integer.parseInt(arr[0]));
		 	cal.set(Calendar.MONTH, Integer.parseInt(arr[1]));
		 	cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(arr[2]));

		}else{
			// Calendar months are zero-based, so 5 makes the default 15 June 1985.
			cal.set(Calendar.YEAR, 1985);
		 	cal.set(Calendar.MONTH, 5);
		 	cal.set(Calendar.DAY_OF_MONTH, 15);
		}
		pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
		//控制时间范围
		Calendar calendar = Calendar.getInstance();
		// Limits the year wheel to the last 60 years up to the current year; for example, when the
		// current year is Y, the years run from Y-60 to Y.
		pvTime.setRange(calendar.get(Calendar.YEAR) - 60, calendar.get(Calendar.YEAR));
		 pvTime.setTime(cal.getTime());
		pvTime.setCyclic(false);
		pvTime.setCancelable(true);
		//时间选择后回调
		pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

			@Override
			public void onTimeSelect(Date date) {
				// Becomes the value saveInfo sends as Birthday, and also the text shown on the
				// row.
				birthday = TimeUtil.getTimeByFormat(date.getTime(), TimeUtil.DATE_FORMAT_YMD);
				mTvBirthday.setText(birthday);
			}
		});
		mEtHeight = (EditText) findViewById(R.id.complete_info_et_height);
		mEtWeight = (EditText) findViewById(R.id.complete_info_et_weight);
		mTvEducation = (TextView) findViewById(R.id.complete_info_txt_education);
		mTvSalary = (TextView) findViewById(R.id.complete_info_txt_income);

		mTvHometown = (TextView) findViewById(R.id.complete_info_txt_hometown);
		mTvAddress = (TextView) findViewById(R.id.complete_info_txt_address);
		mTvMarriage = (TextView) findViewById(R.id.complete_info_txt_marriage);
		mTvHouse = (TextView) findViewById(R.id.complete_info_txt_house);
		mTvCar = (TextView) findViewById(R.id.complete_info_txt_car);

		mEtRealName = (EditText) findViewById(R.id.complete_info_et_real_name);
		mEtContact = (EditText) findViewById(R.id.complete_info_et_contact);
		mEtIdCardNo = (EditText) findViewById(R.id.complete_info_et_id_card_no);
		mEtHomeAddress = (EditText) findViewById(R.id.complete_info_et_home_address);
		mTvChildren = (TextView) findViewById(R.id.complete_info_txt_children);
		mTvHomeRanking = (TextView) findViewById(R.id.complete_info_txt_home_ranking);

		mEtMatchMakerId = (EditText) findViewById(R.id.complete_info_et_match_maker_id);
	}

	private void setListener() {
		findViewById(R.id.complete_info_btn_back).setOnClickListener(this);
		findViewById(R.id.complete_info_btn_save).setOnClickListener(this);
		findViewById(R.id.complete_info_rl_gender).setOnClickListener(this);
		findViewById(R.id.complete_info_rl_birthday).setOnClickListener(this);
		findViewById(R.id.complete_info_rl_height).setOnClickListener(this);
		findViewById(R.id.complete_info_rl_weight).setOnClickListener(this);
		findViewById(R.id.complete_info_rl_education).setOnClickListener(this);
		findViewById(R.id.complete_info_rl_income).setOnClickListener(this);

		findViewById(R.id.complete_info_rl_hometown).setOnClickListener(this);
		findViewById(R.id.complete_info_rl_address).setOnClickListener(this);
		findViewById(R.id.complete_info_rl_marriage).setOnClickListener(this);
		findViewById(R.id.complete_info_rl_house).setOnClickListener(this);
		findViewById(R.id.complete_info_rl_car).setOnClickListener(this);

		findViewById(R.id.complete_info_rl_children).setOnClickListener(this);
		findViewById(R.id.complete_info_rl_home_ranking).setOnClickListener(
				this);
	}

	@Override
	public void onClick(View v) {
		// Closes the keyboard left open by the text fields before a dialog or picker appears.
		if (getCurrentFocus() != null) {
			hideSoftInput();
		}
		// A new listener and list are built on every click, so each dialog writes only to the one
		// TextView it was opened for.
		SelectionListener listener = new SelectionListener();
		List<SelectionItem> listData = new ArrayList<SelectionItem>();
		switch (v.getId()) {
		case R.id.complete_info_btn_back:
			onBackPressed();
			break;
		case R.id.complete_info_btn_save:
			saveInfo();
			break;
		case R.id.complete_info_rl_gender:
			// 选择性别
			listener.setTvName(mTvGender);
			listData.clear();
			// Ids "0" and "1" become the gender tag, which saveInfo parses into the int gender.
			for (int i = 0; i < 2; i++) {
				listData.add(new SelectionItem("" + i, MemberUtil
						.getGender(i)));
			}
			initSelectionDialog(listData, listener).show();
			break;
		case R.id.complete_info_rl_birthday:
			pvTime.show();
			break;
		case R.id.complete_info_rl_education:
			// 学历
			listener.setTvName(mTvEducation);
			listData.clear();
			// Codes step by 10: education offers 10 to 70 (7 items), and the loops below give
			// salary 10 to 100 (10), marriage 10 to 30 (3), house 10 to 40 (4), car 10 to 20 (2),
			// children 10 to 30 (3) and family members 10 to 40 (4).
			for (int i = 10; i < 80; i = i + 10) {
				listData.add(new SelectionItem("" + i, MemberUtil
						.getEducation(i)));
			}
			initSelectionDialog(listData, listener).show();
			break;
		case R.id.complete_info_rl_income:
			// 月薪
			listener.setTvName(mTvSalary);
			listData.clear();
			for (int i = 10; i < 110; i = i + 10) {
				listData.add(new SelectionItem("" + i, MemberUtil.getSalary(i)));
			}
			initSelectionDialog(listData, listener).show();
			break;
		case R.id.complete_info_rl_hometown:
			// Hometown and residence open the same region screen; only the request code tells
			// onActivityResult which field to fill.
			Bundle bundle1 = new Bundle();
			bundle1.putBoolean(Key.IS_REGION_SECTION, true);
			switchActivityForResult(RegionSectionActivity.class,
					RequestCode.REGION_SECTION, bundle1);
			break;
		case R.id.complete_info_rl_address:
			Bundle bundle2 = new Bundle();
			bundle2.putBoolean(Key.IS_REGION_SECTION, true);
			switchActivityForResult(RegionSectionActivity.class,
					RequestCode.DOMICILE_SECTION, bundle2);
			break;
		case R.id.complete_info_rl_marriage:
			// 婚姻状况
			listener.setTvName(mTvMarriage);
			listData.clear();
			for (int i = 10; i < 40; i = i + 10) {
				listData.add(new SelectionItem("" + i, MemberUtil
						.getMarriageStatus(i)));
			}
			initSelectionDialog(listData, listener).show();
			break;
		case R.id.complete_info_rl_house:
			// 房产
			listener.setTvName(mTvHouse);
			listData.clear();
			for (int i = 10; i < 50; i = i + 10) {
				listData.add(new SelectionItem("" + i, MemberUtil
						.getHouseStatus(i)));
			}
			initSelectionDialog(listData, listener).show();
			break;
		case R.id.complete_info_rl_car:
			// 车辆
			listener.setTvName(mTvCar);
			listData.clear();
			for (int i = 10; i < 30; i = i + 10) {
				listData.add(new SelectionItem("" + i, MemberUtil.getCarStatus(i)));
			}
			initSelectionDialog(listData, listener).show();
			break;
		case R.id.complete_info_rl_children:
			listener.setTvName(mTvChildren);
			listData.clear();
			for (int i = 10; i < 40; i = i + 10) {
				listData.add(new SelectionItem("" + i, MemberUtil
						.getChildrenStatus(i)));
			}
			initSelectionDialog(listData, listener).show();
			break;
		case R.id.complete_info_rl_home_ranking:
			// 家庭成员
			listener.setTvName(mTvHomeRanking);
			listData.clear();
			for (int i = 10; i < 50; i = i + 10) {
				listData.add(new SelectionItem("" + i, MemberUtil
						.getHomeRanking(i)));
			}
			initSelectionDialog(listData, listener).show();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled region screen changes nothing, so any earlier choice and its region number
		// stay in place.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Hometown and current residence. Only the second-level region number is sent.
			case RequestCode.REGION_SECTION:
				RegionInfo nativeProvince = data
						.getParcelableExtra(Key.FIRST_REGION);
				RegionInfo nativeCity = data
						.getParcelableExtra(Key.SECOND_REGION);
				mTvHometown.setText(nativeProvince.getRegionName() + " "
						+ nativeCity.getRegionName());
				nativeCityNo = nativeCity.getRegionNO();
				break;
			case RequestCode.DOMICILE_SECTION:
				RegionInfo province = data
						.getParcelableExtra(Key.FIRST_REGION);
				RegionInfo city = data
						.getParcelableExtra(Key.SECOND_REGION);
				mTvAddress.setText(province.getRegionName() + " "
						+ city.getRegionName());
				filterRegionNo = city.getRegionNO();
				break;
			}
		} 
	}


	/**
	 * Built in initView from cal and shown when the birthday row is clicked.
	 */
	TimePickerView pvTime;
	 /**
	  * Holds the date the picker starts on; it is set once in initView.
	  */
	 Calendar cal = Calendar.getInstance();

	private ListSelectionDialog initSelectionDialog(
			List<SelectionItem> listData, SelectionListener listener) {
		ListSelectionDialog selectionDialog = new ListSelectionDialog(this);
		// The dialog gets its own list, so the caller's list is not the one held by the dialog.
		List<SelectionItem> list = new ArrayList<SelectionItem>();
		list.addAll(listData);
		selectionDialog.setList(list);
		selectionDialog.setListener(listener);
		return selectionDialog;
	}

	/**
	 * 选择监听器
	 */
	private class SelectionListener implements ListSelectionDialog.ItemSelectListener {
		/**
		 * Must be set before the dialog is shown, because onItemSelected writes to it without a
		 * check.
		 */
		private TextView tvName;

		public void setTvName(TextView tvName) {
			this.tvName = tvName;
		}

		@Override
		public void onItemSelected(SelectionItem selectionItem) {
			// The tag holds the code that saveInfo sends to the server; the visible text holds
			// only the display name.
			tvName.setTag(selectionItem.getId());
			tvName.setText(selectionItem.getName());
		}
	}

	private boolean isValidFilter(Object filterString) {
		// A TextView's tag stays null until its dialog delivers a selection, so null means the
		// field was not chosen.
		return filterString != null;
	}

	/**
	 * Filled by saveInfo and sent in full with UPDATE_CUSTOMER. It persists across save attempts;
	 * entries are put or overwritten, never removed.
	 */
	Map<String, String> mParams = new HashMap<String, String>();

	/**
	 * 保存
	 **/
	private void saveInfo() {
		// Gender is required; the check comes first, so a missing gender stops the save before any
		// other message appears.
		if (isValidFilter(mTvGender.getTag())) {
			gender = Integer.parseInt(mTvGender.getTag().toString());
			mParams.put("Gender", mTvGender.getTag().toString());
		}
		if (gender == -1) {
			showToast("请选择性别");
			return;
		}
		if (isValidFilter(mTvEducation.getTag())) {
			mParams.put("Education", mTvEducation.getTag().toString());
		}
		if (isValidFilter(mTvSalary.getTag())) {
			mParams.put("SalaryStatus", mTvSalary.getTag().toString());
		}

		if (isValidFilter(mTvMarriage.getTag())) {
			mParams.put("MaritalStatus", mTvMarriage.getTag().toString());
		}
		if (isValidFilter(mTvHouse.getTag())) {
			mParams.put("LivingStatus", mTvHouse.getTag().toString());
		}
		if (isValidFilter(mTvCar.getTag())) {
			mParams.put("CarStatus", mTvCar.getTag().toString());
		}
		if (isValidFilter(mTvChildren.getTag())) {
			mParams.put("ChildrenStatus", mTvChildren.getTag().toString());
		}
		if (isValidFilter(mTvHomeRanking.getTag())) {
			mParams.put("FamilyMembers", mTvHomeRanking.getTag().toString());
		}
		String height = mEtHeight.getText().toString();
		if (!TextUtils.isEmpty(height)) {
			mParams.put("Height", height);
		}
		String weight = mEtWeight.getText().toString();
		if (!TextUtils.isEmpty(weight)) {
			mParams.put("Weight", weight);
		}
		// The nickname is required, but it is sent separately through CHANGE_USER_NAME rather than
		// through mParams.
		userName = mTvUserName.getText().toString();
		if (TextUtils.isEmpty(userName)) {
			showToast("请输入昵称");
			return;
		} 
		// May be empty; disposeResult uses this to choose between a lookup by ID and direct
		// assignment.
		matchMakerIdNo = mEtMatchMakerId.getText().toString();
		String realName = mEtRealName.getText().toString();
		if (!TextUtils.isEmpty(realName)) {
			mParams.put("RealName", realName);
		}
		String contact = mEtContact.getText().toString();
		if (!TextUtils.isEmpty(contact)) {
			mParams.put("Contact", contact);
		}
		String idCard = mEtIdCardNo.getText().toString();
		if (!TextUtils.isEmpty(idCard)) {
			mParams.put("IDCardNO", idCard);
		}
		String address = mEtHomeAddress.getText().toString();
		if (!TextUtils.isEmpty(address)) {
			mParams.put("Address", address);
		}
		// The hometown is optional; only its region number is sent.
		if (nativeCityNo != null) {
			mParams.put("NativeCityNO", nativeCityNo);
		}
		// The residence is required, and the birthday is checked only after it. For example, with
		// a residence chosen but no date picked, the birthday message appears and nothing is sent.
		if (filterRegionNo != null) {
			mParams.put("RegionNO", filterRegionNo);
			if (!TextUtils.isEmpty(birthday)) {
				mParams.put("Birthday", birthday);
			}else{
				showToast("请选择出生日期");
				return;
			}
		}else{
			showToast("请选择现居住地");
			return ;
		} 
		// Starts the request chain; UPDATE_CUSTOMER and the following steps are started from
		// disposeResult.
		loadData(API.CHANGE_USER_NAME, true);
	}

	@Override
	protected void initParams(MParam param) {
		// Called once for each API request to attach its parameters; loadData(param) at the end
		// then sends the request.
		switch (param.getApi()) {
		case CHANGE_USER_NAME:
			param.addParam("NewUserName", userName);
			break;
		case UPDATE_CUSTOMER:
			param.addParam("UserID", F.mUser.getUserId());
			// Sends the current user's ID together with every profile field that saveInfo
			// collected.
			param.addParams(mParams);
			break;
		case GET_COORDINATOR_INFO_VIA_IDNO:
			param.addParam("IDNO", matchMakerIdNo);
			break;
		case SET_AS_COORDINATOR:
			// Set by a successful lookup, or set to "" after a failed one; when no matchmaker ID
			// was entered, it is still null unless an earlier pass set it.
			param.addParam("UserID", matchMakerUserId);
			break;
		}
		loadData(param);
	}

	@Override
	protected void disposeResult(API api, String response) {
		// A null response is ignored, which leaves the chain stopped at the current step.
		if (response != null) {
			switch (api) {
			case CHANGE_USER_NAME:
				Result result = fromJson(response, Result.class);
				if (!result.isSuccess()) {
					showToast(result.getErrorMessage());
					return;
				}
				// The nickname change must succeed before the profile update is sent; any failure
				// shows the server message and ends the chain.
				loadData(API.UPDATE_CUSTOMER, false);
				break;
			case UPDATE_CUSTOMER:
				result = fromJson(response, Result.class);
				if (!result.isSuccess()) {
					showToast(result.getErrorMessage());
					return;
				}
				showToast("资料修改成功");
				// An entered matchmaker ID is looked up first; with no ID entered, the code goes
				// straight to SET_AS_COORDINATOR.
				if (!TextUtils.isEmpty(matchMakerIdNo)) {
					loadData(API.GET_COORDINATOR_INFO_VIA_IDNO, true);
				}else{
					loadData(API.SET_AS_COORDINATOR, true);
				}
				break;
			case GET_COORDINATOR_INFO_VIA_IDNO:
				ResultGetCoordinatorInfoViaIDNO resultGetCoordinatorInfoViaIDNO = fromJson(
						response, ResultGetCoordinatorInfoViaIDNO.class);
				if (resultGetCoordinatorInfoViaIDNO.isSuccess()) {
					matchMaker = resultGetCoordinatorInfoViaIDNO
							.getMatchMaker();
					// The chain continues only if the user confirms in the dialog; choosing cancel
					// leaves the user on this screen with the profile already saved.
					matchMakerUserId = matchMaker.getUserId();
					showNewAlertDialog(
							"您输入的恋爱管家用户名为"+matchMaker.getUserName()+"，是否关联？", "取消", "确定", new OnNewClickListener() {
								
								@Override
								public void onRightClick() {
									loadData(API.SET_AS_COORDINATOR, true);
								}
								
								@Override
								public void onLeftClick() {									
								}
							});				
				} else {
					// Clears the ID, so a confirmed automatic assignment sends an empty UserID.
					matchMakerUserId = "";	
					showNewAlertDialog("您输入的恋爱管家不存在，是否为您自动分配？", "取消", "确定", new OnNewClickListener() {						
						
						@Override
						public void onRightClick() {
							loadData(API.SET_AS_COORDINATOR, true);
						}						
						@Override
						public void onLeftClick() {
							
						}
					});
				}
				break;
			case SET_AS_COORDINATOR:
				result = fromJson(response, Result.class);
				if (!result.isSuccess()) {
					showToast(result.getErrorMessage());
					return;
				}
				// The final check decides whether this screen can be left.
				loadData(API.LOGON_INFO_IS_COMPLETE, false);
				break;
			case LOGON_INFO_IS_COMPLETE:
				ResultLoginInfoIsComplete resultLoginInfoIsComplete = fromJson(response,
						ResultLoginInfoIsComplete.class);
				// Both flags must hold; only then is the local completion flag stored and this
				// activity replaced by MainActivity.
				if (resultLoginInfoIsComplete.isSuccess() && resultLoginInfoIsComplete.isComplete()) {
					F.updateLoginInfoIsComplete(true);
					switchActivityAndFinish(MainActivity.class, null);
				} else {
					showToast(resultLoginInfoIsComplete.getErrorMessage());
				}
				break;
			}
		}
	}

	
}
