/*
 * Exercises the member lists against the server: the home list's paging, reload and
 * pull-to-refresh, the filter and number searches, and following and unfollowing from lists and
 * from the detail screen. It also covers the attention tab's two lists, date requests, sending a
 * member card into a chat, and the matchmaker search. Every test first registers its own members
 * through Client with distinct phone numbers, then logs one of them in and drives the app's views,
 * using waitFor wherever a reply must arrive before the screen changes. Server-side effects are
 * checked by calling the server as another member, for example by reading that member's
 * notification list.
 */
package com.obdario.lovekeeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.google.gson.JsonObject;
import com.obdario.lovekeeper.act.AttentionActivity;
import com.obdario.lovekeeper.act.GalleryDetailActivity;
import com.obdario.lovekeeper.act.IndexSearchActivity;
import com.obdario.lovekeeper.act.MainActivity;
import com.obdario.lovekeeper.act.MatchMakerDetailActivity;
import com.obdario.lovekeeper.act.MemberCardSelectActivity;
import com.obdario.lovekeeper.act.MemberDetailActivity;
import com.obdario.lovekeeper.act.SearchResultActivity;
import com.obdario.lovekeeper.model.Member;
import com.obdario.lovekeeper.view.wheel.WheelView;

import java.time.LocalDate;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MembersTest extends AppTest {

    /**
     * Subtracting one more day puts the birthday already past this year, so the age computed from
     * the date equals years; for example, 25 gives the "25岁" asserted in the first test.
     */
    private static String bornYearsAgo(int years) {
        return LocalDate.now().minusYears(years).minusDays(1).toString();
    }

    /**
     * Searches screen(activity), so for MainActivity the lookup happens in the activity shown in
     * the current tab rather than in the tab host.
     */
    private static ListView list(Activity activity, int id) {
        return (ListView) screen(activity).findViewById(id);
    }

    private static String nameAt(ListView list, int position) {
        return ((android.widget.TextView) rowView(list, position).findViewById(R.id.item_member_txt_name)).getText().toString();
    }

    @Test
    public void homeListLoadsMorePagesRefreshesAndOpensAMember() throws Exception {
        // Twelve members with phones 13700000001 to 13700000012, alternating gender by i % 2 and
        // aged 21 to 32: more than one page of ten.
        for (int i = 1; i <= 12; i++) {
            new Client("1370000" + String.format("%04d", i)).register("会员" + i, i % 2, bornYearsAgo(20 + i), "110105");
        }
        new Client("13800000021").register("我", 1, bornYearsAgo(30), "440106");
        MainActivity main = logInInApp("13800000021");
        final ListView list = list(main, R.id.index_member_list_view);
        waitFor("first page", () -> rows(list) == 10);
        // The last one registered, 会员12, is expected at the top of the first page.
        assertEquals("会员12", nameAt(list, 0));
        // Loading more appends the remaining two, giving 12 rows.
        loadMore(list);
        waitFor("second page", () -> rows(list) == 12);

        // A member event, as the attention tab posts, reloads the list while a follow is on its way.
        rowView(list, 11).findViewById(R.id.item_member_img_collect).performClick();
        // Posting the event clears the adapter at once, leaving no data rows apart from header and
        // footer views until the reload arrives.
        EventBus.getDefault().post(new Member());
        assertEquals(0, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // The follow reply still arrives after the clear, and the reload brings back only the
        // first page of ten, with no error toast.
        waitForToast("已关注");
        waitFor("first page again", () -> rows(list) == 10);
        assertFalse(ShadowToast.showedToast("数据处理出错"));
        // A member registered after the list loaded shows up only after a pull to refresh, and
        // then at position 0; the wait checks that together with the page size.
        new Client("13700000099").register("新会员", 0, bornYearsAgo(25), "110105");
        pullToRefresh(list);
        waitFor("refreshed first page", () -> rows(list) == 10 && "新会员".equals(nameAt(list, 0)));

        // Opening the top row shows the new member's detail: bornYearsAgo(25) yields the 25-year
        // age, and the matcher name must end in 管家.
        rowView(list, 0).findViewById(R.id.layout_container).performClick();
        MemberDetailActivity detail = next(MemberDetailActivity.class);
        waitFor("member detail", () -> "新会员".equals(text(detail, R.id.member_detail_txt_name)));
        assertEquals("25岁", text(detail, R.id.member_detail_age));
        assertTrue(text(detail, R.id.member_detail_matcher_name).endsWith("管家"));
    }

    @Test
    public void filterSearchFindsByGenderAgeAndResidenceAndShowsNoneText() throws Exception {
        // Only 小红 matches every criterion chosen below: 小芳 is outside 20 to 30, 小刚 is male, and 小美
        // lives in region 110105 rather than the Nanshan district picked later.
        new Client("13700000001").register("小红", 0, bornYearsAgo(25), "440305");
        new Client("13700000002").register("小芳", 0, bornYearsAgo(40), "440305");
        new Client("13700000003").register("小刚", 1, bornYearsAgo(25), "440305");
        new Client("13700000004").register("小美", 0, bornYearsAgo(26), "110105");
        new Client("13800000022").register("我", 1, bornYearsAgo(30), "440106");
        MainActivity main = logInInApp("13800000022");
        click(main, R.id.act_index_btn_search);
        IndexSearchActivity search = next(IndexSearchActivity.class);
        assertEquals("不限", text(search, R.id.filter_txt_age));
        click(search, R.id.filter_rl_gender);
        pickFromList("女");
        click(search, R.id.filter_rl_age);
        // The age picker is a popup window, so its wheels are reached through the latest popup's
        // content view. Wheel indexes are offsets from 18 on the start wheel and 19 on the end
        // wheel, so items 2 and 11 select 20 and 30, as the next assertion confirms.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((WheelView) popup.findViewById(R.id.age_section_wl_start)).setCurrentItem(20 - 18);
        ((WheelView) popup.findViewById(R.id.age_section_wl_end)).setCurrentItem(30 - 19);
        clickInPopup(R.id.age_section_btn_ok);
        assertEquals("20-30", text(search, R.id.filter_txt_age));
        click(search, R.id.filter_rl_height);
        // Confirming the height popup without touching it applies its default range, 160-170cm.
        clickInPopup(R.id.height_section_btn_ok);
        assertEquals("160-170cm", text(search, R.id.filter_txt_height));
        click(search, R.id.filter_rl_address);
        pickRegion(search, "广东省", "深圳市", "南山区");
        // The filter button opens a new result screen, leaving the search screen and its chosen
        // filters in place.
        click(search, R.id.act_index_btn_filter);
        SearchResultActivity result = next(SearchResultActivity.class);
        final ListView found = list(result, R.id.search_member_list_view);
        waitFor("search result", () -> rows(found) == 1);
        assertEquals("小红", nameAt(found, 0));

        // Adding a car filter on the same search screen keeps the earlier filters; no member
        // matches the combination, so a second result screen shows its empty text instead of rows.
        click(search, R.id.filter_rl_car);
        pickFromList("已购车");
        click(search, R.id.act_index_btn_filter);
        SearchResultActivity none = next(SearchResultActivity.class);
        waitFor("empty text", () -> none.findViewById(R.id.search_member_none).getVisibility() == View.VISIBLE);
        assertEquals("没有找到符合条件的会员", text(none, R.id.search_member_none));
    }

    @Test
    public void searchByMemberNumberFollowsFromResultAndShowsInAttentionTab() throws Exception {
        // Only other's member number is searched, so 小青, with the same profile, must not appear.
        Client other = new Client("13700000005").register("小兰", 0, bornYearsAgo(24), "440305");
        new Client("13700000006").register("小青", 0, bornYearsAgo(24), "440305");
        new Client("13800000023").register("我", 1, bornYearsAgo(30), "440106");
        MainActivity main = logInInApp("13800000023");
        click(main, R.id.act_index_btn_search);
        IndexSearchActivity search = next(IndexSearchActivity.class);
        click(search, R.id.index_search_id);
        assertEquals(View.VISIBLE, search.findViewById(R.id.index_search_edt_user_nick_name).getVisibility());
        // The member number is the IDNO field of the customer record that other reads for itself.
        String number = other.call("GetCustomer", "GET", null).getAsJsonObject("Customer").get("IDNO").getAsString();
        type(search, R.id.index_search_edt_user_nick_name, number);
        click(search, R.id.act_index_btn_filter);
        SearchResultActivity result = next(SearchResultActivity.class);
        final ListView found = list(result, R.id.search_member_list_view);
        waitFor("search result", () -> rows(found) == 1);
        rowView(found, 0).findViewById(R.id.item_member_img_collect).performClick();
        waitForToast("已关注");
        // Following sends other a notification, and the first entry of its list is expected with
        // Category 10.
        assertEquals(10, other.call("GetNotificationList", "POST", "{}").getAsJsonArray("NotificationList")
                .get(0).getAsJsonObject().get("Category").getAsInt());

        AttentionActivity attention = (AttentionActivity) tab(main, R.id.main_tab_attention);
        final ListView following = list(attention, R.id.activity_member_list_view);
        waitFor("people I follow", () -> rows(following) == 1);
        assertEquals("小兰", nameAt(following, 0));
        // Switching to the list of members who follow this user shows the empty text, since nobody
        // follows them.
        click(attention, R.id.activity_member_favorite_me);
        waitFor("followers text", () -> attention.findViewById(R.id.activity_member_none).getVisibility() == View.VISIBLE);
        assertEquals("还没有会员关注您", text(attention, R.id.activity_member_none));
        click(attention, R.id.activity_member_my_favorites);
        waitFor("people I follow again", () -> rows(following) == 1);
        // Tapping the follow icon in the following list unfollows at once: the row disappears and
        // the unfollow toast is the latest one.
        rowView(following, 0).findViewById(R.id.item_member_img_collect).performClick();
        waitFor("unfollowed", () -> rows(following) == 0);
        assertEquals("取消关注", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void followedMembersPageInTheAttentionTabAndTheCardPicker() throws Exception {
        Client me = new Client("13800000026").register("我", 1, bornYearsAgo(30), "440106");
        // Eleven follows are made directly on the server, one more than a page, so both lists need
        // a second page to show the last one.
        for (int i = 1; i <= 11; i++) {
            Client other = new Client("137000001" + String.format("%02d", i)).register("关注" + i, 0, bornYearsAgo(25), "440106");
            me.post("AddToFavorites", "{\"UserID\":\"" + other.userId() + "\"}");
        }
        MainActivity main = logInInApp("13800000026");
        AttentionActivity attention = (AttentionActivity) tab(main, R.id.main_tab_attention);
        final ListView following = list(attention, R.id.activity_member_list_view);
        waitFor("first page", () -> rows(following) == 10);
        // Afterwards the list must hold all 11 followed members.
        loadMoreAfterAFailedTry(following, 11);

        // The card picker lists the same followed members and pages them the same way.
        MemberCardSelectActivity cards = start(MemberCardSelectActivity.class, new Intent());
        final ListView favorites = list(cards, R.id.member_select_list_view);
        waitFor("first page of cards", () -> rows(favorites) == 10);
        loadMoreAfterAFailedTry(favorites, 11);
    }

    @Test
    public void memberDetailFollowsAsksForDateAndOpensChatWithMemberCard() throws Exception {
        Client other = new Client("13700000007").register("小雪", 0, bornYearsAgo(26), "440106");
        new Client("13800000024").register("我", 1, bornYearsAgo(30), "440106");
        MainActivity main = logInInApp("13800000024");
        // While offline the detail screen never gets its member loaded, and the journal, follow
        // and matchmaker buttons must then start no activity.
        offline(true);
        MemberDetailActivity unloaded = start(MemberDetailActivity.class, new Intent().putExtra("user_id", other.userId()));
        click(unloaded, R.id.member_detail_btn_journal);
        click(unloaded, R.id.member_detail_btn_favorite);
        click(unloaded, R.id.member_detail_matcher_container);
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Back online, the member is opened from the home list, which holds only that one other
        // member.
        offline(false);
        final ListView list = list(main, R.id.index_member_list_view);
        waitFor("members", () -> rows(list) == 1);
        rowView(list, 0).findViewById(R.id.layout_container).performClick();
        MemberDetailActivity detail = next(MemberDetailActivity.class);
        waitFor("member detail", () -> "小雪".equals(text(detail, R.id.member_detail_txt_name)));
        assertEquals("关注", text(detail, R.id.member_detail_tv_favorite));

        // Three taps toggle follow, unfollow and follow again; each is waited for on the button
        // label so that the next tap starts from a settled state.
        click(detail, R.id.member_detail_btn_favorite);
        waitFor("followed", () -> "已关注".equals(text(detail, R.id.member_detail_tv_favorite)));
        click(detail, R.id.member_detail_btn_favorite);
        waitFor("unfollowed", () -> "关注".equals(text(detail, R.id.member_detail_tv_favorite)));
        click(detail, R.id.member_detail_btn_favorite);
        waitFor("followed again", () -> "已关注".equals(text(detail, R.id.member_detail_tv_favorite)));

        // A date request passes through a confirm dialog and a success dialog, then reaches other
        // as a notification with Category 20.
        click(detail, R.id.member_detail_btn_date);
        answerDialog("对方同意后，恋爱管家会尽快为您安排约会活动", true);
        answerDialog("约会请求已发送成功！", true);
        JsonObject request = other.call("GetNotificationList", "POST", "{}").getAsJsonArray("NotificationList")
                .get(0).getAsJsonObject();
        assertEquals(20, request.get("Category").getAsInt());
        // A second request to the same member is refused with a toast about the date already in
        // progress.
        click(detail, R.id.member_detail_btn_date);
        answerDialog("对方同意后，恋爱管家会尽快为您安排约会活动", true);
        waitForToast("您与TA已有进行中的约会");

        // Contact opens a chat with the member's matchmaker, whose nickname is passed in the
        // userNick extra.
        click(detail, R.id.member_detail_btn_contact);
        Intent chatIntent = nextIntent(ChatActivity.class);
        assertEquals("王管家", chatIntent.getStringExtra("userNick"));
        ChatActivity chat = start(ChatActivity.class, chatIntent);
        // The chat's button1 asks for a member card by starting the picker for a result.
        chat.findViewById(android.R.id.button1).performClick();
        Intent pick = nextIntent(MemberCardSelectActivity.class);
        MemberCardSelectActivity cards = start(MemberCardSelectActivity.class, pick);
        final ListView favorites = list(cards, R.id.member_select_list_view);
        waitFor("followed members", () -> rows(favorites) == 1);
        // Confirming with no member checked is refused with a toast and leaves the picker open.
        click(cards, R.id.act_member_select_sure);
        assertEquals("请选择需要发送名片的会员！", ShadowToast.getTextOfLatestToast());
        ((CheckBox) rowView(favorites, 0).findViewById(R.id.item_chb_member)).setChecked(true);
        click(cards, R.id.act_member_select_sure);
        assertTrue(cards.isFinishing());
        // The picker's result is handed back to the chat by hand, after which the chat's text1
        // mentions the picked member.
        shadowOf(chat).receiveResult(pick, shadowOf(cards).getResultCode(), shadowOf(cards).getResultIntent());
        assertTrue(text(chat, android.R.id.text1).contains("小雪"));
    }

    @Test
    public void matchmakerSearchOpensDetailWithRecommendedGallery() throws Exception {
        new Client("13700000008").register("小静", 0, bornYearsAgo(27), "440106");
        new Client("13800000025").register("我", 1, bornYearsAgo(30), "440106");
        MainActivity main = logInInApp("13800000025");
        click(main, R.id.act_index_btn_search);
        IndexSearchActivity search = next(IndexSearchActivity.class);
        // Switching the search to matchmakers uses their own address filter.
        click(search, R.id.index_search_maker);
        click(search, R.id.filter_maker_rl_address);
        pickRegion(search, "广东省", "广州市", "天河区");
        click(search, R.id.act_index_btn_filter);
        SearchResultActivity result = next(SearchResultActivity.class);
        final ListView found = list(result, R.id.search_member_list_view);
        waitFor("matchmakers", () -> rows(found) == 1);
        rowView(found, 0).findViewById(R.id.layout_container).performClick();
        MatchMakerDetailActivity maker = next(MatchMakerDetailActivity.class);
        waitFor("matchmaker detail", () -> "王管家".equals(text(maker, R.id.match_maker_detail_name)));
        assertEquals("广东省 广州市 天河区", text(maker, R.id.match_maker_detail_address));
        assertEquals("从事婚恋服务八年，擅长为都市白领牵线。", text(maker, R.id.match_maker_detail_service_declaration));
        final android.widget.LinearLayout recommended = (android.widget.LinearLayout) maker.findViewById(R.id.match_maker_detail_layout_images);
        // Recommended members arrive as child views of a LinearLayout, one per member. Clicking
        // one opens the gallery detail, from which view-detail opens the member detail.
        waitFor("recommended members", () -> recommended.getChildCount() == 1);
        recommended.getChildAt(0).performClick();
        GalleryDetailActivity gallery = next(GalleryDetailActivity.class);
        assertEquals("小静", text(gallery, R.id.gallery_detail_tv_name));
        click(gallery, R.id.gallery_detail_btn_view_detail);
        MemberDetailActivity detail = next(MemberDetailActivity.class);
        waitFor("member detail", () -> "小静".equals(text(detail, R.id.member_detail_txt_name)));
    }
}
