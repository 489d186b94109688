/*
 * Gathers search filters for three modes chosen by a radio group (member filters, ID lookup and
 * maker filters) and turns them into a list of ConditionParams that is passed to
 * SearchResultActivity. List-type filters are chosen in a ListSelectionDialog. Its
 * SelectionListener stores the chosen id as the target TextView's tag and the chosen name as its
 * text. Age, height and weight come from section popups that write formatted range text. Regions
 * come back from RegionSectionActivity through onActivityResult and are stored as code fields.
 * doSearch and doSearchMaker later read these tags, texts and fields back, so the text format the
 * callbacks write must match what the search parsers expect.
 */
package com.obdario.lovekeeper.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obdario.lovekeeper.R;
import com.obdario.lovekeeper.constants.Key;
import com.obdario.lovekeeper.dialog.ListSelectionDialog;
import com.obdario.lovekeeper.model.ConditionParams;
import com.obdario.lovekeeper.model.RegionInfo;
import com.obdario.lovekeeper.model.SelectionItem;
import com.obdario.lovekeeper.util.MemberUtil;
import com.obdario.lovekeeper.view.AgeSectionPopup;
import com.obdario.lovekeeper.view.HeightSectionPopup;
import com.obdario.lovekeeper.view.WeightSectionPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener for every popup, row click and radio change itself, so each pick writes
 * straight into this activity's views and fields.
 */
public class IndexSearchActivity extends DataLoadActivity implements View.OnClickListener, RadioGroup
        .OnCheckedChangeListener, AgeSectionPopup.OnAgeSelectedListener, HeightSectionPopup.OnHeightSelectedListener,
        WeightSectionPopup.OnWeightSelectedListener {
    /**
     * Request codes that tell apart the two RegionSectionActivity launches in onActivityResult.
     * The hometown result is read as province plus city, and the address result as province, city
     * and district.
     */
    private static final int REQUEST_SELECT_REGION = 5;
    private static final int REQUEST_SELECT_ADRESS = 6;

    private RadioGroup mRadioGroup;
    private View mSearchMember, mSearchMaker;
    private EditText mEdtSearchNickName;
    private TextView mTvFilterGender, mTvFilterMarriage, mTvFilterHouse, mTvFilterCar, mTvFilterAge, mTvMakerAge;
    private TextView mTvFilterHeight, mTvFilterWeight;
    private TextView mTvFilterEducation, mTvFilterSalary;
    private TextView mTvFilterHometown, mTvFilterAddress, mTvMakerAddress;

    private int mCurrentIndex;
    /**
     * Rebuilt as a new list on every search, so conditions from an earlier search never carry
     * over.
     */
    private List<ConditionParams> mListCondition;
    /**
     * City code of the chosen hometown, set only in onActivityResult; while it is null, doSearch
     * adds no hometown condition.
     */
    private String nativeCityNo;
    /**
     * District codes from the address picker, kept separately for member mode and maker mode so
     * the two tabs never share a region; null means no address condition.
     */
    private String filterRegionNo, makerSearchRegionNo;

    private String mFilterGender, mFilterEducation, mFilterSalary, mFilterMarriage, mFilterHouse, mFilterCar;

    @Override
    protected int getLayoutResID() {
        return R.layout.act_index_search;
    }

    @Override
    protected void init() {
        initView();
        setListener();

    }

    private void initView() {
        mRadioGroup = (RadioGroup) findViewById(R.id.index_search_radio_group);
        mSearchMember = findViewById(R.id.index_search_layout_member);
        mSearchMaker = findViewById(R.id.layout_maker_info);
        mEdtSearchNickName = (EditText) findViewById(R.id.index_search_edt_user_nick_name);
        mTvFilterGender = (TextView) findViewById(R.id.filter_txt_gender);
        mTvFilterAge = (TextView) findViewById(R.id.filter_txt_age);
        mTvMakerAge = (TextView) findViewById(R.id.filter_maker_txt_age);
        mTvFilterHeight = (TextView) findViewById(R.id.filter_txt_height);
        mTvFilterWeight = (TextView) findViewById(R.id.filter_txt_weight);
        mTvFilterEducation = (TextView) findViewById(R.id.filter_txt_education);
        mTvFilterSalary = (TextView) findViewById(R.id.filter_txt_income);
        mTvFilterHometown = (TextView) findViewById(R.id.filter_txt_hometown);
        mTvFilterAddress = (TextView) findViewById(R.id.filter_txt_address);
        mTvMakerAddress = (TextView) findViewById(R.id.filter_maker_txt_address);
        mTvFilterMarriage = (TextView) findViewById(R.id.filter_txt_marriage);
        mTvFilterHouse = (TextView) findViewById(R.id.filter_txt_house);
        mTvFilterCar = (TextView) findViewById(R.id.filter_txt_car);
    }

    private void setListener() {
        // Every id here must exist in act_index_search, because findViewById returns null for a
        // missing id and the setOnClickListener call below would then throw.
        int[] resId = new int[]{R.id.act_index_btn_back, R.id.filter_rl_gender, R.id.filter_rl_age, R.id
                .filter_rl_height, R.id.filter_rl_weight, R.id.filter_rl_education, R.id.filter_rl_income, R.id
                .filter_rl_hometown, R.id.filter_rl_address, R.id.filter_rl_marriage, R.id.filter_rl_house, R.id
                .filter_rl_car, R.id.act_index_btn_filter, R.id.filter_maker_rl_age, R.id.filter_maker_rl_address};
        for (int id : resId) {
            findViewById(id).setOnClickListener(this);
        }
        mRadioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        // A new listener and item list are made for each click. Each list case points the listener
        // at the TextView that will receive the chosen tag and text.
        SelectionListener listener = new SelectionListener();
        List<SelectionItem> listData = new ArrayList<>();
        switch (v.getId()) {
            case R.id.act_index_btn_back:
                finish();
                break;
            // The target depends on the radio mode. Maker mode reads only the maker age and
            // address, while member mode and ID mode both go through doSearch.
            case R.id.act_index_btn_filter: // Search
                if (isOnMakerSearchView()) {
                    doSearchMaker();
                } else {
                    doSearch();
                }
                break;
            case R.id.filter_rl_gender:
                listener.setTvName(mTvFilterGender);
                listData.clear();
                // Gender codes are 0 and 1, unlike the other lists, whose codes step by 10.
                for (int i = 0; i < 2; i++) { // 0,1
                    listData.add(new SelectionItem(i + "", MemberUtil.getGender(i)));
                }
                initSelectionDialog(listData, listener).show();
                break;
            case R.id.filter_rl_age:
            case R.id.filter_maker_rl_age:
                showAgeSectionPopup();
                break;
            case R.id.filter_rl_height:
                showHeightSectionPopup();
                break;
            case R.id.filter_rl_weight:
                showWeightSectionPopup();
                break;
            case R.id.filter_rl_education:
                listener.setTvName(mTvFilterEducation);
                listData.clear();
                for (int i = 10; i < 80; i += 10) { // 学历列表 10,20,30...70
                    listData.add(new SelectionItem(i + "", MemberUtil.getEducation(i)));
                }
                initSelectionDialog(listData, listener).show();
                break;
            case R.id.filter_rl_income:
                listener.setTvName(mTvFilterSalary);
                listData.clear();
                for (int i = 10; i < 110; i += 10) { // 收入列表 10,20,30...100
                    listData.add(new SelectionItem(i + "", MemberUtil.getSalary(i)));
                }
                initSelectionDialog(listData, listener).show();
                break;
            case R.id.filter_rl_hometown:
                // Hometown picks stop at the city level; the result comes back under
                // REQUEST_SELECT_REGION.
                Bundle extra1 = new Bundle();
                extra1.putBoolean(Key.IS_REGION_SECTION, true);
                switchActivityForResult(RegionSectionActivity.class, REQUEST_SELECT_REGION, extra1);
                break;
            // Both address rows share one request code, and onActivityResult uses the radio mode
            // at return time to decide which text and code to fill.
            case R.id.filter_rl_address:
            case R.id.filter_maker_rl_address:
                Bundle extra2 = new Bundle();
                extra2.putBoolean(Key.IS_REGION_SECTION, false);
                switchActivityForResult(RegionSectionActivity.class, REQUEST_SELECT_ADRESS, extra2);
                break;
            case R.id.filter_rl_marriage:
                listener.setTvName(mTvFilterMarriage);
                listData.clear();
                for (int i = 10; i < 40; i += 10) { // 结婚状态 10,20,30
                    listData.add(new SelectionItem(i + "", MemberUtil.getMarriageStatus(i)));
                }
                initSelectionDialog(listData, listener).show();
                break;
            case R.id.filter_rl_house:
                listener.setTvName(mTvFilterHouse);
                listData.clear();
                for (int i = 10; i < 50; i += 10) { // 房产状态 10,20,30,40
                    listData.add(new SelectionItem(i + "", MemberUtil.getHouseStatus(i)));
                }
                initSelectionDialog(listData, listener).show();
                break;
            case R.id.filter_rl_car:
                listener.setTvName(mTvFilterCar);
                listData.clear();
                for (int i = 10; i < 30; i += 10) { // 车产状态 10,20
                    listData.add(new SelectionItem(i + "", MemberUtil.getCarStatus(i)));
                }
                initSelectionDialog(listData, listener).show();
                break;
        }
    }

    /**
     * One age popup serves both modes. It is anchored to the maker or member age text by the
     * current radio mode, and onAgeSelected uses the same test to decide where the result goes.
     */
    private void showAgeSectionPopup() {
        AgeSectionPopup popupWindow = new AgeSectionPopup(this, this);
        int[] xy = new int[2];
        if (isOnMakerSearchView()) {
            mTvMakerAge.getLocationOnScreen(xy);
            popupWindow.showAtLocation(mTvMakerAge, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            mTvFilterAge.getLocationOnScreen(xy);
            popupWindow.showAtLocation(mTvFilterAge, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    @Override
    public void onAgeSelected(int start, int end) {
        String ageSection;
        if (start == 0 && end == 0) {
            ageSection = "不限";
        } else {
            ageSection = start + "-" + end;
        }
        if (isOnMakerSearchView()) {
            mTvMakerAge.setText(ageSection);
        } else {
            mTvFilterAge.setText(ageSection);
        }
    }

    /**
     * Mode test shared by the age popup, the address result and the search button; it is true only
     * when the maker radio button is checked.
     */
    private boolean isOnMakerSearchView() {
        return mRadioGroup.getCheckedRadioButtonId() == R.id.index_search_maker;
    }

    private void showHeightSectionPopup() {
        HeightSectionPopup popupWindow = new HeightSectionPopup(this, this);
        int[] xy = new int[2];
        mTvFilterHeight.getLocationOnScreen(xy);
        popupWindow.showAtLocation(mTvFilterHeight, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void onHeightSelected(int start, int end) {
        String heightSection;
        if (start == 0 && end == 0) {
            heightSection = "不限";
        } else if (start == 0 && end == 150) {
            heightSection = "150cm以下";
        } else if (start == 200 && end == 0) {
            heightSection = "200cm以上";
        } else {
            heightSection = start + "-" + end + "cm";
        }
        mTvFilterHeight.setText(heightSection);
    }

    private void showWeightSectionPopup() {
        // The chosen range comes back through onWeightSelected, which writes mTvFilterWeight.
        WeightSectionPopup popupWindow = new WeightSectionPopup(this, this);
        int[] xy = new int[2];
        mTvFilterHeight.getLocationOnScreen(xy);
        popupWindow.showAtLocation(mTvFilterHeight, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void onWeightSelected(int start, int end) {
        String weightSection;
        if (start == 0 && end == 0) {
            weightSection = "不限";
        } else if (start == 0 && end == 35) {
            weightSection = "35Kg以下";
        } else if (start == 120 && end == 0) {
            weightSection = "120Kg以上";
        } else {
            weightSection = start + "-" + end + "Kg";
        }
        mTvFilterWeight.setText(weightSection);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_SELECT_REGION:
                    RegionInfo nativeProvince = data.getParcelableExtra(Key.FIRST_REGION);
                    RegionInfo nativeCity = data.getParcelableExtra(Key.SECOND_REGION);
                    mTvFilterHometown.setText(nativeProvince.getRegionName() + " " + nativeCity.getRegionName());
                    nativeCityNo = nativeCity.getRegionNO();
                    break;
                case REQUEST_SELECT_ADRESS:
                    RegionInfo province = data.getParcelableExtra(Key.FIRST_REGION);
                    RegionInfo city = data.getParcelableExtra(Key.SECOND_REGION);
                    RegionInfo district = data.getParcelableExtra(Key.THIRD_REGION);
                    // The mode at return time decides the target, so the address goes to whichever
                    // tab is showing when the picker returns.
                    if (isOnMakerSearchView()) {
                        mTvMakerAddress.setText(province.getRegionName() + " " + city.getRegionName() + " " + district
                                .getRegionName());
                        makerSearchRegionNo = district.getRegionNO();
                    } else {
                        mTvFilterAddress.setText(province.getRegionName() + " " + city.getRegionName() + " " + district
                                .getRegionName());
                        filterRegionNo = district.getRegionNO();
                    }
                    break;
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        mSearchMember.setVisibility(View.GONE);
        mEdtSearchNickName.setVisibility(View.GONE);
        mSearchMaker.setVisibility(View.GONE);
        switch (checkedId) {
            case R.id.index_search_member:
                mSearchMember.setVisibility(View.VISIBLE);
                break;
            case R.id.index_search_id:
                mEdtSearchNickName.setVisibility(View.VISIBLE);
                break;
            case R.id.index_search_maker:
                mSearchMaker.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Copies the caller's items and appends a "-1" 不限 row at the end, so every list dialog offers
     * a no-limit choice. Picking that row sets the tag to "-1", which isValidFilter treats as no
     * filter.
     */
    private ListSelectionDialog initSelectionDialog(List<SelectionItem> listData, SelectionListener listener) {
        ListSelectionDialog dialog = new ListSelectionDialog(this);
        List<SelectionItem> list = new ArrayList<>();
        list.addAll(listData);
        list.add(new SelectionItem("-1", "不限"));
        dialog.setList(list);
        dialog.setListener(listener);
        return dialog;
    }

    /**
     * A null tag means the row was never picked, and "-1" means the no-limit row was picked; in
     * either case the condition is left out.
     */
    private boolean isValidFilter(Object filterString) {
        if (filterString == null || "-1".equals(filterString.toString())) {
            return false;
        } else return true;
    }

    /**
     * Each picked list filter becomes an EQUAL_TO condition on its tag parsed as an int, e.g.
     * education tag "30" gives Education equal to 30. Ranges are parsed back from the popup texts.
     * Region codes add EQUAL_TO on the hometown city and BEGINS_WITH on the address district.
     */
    private void doSearch() {
        mListCondition = new ArrayList<>();
        if (isValidFilter(mTvFilterGender.getTag())) {
            ConditionParams conditionGender = new ConditionParams("Gender", ConditionParams.EQUAL_TO,
                    Integer.parseInt(mTvFilterGender.getTag().toString()), 0);
            mListCondition.add(conditionGender);
        }
        if (isValidFilter(mTvFilterEducation.getTag())) { // 学历
            ConditionParams conditionEducation = new ConditionParams("Education", ConditionParams.EQUAL_TO,
                    Integer.parseInt(mTvFilterEducation.getTag().toString()), 0);
            mListCondition.add(conditionEducation);
        }
        if (isValidFilter(mTvFilterSalary.getTag())) { // 收入状况
            ConditionParams conditionSalary = new ConditionParams("SalaryStatus", ConditionParams.EQUAL_TO,
                    Integer.parseInt(mTvFilterSalary.getTag().toString()), 0);
            mListCondition.add(conditionSalary);
        }
        if (isValidFilter(mTvFilterMarriage.getTag())) { // 结婚状态
            ConditionParams conditionMarriage = new ConditionParams("MaritalStatus", ConditionParams.EQUAL_TO,
                    Integer.parseInt(mTvFilterMarriage.getTag().toString()), 0);
            mListCondition.add(conditionMarriage);
        }
        if (isValidFilter(mTvFilterHouse.getTag())) { // 房产状况
            ConditionParams conditionHouse = new ConditionParams("LivingStatus", ConditionParams.EQUAL_TO,
                    Integer.parseInt(mTvFilterHouse.getTag().toString()), 0);
            mListCondition.add(conditionHouse);
        }
        if (isValidFilter(mTvFilterCar.getTag())) { // 车产状况
            ConditionParams conditionCar = new ConditionParams("CarStatus", ConditionParams.EQUAL_TO,
                    Integer.parseInt(mTvFilterCar.getTag().toString()), 0);
            mListCondition.add(conditionCar);
        }
        // Any text other than 不限 must have the form start-end here, or parseInt throws. For
        // "20-30", index is 2, the start comes from [0,2) as 20 and the end from [3,5) as 30.
        String filterAge = mTvFilterAge.getText().toString(); // 年龄
        if (!"不限".equals(filterAge)) {
            int index = filterAge.indexOf("-");
            int startAge = Integer.parseInt(filterAge.subSequence(0, index).toString());
            int endAge = Integer.parseInt(filterAge.subSequence(index + 1, filterAge.length()).toString());
            ConditionParams conditionAge = new ConditionParams("Age", ConditionParams.BETWEEN, startAge, endAge);
            mListCondition.add(conditionAge);
        }
        String filterHeight = mTvFilterHeight.getText().toString(); // 身高
        int index;
        if (!"不限".equals(filterHeight)) {
            index = filterHeight.indexOf("-");
            if (index == -1) { // Less than or Greater than
                // Text without a hyphen is one of the open ends, and the 以下 suffix marks the lower
                // one. The bound is the fixed 150 or 200 used by onHeightSelected, not a value
                // parsed from the text.
                if (filterHeight.contains("以下")) {
                    ConditionParams conditionHeight = new ConditionParams("Height", ConditionParams.LESS, 150, 0);
                    mListCondition.add(conditionHeight);
                } else {
                    ConditionParams conditionHeight = new ConditionParams("Height", ConditionParams.GREATER, 200, 0);
                    mListCondition.add(conditionHeight);
                }
            } else {
                // The end is read as the three characters after the hyphen, which also drops the
                // cm suffix: in "160-170cm" the index is 3, so [4,7) gives "170".
                int startHeight = Integer.parseInt(filterHeight.subSequence(0, index).toString());
                int endHeight = Integer.parseInt(filterHeight.subSequence(index + 1, index + 4).toString());
                ConditionParams conditionHeight = new ConditionParams("Height", ConditionParams.BETWEEN, startHeight,
                        endHeight);
                mListCondition.add(conditionHeight);
            }
        }
        String filterWeight = mTvFilterWeight.getText().toString(); // 体重
        if (!"不限".equals(filterWeight)) {
            index = filterWeight.indexOf("-");
            if (index == -1) { // Less than or Greater than
                // Mirrors the height branch, with the fixed bounds 35 and 120 taken from
                // onWeightSelected.
                if (filterWeight.contains("以下")) {
                    ConditionParams conditionWeight = new ConditionParams("Weight", ConditionParams.LESS, 35, 0);
                    mListCondition.add(conditionWeight);
                } else {
                    ConditionParams conditionWeight = new ConditionParams("Weight", ConditionParams.GREATER, 120, 0);
                    mListCondition.add(conditionWeight);
                }
            } else {
                // The end is read as the two characters after the hyphen: in "50-60Kg" the index
                // is 2, so [3,5) gives "60".
                int startWeight = Integer.parseInt(filterWeight.subSequence(0, index).toString());
                int endWeight = Integer.parseInt(filterWeight.subSequence(index + 1, index + 3).toString());
                ConditionParams conditionWeight = new ConditionParams("Weight", ConditionParams.BETWEEN, startWeight,
                        endWeight);
                mListCondition.add(conditionWeight);
            }
        }
        if (nativeCityNo != null) { // 户籍(籍贯_城市)
            ConditionParams conditionNativeCityNo = new ConditionParams("NativeCityNO", ConditionParams.EQUAL_TO,
                    nativeCityNo, "");
            mListCondition.add(conditionNativeCityNo);
        }
        // The district code is sent with BEGINS_WITH, so it matches any region code that starts
        // with it.
        if (filterRegionNo != null) {
            ConditionParams conditionRegionNo = new ConditionParams("RegionNO", ConditionParams.BEGINS_WITH,
                    filterRegionNo, "");
            mListCondition.add(conditionRegionNo);
        }
        // In ID mode every filter gathered above is dropped and replaced by one CONTAINS condition
        // on the typed text, so filters left on the hidden member panel never narrow an ID search.
        if (mRadioGroup.getCheckedRadioButtonId() == R.id.index_search_id) {
            mListCondition.clear();
            String id = mEdtSearchNickName.getEditableText().toString();
            ConditionParams conditionId = new ConditionParams("IDNO", ConditionParams.CONTAINS, id, "");
            mListCondition.add(conditionId);
        }

        Bundle extras = new Bundle();
        // The cast holds because mListCondition was just assigned a new ArrayList.
        extras.putParcelableArrayList(Key.FILTER_CONDITION, (ArrayList<? extends Parcelable>) mListCondition);
        // filter_type tells SearchResultActivity the search kind.
        extras.putInt(Key.FILTER_TYPE, SearchResultActivity.TYPE_MEMBER);
        switchActivity(SearchResultActivity.class, extras);
    }

    /**
     * Maker search uses only the maker age text and the maker district code, parsed and matched
     * the same way as in doSearch, and marks the request as TYPE_MAKER.
     */
    private void doSearchMaker() {
        mListCondition = new ArrayList<>();
        String filterAge = mTvMakerAge.getText().toString(); // 年龄
        if (!"不限".equals(filterAge)) {
            int index = filterAge.indexOf("-");
            int startAge = Integer.parseInt(filterAge.subSequence(0, index).toString());
            int endAge = Integer.parseInt(filterAge.subSequence(index + 1, filterAge.length()).toString());
            ConditionParams conditionAge = new ConditionParams("Age", ConditionParams.BETWEEN, startAge, endAge);
            mListCondition.add(conditionAge);
        }
        if (makerSearchRegionNo != null) {
            ConditionParams conditionRegionNo = new ConditionParams("RegionNO", ConditionParams.BEGINS_WITH,
                    makerSearchRegionNo, "");
            mListCondition.add(conditionRegionNo);
        }
        Bundle extras = new Bundle();
        extras.putParcelableArrayList(Key.FILTER_CONDITION, (ArrayList<? extends Parcelable>) mListCondition);
        extras.putInt(Key.FILTER_TYPE, SearchResultActivity.TYPE_MAKER);
        switchActivity(SearchResultActivity.class, extras);
    }

    /**
     * setTvName must be called before the dialog is shown, since onItemSelected writes to tvName.
     * The tag holds the item id (a numeric code or "-1") that doSearch reads, while the text only
     * shows the name.
     */
    private class SelectionListener implements ListSelectionDialog.ItemSelectListener {
        private TextView tvName;

        public void setTvName(TextView tvName) {
            this.tvName = tvName;
        }

        @Override
        public void onItemSelected(SelectionItem selectionItem) {
            tvName.setTag(selectionItem.getId());
            tvName.setText(selectionItem.getName());
        }
    }
}
