/*
 * Date picker shown as a bottom-anchored, full-width Dialog with year, month and day
 * NumberPickers. Changing the year or month calls updateDays so the day wheel's maximum matches
 * that month, and setTime sets year and month before the day for the same reason. The submit
 * button builds a Date from the three wheels and hands it to the OnTimeSelectListener, and either
 * button closes the dialog.
 */
package com.obdario.common.view.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.NumberPicker;

import com.obdario.common.R;
import com.obdario.common.view.pickerview.utils.PickerViewAnimateUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * 从底部弹出的日期选择器：年、月、日三个滚轮，确定后回调所选日期
 */
public class TimePickerView implements View.OnClickListener, NumberPicker.OnValueChangeListener {

    public enum Type {
        YEAR_MONTH_DAY
    }

    private final Context mContext;
    private final Dialog mDialog;
    private final View mContentView;
    /**
     * The month wheel holds 1 to 12, one above Calendar.MONTH. The day wheel runs from 1 to the
     * length of the selected month.
     */
    private final NumberPicker mYear, mMonth, mDay;
    private OnTimeSelectListener mTimeSelectListener;

    public TimePickerView(Context context, Type type) {
        mContext = context;
        mDialog = new Dialog(context, R.style.PickerViewDialog);
        mDialog.setContentView(R.layout.pickerview_time);
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mContentView = mDialog.findViewById(R.id.pickerview_content);
        mYear = (NumberPicker) mDialog.findViewById(R.id.pickerview_year);
        mMonth = (NumberPicker) mDialog.findViewById(R.id.pickerview_month);
        mDay = (NumberPicker) mDialog.findViewById(R.id.pickerview_day);
        mMonth.setMinValue(1);
        mMonth.setMaxValue(12);
        mDay.setMinValue(1);
        // Only year and month are watched, because a day change never alters the month length.
        mYear.setOnValueChangedListener(this);
        mMonth.setOnValueChangedListener(this);
        mDialog.findViewById(R.id.pickerview_btn_submit).setOnClickListener(this);
        mDialog.findViewById(R.id.pickerview_btn_cancel).setOnClickListener(this);
        // The year range is set before the current date so that the year passed to setValue falls
        // inside it.
        setRange(1900, 2100);
        setTime(new Date());
    }

    public void setRange(int startYear, int endYear) {
        mYear.setMinValue(startYear);
        mYear.setMaxValue(endYear);
        // Recomputes the day limit, because the new bounds can move the selected year.
        updateDays();
    }

    public void setTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        mYear.setValue(calendar.get(Calendar.YEAR));
        mMonth.setValue(calendar.get(Calendar.MONTH) + 1);
        // Runs before the day is set, so a day such as 31 is not clamped to the previous month's
        // limit.
        updateDays();
        mDay.setValue(calendar.get(Calendar.DAY_OF_MONTH));
    }

    public void setCyclic(boolean cyclic) {
        // Wrapping lets each wheel go from its last value back to its first.
        mYear.setWrapSelectorWheel(cyclic);
        mMonth.setWrapSelectorWheel(cyclic);
        mDay.setWrapSelectorWheel(cyclic);
    }

    public void setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        mTimeSelectListener = listener;
    }

    public void show() {
        mDialog.show();
        // Animates the content with the animation resource chosen for Gravity.BOTTOM, after the
        // dialog is shown.
        mContentView.startAnimation(AnimationUtils.loadAnimation(mContext,
                PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, true)));
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        updateDays();
    }

    /**
     * 日滚轮的最大值跟随所选年月，例如2月只有28或29天
     */
    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        // Day 1 keeps the calendar from rolling into the next month when the current day is larger
        // than the chosen month's length. The month is zero-based, hence the -1.
        calendar.set(mYear.getValue(), mMonth.getValue() - 1, 1);
        // For example, February 2024 gives 29, February 2023 gives 28, and April gives 30.
        // NumberPicker lowers the selected day if it is above the new maximum.
        mDay.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pickerview_btn_submit && mTimeSelectListener != null) {
            Calendar calendar = Calendar.getInstance();
            // Only year, month and day are set, so the Date keeps the current time of day from
            // Calendar.getInstance().
            calendar.set(mYear.getValue(), mMonth.getValue() - 1, mDay.getValue());
            mTimeSelectListener.onTimeSelect(calendar.getTime());
        }
        // Both buttons close the dialog; the listener runs only for submit, and only if one is
        // set.
        mDialog.dismiss();
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }
}
