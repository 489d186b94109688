/*
 * Callbacks for the two buttons of BaseActivity's showNewAlertDialog methods.
 */
package com.obdario.common.dialog;

/**
 * 两个按钮的对话框的点击监听
 */
public interface OnNewClickListener {
    void onLeftClick();

    void onRightClick();
}
