/*
 * Lets the member edit their profile and send it to the server. initView fills a working Customer
 * from F.mCustomer and shows each value. Selection rows open a ListSelectionDialog, the birthday
 * row opens a year-month-day picker, and the two region rows open RegionSectionActivity. Picks are
 * kept as view tags or in the birthday, nativeCityNo and filterRegionNo fields. saveInfo merges
 * those picks over the working customer's current values into mParams and requests
 * API.UPDATE_CUSTOMER, and initParams adds UserID plus mParams to that request. disposeResult
 * applies the working customer to F.mCustomer and closes the screen only when the server reports
 * success.
 */
package com.obdario.lovekeeper.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obdario.common.util.TimeUtil;
import com.obdario.common.view.pickerview.TimePickerView;
import com.obdario.lovekeeper.F;
import com.obdario.lovekeeper.R;
import com.obdario.lovekeeper.constants.API;
import com.obdario.lovekeeper.constants.Key;
import com.obdario.lovekeeper.constants.RequestCode;
import com.obdario.lovekeeper.dialog.ListSelectionDialog;
import com.obdario.lovekeeper.model.ConditionParams;
import com.obdario.lovekeeper.model.Customer;
import com.obdario.lovekeeper.model.MParam;
import com.obdario.lovekeeper.model.RegionInfo;
import com.obdario.lovekeeper.model.SelectionItem;
import com.obdario.lovekeeper.result.Result;
import com.obdario.lovekeeper.util.MemberUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModifyInfoActivity extends DataLoadActivity implements View.OnClickListener {
    private TextView mTvFilterGender, mTvFilterBirthday, mTvFilterSalary, mTvFilterMarriage;
    private TextView mTvFilterHometown, mTvFilterEducation, mTvFilterHouse, mTvFilterAddress;
    private TextView mTvFilterCar, mTvFilterChildren, mTvFilterHomeRanking;
    private EditText mEtFilterRealName, mEtFilterContact, mEtFilterIdCardNo, mEtFilterHomeAddress;
    private List<ConditionParams> mListCondition;
    /**
     * A separate Customer instance that the form edits; this activity changes F.mCustomer only in
     * disposeResult, after a successful save.
     */
    private Customer customer = new Customer();
    private EditText mEtFilterHeight, mEtFilterWeight;
    TimePickerView pvTime;
    /**
     * Start date for the birthday picker; initView sets it from the stored birthday or from a
     * default.
     */
    private Calendar cal = Calendar.getInstance();
    /**
     * birthday holds the date string sent as Birthday. The two region numbers stay null until a
     * region screen returns RESULT_OK, and while null, saveInfo keeps the customer's stored
     * number.
     */
    private String birthday, nativeCityNo, filterRegionNo;
    /**
     * Request fields built by saveInfo and read by initParams; keys are the server's field names
     * and every value is a string.
     */
    Map<String, String> mParams = new HashMap<>();

    @Override
    protected int getLayoutResID() {
        return R.layout.act_modify_info;
    }

    @Override
    protected void init() {
        initView();
        setListener();
    }

    private void initView() {
        // Must run before any view is filled, since every field below reads from customer.
        customer.update(F.mCustomer);
        mTvFilterGender = (TextView) findViewById(R.id.modify_info_txt_gender);
        mTvFilterGender.setText(getHintTxt(MemberUtil.getGender(customer.getGender())));
        mTvFilterBirthday = (TextView) findViewById(R.id.modify_info_txt_birthday);
        birthday = customer.getBirthday();
        mTvFilterBirthday.setText(getHintTxt(birthday));
        // Expects year, month and day separated by hyphens; for example "1990-03-07" sets year
        // 1990, month index 2 and day 7.
        if (!TextUtils.isEmpty(birthday) && birthday.contains("-")) {
            String[] arr = birthday.split("-");
            cal.set(Calendar.YEAR, Integer.parseInt(arr[0]));
            // Calendar months are zero-based
            cal.set(Calendar.MONTH, Integer.parseInt(arr[1]) - 1);
            cal.set(Calendar.DATE, Integer.parseInt(arr[2]));
        } else {
            // With no usable birthday, the picker opens at 15 June 1985 (month index 5).
            cal.set(Calendar.YEAR, 1985);
            cal.set(Calendar.MONTH, 5);
            cal.set(Calendar.DATE, 15);
        }
        //时间选择器
        pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        Calendar calendar = Calendar.getInstance();
        // If the current year is Y, the picker offers years Y-60 through Y.
        pvTime.setRange(calendar.get(Calendar.YEAR) - 60, calendar.get(Calendar.YEAR));//设置要显示的年份范围
        pvTime.setTime(cal.getTime());//设置默认时间
        //设置有关属性
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // A picked date replaces birthday with TimeUtil's year-month-day string, which
                // saveInfo sends unchanged.
                birthday = TimeUtil.getTimeByFormat(date.getTime(), TimeUtil.DATE_FORMAT_YMD);
                mTvFilterBirthday.setText(birthday);
            }
        });
        mEtFilterHeight = (EditText) findViewById(R.id.modify_info_et_height);
        // Zero counts as unset and is shown as an empty box, which saveInfo in turn reads as no
        // change.
        mEtFilterHeight.setText(customer.getHeight() == 0 ? "" : customer.getHeight() + "");
        mEtFilterWeight = (EditText) findViewById(R.id.modify_info_et_weight);
        mEtFilterWeight.setText(customer.getWeight() == 0 ? "" : customer.getWeight() + "");
        mTvFilterEducation = (TextView) findViewById(R.id.modify_info_txt_education);
        mTvFilterEducation.setText(getHintTxt(MemberUtil.getEducation(customer.getEducation())));
        mTvFilterSalary = (TextView) findViewById(R.id.modify_info_txt_income);
        mTvFilterSalary.setText(getHintTxt(MemberUtil.getSalary(customer.getSalaryStatus())));
        mTvFilterHometown = (TextView) findViewById(R.id.modify_info_txt_hometown);
        mTvFilterHometown.setText(getHintTxt(customer.getNativePlace()));
        mTvFilterAddress = (TextView) findViewById(R.id.modify_info_txt_address);
        mTvFilterAddress.setText(getHintTxt(customer.getResidence()));
        mTvFilterMarriage = (TextView) findViewById(R.id.modify_info_txt_marriage);
        mTvFilterMarriage.setText(getHintTxt(MemberUtil.getMarriageStatus(customer.getMaritalStatus())));
        mTvFilterHouse = (TextView) findViewById(R.id.modify_info_txt_house);
        mTvFilterHouse.setText(getHintTxt(MemberUtil.getHouseStatus(customer.getLivingStatus())));
        mTvFilterCar = (TextView) findViewById(R.id.modify_info_txt_car);
        mTvFilterCar.setText(getHintTxt(MemberUtil.getCarStatus(customer.getCarStatus())));
        mEtFilterRealName = (EditText) findViewById(R.id.modify_info_et_real_name);
        mEtFilterRealName.setText(customer.getRealName());
        mEtFilterContact = (EditText) findViewById(R.id.modify_info_et_contact);
        mEtFilterContact.setText(customer.getContact());
        mEtFilterIdCardNo = (EditText) findViewById(R.id.modify_info_et_id_card_no);
        mEtFilterIdCardNo.setText(customer.getIdCardNo());
        mEtFilterHomeAddress = (EditText) findViewById(R.id.modify_info_et_home_address);
        mEtFilterHomeAddress.setText(customer.getAddress());
        mTvFilterChildren = (TextView) findViewById(R.id.modify_info_txt_children);
        mTvFilterChildren.setText(getHintTxt(MemberUtil.getChildrenStatus(customer.getChildrenStatus())));
        mTvFilterHomeRanking = (TextView) findViewById(R.id.modify_info_txt_home_ranking);
        mTvFilterHomeRanking.setText(getHintTxt(MemberUtil.getHomeRanking(customer.getFamilyMembers())));
    }
    /**
     * Missing or blank text or "未知" is replaced by the "请选择" prompt.
     */
    private String getHintTxt(String text) {
        return text == null || TextUtils.isEmpty(text.trim()) || text.equals("未知") ? "请选择" : text;
    }

    private void setListener() {
        int[] resIds = {R.id.modify_info_btn_back, R.id.modify_info_btn_save, R.id.modify_info_rl_gender,
                R.id.modify_info_rl_birthday, R.id.modify_info_rl_height, R.id.modify_info_rl_weight,
                R.id.modify_info_rl_education, R.id.modify_info_rl_income, R.id.modify_info_rl_hometown, R.id.modify_info_rl_address,
                R.id.modify_info_rl_marriage, R.id.modify_info_rl_house,
                R.id.modify_info_rl_car, R.id.modify_info_rl_children, R.id.modify_info_rl_home_ranking};
        for (int id : resIds) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // A fresh listener and list on each click bind the dialog to the one row that was tapped.
        SelectionListener listener = new SelectionListener();
        List<SelectionItem> listData = new ArrayList<>();
        switch (v.getId()) {
            case R.id.modify_info_btn_back:
                onBackPressed();
                break;
            case R.id.modify_info_btn_save:
                saveInfo();
                break;
            case R.id.modify_info_rl_gender:
                listener.setTvName(mTvFilterGender);
                listData.clear();
                // Offers ids 0 and 1; the chosen id becomes the row's tag, which saveInfo parses
                // as the new value.
                for (int i = 0; i < 2; i++) listData.add(new SelectionItem(i + "", MemberUtil.getGender(i)));
                initSelectionDialog(listData, listener).show();
                break;
            case R.id.modify_info_rl_birthday:
                pvTime.show();
                break;
            case R.id.modify_info_rl_education:
                listener.setTvName(mTvFilterEducation);
                listData.clear();
                // Codes 10 to 70 in steps of 10, giving seven options.
                for (int i = 10; i < 80; i += 10) listData.add(new SelectionItem(i + "", MemberUtil.getEducation(i)));
                initSelectionDialog(listData, listener).show();
                break;
            case R.id.modify_info_rl_income:
                listener.setTvName(mTvFilterSalary);
                listData.clear();
                // Codes 10 to 100 in steps of 10, giving ten options.
                for (int i = 10; i < 110; i += 10) listData.add(new SelectionItem(i + "", MemberUtil.getSalary(i)));
                initSelectionDialog(listData, listener).show();
                break;
            case R.id.modify_info_rl_hometown:
                // Hometown asks for a two-level region (province and city), which is read back in
                // onActivityResult under REGION_SECTION.
                Bundle extra1 = new Bundle();
                extra1.putBoolean(Key.IS_REGION_SECTION, true);
                // The flag sets which region picker mode is used.
                switchActivityForResult(RegionSectionActivity.class, RequestCode.REGION_SECTION, extra1);
                break;
            case R.id.modify_info_rl_address:
                // The current address asks for three levels, which are returned under
                // DOMICILE_SECTION.
                Bundle extra = new Bundle();
                extra.putBoolean(Key.IS_REGION_SECTION, false);
                switchActivityForResult(RegionSectionActivity.class, RequestCode.DOMICILE_SECTION, extra);
                break;
            case R.id.modify_info_rl_home_ranking:
                listener.setTvName(mTvFilterHomeRanking);
                listData.clear();
                // Codes 10, 20, 30 and 40.
                for (int i = 10; i < 50; i += 10) listData.add(new SelectionItem(i + "", MemberUtil.getHomeRanking(i)));
                initSelectionDialog(listData, listener).show();
                break;
            case R.id.modify_info_rl_marriage:
                listener.setTvName(mTvFilterMarriage);
                listData.clear();
                // Codes 10, 20 and 30.
                for (int i = 10; i < 40; i += 10) listData.add(new SelectionItem(i + "", MemberUtil.getMarriageStatus(i)));
                initSelectionDialog(listData, listener).show();
                break;
            case R.id.modify_info_rl_children:
                listener.setTvName(mTvFilterChildren);
                listData.clear();
                // Children codes are not evenly spaced, so they are listed one by one instead of
                // stepped.
                int[] childIndexArray = {10, 20, 25, 30, 35};
                for (int i : childIndexArray)
                    listData.add(new SelectionItem(i + "", MemberUtil.getChildrenStatus(i)));
                initSelectionDialog(listData, listener).show();
                break;
            case R.id.modify_info_rl_house:
                listener.setTvName(mTvFilterHouse);
                listData.clear();
                // Codes 10 to 40 in steps of 10.
                for (int i = 10; i < 50; i += 10) listData.add(new SelectionItem(i + "", MemberUtil.getHouseStatus(i)));
                initSelectionDialog(listData, listener).show();
                break;
            case R.id.modify_info_rl_car:
                listener.setTvName(mTvFilterCar);
                listData.clear();
                // Only codes 10 and 20.
                for (int i = 10; i < 30; i += 10) listData.add(new SelectionItem(i + "", MemberUtil.getCarStatus(i)));
                initSelectionDialog(listData, listener).show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed region pick leaves the shown text and the stored numbers as they
        // were.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case RequestCode.REGION_SECTION:   //家乡
                    RegionInfo nativeProvince = data.getParcelableExtra(Key.FIRST_REGION);
                    RegionInfo nativeCity = data.getParcelableExtra(Key.SECOND_REGION);
                    // Province and city names are joined with a space for display; only the city
                    // number is kept for saving.
                    mTvFilterHometown.setText(nativeProvince.getRegionName() + " " + nativeCity.getRegionName());
                    customer.setNativeProvinceName(nativeProvince.getRegionName());
                    customer.setNativeCityName(nativeCity.getRegionName());
                    nativeCityNo = nativeCity.getRegionNO();
                    break;
                case RequestCode.DOMICILE_SECTION:  //当前所在地
                    RegionInfo province = data.getParcelableExtra(Key.FIRST_REGION);
                    RegionInfo city = data.getParcelableExtra(Key.SECOND_REGION);
                    RegionInfo district = data.getParcelableExtra(Key.THIRD_REGION);
                    // Shows province, city and district; the district number becomes the RegionNO
                    // sent on save.
                    mTvFilterAddress.setText(province.getRegionName() + " "
                            + city.getRegionName() + " " + district.getRegionName());
                    customer.setProvinceName(province.getRegionName());
                    customer.setCityName(city.getRegionName());
                    customer.setDistrictName(district.getRegionName());
                    filterRegionNo = district.getRegionNO();
                    break;
            }
        }
    }

    /**
     * Carries a dialog pick back to one row: the item id goes into the view tag as the value to
     * save, and its name goes into the visible text.
     */
    private class SelectionListener implements ListSelectionDialog.ItemSelectListener {
        private TextView tvName;

        /**
         * Must be set before the dialog is shown, because onItemSelected writes to this view.
         */
        public void setTvName(TextView tvName) {
            this.tvName = tvName;
        }

        @Override
        public void onItemSelected(SelectionItem selectionItem) {
            tvName.setTag(selectionItem.getId());
            tvName.setText(selectionItem.getName());
        }
    }

    private ListSelectionDialog initSelectionDialog(List<SelectionItem> listData, SelectionListener listener) {
        ListSelectionDialog dialog = new ListSelectionDialog(this);
        // The dialog gets its own list, so later adds or removals on the caller's list don't reach
        // it.
        List<SelectionItem> list = new ArrayList<>();
        list.addAll(listData);
        dialog.setList(list);
        dialog.setListener(listener);
        return dialog;
    }

    /**
     * Only null counts as invalid; a row's tag is null until the user picks from that row's
     * dialog.
     */
    private boolean isValidFilter(Object filterString) {
        return filterString != null;
    }

    private void saveInfo() {
        mListCondition = new ArrayList<>();
        // Each coded field follows one pattern: put the customer's current value, then overwrite
        // both the map and customer if the row's tag was set. For example, a stored Education of
        // 30 with a pick of 50 sends "50", and no pick sends "30".
        mParams.put("Gender", customer.getGender() + "");
        if (isValidFilter(mTvFilterGender.getTag())) {
            customer.setGender(Integer.parseInt(mTvFilterGender.getTag().toString()));
            mParams.put("Gender", mTvFilterGender.getTag().toString());
        }
        mParams.put("Education", customer.getEducation() + "");
        if (isValidFilter(mTvFilterEducation.getTag())) {
            customer.setEducation(Integer.parseInt(mTvFilterEducation.getTag().toString()));
            mParams.put("Education", mTvFilterEducation.getTag().toString());
        }
        mParams.put("SalaryStatus", customer.getSalaryStatus() + "");
        if (isValidFilter(mTvFilterSalary.getTag())) {
            customer.setSalaryStatus(Integer.parseInt(mTvFilterSalary.getTag().toString()));
            mParams.put("SalaryStatus", mTvFilterSalary.getTag().toString());
        }
        mParams.put("MaritalStatus", customer.getMaritalStatus() + "");
        if (isValidFilter(mTvFilterMarriage.getTag())) {
            customer.setMaritalStatus(Integer.parseInt(mTvFilterMarriage.getTag().toString()));
            mParams.put("MaritalStatus", mTvFilterMarriage.getTag().toString());
        }
        mParams.put("LivingStatus", customer.getLivingStatus() + "");
        if (isValidFilter(mTvFilterHouse.getTag())) {
            customer.setLivingStatus(Integer.parseInt(mTvFilterHouse.getTag().toString()));
            mParams.put("LivingStatus", mTvFilterHouse.getTag().toString());
        }
        mParams.put("CarStatus", customer.getCarStatus() + "");
        if (isValidFilter(mTvFilterCar.getTag())) {
            customer.setCarStatus(Integer.parseInt(mTvFilterCar.getTag().toString()));
            mParams.put("CarStatus", mTvFilterCar.getTag().toString());
        }
        mParams.put("ChildrenStatus", customer.getChildrenStatus() + "");
        if (isValidFilter(mTvFilterChildren.getTag())) {
            customer.setChildrenStatus(Integer.parseInt(mTvFilterChildren.getTag().toString()));
            mParams.put("ChildrenStatus", mTvFilterChildren.getTag().toString());
        }
        mParams.put("FamilyMembers", customer.getFamilyMembers() + "");
        if (isValidFilter(mTvFilterHomeRanking.getTag())) {
            customer.setFamilyMembers(Integer.parseInt(mTvFilterHomeRanking.getTag().toString()));
            mParams.put("FamilyMembers", mTvFilterHomeRanking.getTag().toString());
        }
        mParams.put("Height", customer.getHeight() + "");
        String heightStr = mEtFilterHeight.getText().toString();
        // An empty box keeps the stored height; a stored 0 was shown empty, so it is sent back as
        // "0".
        if (!TextUtils.isEmpty(heightStr)) {
            customer.setHeight(Integer.parseInt(heightStr));
            mParams.put("Height", mEtFilterHeight.getText().toString());
        }
        mParams.put("Weight", customer.getWeight() + "");
        String weightStr = mEtFilterWeight.getText().toString();
        if (!TextUtils.isEmpty(weightStr)) {
            customer.setWeight(Integer.parseInt(weightStr));
            mParams.put("Weight", mEtFilterWeight.getText().toString());
        }
        // Free-text fields are always taken from the boxes as typed, empty strings included.
        customer.setRealName(mEtFilterRealName.getText().toString());
        mParams.put("RealName", mEtFilterRealName.getText().toString());
        customer.setContact(mEtFilterContact.getText().toString());
        mParams.put("Contact", mEtFilterContact.getText().toString());
        customer.setIdCardNo(mEtFilterIdCardNo.getText().toString());
        mParams.put("IDCardNO", mEtFilterIdCardNo.getText().toString());
        customer.setAddress(mEtFilterHomeAddress.getText().toString());
        mParams.put("Address", mEtFilterHomeAddress.getText().toString());
        // Region numbers fall back to the stored ones unless a region screen returned a new pick
        // on this screen.
        mParams.put("NativeCityNO", customer.getNativeCityNo());
        if (nativeCityNo != null) {
            customer.setNativeCityNo(nativeCityNo);
            mParams.put("NativeCityNO", nativeCityNo);
        }
        mParams.put("RegionNO", customer.getRegionNo());
        if (filterRegionNo != null) {
            customer.setRegionNo(filterRegionNo);
            mParams.put("RegionNO", filterRegionNo);
        }
        mParams.put("CharacterSignature", customer.getCharacterSignature());
        // Sent as held: the stored birthday, unless the picker changed it.
        mParams.put("Birthday", birthday);
        // The working customer now holds every change; it is applied to F.mCustomer only in
        // disposeResult.
        loadData(API.UPDATE_CUSTOMER, true);
    }

    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case UPDATE_CUSTOMER:
                // UserID comes from F.mCustomer rather than the working customer, and is followed
                // by all the fields gathered in saveInfo.
                param.addParam("UserID", F.mCustomer.getUserId());
                param.addParams(mParams);
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String response) {
        // A null response does nothing: no toast is shown, and the screen stays open with the
        // edits.
        if (response != null)
            switch (api) {
                case UPDATE_CUSTOMER:
                    Result result = fromJson(response, Result.class);
                    // On failure the server's error message is shown and F.mCustomer is left as it
                    // was, so the user can save again.
                    if (!result.isSuccess())
                        showToast(result.getErrorMessage());
                    else {
                        showToast("资料修改成功");
                        // Only here does F.mCustomer receive the edited values, just before the
                        // screen closes.
                        F.mCustomer.update(customer);
                        finish();
                    }
                    break;
            }
    }
}
