/*
 * Shows a bottom popup with one wheel for choosing a single age from 18 to 35. The constructor
 * inflates the layout, attaches the numeric adapter, wires the cancel and OK buttons and sets up
 * the window. Only the OK button reports a value; every click dismisses the popup.
 */
package com.obdario.lovekeeper.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.obdario.lovekeeper.R;
import com.obdario.lovekeeper.view.wheel.NumericWheelAdapter;
import com.obdario.lovekeeper.view.wheel.WheelView;

public class AgeSelectPopup extends PopupWindow implements OnClickListener {
    private static final int MIN_AGE = 18;
    private static final int MAX_AGE = 35;

    private Context mContext;
    private View contentView;

    private WheelView wlAge;

    private OnAgeSelectedListener listener;

    public AgeSelectPopup(Context context, OnAgeSelectedListener inListener) {
        this.mContext = context;
        this.listener = inListener;

        contentView = LayoutInflater.from(mContext).inflate(R.layout.age_select_popup, null);
        this.setContentView(contentView);

        initViews();
        setListener();

        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // An empty background drawable lets outside touches and the back key close the popup on
        // older Android versions.
        this.setBackgroundDrawable(new BitmapDrawable());
        // 设置获得焦点
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        // 设置动画效果
        this.setAnimationStyle(R.style.PopupAnimation);
    }

    private void initViews() {
        wlAge = (WheelView) contentView.findViewById(R.id.age_select_wl);
        // The wheel index starts at 0, so index 0 is 18 and the last index, 17, is 35.
        wlAge.setViewAdapter(new NumericWheelAdapter(mContext, MIN_AGE, MAX_AGE));
    }

    private void setListener() {
        int[] btnIds = {R.id.age_select_btn_cancel, R.id.age_select_btn_ok};
        for (int id : btnIds) {
            contentView.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Only OK has a case here. Cancel falls through the switch to dismiss() without notifying
        // the listener.
        switch (v.getId()) {
            case R.id.age_select_btn_ok:
                if (listener != null) {
                    // Index to age, for example 7 + 18 = 25.
                    listener.onAgeSelected(wlAge.getCurrentItem() + MIN_AGE);
                }
                break;
        }
        dismiss();
    }

    public interface OnAgeSelectedListener {
        void onAgeSelected(int age);
    }
}
