/*
 * Dialog with a time label and two text fields for site and description. Tapping the time label
 * opens a DateTimePickPopup at the bottom of the screen. The popup reports the chosen Calendar
 * back through onDateTimePick, which writes the formatted time into the label. Any other
 * registered click, the cancel or OK button, dismisses the dialog.
 */
package com.obdario.lovekeeper.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obdario.common.dialog.BaseDialog;
import com.obdario.common.util.TimeUtil;
import com.obdario.lovekeeper.R;
import com.obdario.lovekeeper.view.DateTimePickPopup;

import java.util.Calendar;

public class DateManageDialog extends BaseDialog implements View.OnClickListener,
        DateTimePickPopup.OnDateTimePickListener {

    private TextView mTvTime;
    private EditText mEtSite;
    private EditText mEtDesc;
    private Context mContext;

    public DateManageDialog(Context context) {
        super(context);
        // The context is stored before init() runs, so anything init calls already sees it. It is
        // later used to build the popup.
        mContext = context;
        init();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.date_manage_dialog;
    }

    @Override
    protected void initView() {
        // Fills the base class's mainView field with the dialog's root view.
        mainView = findViewById(R.id.main);
        mTvTime = (TextView) findViewById(R.id.date_manage_dialog_tv_time);
        mEtSite = (EditText) findViewById(R.id.date_manage_dialog_et_site);
        mEtDesc = (EditText) findViewById(R.id.date_manage_dialog_et_desc);
    }

    @Override
    protected void setListener() {
        // Keeps any listeners the base class registers before adding this dialog's own.
        super.setListener();
        // Only these three views get this class as click listener. The time label opens the picker
        // and both buttons fall to the default branch.
        int[] resIds = new int[]{R.id.date_manage_dialog_tv_time, R.id.date_manage_dialog_btn_cancel,
                R.id.date_manage_dialog_btn_ok};
        for (int id : resIds) {
            findViewById(id).setOnClickListener(this);
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.date_manage_dialog_tv_time:
                showDateTimePickPopup(R.id.date_manage_dialog_tv_time);
                break;

            default:
                dismiss();
                break;
        }
    }

    /**
     * 弹出时间选择框
     */
    private void showDateTimePickPopup(int resId) {
        View v = findViewById(resId);
        DateTimePickPopup popupWindow = new DateTimePickPopup(mContext, this);
        int xy[] = new int[2];
        v.getLocationOnScreen(xy);
        // The popup is anchored at the bottom centre with zero offsets, so its position does not
        // depend on where the label sits.
        popupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void onDateTimePick(Calendar dateTime) {
        // Each pick replaces the previous text, formatted with TimeUtil's DATE_FORMAT_YMD_HM
        // pattern.
        mTvTime.setText(TimeUtil.getTimeByFormat(dateTime.getTimeInMillis(), TimeUtil.DATE_FORMAT_YMD_HM));
    }
}
