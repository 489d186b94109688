/*
 * When told of a change, reads the body of the newest message in the SMS inbox. It then puts the
 * first run of four to six digits that stands alone into the given EditText, and leaves the field
 * as it is if none is found.
 */
package com.obdario.lovekeeper.util;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Watches the SMS inbox and writes the verification code of the newest message into the code
 * field.
 */
public class SmsContent extends ContentObserver {
    /**
     * The lookarounds stop a match inside a longer number. "code 12345678" matches nothing, while
     * "code 4821." yields 4821.
     */
    private static final Pattern CODE = Pattern.compile("(?<!\\d)(\\d{4,6})(?!\\d)");

    private final Activity mActivity;
    private final EditText mEtCode;

    public SmsContent(Activity activity, Handler handler, EditText etCode) {
        super(handler);
        mActivity = activity;
        mEtCode = etCode;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        Cursor cursor = mActivity.getContentResolver().query(Uri.parse("content://sms/inbox"),
                new String[]{"body"}, null, null, "date desc");
        // A null cursor means there is no result, and nothing is written.
        if (cursor == null) {
            return;
        }
        if (cursor.moveToFirst()) {
            Matcher matcher = CODE.matcher(cursor.getString(0));
            if (matcher.find()) {
                mEtCode.setText(matcher.group(1));
            }
        }
        // The cursor is closed whether or not a code was found, including when the inbox is empty.
        cursor.close();
    }
}
