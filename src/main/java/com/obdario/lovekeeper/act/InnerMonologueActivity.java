/*
 * Lets the user edit their character signature. The field is prefilled from the shared
 * F.mCustomer. Non-empty input is sent through loadData(API.UPDATE_CUSTOMER, true), its request
 * parameters are filled in initParams, and the reply is handled in disposeResult. On success the
 * same value is written back into F.mCustomer and the screen closes.
 */
package com.obdario.lovekeeper.act;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.obdario.lovekeeper.F;
import com.obdario.lovekeeper.R;
import com.obdario.lovekeeper.constants.API;
import com.obdario.lovekeeper.model.MParam;
import com.obdario.lovekeeper.result.Result;

import java.util.HashMap;
import java.util.Map;

public class InnerMonologueActivity extends DataLoadActivity implements View.OnClickListener {

    private EditText mEtInput;
    /**
     * Holds the submitted text from checkBeforeSubmit through initParams and disposeResult, so the
     * value cached on success is the one that was sent, not whatever the field holds later.
     */
    private String mInput;

    @Override
    protected int getLayoutResID() {
        return R.layout.act_inner_monologue;
    }

    @Override
    protected void init() {
        initView();
        setListener();
    }

    private void initView() {
        mEtInput = (EditText) findViewById(R.id.inner_monologue_et_input);
        mEtInput.setText(F.mCustomer.getCharacterSignature());
    }

    private void setListener() {
        int[] resIds = new int[]{R.id.inner_monologue_btn_back, R.id.inner_monologue_btn_save};
        for (int id : resIds) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.inner_monologue_btn_back:
                onBackPressed();
                break;
            case R.id.inner_monologue_btn_save:
                checkBeforeSubmit();
                break;
        }
    }

    private void checkBeforeSubmit() {
        // Empty input only shows a toast and sends no request.
        mInput = mEtInput.getText().toString();
        if (TextUtils.isEmpty(mInput)) {
            showToast(R.string.inner_monologue_input_empty);
        } else {
            loadData(API.UPDATE_CUSTOMER, true);
        }
    }

    @Override
    protected void initParams(MParam param) {
        // Along with the new signature, the request resends the user's other profile fields from
        // generateOtherParams. For any other API the switch adds nothing, but loadData still runs.
        switch (param.getApi()) {
            case UPDATE_CUSTOMER:
                param.addParam("UserID", F.mCustomer.getUserId());
                param.addParam("CharacterSignature", mInput);
                param.addParams(generateOtherParams());
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String response) {
        // A null response is ignored. F.mCustomer is updated only after the server reports
        // success, so a failed save leaves the cached signature unchanged.
        if (response == null) return;
        switch (api) {
            case UPDATE_CUSTOMER:
                Result result = fromJson(response, Result.class);
                if (!result.isSuccess()) {
                    showToast(result.getErrorMessage());
                } else {
                    showToast(R.string.inner_monologue_update_success);
                    F.mCustomer.setCharacterSignature(mInput);
                    finish();
                }
                break;
        }
    }

    /**
     * Copies the cached profile into string values: numeric getters are turned into text with +
     * "", and string getters are passed through as they are.
     */
    private Map<String, String> generateOtherParams() {
        Map<String, String> params = new HashMap<>();
        params.put("Gender", F.mCustomer.getGender() + "");
        params.put("Education", F.mCustomer.getEducation() + "");
        params.put("SalaryStatus", F.mCustomer.getSalaryStatus() + "");
        params.put("MaritalStatus", F.mCustomer.getMaritalStatus() + "");
        params.put("LivingStatus", F.mCustomer.getLivingStatus() + "");
        params.put("CarStatus", F.mCustomer.getCarStatus() + "");
        params.put("Height", F.mCustomer.getHeight() + "");
        params.put("Weight", F.mCustomer.getWeight() + "");
        params.put("NativeCityNO", F.mCustomer.getNativeCityNo());
        params.put("RegionNO", F.mCustomer.getRegionNo());
        params.put("Birthday", F.mCustomer.getBirthday());
        params.put("ChildrenStatus", F.mCustomer.getChildrenStatus() + "");
        params.put("FamilyMembers", F.mCustomer.getFamilyMembers() + "");
        params.put("RealName", F.mCustomer.getRealName());
        params.put("Contact", F.mCustomer.getContact());
        params.put("IDCardNO", F.mCustomer.getIdCardNo());
        params.put("Address", F.mCustomer.getAddress());
        return params;
    }
}
