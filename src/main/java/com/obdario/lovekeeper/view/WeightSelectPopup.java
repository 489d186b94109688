/*
 * Popup with one wheel for picking a single weight from fixed values in steps of 5 between 35 and
 * 95. OK reports the wheel's value to OnWeightSelectedListener. Each registered button then
 * dismisses the popup.
 */
package com.obdario.lovekeeper.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.obdario.lovekeeper.R;
import com.obdario.lovekeeper.view.wheel.ArrayWheelAdapter;
import com.obdario.lovekeeper.view.wheel.WheelView;

public class WeightSelectPopup extends PopupWindow implements
		View.OnClickListener {

	private Context mContext;

	private View contentView;

	private WheelView wlWeight;

	private OnWeightSelectedListener listener;

	/**
	 * These are the same values as in the range popup, and the wheel index picks the entry, so the
	 * default index 3 shows 50.
	 */
	private Integer sections[] = { 35, 40, 45, 50, 55, 60, 65, 70, 75, 80, 85,
			90, 95 };

	public WeightSelectPopup(Context context, OnWeightSelectedListener listener) {
		mContext = context;
		this.listener = listener;
		contentView = LayoutInflater.from(mContext).inflate(
				R.layout.weight_select_popup, null);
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
		wlWeight = ((WheelView) contentView
				.findViewById(R.id.weight_select_wl));
		wlWeight.setViewAdapter(new ArrayWheelAdapter<Integer>(mContext,
				sections));
		// Starts the wheel at index 3, which is 50.
		wlWeight.setCurrentItem(3);
	}

	private void setListener() {
		// Each id here is handled in onClick; any id without a case there falls through to
		// dismiss.
		int btnIds[] = { R.id.weight_select_btn_cancel,
				R.id.weight_select_btn_ok, R.id.weight_select_btn_blew_35,
				R.id.weight_select_btn_above_120, };
		for (int id : btnIds) {
			contentView.findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.weight_select_btn_cancel:
			break;
		case R.id.weight_select_btn_ok:
			if (listener != null) {
				// getCurrentItem returns an index into sections, so index 0 reports 35 and index
				// 12 reports 95.
				listener.onWeightSelected(sections[wlWeight.getCurrentItem()]);
			}
			break;
		case R.id.weight_select_btn_blew_35:
			break;
		case R.id.weight_select_btn_above_120:
			break;
		}
		// Reached after every button, including cancel, so each tap closes the popup; a null
		// listener only skips the OK callback.
		dismiss();
	}

	public interface OnWeightSelectedListener {
		public void onWeightSelected(int weight);
	}

}
