/*
 * Shows a bottom popup with two wheels for choosing an age range. The constructor inflates the
 * layout, fills the wheels, wires the two buttons and then sets up the window. onClick turns the
 * wheel positions back into ages, reports them through OnAgeSelectedListener and dismisses the
 * popup. An invalid range keeps the popup open instead.
 */
package com.obdario.lovekeeper.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.obdario.common.util.MToast;
import com.obdario.lovekeeper.R;
import com.obdario.lovekeeper.view.wheel.NumericWheelAdapter;
import com.obdario.lovekeeper.view.wheel.WheelView;

public class AgeSectionPopup extends PopupWindow implements OnClickListener {
    /**
     * The start wheel shows 18..35 and the end wheel shows 19..35. The two wheels therefore map
     * index to age with different offsets.
     */
    private static final int MIN_AGE = 18;
    private static final int MAX_AGE = 35;

    private Context mContext;
    private View contentView;

    private WheelView wlStart;
    private WheelView wlEnd;

    private OnAgeSelectedListener listener;

    public AgeSectionPopup(Context context, OnAgeSelectedListener inListener) {
        this.mContext = context;
        this.listener = inListener;

        contentView = LayoutInflater.from(mContext).inflate(R.layout.age_section_popup, null);
        this.setContentView(contentView);

        initViews();
        setListener();

        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // On older Android versions, PopupWindow needs a non-null background for outside touches
        // and the back key to dismiss it. An empty BitmapDrawable is enough for that.
        this.setBackgroundDrawable(new BitmapDrawable());
        // 设置获得焦点
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        // 设置动画效果
        this.setAnimationStyle(R.style.PopupAnimation);
    }

    private void initViews() {
        wlStart = (WheelView) contentView.findViewById(R.id.age_section_wl_start);
        wlStart.setViewAdapter(new NumericWheelAdapter(mContext, MIN_AGE, MAX_AGE));
        wlEnd = (WheelView) contentView.findViewById(R.id.age_section_wl_end);
        // Starting the end wheel at MIN_AGE + 1 means the end age can never be 18.
        wlEnd.setViewAdapter(new NumericWheelAdapter(mContext, MIN_AGE + 1, MAX_AGE));
        // 默认18~35,设置minage偏移1,template确定年龄从minage~maxage,则35的index为16
        wlEnd.setCurrentItem(MAX_AGE - MIN_AGE - 1);
    }

    private void setListener() {
        int[] btnIds = {R.id.age_section_btn_unlimited, R.id.age_section_btn_ok};
        for (int id : btnIds) {
            contentView.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.age_section_btn_unlimited:
                if (listener != null) {
                    listener.onAgeSelected(0, 0);
                }
                break;
            case R.id.age_section_btn_ok:
                if (listener != null) {
                    // Index to age: start index 0 gives 18. End index 16 gives 16 + 18 + 1 = 35.
                    int startAge = wlStart.getCurrentItem() + MIN_AGE;
                    int endAge = wlEnd.getCurrentItem() + MIN_AGE + 1;
                    // Equal ages are rejected as well, for example 20 to 20. The return skips
                    // dismiss(), so the popup stays open for the user to correct the range.
                    if (startAge >= endAge) {
                        MToast.showText(mContext, "请选择正确的年龄区间");
                        return;
                    }
                    listener.onAgeSelected(startAge, endAge);
                }
                break;
        }
        dismiss();
    }

    public interface OnAgeSelectedListener {
        /**
         * min and max are ages in years. The pair (0, 0) comes from the unlimited button and means
         * no age limit.
         */
        void onAgeSelected(int min, int max);
    }
}
