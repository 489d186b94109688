/*
 * Loading dialog built through the static show(). It sets the progress_hud layout, fills or hides
 * the message line, applies the cancel settings and shows the dialog before returning it.
 */
package com.obdario.common.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obdario.common.R;

/**
 * 加载中的提示框：转圈和一行文字
 */
public class ProgressHUD extends Dialog {

    public ProgressHUD(Context context) {
        super(context, R.style.ProgressHUD);
    }

    public static ProgressHUD show(Context context, CharSequence message, boolean indeterminate,
                                   boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        ProgressHUD dialog = new ProgressHUD(context);
        dialog.setContentView(R.layout.progress_hud);
        TextView tvMessage = (TextView) dialog.findViewById(R.id.progress_hud_message);
        // A null or empty message hides the text view, so only the spinner shows.
        if (TextUtils.isEmpty(message)) {
            tvMessage.setVisibility(View.GONE);
        } else {
            tvMessage.setText(message);
        }
        dialog.setCancelable(cancelable);
        // Touches outside never cancel it. Only cancelable decides whether back cancels it, and
        // cancelListener runs on that cancel.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }
}
