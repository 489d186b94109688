/*
 * Supplies a wheel with one centred TextView per item. Subclasses give the item count and each
 * item's text. getItem reuses a passed TextView or builds a new one, fills in the text, then
 * styles it with the current text size.
 */
package com.obdario.lovekeeper.view.wheel;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Gives a wheel one text row per item.
 */
public abstract class AbstractWheelTextAdapter {
    private static final int DEFAULT_TEXT_SIZE = 18;

    protected Context context;
    /**
     * Used as the text size in sp and, halved, as top and bottom padding in pixels: 18 gives 9
     * above and 9 below.
     */
    private int textSize = DEFAULT_TEXT_SIZE;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /**
     * The row for an item: a centred text styled by configureTextView.
     */
    public View getItem(int index, View convertView, ViewGroup parent) {
        // A null convertView, or one that is not a TextView, is ignored and a fresh TextView is
        // made.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setText(getItemText(index));
        configureTextView(view);
        return view;
    }

    protected void configureTextView(TextView view) {
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        view.setPadding(0, textSize / 2, 0, textSize / 2);
    }
}
