package com.obdario.lovekeeper.view.multiTextView;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Makes parts of a text clickable, each part reporting its own InputObject.
 */
public class MultiActionTextView {

    /**
     * Adds a clickable span over the object's range of its text, drawn without an underline.
     */
    public static void addActionOnTextViewWithoutLink(final InputObject inputObject) {
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                MultiActionTextviewClickListener listener = inputObject.getMultiActionTextviewClickListener();
                if (listener != null) {
                    listener.onTextClick(inputObject);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        };
        inputObject.getStringBuilder().setSpan(span, inputObject.getStartSpan(), inputObject.getEndSpan(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Shows the text with its spans clickable, in the given colour.
     */
    public static void setSpannableText(TextView textView, SpannableStringBuilder text, int spanColor) {
        textView.setLinkTextColor(spanColor);
        textView.setText(text);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
