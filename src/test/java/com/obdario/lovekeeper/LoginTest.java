/*
 * Covers login and launch: the launcher intent, SMS-code login for a new phone, the stored login,
 * the complete-profile path, refused input, network loss mid-login and the agreement link. Codes
 * are read from the test server with server.smsCode, and login state is checked through F.
 */
package com.obdario.lovekeeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.obdario.lovekeeper.act.AgreementActivity;
import com.obdario.lovekeeper.act.CompleteInfoActivity;
import com.obdario.lovekeeper.act.LoginActivity;
import com.obdario.lovekeeper.act.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

public class LoginTest extends AppTest {

    @Test
    public void launcherOpensStartScreenWhoseButtonsLeadToLogin() throws Exception {
        // The package's launch intent must resolve to StartActivity, and both of its buttons must
        // start LoginActivity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        assertEquals(StartActivity.class.getName(), launch.getComponent().getClassName());
        click(start, R.id.start_btn_login);
        next(LoginActivity.class);
        click(start, R.id.start_btn_register);
        next(LoginActivity.class);
    }

    @Test
    public void newPhoneRegistersWithSmsCodeAndIsAskedToCompleteItsProfile() throws Exception {
        Activity login = start(LoginActivity.class, new Intent());
        type(login, R.id.login_et_phone, "13800000001");
        click(login, R.id.login_btn_get_captcha);
        waitForToast("发送短信成功");
        // Once a code is sent, the get-code button stays disabled.
        assertFalse(login.findViewById(R.id.login_btn_get_captcha).isEnabled());
        type(login, R.id.login_et_captcha, server.smsCode("13800000001"));
        click(login, R.id.login_btn_login);
        next(CompleteInfoActivity.class);
        assertTrue(login.isFinishing());
        // A login stores the user in F and sets the push alias to the user number.
        assertTrue(F.isLogin());
        assertEquals(F.mUser.getUserNumber(), JPushInterface.getAlias(login));
        // Login registers one content observer on the SMS provider, and destroying the activity
        // must remove it.
        Uri sms = Uri.parse("content://sms/");
        assertEquals(1, shadowOf(login.getContentResolver()).getContentObservers(sms).size());
        destroy(login);
        assertEquals(0, shadowOf(login.getContentResolver()).getContentObservers(sms).size());

        // The login is kept: the next start skips the form.
        Activity again = start(LoginActivity.class, new Intent());
        next(CompleteInfoActivity.class);
        assertTrue(again.isFinishing());
    }

    @Test
    public void memberWithCompleteProfileLandsOnMainScreen() throws Exception {
        new Client("13800000002").register("小林", 1, "1990-05-01", "440106");
        logInInApp("13800000002");
        assertEquals("小林", F.mCustomer.getUserName());
    }

    @Test
    public void emptyFieldsAndWrongCodeAreRefused() throws Exception {
        Activity login = start(LoginActivity.class, new Intent());
        click(login, R.id.login_btn_get_captcha);
        assertEquals("请填写您的手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_et_phone, "13800000003");
        click(login, R.id.login_btn_login);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        click(login, R.id.login_btn_get_captcha);
        waitForToast("发送短信成功");
        // Chooses a code that surely differs from the one the server sent.
        String wrong = server.smsCode("13800000003").equals("000000") ? "111111" : "000000";
        type(login, R.id.login_et_captcha, wrong);
        click(login, R.id.login_btn_login);
        waitForToast("用户名或验证码错误！");
        assertFalse(F.isLogin());
        // A refused login starts no activity.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void networkLostAfterTheCodeIsAcceptedClosesTheLoginDialog() throws Exception {
        Activity login = start(LoginActivity.class, new Intent());
        type(login, R.id.login_et_phone, "13800000004");
        click(login, R.id.login_btn_get_captcha);
        waitForToast("发送短信成功");
        type(login, R.id.login_et_captcha, server.smsCode("13800000004"));
        // The click is made directly and the network is dropped right after, so the login runs
        // while offline. Its progress dialog must close, and once online again the same code logs
        // in.
        login.findViewById(R.id.login_btn_login).performClick();
        offline(true);
        waitFor("login dialog closed", () -> !ShadowDialog.getLatestDialog().isShowing());
        offline(false);
        click(login, R.id.login_btn_login);
        next(CompleteInfoActivity.class);
    }

    @Test
    public void agreementLinkOpensAgreement() throws Exception {
        Activity login = start(LoginActivity.class, new Intent());
        // The agreement screen's back button finishes it.
        click(login, R.id.login_btn_agreement);
        Activity agreement = next(AgreementActivity.class);
        click(agreement, R.id.agreement_btn_back);
        assertTrue(agreement.isFinishing());
    }
}
