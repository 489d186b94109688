/*
 * Drives the diary screens in Robolectric against a test backend. Each test first seeds accounts,
 * journals or replies through a Client that posts JSON to the server. It then logs in inside the
 * app, clicks views and waits on list rows, toasts and dialogs, and checks both the UI and the
 * server's JSON answers. Screens started by a click are picked up with next or nextIntent. Results
 * of the publish screen are not delivered by Robolectric, so each test passes them back to the
 * opener with receiveResult, and the reload checks depend on that hand-off.
 */
package com.obdario.lovekeeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdario.lovekeeper.act.DailyListUserActivity;
import com.obdario.lovekeeper.act.DailyRecordActivity;
import com.obdario.lovekeeper.act.DailyRecordDetailActivity;
import com.obdario.lovekeeper.act.ImageShowActivity;
import com.obdario.lovekeeper.act.MainActivity;
import com.obdario.lovekeeper.act.MemberDetailActivity;
import com.obdario.lovekeeper.act.PersonalDailyRecordActivity;
import com.obdario.lovekeeper.act.PublishDailyRecordActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class DailyTest extends AppTest {

    /**
     * Switches the main screen to the daily-record tab and casts what tab returns; the cast fails
     * if that tab hosts some other activity.
     */
    private static DailyRecordActivity feed(MainActivity main) {
        return (DailyRecordActivity) tab(main, R.id.main_tab_daily_record);
    }

    private static ListView list(Activity activity) {
        return (ListView) activity.findViewById(R.id.daily_record_list_view);
    }

    /**
     * Finds the row view at the given list position and reads the text of its child with the given
     * id; a ClassCastException follows if that child is not a TextView.
     */
    private static String rowText(ListView list, int position, int id) {
        return ((TextView) rowView(list, position).findViewById(id)).getText().toString();
    }

    /**
     * The image grid holds the chosen photos followed by one add slot, so count - 1 is that slot.
     * With no photos the count is 1 and position 0 is clicked; two photos give 3, as the publish
     * test checks. After the gallery option is picked in the popup, the started picker intent is
     * answered with RESULT_OK and a file Uri for the named test photo, as a gallery would answer.
     */
    private static void addPhoto(PublishDailyRecordActivity publish, String name) throws Exception {
        GridView grid = (GridView) publish.findViewById(R.id.daily_grid_images);
        int addSlot = grid.getAdapter().getCount() - 1;
        grid.getAdapter().getView(addSlot, null, grid).findViewById(R.id.show_order_img_detail).performClick();
        clickInPopup(R.id.upload_from_gallery);
        shadowOf(publish).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo(name))));
    }

    /**
     * The content is spliced into the JSON text as is, so it must not contain quotes or
     * backslashes. The server's JournalID is returned as a string.
     */
    private static String journal(Client client, String content) throws Exception {
        return client.post("AddJournal", "{\"JournalContent\":\"" + content + "\",\"JournalImages\":[]}")
                .get("JournalID").getAsString();
    }

    /**
     * Empty criteria ask for the account's whole journal list, and index 0 is taken. Callers use
     * it right after a change, when the journal they care about is the one at the top. It throws
     * if the list is empty.
     */
    private static com.google.gson.JsonObject firstJournal(Client client) throws Exception {
        return client.post("GetJournalList", "{}").getAsJsonArray("JournalList").get(0).getAsJsonObject();
    }

    @Test
    public void recordWithTextAndTwoPhotosIsPublishedFirstInFeed() throws Exception {
        // Another account's journal makes the feed start with one row, so the test can check that
        // the new record lands above it.
        journal(new Client("13700000031").register("小文", 0, "1995-01-01", "440106"), "早上好");
        new Client("13800000031").register("我", 1, "1990-01-01", "440106");
        DailyRecordActivity daily = feed(logInInApp("13800000031"));
        waitFor("feed", () -> rows(list(daily)) == 1);

        click(daily, R.id.daily_record_btn_camera);
        Intent intent = nextIntent(PublishDailyRecordActivity.class);
        PublishDailyRecordActivity publish = start(PublishDailyRecordActivity.class, intent);
        // With neither text nor photos, publishing is refused with a toast.
        click(publish, R.id.publish_daily_record_btn_publish);
        assertEquals("请填写日志内容或上传图片", ShadowToast.getTextOfLatestToast());
        addPhoto(publish, "one.jpg");
        addPhoto(publish, "two.jpg");
        // Two photos plus the trailing add slot.
        assertEquals(3, ((GridView) publish.findViewById(R.id.daily_grid_images)).getAdapter().getCount());
        type(publish, R.id.publish_daily_record_et_input, "今天去爬山了");
        click(publish, R.id.publish_daily_record_btn_publish);
        waitForToast("日志发布成功");
        assertTrue(publish.isFinishing());
        // The feed only reloads once the publish screen's result code reaches it, so the result is
        // handed over by hand.
        shadowOf(daily).receiveResult(intent, shadowOf(publish).getResultCode(), null);
        waitFor("new record first", () -> rows(list(daily)) == 2 && "今天去爬山了".equals(rowText(list(daily), 0, R.id.item_daily_content)));
        GridView images = (GridView) rowView(list(daily), 0).findViewById(R.id.item_daily_img_grid_view);
        assertEquals(2, images.getAdapter().getCount());
        // Clicking the second image (position 1) must open the viewer at index 1 with a pager
        // holding both photos.
        images.performItemClick(images.getAdapter().getView(1, null, images), 1, 1);
        Intent show = nextIntent(ImageShowActivity.class);
        assertEquals(1, show.getIntExtra("photo_position", -1));
        assertEquals(2, start(ImageShowActivity.class, show).<android.support.v4.view.ViewPager>findViewById(R.id.photo_show_view_pager).getAdapter().getCount());

        // A separate publish screen with typed text asks for confirmation on back; answering yes
        // finishes it.
        PublishDailyRecordActivity leaving = start(PublishDailyRecordActivity.class, new Intent());
        type(leaving, R.id.publish_daily_record_et_input, "草稿");
        leaving.onBackPressed();
        answerDialog("放弃这篇日志吗？", true);
        assertTrue(leaving.isFinishing());
    }

    @Test
    public void likeReplyAllRepliesAndPosterFromAnotherAccount() throws Exception {
        Client writer = new Client("13700000032").register("小文", 0, "1995-01-01", "440106");
        String journalId = journal(writer, "周末有人一起看电影吗");
        // Six earlier replies plus the one sent below make seven. The row shows only six of them
        // until the more link is used.
        for (int i = 1; i <= 6; i++) {
            writer.post("AddReply", "{\"JournalID\":\"" + journalId + "\",\"MessageContent\":\"回复" + i + "\"}");
        }
        new Client("13800000032").register("阿强", 1, "1990-01-01", "440106");
        DailyRecordActivity daily = feed(logInInApp("13800000032"));
        waitFor("feed", () -> rows(list(daily)) == 1);
        // Delete is INVISIBLE rather than GONE on a record from another account.
        assertEquals(View.INVISIBLE, rowView(list(daily), 0).findViewById(R.id.item_daily_btn_delete).getVisibility());

        // Like toggles: the first click shows the liker's name and raises the server count to 1,
        // and the second click hides the whole praise layout.
        rowView(list(daily), 0).findViewById(R.id.item_daily_btn_praise).performClick();
        waitForToast("点赞成功");
        assertEquals("阿强", rowText(list(daily), 0, R.id.item_daily_tv_praise_user));
        assertEquals(1, firstJournal(writer).get("ThumbsUpCount").getAsInt());
        rowView(list(daily), 0).findViewById(R.id.item_daily_btn_praise).performClick();
        waitForToast("已取消点赞");
        assertEquals(View.GONE, rowView(list(daily), 0).findViewById(R.id.item_daily_layout_praise).getVisibility());

        // The row's reply button opens the feed's shared reply bar; sending with an empty field is
        // refused with a toast.
        rowView(list(daily), 0).findViewById(R.id.item_daily_btn_reply).performClick();
        assertEquals(View.VISIBLE, daily.findViewById(R.id.daily_record_layout_reply).getVisibility());
        click(daily, R.id.daily_record_btn_send);
        assertEquals("评论内容不为空！", ShadowToast.getTextOfLatestToast());
        type(daily, R.id.daily_record_edt_reply, "我去！");
        click(daily, R.id.daily_record_btn_send);
        waitForToast("评论成功");
        ListView replies = (ListView) rowView(list(daily), 0).findViewById(R.id.item_daily_reply_list_view);
        // Six of the seven replies are shown, with the new one at position 0 in the form
        // name：text.
        assertEquals(6, replies.getAdapter().getCount());
        assertEquals("阿强：我去！", ((TextView) replies.getAdapter().getView(0, null, replies)
                .findViewById(R.id.item_daily_reply_username)).getText().toString());

        // The more link is visible while fewer replies are shown than exist. Clicking it loads all
        // 7 and hides the link.
        assertEquals(View.VISIBLE, rowView(list(daily), 0).findViewById(R.id.item_daily_reply_more).getVisibility());
        rowView(list(daily), 0).findViewById(R.id.item_daily_reply_more).performClick();
        waitFor("all replies", () -> ((ListView) rowView(list(daily), 0).findViewById(R.id.item_daily_reply_list_view))
                .getAdapter().getCount() == 7);
        assertEquals(View.GONE, rowView(list(daily), 0).findViewById(R.id.item_daily_reply_more).getVisibility());

        // Tapping the submitter area opens the writer's member detail.
        rowView(list(daily), 0).findViewById(R.id.item_daily_layout_submitter).performClick();
        MemberDetailActivity poster = next(MemberDetailActivity.class);
        waitFor("poster", () -> "小文".equals(text(poster, R.id.member_detail_txt_name)));
    }

    @Test
    public void ownRecordIsDeletedAfterConfirmAndEmptyFeedSaysSo() throws Exception {
        Client me = new Client("13800000033").register("我", 1, "1990-01-01", "440106");
        journal(me, "第一篇日志");
        DailyRecordActivity daily = feed(logInInApp("13800000033"));
        waitFor("feed", () -> rows(list(daily)) == 1);
        // Only the account's own record is deleted here, after the confirmation dialog. The row
        // goes from the list and the server total drops to 0.
        rowView(list(daily), 0).findViewById(R.id.item_daily_btn_delete).performClick();
        answerDialog("确定删除此日志？", true);
        waitForToast("删除日志成功");
        assertEquals(0, rows(list(daily)));
        assertEquals(0, device("13800000033").post("GetJournalList", "{}").get("TotalCount").getAsInt());
        // The empty-feed text is checked only after a pull to refresh reloads the now empty list.
        pullToRefresh(list(daily));
        waitFor("empty text", () -> daily.findViewById(R.id.daily_record_tv_none).getVisibility() == View.VISIBLE);
    }

    @Test
    public void feedAndWallPageOnAfterAFailedTryAndStartAgainAtTheTopAfterPublishing() throws Exception {
        Client me = new Client("13800000036").register("我", 1, "1990-01-01", "440106");
        // Six journals give a first page of 5 rows, the count the next wait expects.
        for (int i = 1; i <= 6; i++) {
            journal(me, "日志" + i);
        }
        MainActivity main = logInInApp("13800000036");
        DailyRecordActivity daily = feed(main);
        waitFor("first page", () -> rows(list(daily)) == 5);
        // The second page must bring the feed to 6 rows.
        loadMoreAfterAFailedTry(list(daily), 6);
        // A journal added outside the app plus a RESULT_OK from the publish intent must make the
        // feed reload from the top. That gives 5 of the 7 journals with the newest first, dropping
        // the rows paged in before.
        journal(device("13800000036"), "新日志");
        click(daily, R.id.daily_record_btn_camera);
        shadowOf(daily).receiveResult(nextIntent(PublishDailyRecordActivity.class), Activity.RESULT_OK, null);
        waitFor("the feed's first page", () -> rows(list(daily)) == 5 && "新日志".equals(rowText(list(daily), 0, R.id.item_daily_content)));

        // The same paging runs on the wall opened from the Mine tab: 5 rows, then 7 after loading
        // more, then back to 5 with the newest journal on top after a publish result.
        tab(main, R.id.main_tab_mine);
        click(main, R.id.mine_rl_my_daily_record);
        DailyListUserActivity wall = next(DailyListUserActivity.class);
        waitFor("my wall", () -> rows(list(wall)) == 5);
        loadMore(list(wall));
        waitFor("my wall's second page", () -> rows(list(wall)) == 7);
        journal(device("13800000036"), "又一篇");
        click(wall, R.id.daily_record_btn_camera);
        shadowOf(wall).receiveResult(nextIntent(PublishDailyRecordActivity.class), Activity.RESULT_OK, null);
        waitFor("the wall's first page", () -> rows(list(wall)) == 5 && "又一篇".equals(rowText(list(wall), 0, R.id.item_daily_content)));
    }

    @Test
    public void wallsShowOneUsersRecordsFromMineAndFromMemberDetail() throws Exception {
        // Both accounts post one journal each, so each wall must show only its owner's record.
        Client other = new Client("13700000034").register("小文", 0, "1995-01-01", "440106");
        journal(other, "她的日志");
        Client me = new Client("13800000034").register("我", 1, "1990-01-01", "440106");
        journal(me, "我的日志");
        MainActivity main = logInInApp("13800000034");
        tab(main, R.id.main_tab_mine);
        click(main, R.id.mine_rl_my_daily_record);
        DailyListUserActivity mine = next(DailyListUserActivity.class);
        // The account's own wall carries its title and a visible camera button.
        assertEquals("我的许愿墙", text(mine, R.id.daily_record_tv_title));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.daily_record_btn_camera).getVisibility());
        waitFor("my wall", () -> rows(list(mine)) == 1);
        assertEquals("我的日志", rowText(list(mine), 0, R.id.item_daily_content));

        // Another member's wall, reached from member detail, hides the camera button.
        Intent intent = new Intent().putExtra("user_id", other.userId());
        MemberDetailActivity detail = start(MemberDetailActivity.class, intent);
        waitFor("member detail", () -> "小文".equals(text(detail, R.id.member_detail_txt_name)));
        click(detail, R.id.member_detail_btn_journal);
        DailyListUserActivity hers = next(DailyListUserActivity.class);
        assertEquals(View.GONE, hers.findViewById(R.id.daily_record_btn_camera).getVisibility());
        waitFor("her wall", () -> rows(list(hers)) == 1);
        assertEquals("她的日志", rowText(list(hers), 0, R.id.item_daily_content));
    }

    @Test
    public void personalDailyRecordShowsTheDayAndItsDetailLikesRepliesAndDeletes() throws Exception {
        Client me = new Client("13800000035").register("我", 1, "1990-01-01", "440106");
        journal(me, "爱情日志第一篇");
        MainActivity main = logInInApp("13800000035");
        tab(main, R.id.main_tab_mine);
        click(main, R.id.mine_rl_love_daily);
        PersonalDailyRecordActivity personal = next(PersonalDailyRecordActivity.class);
        final ListView records = (ListView) personal.findViewById(R.id.personal_daily_record_list_view);
        waitFor("my records", () -> records.getAdapter().getCount() == 1);
        // The row's day label must equal the characters at index 8 and 9 of the server's
        // JournalDate, which in a yyyy-MM-dd value are the two-digit day.
        String today = firstJournal(device("13800000035")).get("JournalDate").getAsString();
        assertEquals(today.substring(8, 10), ((TextView) records.getAdapter().getView(0, null, records)
                .findViewById(R.id.item_daily_record_day)).getText().toString());
        assertEquals(View.VISIBLE, personal.findViewById(R.id.personal_daily_record_btn_add).getVisibility());
        // Clicking the record opens a detail screen whose list holds just that record. It uses the
        // feed's row views, but the detail screen has its own reply bar ids.
        records.performItemClick(records.getAdapter().getView(0, null, records), 0, 0);
        DailyRecordDetailActivity detail = next(DailyRecordDetailActivity.class);
        final ListView one = (ListView) detail.findViewById(R.id.daily_record_detail_list_view);
        waitFor("the record", () -> one.getAdapter().getCount() == 1);
        assertEquals("爱情日志第一篇", rowText(one, 0, R.id.item_daily_content));

        rowView(one, 0).findViewById(R.id.item_daily_btn_praise).performClick();
        waitForToast("点赞成功");
        assertEquals("我", rowText(one, 0, R.id.item_daily_tv_praise_user));
        assertEquals(1, firstJournal(device("13800000035")).get("ThumbsUpCount").getAsInt());
        rowView(one, 0).findViewById(R.id.item_daily_btn_praise).performClick();
        waitForToast("已取消点赞");
        assertEquals(View.GONE, rowView(one, 0).findViewById(R.id.item_daily_layout_praise).getVisibility());

        rowView(one, 0).findViewById(R.id.item_daily_btn_reply).performClick();
        click(detail, R.id.daily_record_detail_btn_send);
        assertEquals("评论内容不为空！", ShadowToast.getTextOfLatestToast());
        type(detail, R.id.daily_record_detail_edt_reply, "纪念一下");
        click(detail, R.id.daily_record_detail_btn_send);
        waitForToast("评论成功");
        ListView replies = (ListView) rowView(one, 0).findViewById(R.id.item_daily_reply_list_view);
        assertEquals(1, replies.getAdapter().getCount());
        assertEquals(1, firstJournal(device("13800000035")).get("ReplyCount").getAsInt());

        // Deleting from the detail screen finishes it. The personal list is reopened so that it
        // reloads and shows no records.
        rowView(one, 0).findViewById(R.id.item_daily_btn_delete).performClick();
        answerDialog("确定删除此日志？", true);
        waitForToast("删除日志成功");
        assertTrue(detail.isFinishing());
        reopen(personal);
        waitFor("record gone", () -> records.getAdapter().getCount() == 0);
        // The add button must start the publish screen.
        click(personal, R.id.personal_daily_record_btn_add);
        nextIntent(PublishDailyRecordActivity.class);
    }
}
