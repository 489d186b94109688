/*
 * Logs a registered user in and checks the main tab host: each of the five non-home tabs shows its
 * screen and its own back button returns to tab 0. Then hardware back from the mine tab returns
 * home, one back on home only warns with a toast, and a second back finishes the activity.
 */
package com.obdario.lovekeeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import com.easemob.chatuidemo.activity.ChatMainActivity;
import com.obdario.lovekeeper.act.AttentionActivity;
import com.obdario.lovekeeper.act.DailyRecordActivity;
import com.obdario.lovekeeper.act.HotSpotActivity;
import com.obdario.lovekeeper.act.IndexActivity;
import com.obdario.lovekeeper.act.MainActivity;
import com.obdario.lovekeeper.act.MineActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MainTabsTest extends AppTest {

    /**
     * Sends a full press of the back key, down then up, and idles the main looper so that whatever
     * the key posts, such as a tab switch or a toast, has run before the caller asserts.
     */
    private static void back(MainActivity main) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sixTabsBackToIndexButtonsAndTwoBacksToExit() throws Exception {
        new Client("13800000061").register("我", 1, "1990-01-01", "440106");
        MainActivity main = logInInApp("13800000061");
        assertEquals(IndexActivity.class, screen(main).getClass());
        int[] tabs = {R.id.main_tab_news, R.id.main_tab_hot_spot, R.id.main_tab_attention, R.id.main_tab_daily_record, R.id.main_tab_mine};
        Class<?>[] screens = {ChatMainActivity.class, HotSpotActivity.class, AttentionActivity.class, DailyRecordActivity.class, MineActivity.class};
        int[] backButtons = {R.id.news_btn_back2index, R.id.hot_spot_btn_back2index, R.id.attention_btn_back2index,
                R.id.daily_record_btn_back2index, R.id.mine_btn_back2index};
        // Index i pairs a tab id, the screen class it must show and that screen's back-to-index
        // button, so the three arrays must keep the same length and order.
        for (int i = 0; i < tabs.length; i++) {
            assertEquals(screens[i], tab(main, tabs[i]).getClass());
            click(main, backButtons[i]);
            assertEquals(0, main.getTabHost().getCurrentTab());
        }

        tab(main, R.id.main_tab_mine);
        back(main);
        assertEquals(IndexActivity.class, screen(main).getClass());
        assertFalse(main.isFinishing());
        back(main);
        assertEquals("再按一次退出恋爱管家", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
    }
}
