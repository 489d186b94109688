/*
 * Base for custom dialogs themed with R.style.BaseDialog. Subclasses supply a layout and views and
 * must call init() themselves, because the constructor does not.
 */
package com.obdario.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.obdario.common.R;

/**
 * 自定义对话框基类：子类给出布局，init时依次调用initView和setListener
 */
public abstract class BaseDialog extends Dialog {
    /**
     * 布局的根视图，点击它（内容以外的区域）关闭对话框
     */
    protected View mainView;

    public BaseDialog(Context context) {
        super(context, R.style.BaseDialog);
    }

    protected abstract int getLayoutResID();

    protected abstract void initView();

    protected void init() {
        // Content is set first so initView can find its views. mainView must be assigned in
        // initView for setListener to attach the dismiss click.
        setContentView(getLayoutResID());
        initView();
        setListener();
    }

    protected void setListener() {
        if (mainView != null) {
            mainView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }
}
