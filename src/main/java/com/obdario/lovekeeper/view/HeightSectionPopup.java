/*
 * Shows a bottom popup for choosing a height range. Two wheels select the lower and upper bounds
 * from a fixed table, and there are shortcut buttons for unlimited, below 150 and above 200.
 * onClick reports a (min, max) pair through OnHeightSelectedListener and then dismisses. A 0 on
 * either side means that side has no bound, and an invalid wheel range keeps the popup open.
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
import com.obdario.lovekeeper.view.wheel.ArrayWheelAdapter;
import com.obdario.lovekeeper.view.wheel.WheelView;

public class HeightSectionPopup extends PopupWindow implements OnClickListener{
    /**
     * Heights from 150 to 185 in steps of 5. A wheel index is an index into this array.
     */
    private Integer[] sections = new Integer[]{150, 155, 160, 165, 170, 175, 180, 185};

    private Context mContext;
    private View contentView;

    private WheelView wlStart;
    private WheelView wlEnd;

    private OnHeightSelectedListener listener;

    public HeightSectionPopup(Context context, OnHeightSelectedListener inListener) {
        this.mContext = context;
        this.listener = inListener;

        contentView = LayoutInflater.from(mContext).inflate(R.layout.height_section_popup, null);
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
        wlStart = (WheelView) contentView.findViewById(R.id.height_section_wl_start);
        wlStart.setViewAdapter(new ArrayWheelAdapter<Integer>(mContext, sections));
        // The default range is index 2 to index 4, which gives 160 to 170.
        wlStart.setCurrentItem(2);
        wlEnd = (WheelView) contentView.findViewById(R.id.height_section_wl_end);
        wlEnd.setViewAdapter(new ArrayWheelAdapter<Integer>(mContext, sections));
        wlEnd.setCurrentItem(4);
    }

    private void setListener() {
        // All four buttons share the one onClick handler. The two shortcut buttons report ranges
        // that are open on one side.
        int[] btnIds = {R.id.height_section_btn_unlimited, R.id.height_section_btn_ok,
                R.id.height_section_btn_blew_150, R.id.height_section_btn_above_200};
        for (int id : btnIds) {
            contentView.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.height_section_btn_unlimited:
                if (listener != null) {
                    listener.onHeightSelected(0, 0);
                }
                break;
            case R.id.height_section_btn_ok:
                if (listener != null) {
                    // Example: start index 2 and end index 2 both give 160. That range is
                    // rejected, and the return skips dismiss().
                    int startHeight = sections[wlStart.getCurrentItem()];
                    int endHeight = sections[wlEnd.getCurrentItem()];
                    if (startHeight >= endHeight) {
                        MToast.showText(mContext, "请选择正确的身高区间");
                        return;
                    }
                    listener.onHeightSelected(startHeight, endHeight);
                }
                break;
            case R.id.height_section_btn_blew_150:
                if (listener != null) {
                    // Here 0 as min means there is no lower bound.
                    listener.onHeightSelected(0, 150);
                }
                break;
            case R.id.height_section_btn_above_200:
                if (listener != null) {
                    // 200 is above the wheel's top value of 185. Here 0 as max means there is no
                    // upper bound.
                    listener.onHeightSelected(200, 0);
                }
                break;
        }
        dismiss();
    }

    public interface OnHeightSelectedListener {
        /**
         * min and max are the bounds from the height table. (0, 0) means no limit at all.
         */
        void onHeightSelected(int min, int max);
    }
}
