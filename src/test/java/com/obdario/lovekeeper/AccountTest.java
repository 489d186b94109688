/*
 * Drives the account and settings screens end to end, with each test on its own phone number. The
 * member registers over HTTP, logs in through the app and opens the Mine tab. The test then clicks
 * from screen to screen, checking texts, toasts, dialogs and lists. The recharge test covers
 * cancelled payments by either method, searching orders and finance records by date with paging,
 * and a retried page load. The settings test covers reminders, sharing, clearing the cache, the
 * about screens and logging out.
 */
package com.obdario.lovekeeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;

import com.easemob.applib.controller.HXSDKHelper;
import com.obdario.lovekeeper.act.AboutActivity;
import com.obdario.lovekeeper.act.AboutAppActivity;
import com.obdario.lovekeeper.act.AboutUsActivity;
import com.obdario.lovekeeper.act.FinanceRecordListActivity;
import com.obdario.lovekeeper.act.LoginActivity;
import com.obdario.lovekeeper.act.MainActivity;
import com.obdario.lovekeeper.act.MyAccountActivity;
import com.obdario.lovekeeper.act.POListActivity;
import com.obdario.lovekeeper.act.RechargeActivity;
import com.obdario.lovekeeper.act.RechargeExplainActivity;
import com.obdario.lovekeeper.act.SettingActivity;
import com.obdario.lovekeeper.wxapi.WXPayEntryActivity;

import java.io.File;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

public class AccountTest extends AppTest {

    /**
     * Registers the phone with a full profile over HTTP, then logs in through the app's own
     * screens.
     */
    private static MainActivity mineTab(String phone) throws Exception {
        new Client(phone).register("我", 1, "1990-01-01", "440106");
        MainActivity main = logInInApp(phone);
        tab(main, R.id.main_tab_mine);
        return main;
    }

    /**
     * Once the first load is in, moves the start of the date range to today, the range's end,
     * then searches and waits for the answer.
     */
    private static void searchToday(Activity records, int startId, int searchId) throws Exception {
        // The helpers read whichever dialog was shown last, so the first load's dialog must close
        // before the date picker opens and is read as the latest.
        waitFor("the first load", () -> !ShadowDialog.getLatestDialog().isShowing());
        click(records, startId);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar today = Calendar.getInstance();
        picker.updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cleared just before searching, so the checks that follow see only the toasts the search
        // shows.
        ShadowToast.reset();
        click(records, searchId);
        waitFor("the search", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void rechargeLeavesOrdersUnpaidWithEitherMethodAndRecordsAreSearchedByDate() throws Exception {
        MainActivity main = mineTab("13800000051");
        // These 4 orders plus the 3 unpaid attempts below (one, then two by WeChat) make the 7
        // rows expected later: a first page of 5, then 2 more.
        for (int i = 0; i < 4; i++) {
            device("13800000051").post("PurchasePOViaAlipay", "{\"CommodityID\":\"C1\",\"Quantity\":1}");
        }
        click(main, R.id.mine_rl_my_account);
        MyAccountActivity account = next(MyAccountActivity.class);
        // The ID number appearing shows that the account data has arrived, and only then is the
        // quantity checked.
        waitFor("my quantities", () -> F.mCustomer.getIdNo().equals(text(account, R.id.my_account_tv_user_id_no)));
        assertEquals("0", text(account, R.id.my_account_tv_residue_quantity));

        click(account, R.id.my_account_btn_recharge);
        RechargeActivity recharge = next(RechargeActivity.class);
        final ListView commodities = (ListView) recharge.findViewById(R.id.recharge_list_view);
        waitFor("commodities", () -> commodities.getAdapter().getCount() == 4);
        commodities.performItemClick(commodities.getAdapter().getView(0, null, commodities), 0, 0);
        waitForToast("支付已取消");

        ShadowToast.reset();
        click(recharge, R.id.recharge_rb_wx);
        commodities.performItemClick(commodities.getAdapter().getView(2, null, commodities), 2, 2);
        // Starting WXPayEntryActivity plays the WeChat callback, and its broadcast leads to the
        // cancelled toast.
        next(WXPayEntryActivity.class);
        waitForToast("支付已取消");
        // The recharge screen is brought back to the front before the second WeChat attempt, so
        // the toast count below covers a reopened screen.
        reopen(recharge);
        ShadowToast.reset();
        commodities.performItemClick(commodities.getAdapter().getView(2, null, commodities), 2, 2);
        next(WXPayEntryActivity.class);
        waitForToast("支付已取消");
        // 微信支付中... and a single 支付已取消, however often the screen came back.
        assertEquals(2, ShadowToast.shownToastCount());
        click(recharge, R.id.recharge_btn_explain);
        next(RechargeExplainActivity.class);

        click(account, R.id.my_account_btn_po_record);
        POListActivity orders = next(POListActivity.class);
        searchToday(orders, R.id.po_record_list_tv_start, R.id.po_record_list_btn_search);
        final ListView found = (ListView) orders.findViewById(R.id.po_list_view);
        waitFor("today's orders", () -> rows(found) == 5);
        loadMore(found);
        waitFor("second page", () -> rows(found) == 7);
        // Searching again returns to the first page, and no "没有更多了" toast may have appeared while
        // paging.
        click(orders, R.id.po_record_list_btn_search);
        waitFor("first page again", () -> rows(found) == 5);
        assertFalse(ShadowToast.showedToast("没有更多了"));
        assertEquals("恋爱计划", ((android.widget.TextView) rowView(found, 0).findViewById(R.id.item_po_record_tv_service_name)).getText().toString());
        assertEquals("￥299", ((android.widget.TextView) rowView(found, 0).findViewById(R.id.item_po_record_tv_service_price)).getText().toString());

        final ListView accountOrders = (ListView) account.findViewById(R.id.my_account_po_list_view);
        // The account screen has its own order list, and pulling it down reloads its first page.
        pullToRefresh(accountOrders);
        waitFor("the account's first page", () -> rows(accountOrders) == 5);
        loadMoreAfterAFailedTry(accountOrders, 7);

        click(account, R.id.my_account_btn_finance_record);
        FinanceRecordListActivity finance = next(FinanceRecordListActivity.class);
        searchToday(finance, R.id.finance_record_list_tv_start, R.id.finance_record_list_btn_search);
        // The cancelled payments leave no finance record today, so the search finds nothing.
        waitForToast("未查询到相关记录");
        assertEquals(0, rows((ListView) finance.findViewById(R.id.finance_record_list_view)));
        assertEquals("0", text(account, R.id.my_account_tv_usable_quantity));
    }

    @Test
    public void settingsToggleRemindersShareClearCacheAboutAndLogOut() throws Exception {
        MainActivity main = mineTab("13800000052");
        click(main, R.id.mine_btn_setting);
        SettingActivity settings = next(SettingActivity.class);
        CheckBox remind = (CheckBox) settings.findViewById(R.id.setting_cb_msg_remind);
        // Reminders start on. Turning them off must stop push, save msg_remind as false and switch
        // off the chat SDK's message notification, and turning them on again restarts push.
        assertTrue(remind.isChecked());
        remind.performClick();
        assertTrue(JPushInterface.isPushStopped(settings));
        assertFalse(F.getBoolean("msg_remind", true));
        assertFalse(HXSDKHelper.getInstance().getModel().getSettingMsgNotification());
        remind.performClick();
        assertFalse(JPushInterface.isPushStopped(settings));

        click(settings, R.id.setting_rl_share_app);
        // Sharing goes through a system chooser that wraps the share intent, and the launcher icon
        // must have been written to the images folder.
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("大家都很忙"));
        assertTrue(new File(F.imagesFolder, "ic_launcher.png").exists());

        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "old.tmp");
        assertTrue(cached.createNewFile());
        click(settings, R.id.setting_rl_clear_cache);
        answerDialog("确认清除缓存？", true);
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());

        click(settings, R.id.setting_rl_about);
        AboutActivity about = next(AboutActivity.class);
        assertEquals("V1.0", text(about, R.id.about_tv_version));
        click(about, R.id.about_rl_about_us);
        next(AboutUsActivity.class);
        click(about, R.id.about_rl_about_app);
        next(AboutAppActivity.class);

        // Logging out clears the login state and finishes settings. Once the main screen comes
        // back, a LoginActivity start is expected, and a new login screen shows the last phone
        // number.
        click(settings, R.id.setting_btn_logout);
        answerDialog("退出登录？", true);
        assertFalse(F.isLogin());
        assertTrue(settings.isFinishing());
        reopen(main);
        next(LoginActivity.class);
        assertEquals("13800000052", text(start(LoginActivity.class, new Intent()), R.id.login_et_phone));
    }
}
