/*
 * Base for the app's screens: onCreate sets the layout from getLayoutResID() and then calls
 * init(), so subclasses can look up views in init. Every navigation helper builds its Intent
 * through newIntent, and the result helpers set RESULT_OK before finishing. Feedback goes through
 * toasts, two-button or one-button AlertDialogs and a single loading HUD held in mProgressHUD,
 * which BaseFragment also drives through its host activity.
 */
package com.obdario.common.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.obdario.common.R;
import com.obdario.common.dialog.OnNewClickListener;
import com.obdario.common.util.MToast;
import com.obdario.common.view.ProgressHUD;

/**
 * Activity基类：onCreate时加载getLayoutResID()给出的布局再调用init()，并提供跳转、提示和对话框方法
 */
public abstract class BaseActivity extends Activity {
    /**
     * The loading dialog currently or last shown. It is null until showProgressHUD first runs, and
     * it is kept after dismissal so isShowing can be checked.
     */
    private ProgressHUD mProgressHUD;

    protected abstract int getLayoutResID();

    protected abstract void init();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init(), because init looks up views in it.
        setContentView(getLayoutResID());
        init();
    }

    private Intent newIntent(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(this, cls);
        // Null extras are skipped, so callers can pass null when the target needs no arguments.
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }

    public void switchActivity(Class<?> cls, Bundle extras) {
        startActivity(newIntent(cls, extras));
    }

    public void switchActivityForResult(Class<?> cls, int requestCode, Bundle extras) {
        startActivityForResult(newIntent(cls, extras), requestCode);
    }

    public void switchActivityAndFinish(Class<?> cls, Bundle extras) {
        // Starts the target first and then finishes this one, so this screen does not stay in the
        // back stack.
        switchActivity(cls, extras);
        finish();
    }

    public void finishActivityForResult() {
        // Reports RESULT_OK with no data to the activity that started this one with a request
        // code.
        setResult(RESULT_OK);
        finish();
    }

    public void finishActivityWithExtra(Bundle extras) {
        setResult(RESULT_OK, new Intent().putExtras(extras));
        finish();
    }

    /**
     * 用fragment替换containerId中的内容，extras作为它的参数
     */
    public void switchFragment(Fragment fragment, int containerId, Bundle extras) {
        // Arguments are set before the transaction is committed, and replace removes whatever
        // fragments were in containerId.
        fragment.setArguments(extras);
        getFragmentManager().beginTransaction().replace(containerId, fragment).commit();
    }

    public void showToast(String msg) {
        MToast.showText(this, msg);
    }

    public void showToast(int resId) {
        MToast.showText(this, resId);
    }

    public void showNetworkConnection(boolean isConnected) {
        // Only the disconnected case shows a toast; true does nothing.
        if (!isConnected) {
            showToast(R.string.network_unavailable);
        }
    }

    public void showProgressHUD() {
        // A new HUD is created only when none is on screen, so repeated calls while loading show
        // one dialog rather than a stack. It can be cancelled with back but not by an outside
        // touch.
        if (mProgressHUD == null || !mProgressHUD.isShowing()) {
            mProgressHUD = ProgressHUD.show(this, getString(R.string.loading), true, true, null);
        }
    }

    public void dismissProgressHUD() {
        // Skipped when nothing is showing or the activity is already finishing.
        if (mProgressHUD != null && mProgressHUD.isShowing() && !isFinishing()) {
            mProgressHUD.dismiss();
        }
    }

    public void hideSoftInput() {
        View focus = getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public void showNewAlertDialog(int msgId, int leftId, int rightId, OnNewClickListener listener) {
        // Resolves the three string resources and delegates to the String version, which shows no
        // title.
        showNewAlertDialog(getString(msgId), getString(leftId), getString(rightId), listener);
    }

    public void showNewAlertDialog(String msg, String left, String right, OnNewClickListener listener) {
        showNewAlertDialogWithTitle(null, msg, left, right, listener);
    }

    /**
     * 左按钮调用onLeftClick，右按钮调用onRightClick
     */
    public void showNewAlertDialogWithTitle(String title, String msg, String left, String right,
                                            final OnNewClickListener listener) {
        // The left text goes on the negative button and the right text on the positive one. The
        // listener must be non-null, because either click calls it.
        new AlertDialog.Builder(this).setTitle(title).setMessage(msg)
                .setNegativeButton(left, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onLeftClick();
                    }
                })
                .setPositiveButton(right, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onRightClick();
                    }
                }).show();
    }

    /**
     * 只有一个确定按钮的提示框
     */
    public void showHintDialog(String msg, DialogInterface.OnClickListener listener) {
        // The single button's text comes from a string resource, and listener receives its click.
        new AlertDialog.Builder(this).setMessage(msg)
                .setPositiveButton(R.string.dialog_button_sure, listener).show();
    }
}
