/*
 * Callback that receives one untyped object when a dismissal happens.
 */
package com.obdario.common.view.pickerview.listener;

/**
 * Description:PopupWindow关闭时监听
 */
public interface OnDismissListener {
    void onDismiss(Object object);

}
