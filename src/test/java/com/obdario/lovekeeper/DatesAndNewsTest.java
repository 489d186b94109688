/*
 * Drives the news tab, the my-dates screen, the hot spot tab and the date manage dialog. Data is
 * seeded through Client calls that follow members, send date requests, agree to them and fix their
 * time from a matchmaker account. The UI is then checked against the server's notification and
 * request lists. The helpers find lists under what screen returns, read a row's title and open a
 * row while counting list headers. The date-picker test builds its expected text from the current
 * year.
 */
package com.obdario.lovekeeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obdario.lovekeeper.act.MainActivity;
import com.obdario.lovekeeper.act.MemberDetailActivity;
import com.obdario.lovekeeper.act.MyDateActivity;
import com.obdario.lovekeeper.act.NotificationDetailActivity;
import com.obdario.lovekeeper.act.PrDetailActivity;
import com.obdario.lovekeeper.act.ServiceNewsDetailActivity;
import com.obdario.lovekeeper.dialog.DateManageDialog;
import com.obdario.lovekeeper.view.wheel.WheelView;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

public class DatesAndNewsTest extends AppTest {

    /**
     * The id is looked up under screen(activity), not the activity itself, because the news and
     * hot spot lists are reached through MainActivity.
     */
    private static ListView list(Activity activity, int id) {
        return (ListView) screen(activity).findViewById(id);
    }

    private static String title(ListView list, int position) {
        return ((TextView) rowView(list, position).findViewById(R.id.item_system_msg_name)).getText().toString();
    }

    /**
     * performItemClick takes positions that count header views, so data row 0 in a list with one
     * header is clicked as position 1. The same index is passed as the item id. The activity that
     * the click starts is returned.
     */
    private static <T extends Activity> T open(ListView list, int position, Class<T> next) throws Exception {
        int at = list.getHeaderViewsCount() + position;
        list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
        return next(next);
    }

    @Test
    public void dateRequestsAreAgreedOrRefusedFromNotificationsWhichCanBeDeleted() throws Exception {
        Client first = new Client("13700000041").register("小一", 1, "1990-01-01", "440106");
        Client second = new Client("13700000042").register("小二", 1, "1990-01-01", "440106");
        Client me = new Client("13800000041").register("我", 0, "1994-01-01", "440106");
        String myId = me.userId();
        // The first member follows this account and sends a date request, while the second only
        // sends a request, giving three notifications.
        first.post("AddToFavorites", "{\"UserID\":\"" + myId + "\"}");
        first.post("NewPR", "{\"MateID\":\"" + myId + "\"}");
        second.post("NewPR", "{\"MateID\":\"" + myId + "\"}");
        MainActivity main = logInInApp("13800000041");
        tab(main, R.id.main_tab_news);
        final ListView messages = list(main, R.id.msg_system_list);
        waitFor("notifications", () -> rows(messages) == 3);
        assertEquals(View.GONE, screen(main).findViewById(R.id.msg_system_none).getVisibility());
        // Row 0 belongs to the second member's request, row 1 to the first member's request and
        // row 2 to the follow, as the rows opened below show.
        assertEquals("新的约会请求", title(messages, 0));

        NotificationDetailActivity request = open(messages, 1, NotificationDetailActivity.class);
        waitFor("request detail", () -> "会员小一想和您约会，是否同意？".equals(text(request, R.id.notification_detail_message)));
        assertEquals(View.VISIBLE, request.findViewById(R.id.notification_detail_layout_pr_agree).getVisibility());
        // Agreeing goes through a confirm dialog and a result dialog. The opened row's title then
        // turns light_grey and the agree/refuse layout hides.
        click(request, R.id.notification_detail_btn_agree);
        answerDialog("确认同意约会？", true);
        answerDialog("您已同意约会！", true);
        waitFor("read mark", () -> ((TextView) rowView(messages, 1).findViewById(R.id.item_system_msg_name)).getCurrentTextColor()
                == RuntimeEnvironment.getApplication().getResources().getColor(R.color.light_grey));
        assertEquals(View.GONE, request.findViewById(R.id.notification_detail_layout_pr_agree).getVisibility());
        // The requester's newest notification must carry Category 25 after the agreement.
        JsonObject agreed = first.post("GetNotificationList", "{}").getAsJsonArray("NotificationList").get(0).getAsJsonObject();
        assertEquals(25, agreed.get("Category").getAsInt());
        click(request, R.id.notification_detail_btn_pr_info);
        PrDetailActivity date = next(PrDetailActivity.class);
        waitFor("date detail", () -> "双方同意".equals(text(date, R.id.pr_detail_tv_status)));

        NotificationDetailActivity other = open(messages, 0, NotificationDetailActivity.class);
        waitFor("second request", () -> "会员小二想和您约会，是否同意？".equals(text(other, R.id.notification_detail_message)));
        click(other, R.id.notification_detail_btn_refuse);
        answerDialog("确认拒绝约会？", true);
        answerDialog("您已拒绝约会！", true);
        // Refusing gives the second requester a newest notification with Category 30.
        assertEquals(30, second.post("GetNotificationList", "{}").getAsJsonArray("NotificationList").get(0)
                .getAsJsonObject().get("Category").getAsInt());

        NotificationDetailActivity follow = open(messages, 2, NotificationDetailActivity.class);
        waitFor("follow detail", () -> follow.findViewById(R.id.notification_detail_layout_member_detail).getVisibility() == View.VISIBLE);
        click(follow, R.id.notification_detail_btn_member);
        MemberDetailActivity follower = next(MemberDetailActivity.class);
        waitFor("follower", () -> "小一".equals(text(follower, R.id.member_detail_txt_name)));

        // Deletion goes through the fragment's context-item handler, which is called directly with
        // item id 1. The menu info points at the third row, with the header count added to the
        // position. Afterwards both the list and the server hold 2 notifications.
        Fragment fragment = screen(main).getFragmentManager().findFragmentById(R.id.news_fragment_system_msg);
        final View row = rowView(messages, 2);
        fragment.onContextItemSelected(new RoboMenuItem(1) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(row, messages.getHeaderViewsCount() + 2, 0);
            }
        });
        waitFor("deleted", () -> rows(messages) == 2);
        assertEquals(2, device("13800000041").post("GetNotificationList", "{}").get("TotalCount").getAsInt());
    }

    @Test
    public void memberWithoutNotificationsSeesNoneText() throws Exception {
        // A fresh account with no notifications gets the none text, and the list is GONE.
        new Client("13800000040").register("我", 0, "1994-01-01", "440106");
        MainActivity main = logInInApp("13800000040");
        tab(main, R.id.main_tab_news);
        waitFor("none text", () -> screen(main).findViewById(R.id.msg_system_none).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list(main, R.id.msg_system_list).getVisibility());
    }

    @Test
    public void myDatesPageOnAfterAFailedTry() throws Exception {
        Client me = new Client("13800000044").register("我", 1, "1990-01-01", "440106");
        // The matchmaker account registers with null profile fields.
        Client matchmaker = new Client("13900000001").register(null, 0, null, null);
        // Each of six mates gets a two-digit suffix so the accounts differ. Each agrees to a
        // request and has its time fixed, giving six arranged dates that page as 5 and then 6.
        for (int i = 1; i <= 6; i++) {
            Client mate = new Client("137000002" + String.format("%02d", i)).register("小" + i, 0, "1994-01-01", "440106");
            me.post("NewPR", "{\"MateID\":\"" + mate.userId() + "\"}");
            String prId = mate.post("GetPRRecordList", "{}").getAsJsonArray("PRRecordList").get(0).getAsJsonObject()
                    .get("PRID").getAsString();
            mate.post("SetPRStateAgreed", "{\"PRID\":\"" + prId + "\"}");
            matchmaker.post("SetPRStateTimeFixed", "{\"PRID\":\"" + prId + "\",\"MeetTime\":\"2027-01-01 19:00\"}");
        }
        MainActivity main = logInInApp("13800000044");
        tab(main, R.id.main_tab_mine);
        click(main, R.id.mine_rl_image_my_date);
        MyDateActivity dates = next(MyDateActivity.class);
        final ListView list = list(dates, R.id.my_date_list_view);
        waitFor("first page of my dates", () -> rows(list) == 5);
        loadMoreAfterAFailedTry(list, 6);
    }

    @Test
    public void arrangedDateShowsInMyDatesAndIsCancelled() throws Exception {
        Client me = new Client("13800000042").register("我", 1, "1990-01-01", "440106");
        Client mate = new Client("13700000043").register("小花", 0, "1994-01-01", "440106");
        me.post("NewPR", "{\"MateID\":\"" + mate.userId() + "\"}");
        JsonObject pr = mate.post("GetPRRecordList", "{}").getAsJsonArray("PRRecordList").get(0).getAsJsonObject();
        mate.post("SetPRStateAgreed", "{\"PRID\":\"" + pr.get("PRID").getAsString() + "\"}");
        Client matchmaker = new Client("13900000001").register(null, 0, null, null);
        matchmaker.post("SetPRStateTimeFixed", "{\"PRID\":\"" + pr.get("PRID").getAsString()
                + "\",\"MeetTime\":\"2027-01-01 19:00\",\"MeetPlace\":\"天河咖啡馆\",\"MeetMemo\":\"带上微笑\"}");
        // This StateID and MateID criteria filter must match exactly the one request just
        // arranged.
        String dateMeCriteria = "{\"Criteria\":[{\"FieldName\":\"StateID\",\"WhereCondition\":16,\"Value1\":20,\"Value2\":0},"
                + "{\"FieldName\":\"MateID\",\"WhereCondition\":4,\"Value1\":\"" + mate.userId() + "\",\"Value2\":\"\"}]}";
        assertEquals(1, mate.post("GetPRRecordList", dateMeCriteria).get("TotalCount").getAsInt());

        MainActivity main = logInInApp("13800000042");
        tab(main, R.id.main_tab_mine);
        click(main, R.id.mine_rl_image_my_date);
        MyDateActivity dates = next(MyDateActivity.class);
        final ListView list = list(dates, R.id.my_date_list_view);
        waitFor("my dates", () -> rows(list) == 1);
        assertEquals("2027-01-01 19:00", ((TextView) rowView(list, 0).findViewById(R.id.item_my_date_time)).getText().toString());
        // The other tab on the my-dates screen shows its none text for this account, and switching
        // back lists the one date again.
        click(dates, R.id.my_date_date_me);
        waitFor("no dates with me", () -> dates.findViewById(R.id.my_date_tv_none).getVisibility() == View.VISIBLE);
        click(dates, R.id.my_date_my_date);
        waitFor("my dates again", () -> rows(list) == 1);

        // With the time fixed, the detail shows the status, the place and the contact-number
        // container.
        PrDetailActivity detail = open(list, 0, PrDetailActivity.class);
        waitFor("date detail", () -> "时间确定".equals(text(detail, R.id.pr_detail_tv_status)));
        assertEquals("天河咖啡馆", text(detail, R.id.pr_detail_tv_address));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.pr_detail_number_container).getVisibility());
        // Cancelling takes two dialogs, shows the cancel layout and gives the mate a newest
        // notification with Category 40.
        click(detail, R.id.pr_detail_cancel);
        answerDialog("确定要取消该次约会？", true);
        answerDialog("您已取消约会！", true);
        waitFor("cancelled", () -> "已取消".equals(text(detail, R.id.pr_detail_tv_status)));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.pr_detail_layout_cancel).getVisibility());
        assertEquals(40, mate.post("GetNotificationList", "{}").getAsJsonArray("NotificationList").get(0)
                .getAsJsonObject().get("Category").getAsInt());
    }

    @Test
    public void hotSpotListsPromotionsAndOpensTheirPage() throws Exception {
        new Client("13800000043").register("我", 1, "1990-01-01", "440106");
        MainActivity main = logInInApp("13800000043");
        tab(main, R.id.main_tab_hot_spot);
        final ListView news = list(main, R.id.service_news_list_view);
        // The test server supplies two promotions. Opening the first loads its page in the detail
        // WebView from the local test server.
        waitFor("promotions", () -> rows(news) == 2);
        assertEquals("周末单身派对", ((TextView) rowView(news, 0).findViewById(R.id.service_news_title)).getText().toString());
        ServiceNewsDetailActivity page = open(news, 0, ServiceNewsDetailActivity.class);
        assertEquals("http://127.0.0.1:8580/pages/P1",
                shadowOf((android.webkit.WebView) page.findViewById(R.id.service_news_detail_web_view)).getLastLoadedUrl());
        // The back-to-index button returns the main screen to tab 0.
        click(main, R.id.hot_spot_btn_back2index);
        assertEquals(0, main.getTabHost().getCurrentTab());
    }

    @Test
    public void dateManageDialogTakesTimeFromItsPicker() throws Exception {
        // AboutActivity is used only as a host window for the dialog.
        Activity host = start(com.obdario.lovekeeper.act.AboutActivity.class, new Intent());
        DateManageDialog dialog = new DateManageDialog(host);
        dialog.show();
        dialog.findViewById(R.id.date_manage_dialog_tv_time).performClick();
        // The time picker opens as a popup window, and month index 1 is February, as the expected
        // -02- shows.
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((WheelView) picker.findViewById(R.id.date_pick_month)).setCurrentItem(1);
        WheelView day = (WheelView) picker.findViewById(R.id.date_pick_day);
        // An index equal to February's day count (28 or 29) is one past the last 0-based day, so
        // the wheel wraps back to index 0.
        day.setCurrentItem(daysInFebruary());
        assertEquals("the day wheel wraps after February's last day", 0, day.getCurrentItem());
        // Day index 13 is the 14th, so with hour 18 and minute 30 the field reads
        // current-year-02-14 18:30.
        day.setCurrentItem(13);
        ((WheelView) picker.findViewById(R.id.date_pick_hour)).setCurrentItem(18);
        ((WheelView) picker.findViewById(R.id.date_pick_minute)).setCurrentItem(30);
        clickInPopup(R.id.date_time_btn_ok);
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) + "-02-14 18:30",
                ((TextView) dialog.findViewById(R.id.date_manage_dialog_tv_time)).getText().toString());
        dialog.findViewById(R.id.date_manage_dialog_btn_ok).performClick();
        assertFalse(dialog.isShowing());
    }

    /**
     * The day is set to 1 before the month. If a day such as the 30th were left in place, February
     * would roll into March and the maximum would be March's 31.
     */
    private static int daysInFebruary() {
        Calendar february = Calendar.getInstance();
        february.set(Calendar.DAY_OF_MONTH, 1);
        february.set(Calendar.MONTH, Calendar.FEBRUARY);
        return february.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
