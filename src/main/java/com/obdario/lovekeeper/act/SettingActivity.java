/*
 * Settings screen that wires each row to an action: going back, sharing the app through
 * OnekeyShare, clearing the internal cache after confirmation, opening the about screen, and
 * logging out after confirmation. The message-reminder checkbox is loaded from stored preferences.
 * Each change to it is saved and applied to both the chat SDK's notification setting and JPush.
 */
package com.obdario.lovekeeper.act;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.easemob.applib.controller.HXSDKHelper;
import com.obdario.common.dialog.OnNewClickListener;
import com.obdario.lovekeeper.F;
import com.obdario.lovekeeper.R;
import com.obdario.lovekeeper.constants.Key;
import com.obdario.lovekeeper.util.AssetsUtil;
import com.obdario.matchmaker.util.DataCleanManager;

import java.io.IOException;

/**
 * 设置
 */
public class SettingActivity extends DataLoadActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Mirrors the stored Key.MSG_REMIND flag.
     */
    private CheckBox cbMsgRemind;

    @Override
    protected int getLayoutResID() {
        return R.layout.act_setting;
    }

    @Override
    protected void init() {
        initView();
        setListener();
    }

    private void initView() {
        cbMsgRemind = (CheckBox) findViewById(R.id.setting_cb_msg_remind);
        // Defaults to checked when no value has been stored yet.
        cbMsgRemind.setChecked(getBoolean(Key.MSG_REMIND, true));
    }

    private void setListener() {
        findViewById(R.id.setting_btn_back).setOnClickListener(this);
        findViewById(R.id.setting_rl_phone_unbind).setOnClickListener(this);
        findViewById(R.id.setting_rl_share_app).setOnClickListener(this);
        findViewById(R.id.setting_rl_clear_cache).setOnClickListener(this);
        findViewById(R.id.setting_rl_about).setOnClickListener(this);
        findViewById(R.id.setting_btn_logout).setOnClickListener(this);
        // The listener is attached after the initial setChecked in initView, so restoring the
        // stored value does not trigger onCheckedChanged.
        cbMsgRemind.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_btn_back:
                onBackPressed();
                break;
            case R.id.setting_rl_share_app:
                showShare();
                break;
            case R.id.setting_rl_clear_cache:
                showNewAlertDialog("确认清除缓存？", "取消", "确认", new OnNewClickListener() {

                    @Override
                    public void onRightClick() {
                        // Only the right-hand confirm button clears the cache; the left button
                        // does nothing here.
                        clearCache();
                    }

                    @Override
                    public void onLeftClick() {
                    }
                });
                break;
            case R.id.setting_rl_about:
                switchActivity(AboutActivity.class, null);
                break;
            case R.id.setting_btn_logout:
                showLogoutDialog();
                break;
            default:
                break;
        }
    }

    private void clearCache() {
        DataCleanManager.cleanInternalCache(this);
        showToast(R.string.cache_cleared);
    }

    private void showShare() {
        ShareSDK.initSDK(this);
        try {
            // Copies the launcher icon out of the assets so the share sheet can use it as a local
            // image path. If copying fails, the error is only printed and sharing still goes
            // ahead.
            AssetsUtil.copy2SDCard(this, "ic_launcher.png", F.imagesFolder + "/ic_launcher.png");
        } catch (IOException e) {
            e.printStackTrace();
        }

        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle("【恋爱管家】安全、贴心的婚恋交友APP");
        // titleUrl是标题的网络链接
        oks.setTitleUrl("http://sharesdk.cn");
        // text是分享文本
        oks.setText("大家都很忙，别浪费时间网聊了，来次面对面吧。");
        // imagePath是图片的本地路径
        oks.setImagePath(F.imagesFolder + "/ic_launcher.png");
        // Link attached to the shared content itself.
        oks.setUrl("http://sharesdk.cn");
        // site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl("http://sharesdk.cn");
        // 启动分享GUI
        oks.show(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Saves the choice, then applies it to chat notifications and to JPush delivery, resuming
        // push when checked and stopping it when unchecked.
        putBoolean(Key.MSG_REMIND, isChecked);
        HXSDKHelper.getInstance().getModel().setSettingMsgNotification(isChecked);
        if (isChecked){
            JPushInterface.resumePush(this);
        } else {
            JPushInterface.stopPush(this);
        }
    }

    private void showLogoutDialog() {
        showNewAlertDialog("退出登录？", "取消", "确定", new OnNewClickListener() {

            @Override
            public void onRightClick() {
                // Logs out through F before closing this screen.
                F.logout(getApplicationContext());
                onBackPressed();
            }

            @Override
            public void onLeftClick() {
            }
        });
    }

}
