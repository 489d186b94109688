/*
 * Shows a bottom popup with one wheel for choosing a single height from a fixed table of 150 to
 * 185 in steps of 5. The constructor inflates the layout, attaches the array adapter, registers
 * four buttons and sets up the window. onClick passes the selected table entry to
 * OnHeightSelectedListener on OK only, and every click dismisses the popup.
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
import com.obdario.lovekeeper.view.wheel.ArrayWheelAdapter;
import com.obdario.lovekeeper.view.wheel.WheelView;

public class HeightSelectPopup extends PopupWindow implements OnClickListener{
    /**
     * This table is a separate copy from the one in HeightSectionPopup. Editing one does not
     * change the other.
     */
    private Integer[] sections = new Integer[]{150, 155, 160, 165, 170, 175, 180, 185};

    private Context mContext;
    private View contentView;

    private WheelView wlHeight;

    private OnHeightSelectedListener listener;

    public HeightSelectPopup(Context context, OnHeightSelectedListener inListener) {
        this.mContext = context;
        this.listener = inListener;

        contentView = LayoutInflater.from(mContext).inflate(R.layout.height_select_popup, null);
        this.setContentView(contentView);

        initViews();
        setListener();

        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        this.setBackgroundDrawable(new BitmapDrawable());
        // 设置获得焦点
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        // 设置动画效果
        this.setAnimationStyle(R.style.PopupAnimation);
    }

    private void initViews() {
        wlHeight = (WheelView) contentView.findViewById(R.id.height_select_wl);
        wlHeight.setViewAdapter(new ArrayWheelAdapter<Integer>(mContext, sections));
        // Index 2 gives a default of 160.
        wlHeight.setCurrentItem(2);
    }

    private void setListener() {
        // All four buttons are registered, but onClick has cases only for OK. The cancel,
        // below-150 and above-200 buttons just dismiss without calling the listener.
        int[] btnIds = {R.id.height_select_btn_cancel, R.id.height_select_btn_ok,
                R.id.height_select_btn_blew_150, R.id.height_select_btn_above_200};
        for (int id : btnIds) {
            contentView.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.height_select_btn_ok:
                if (listener != null) {
                    // Example: index 5 reports 175.
                    listener.onHeightSelected(sections[wlHeight.getCurrentItem()]);
                }
                break;
        }
        dismiss();
    }

    public interface OnHeightSelectedListener {
        void onHeightSelected(int height);
    }
}
