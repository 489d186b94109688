/*
 * Signs a user in with a phone number and an SMS code, then walks a chain of requests before
 * opening the next screen. The code button sends GET_VERIFICATION_CODE, and a successful send
 * starts a 60-second countdown on that button. The login button shows a progress dialog and sends
 * LOGIN. Each success in disposeResult starts the next step: LOGON_INFO_IS_COMPLETE, then
 * GET_CUSTOMER, then the chat login in loginIM. Any failure closes the dialog. Before each
 * request, initParams records the phone and code into F.mUser, and an SMS observer registered in
 * initView and removed in onDestroy is handed the code field.
 */
package com.obdario.lovekeeper.act;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.easemob.EMCallBack;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.DemoApplication;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.obdario.common.util.EncryptUtil;
import com.obdario.lovekeeper.F;
import com.obdario.lovekeeper.R;
import com.obdario.lovekeeper.constants.API;
import com.obdario.lovekeeper.model.MParam;
import com.obdario.lovekeeper.model.User;
import com.obdario.lovekeeper.result.ResultGetCustomer;
import com.obdario.lovekeeper.result.ResultGetVerificationCode;
import com.obdario.lovekeeper.result.ResultLogin;
import com.obdario.lovekeeper.result.ResultLoginInfoIsComplete;
import com.obdario.lovekeeper.util.SmsContent;

public class LoginActivity extends DataLoadActivity implements View.OnClickListener {

    /**
     * Disabled and relabeled by TimeCount while the resend wait runs, and restored when it ends.
     */
    private Button mBtnGetCaptcha;
    
    private EditText mEtPhone;
    private EditText mEtCaptcha;

    /**
     * Read from the text fields at each button press; mCaptcha is reused at the end of the chain
     * to derive the chat password.
     */
    private String mPhone;
    private String mCaptcha;

    /**
     * Built from the LOGIN response and read again in the GET_CUSTOMER step and in the chat
     * callback for name and avatar.
     */
    private User mUser;
    /**
     * Set by the completeness check; after chat login it picks CompleteInfoActivity when false and
     * MainActivity when true.
     */
    private boolean loginInfoIsComplete;

    /**
     * True from showLoginDialog until the user cancels the dialog; the chat callbacks do nothing
     * when it is false, so cancelling stops the final navigation.
     */
    private boolean mIsProgressShow;

    private ProgressDialog mProgressDialog;
	private TextView tvAgreement;
    private SmsContent mSmsContent;

    @Override
    protected int getLayoutResID() {
        return R.layout.act_login_new;
    }

    @Override
    protected void init() {
        initView();
        setListener();
    }

    private void initView() {
        mEtPhone = (EditText) findViewById(R.id.login_et_phone);
        // Prefills the number stored in F.mUser, which initParams sets on every code or login
        // request.
        mEtPhone.setText(F.mUser.getPhone());
        mEtCaptcha = (EditText) findViewById(R.id.login_et_captcha);
        mBtnGetCaptcha = (Button) findViewById(R.id.login_btn_get_captcha);
        tvAgreement = (TextView) findViewById(R.id.login_btn_agreement);
        //给文字加下划线
        tvAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // The observer gets the code field and a Handler created here on the UI thread.
        mSmsContent = new SmsContent(this, new Handler(),mEtCaptcha);
        //注册短信变化监听
        this.getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, mSmsContent);
    }

    private void setListener() {
        // All three buttons share this activity as listener, and onClick dispatches on the view
        // id.
        int[] resIds = new int[]{R.id.login_btn_get_captcha, R.id.login_btn_login,
                R.id.login_btn_agreement};
        for (int id : resIds) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (getCurrentFocus() != null)
            hideSoftInput();
        switch (v.getId()) {
            case R.id.login_btn_get_captcha:
                checkBeforeGetCaptcha();
                break;
            case R.id.login_btn_login:
                checkBeforeLogin();
                break;
            case R.id.login_btn_agreement:
                switchActivity(AgreementActivity.class, null);
            default:
                break;
        }
    }

    private void checkBeforeGetCaptcha() {
        mPhone = mEtPhone.getText().toString();
        // Only emptiness is checked here; any other validation of the number is left to the
        // server.
        if (TextUtils.isEmpty(mPhone)) {
            showToast("请填写您的手机号");
        } else {
            loadData(API.GET_VERIFICATION_CODE, true);
        }
    }

    private void checkBeforeLogin() {
        mPhone = mEtPhone.getText().toString();
        mCaptcha = mEtCaptcha.getText().toString();
        if (TextUtils.isEmpty(mPhone)) {
            showToast("请填写您的手机号");
        } else if (TextUtils.isEmpty(mCaptcha)) {
            showToast("请输入验证码");
        } else {
            // The dialog is created before the request so the later failure paths in disposeResult
            // have a dialog to dismiss.
            showLoginDialog();
            loadData(API.LOGIN, false);
        }
    }

    private void showLoginDialog() {
        mIsProgressShow = true;
        mProgressDialog = new ProgressDialog(this);
        // Outside touches cannot cancel, but the back key still can, which triggers onCancel
        // below.
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mIsProgressShow = false;
            }
        });
        mProgressDialog.setMessage(getString(R.string.Is_landing));
        mProgressDialog.show();
    }

    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case GET_VERIFICATION_CODE:
                // A code request clears the stored code so a stale one is not kept with the new
                // number.
                F.mUser.setPhone(mPhone);
                F.mUser.setCaptcha("");
                param.addParam("MobilePhone", mPhone);
                break;
            case LOGIN:
                F.mUser.setPhone(mPhone);
                F.mUser.setCaptcha(mCaptcha);
                break;
            default:
                break;
        }
        // Sends the request once its parameters are filled.
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String response) {
        // A null response is reported only for LOGIN; it closes the dialog for every step of the
        // login chain and is ignored for the code request.
        if (response == null) {
            if (api == API.LOGIN) {
                dismissDialogIfShown();
                showToast("用户名或验证码错误！");
            } else if (api == API.LOGON_INFO_IS_COMPLETE || api == API.GET_CUSTOMER) {
                dismissDialogIfShown();
            }
        } else {
            ResultGetVerificationCode resultGetVerificationCode;
            ResultLogin resultLogin;
            ResultLoginInfoIsComplete resultLoginInfoIsComplete;
            ResultGetCustomer resultGetCustomer;
            switch (api) {
                case GET_VERIFICATION_CODE:
                    resultGetVerificationCode = fromJson(response, ResultGetVerificationCode.class);
                    // Two levels of success: isSuccess covers the request, isSendSuccess covers
                    // the SMS being sent, and each failure shows its own message.
                    if (resultGetVerificationCode.isSuccess()) {
                        if (resultGetVerificationCode.isSendSuccess()) {
                            showToast("发送短信成功");
                            // The countdown starts only after the SMS was reported sent, so a
                            // failed send leaves the button usable.
                            startCountDownForNextSend();
                        } else {
                            showToast(resultGetVerificationCode.getSendErrMsg());
                        }
                    } else {
                        showToast(resultGetVerificationCode.getErrorMessage());
                    }
                    break;
                case LOGIN:
                    resultLogin = fromJson(response, ResultLogin.class);
                    if (resultLogin.isSuccess()) {
                        mUser = new User();
                        mUser.setName(resultLogin.getName());
                        mUser.setCityName(resultLogin.getCityName());
                        mUser.setProvinceName(resultLogin.getProvinceName());
                        mUser.setRole(resultLogin.getRole());
                        mUser.setUserId(resultLogin.getUserID());
                        mUser.setAvatar(resultLogin.getAvatar());
                        mUser.setUserNumber(resultLogin.getUserNumber());
                        // The user is handed to F.login before the completeness check, and the
                        // dialog stays up for the next step.
                        F.login(this, mUser);
                        loadData(API.LOGON_INFO_IS_COMPLETE, true);
                    } else {
                        dismissDialogIfShown();
                        showToast(resultLogin.getErrorMessage());
                    }
                    break;
                case LOGON_INFO_IS_COMPLETE:
                    resultLoginInfoIsComplete = fromJson(response, ResultLoginInfoIsComplete.class);
                    if (resultLoginInfoIsComplete.isSuccess()) {
                        // Kept locally for choosing the screen after chat login and also written
                        // through F.
                        loginInfoIsComplete = resultLoginInfoIsComplete.isComplete();
                        F.updateLoginInfoIsComplete(loginInfoIsComplete);
                        loadData(API.GET_CUSTOMER, false);
                    } else {
                        dismissDialogIfShown();
                        showToast(resultLoginInfoIsComplete.getErrorMessage());
                    }
                    break;
                case GET_CUSTOMER:
                    resultGetCustomer = fromJson(response, ResultGetCustomer.class);
                    if (resultGetCustomer.isSuccess()) {
                        F.mCustomer = resultGetCustomer.getCustomer();
                        // The chat password is the code hashed with md5, uppercased, hashed with
                        // md5 again and uppercased again.
                        loginIM(mUser.getImUserName(), EncryptUtil.md5(EncryptUtil.md5(mCaptcha).toUpperCase()).toUpperCase());
                    } else {
                        dismissDialogIfShown();
                        showToast(resultGetCustomer.getErrorMessage());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        // Runs on every resume, including the first show and the return from AgreementActivity, so
        // an already logged-in user goes straight to MainActivity or CompleteInfoActivity.
        if (F.isLogin()) {
            if (F.mUser.isLoginInfoIsComplete()) {
                switchActivityAndFinish(MainActivity.class, null);
            } else {
                switchActivityAndFinish(CompleteInfoActivity.class, null);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView so the observer does not outlive the activity.
        getContentResolver().unregisterContentObserver(mSmsContent);
    }

    public void loginIM(final String imUserName, final String imPwd) {
        // onError moves its UI work to the UI thread with runOnUiThread before touching the
        // dialog.
        EMChatManager.getInstance().login(imUserName, imPwd, new EMCallBack() {
            @Override
            public void onSuccess() {
                // Skipped entirely when the user cancelled the dialog during the chain.
                if (mIsProgressShow) {
                    DemoApplication.getInstance().setUserName(imUserName);
                    DemoApplication.getInstance().setPassword(imPwd);
                    EMChatManager.getInstance().updateCurrentUserNick(mUser.getName());
                    ((DemoHXSDKHelper) (HXSDKHelper.getInstance())).getUserProfileManager().setCurrentUserAvatar(mUser.getAvatar());
                    try {
                        // If loading groups or conversations throws, the dialog is closed, the
                        // chat session is logged out, and the method returns without navigating.
                        EMGroupManager.getInstance().loadAllGroups();
                        EMChatManager.getInstance().loadAllConversations();
                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            public void run() {
                                dismissDialogIfShown();
                                DemoHXSDKHelper.getInstance().logout(true, null);
                            }
                        });
                        return;
                    }
                    // A second nickname update uses DemoApplication.currentUserNick; its failure
                    // is only logged and does not stop the navigation.
                    boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick(DemoApplication.currentUserNick.trim());
                    if (!updatenick) {
                        Log.e("LoginActivity", "update current user nick fail");
                    }
                    dismissDialogIfShown();
                    switchActivityAndFinish(loginInfoIsComplete ? MainActivity.class : CompleteInfoActivity.class, null);
                }
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                if (mIsProgressShow) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissDialogIfShown();
                            showToast("暂时无法登录，请稍后再试！");
                        }
                    });
                }
            }
        });
    }

    private void dismissDialogIfShown() {
        // The isFinishing check keeps the dialog from being dismissed on a finishing activity, and
        // the isShowing check makes repeated calls from several failure paths harmless.
        if (!isFinishing() && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    protected void startCountDownForNextSend() {
        // Ticks every 1000 ms over 60000 ms; a new timer is started for each successful send.
        new TimeCount(60000, 1000).start();
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            // 计时完毕时触发
            mBtnGetCaptcha.setEnabled(true);
            mBtnGetCaptcha.setText("获取验证码");
        }

        /**
         * Shows whole seconds left by integer division, so 42500 ms displays 42; disabling on each
         * tick keeps a second request from starting mid-wait.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            // 计时过程显示
            mBtnGetCaptcha.setEnabled(false);
            String waitStr = millisUntilFinished / 1000 + "秒";
            mBtnGetCaptcha.setText(waitStr + "后重试");
        }
    }

}
