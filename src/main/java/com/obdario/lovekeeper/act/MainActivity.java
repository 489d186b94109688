/*
 * Hosts six activities as tabs of a TabHost and drives them from a RadioGroup acting as the tab
 * bar. onCheckedChanged maps each radio id to a tab index and records it in mCurrentTabPos. It
 * also records the checked id in mDefaultCheckedId, which onActivityResult uses to re-check that
 * button. The back key is intercepted: on tabs other than the first it returns to the first tab.
 * On the first tab it needs a second press within 2 seconds to finish the activity.
 */
package com.obdario.lovekeeper.act;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.easemob.chatuidemo.activity.ChatMainActivity;
import com.obdario.common.util.MToast;
import com.obdario.common.view.MyToast;
import com.obdario.lovekeeper.R;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends TabActivity implements RadioGroup.OnCheckedChangeListener {

	/**
	 * Parallel to TAB_TITLE by index, and index i is also the tab index that onCheckedChanged
	 * selects for the matching radio button, so the three must stay in the same order.
	 */
	private static final Class<?>[] TAB_ACTIVITY = new Class<?>[] { IndexActivity.class,
			ChatMainActivity.class, HotSpotActivity.class, AttentionActivity.class,
			DailyRecordActivity.class, MineActivity.class };

	/**
	 * Each string serves as both the tab tag and its indicator label.
	 */
	private static final int[] TAB_TITLE = new int[] { R.string.activity_title_index,
			R.string.activity_title_news, R.string.activity_title_hot_spot,
			R.string.activity_title_attention, R.string.activity_title_daily_record,
			R.string.activity_title_mine };

	private TabHost mTabHost;
	private RadioGroup mRadioGroup;

	/**
	 * Read by the back-key handling to decide between leaving the app and returning to the first
	 * tab.
	 */
	private int mCurrentTabPos = 0;
	private int mDefaultCheckedId = R.id.main_tab_index;
	/**
	 * Set by the first back press on the first tab and cleared by a timer 2000 ms later.
	 */
	private boolean isExit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_main);
		init();
	}

	private void init() {
		mTabHost = getTabHost();
		for (int i = 0; i < TAB_ACTIVITY.length; i++) {
			addTab(TAB_ACTIVITY[i], TAB_TITLE[i], TAB_TITLE[i]);
		}

		mRadioGroup = (RadioGroup) findViewById(R.id.main_tab_radio_group);
		mRadioGroup.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.main_tab_index:
			switchTabSpecial(0);
			break;
		case R.id.main_tab_news:
			switchTabSpecial(1);
			break;
		case R.id.main_tab_hot_spot:
			switchTabSpecial(2);
			break;
		case R.id.main_tab_attention:
			switchTabSpecial(3);
			break;
		case R.id.main_tab_daily_record:
			switchTabSpecial(4);
			break;
		case R.id.main_tab_mine:
			switchTabSpecial(5);
			break;
		default:
			break;
		}
		// Remembered so onActivityResult can restore this button when a child returns without
		// RESULT_OK.
		mDefaultCheckedId = checkedId;
	}

	private void addTab(Class<?> cls, int tagId, int titleId) {
		Intent intent = new Intent().setClass(this, cls);
		TabHost.TabSpec tabSpec = mTabHost.newTabSpec(getString(tagId)).setIndicator(getString(titleId))
				.setContent(intent);
		mTabHost.addTab(tabSpec);
	}

	private void switchTabSpecial(int index) {
		mCurrentTabPos = index;
		mTabHost.setCurrentTab(index);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// Checking the daily record button moves to tab 4 through onCheckedChanged, so the
			// checked button, mDefaultCheckedId and mCurrentTabPos all name that tab.
			((RadioButton) findViewById(R.id.main_tab_daily_record)).setChecked(true);
		} else {
			RadioButton rb = (RadioButton) findViewById(mDefaultCheckedId);
			rb.setChecked(true);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result = false;
		// The back key is always consumed, for both down and up events, so the default back
		// handling never runs here.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			result = true;
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				// Only the first down event acts, so holding the key does not count as a second
				// press.
				if (event.getRepeatCount() == 0) {
					if (mCurrentTabPos == 0) {
						exitBy2Click();
					} else {
						switch2FirstTab();
					}
				}
			}
		} else {
			result = super.dispatchKeyEvent(event);
		}
		return result;
	}

	public void switch2FirstTab() {
		RadioButton rb = (RadioButton) findViewById(R.id.main_tab_index);
		rb.setChecked(true);
	}

	private void exitBy2Click() {
		if (isExit) {
			exit();
		} else {
			isExit = true;
			MToast.showText(getApplicationContext(), R.string.press_again_to_exit);
			// For example, a press at 0 s shows the toast, and a second press before 2 s finishes
			// the activity; after 2 s the timer thread resets the flag and a press shows the toast
			// again.
			Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false;
				}
			}, 2000);
		}
	}

	private void showExitToast(int resId, int textId) {
		MyToast.showImgAndTextToast(this, resId, textId);
	}

	private void exit() {
		finish();
	}

	/**
	 * GONE rather than INVISIBLE, so the bar's space is released when hidden.
	 */
	public void controlShowTabButtons(boolean isShow) {
		findViewById(R.id.layout_bottom_button).setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

}
