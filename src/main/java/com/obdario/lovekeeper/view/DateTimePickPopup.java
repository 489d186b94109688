/*
 * Shows a bottom popup with five wheels for picking year, month, day, hour and minute. The year
 * has two choices: the current year and the next one. Whenever the year or month wheel changes,
 * wlListener calls updateDays, which rebuilds the day wheel so its length matches that month. On
 * OK, getPickedDate turns the wheel positions into a Calendar for OnDateTimePickListener; every
 * button dismisses the popup.
 */
package com.obdario.lovekeeper.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdario.lovekeeper.R;
import com.obdario.lovekeeper.view.wheel.ArrayWheelAdapter;
import com.obdario.lovekeeper.view.wheel.NumericWheelAdapter;
import com.obdario.lovekeeper.view.wheel.OnWheelChangedListener;
import com.obdario.lovekeeper.view.wheel.WheelView;

import java.util.Calendar;
import java.util.Locale;

public class DateTimePickPopup extends PopupWindow implements OnClickListener {
    private Context mContext;
    private View contentView;

    private WheelView wvYear;
    private WheelView wvMonth;
    private WheelView wvDay;
    private WheelView wvHour;
    private WheelView wvMinute;

    /**
     * Read once, when the popup is built. It supplies the year wheel's range, the starting
     * positions of all wheels and the base year in getPickedDate.
     */
    Calendar cal = Calendar.getInstance(Locale.CHINA);

    private OnDateTimePickListener listener;

    /**
     * Wraps the numeric adapter to use 20 size text in bold. The month, year and day wheels use
     * it.
     */
    private class DateNumericAdapter extends NumericWheelAdapter {
        public DateNumericAdapter(Context context, int minValue, int maxValue) {
            super(context, minValue, maxValue);
            setTextSize(20);
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            view.setTypeface(null, Typeface.BOLD);
        }
    }

    /**
     * Does the same styling for the string-array adapter, which the zero-padded hour and minute
     * labels use.
     */
    private class DateArrayAdapter extends ArrayWheelAdapter<String> {
        public DateArrayAdapter(Context context, String[] strs) {
            super(context, strs);
            setTextSize(20);
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            view.setTypeface(null, Typeface.BOLD);
        }
    }

    /**
     * Registered on the year and month wheels only. Moving the day, hour or minute wheel does not
     * rebuild the day range.
     */
    OnWheelChangedListener wlListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            updateDays();
        }
    };

    public DateTimePickPopup(Context context, OnDateTimePickListener inListener) {
        this.mContext = context;
        this.listener = inListener;

        contentView = LayoutInflater.from(mContext).inflate(R.layout.date_time_picker, null);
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


    /**
     * Initializes the year, month, day, hour and minute wheels
     */
    private void initViews() {
        // year
        wvYear = (WheelView) contentView.findViewById(R.id.date_pick_year);
        int curYear = cal.get(Calendar.YEAR);
        // Index 0 is the current year and index 1 the next. getPickedDate adds the index to the
        // base year.
        DateNumericAdapter yearAdapter = new DateNumericAdapter(mContext, curYear, curYear + 1);
        wvYear.setViewAdapter(yearAdapter);
        wvYear.setCurrentItem(0);
        wvYear.addChangingListener(wlListener);

        // month
        wvMonth = (WheelView) contentView.findViewById(R.id.date_pick_month);
        wvMonth.setCyclic(true);
        int curMonth = cal.get(Calendar.MONTH);
        // The wheel shows 1..12, but its index 0..11 matches the zero-based Calendar.MONTH. That
        // lets the index be used directly, both here and in getPickedDate.
        DateNumericAdapter monthAdapter = new DateNumericAdapter(mContext, 1, 12);
        wvMonth.setViewAdapter(monthAdapter);
        wvMonth.setCurrentItem(curMonth);
        wvMonth.addChangingListener(wlListener);

        // day
        wvDay = (WheelView) contentView.findViewById(R.id.date_pick_day);
        wvDay.setCyclic(true);
        // This must run after the year and month wheels are set, because updateDays reads their
        // positions. It also runs before the day is chosen, so the adapter already holds the right
        // number of days.
        updateDays();
        wvDay.setCurrentItem(cal.get(Calendar.DAY_OF_MONTH) - 1);

        // hour
        wvHour = (WheelView) contentView.findViewById(R.id.date_pick_hour);
        wvHour.setCyclic(true);
        String[] hourStr = new String[24];
        int i = 0;
        for (i = 0; i < hourStr.length; i++) {
            // Builds a zero-padded two-digit label, e.g. i = 7 gives "0" + "7" = "07" and i = 23
            // gives "23".
            hourStr[i] = "" + (i / 10) + (i % 10);
        }
        DateArrayAdapter hourAdapter = new DateArrayAdapter(mContext, hourStr);
        wvHour.setViewAdapter(hourAdapter);
        int curHour = cal.get(Calendar.HOUR_OF_DAY);
        wvHour.setCurrentItem(curHour);

        // minute
        wvMinute = (WheelView) contentView.findViewById(R.id.date_pick_minute);
        wvMinute.setCyclic(true);
        String[] minuteStr = new String[60];
        for (i = 0; i < minuteStr.length; i++) {
            minuteStr[i] = "" + (i / 10) + (i % 10);
        }
        DateArrayAdapter minuteAdapter = new DateArrayAdapter(mContext, minuteStr);
        wvMinute.setViewAdapter(minuteAdapter);
        // Hour and minute indices equal their values, because labels start at 00.
        int curMinute = cal.get(Calendar.MINUTE);
        wvMinute.setCurrentItem(curMinute);
    }

    private void setListener() {
        int[] btnIds = {R.id.date_time_btn_cancel, R.id.date_time_btn_ok};
        for (int id : btnIds) {
            contentView.findViewById(id).setOnClickListener(this);
        }
    }

    /**
     * Updates day wheel. Sets max days according to selected month and year
     */
    private void updateDays() {
        // The year is taken from a fresh Calendar plus the year wheel offset.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + wvYear.getCurrentItem());
        // avoid rolling over into the next month when today is past the selected month's last day
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, wvMonth.getCurrentItem());

        // Example: February in a non-leap year gives 28, while December gives 31.
        int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        DateNumericAdapter dayAdapter = new DateNumericAdapter(mContext, 1, maxDays);
        wvDay.setViewAdapter(dayAdapter);
        // Keeps the chosen day if the new month has it, otherwise takes the last day. Example: day
        // 31 selected, then April chosen: min(30, 31) = 30, so the wheel moves to index 29.
        int curDay = Math.min(maxDays, wvDay.getCurrentItem() + 1);
        wvDay.setCurrentItem(curDay - 1, true);

        calendar.set(Calendar.DAY_OF_MONTH, curDay);
    }

    private Calendar getPickedDate() {
        // Only the year, month, day, hour and minute fields are set. The seconds and milliseconds
        // stay at the time of the click rather than zero.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, cal.get(Calendar.YEAR) + wvYear.getCurrentItem());
        calendar.set(Calendar.MONTH, wvMonth.getCurrentItem());
        // The day index is zero-based, so index 0 means day 1.
        calendar.set(Calendar.DAY_OF_MONTH, wvDay.getCurrentItem() + 1);
        calendar.set(Calendar.HOUR_OF_DAY, wvHour.getCurrentItem());
        calendar.set(Calendar.MINUTE, wvMinute.getCurrentItem());

        return calendar;
    }

    @Override
    public void onClick(View v) {
        // Only OK notifies the listener. Cancel falls through to dismiss().
        switch (v.getId()) {
            case R.id.date_time_btn_ok:
                if (listener != null) {
                    listener.onDateTimePick(getPickedDate());
                }
                break;
        }
        dismiss();
    }

    public interface OnDateTimePickListener {
        void onDateTimePick(Calendar calendar);
    }

}
