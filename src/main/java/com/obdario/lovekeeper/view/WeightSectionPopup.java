/*
 * Popup with two wheels for choosing a weight range from fixed values in steps of 5 between 35 and
 * 95, plus shortcut buttons for no limit, below 35 and above 120. Results go to
 * OnWeightSelectedListener as a start and end pair, where 0 marks an open bound. The popup
 * dismisses after each button, except an OK with a start not below the end, which shows a toast
 * and stays open.
 */
package com.obdario.lovekeeper.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.obdario.common.util.MToast;
import com.obdario.lovekeeper.R;
import com.obdario.lovekeeper.view.wheel.ArrayWheelAdapter;
import com.obdario.lovekeeper.view.wheel.WheelView;

public class WeightSectionPopup extends PopupWindow implements
		View.OnClickListener {

	private Context mContext;

	private View contentView;

	private WheelView wlStart, wlEnd;

	private OnWeightSelectedListener listener;

	/**
	 * Wheel items map to this array by index, so index 3 is 50 and index 6 is 65.
	 */
	private Integer sections[] = { 35, 40, 45, 50, 55, 60, 65, 70, 75, 80, 85,
			90, 95 };

	public WeightSectionPopup(Context context, OnWeightSelectedListener listener) {
		mContext = context;
		this.listener = listener;
		contentView = LayoutInflater.from(mContext).inflate(
				R.layout.weight_section_popup, null);
		setContentView(contentView);
		initViews();
		setListener();

		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		setAnimationStyle(R.style.PopupAnimation);
	}

	private void initViews() {
		wlStart = ((WheelView) contentView
				.findViewById(R.id.weight_section_wl_start));
		wlStart.setViewAdapter(new ArrayWheelAdapter<Integer>(mContext,
				sections));
		// The defaults select a range of 50 to 65.
		wlStart.setCurrentItem(3);
		wlEnd = ((WheelView) contentView
				.findViewById(R.id.weight_section_wl_end));
		wlEnd.setViewAdapter(new ArrayWheelAdapter<Integer>(mContext, sections));
		wlEnd.setCurrentItem(6);
	}

	private void setListener() {
		int btnIds[] = { R.id.weight_section_btn_unlimited,
				R.id.weight_section_btn_ok, R.id.weight_section_btn_blew_35,
				R.id.weight_section_btn_above_120, };
		for (int id : btnIds) {
			contentView.findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.weight_section_btn_unlimited:
			if (listener != null)
				listener.onWeightSelected(0, 0);
			break;
		case R.id.weight_section_btn_ok:
			if (listener != null) {
				int start = sections[wlStart.getCurrentItem()];
				int end = sections[wlEnd.getCurrentItem()];
				// Equal values are rejected as well: start 60 and end 60 show the toast and return
				// before dismiss, so the user can adjust the wheels.
				if (start >= end) {
					MToast.showText(mContext, "请选择正确的身高区间");
					return;
				} else
					listener.onWeightSelected(start, end);
			}
			break;
		case R.id.weight_section_btn_blew_35:
			// A start of 0 marks an open lower bound, giving up to 35.
			listener.onWeightSelected(0, 35);
			break;
		case R.id.weight_section_btn_above_120:
			// An end of 0 marks an open upper bound, giving 120 and up.
			listener.onWeightSelected(120, 0);
			break;
		}
		dismiss();
	}

	public interface OnWeightSelectedListener {
		public void onWeightSelected(int start, int end);
	}

}
