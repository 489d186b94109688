/*
 * Fills a list of reply rows, each showing the replier's name and the message as one styled string
 * in which the name and the message are separate clickable ranges. getView reuses rows through a
 * ViewHolder stored as the row's tag, and the holder rebuilds the spans on each bind. Every range
 * shares the one listener created in the constructor. The listener reads the operation type
 * recorded on the clicked range to decide what to do, and for a name click it opens the member
 * detail screen for the user id stored as that range's tag.
 */
package com.obdario.lovekeeper.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obdario.lovekeeper.R;
import com.obdario.lovekeeper.act.MemberDetailActivity;
import com.obdario.lovekeeper.constants.Key;
import com.obdario.lovekeeper.model.ReplyInfo;
import com.obdario.lovekeeper.view.multiTextView.InputObject;
import com.obdario.lovekeeper.view.multiTextView.MultiActionTextView;
import com.obdario.lovekeeper.view.multiTextView.MultiActionTextviewClickListener;

import java.util.List;

public class DailyReplyAdapter extends ArrayAdapter<ReplyInfo> {

    /**
     * Operation codes attached to each clickable range so the shared listener can tell a name
     * click from a message click.
     */
    private final int NAME_CLICKED = 1;
    private final int CONTENT_CLICKED = 2;

    private Context mContext;
    /**
     * Created once and handed to every range on every row, so it holds no per-row state; the row's
     * data travels inside the InputObject instead.
     */
    private ReplyMultiActionClickListener mListener;

    public DailyReplyAdapter(Context context, List<ReplyInfo> objects) {
        super(context, 0, objects);
        mContext = context;
        mListener = new ReplyMultiActionClickListener();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means no recycled row is offered, so a new row is inflated and its
        // holder cached in the tag; otherwise the cached holder is reused and only rebound.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_daily_reply, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ReplyInfo item = getItem(position);
        holder.setContent(item);
        return convertView;
    }

    private final class ViewHolder {

        TextView tvName;
        TextView tvContent;

        public ViewHolder(View v) {
            tvName = (TextView) v.findViewById(R.id.item_daily_reply_username);
            tvContent = (TextView) v.findViewById(R.id.item_daily_reply_content);
        }

        public void setContent(ReplyInfo item) {
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            stringBuilder.append(item.getUserName() + "：");
            stringBuilder.append(item.getMessageContent());

            int startSpan = 0;
            // The name range covers the name plus the full-width colon. For user name "Ann" the
            // text starts "Ann：", so the range is 0 to 4; with message "hi" the message range
            // computed below is 4 to 6.
            int endSpan = (item.getUserName() + "：").length();
            InputObject userName = new InputObject();
            userName.setStartSpan(startSpan);
            userName.setEndSpan(endSpan);
            userName.setStringBuilder(stringBuilder);
            userName.setMultiActionTextviewClickListener(mListener);
            userName.setOperationType(NAME_CLICKED);
            // The user id rides along as the range's tag so the click handler can open that member
            // without looking back at the row.
            userName.setTag(item.getUserId());
            MultiActionTextView.addActionOnTextViewWithoutLink(userName);

            MultiActionTextView.setSpannableText(tvName, stringBuilder,
                    mContext.getResources().getColor(R.color.main_color));

            // The message range starts exactly where the name range ends, so the two ranges never
            // overlap and together cover the whole text.
            startSpan = endSpan;
            endSpan = endSpan + item.getMessageContent().length();
            InputObject replyContent = new InputObject();
            replyContent.setStartSpan(startSpan);
            replyContent.setEndSpan(endSpan);
            replyContent.setStringBuilder(stringBuilder);
            replyContent.setMultiActionTextviewClickListener(mListener);
            replyContent.setOperationType(CONTENT_CLICKED);
            MultiActionTextView.addActionOnTextViewWithoutLink(replyContent);
        }
    }

    private class ReplyMultiActionClickListener implements MultiActionTextviewClickListener {
        @Override
        public void onTextClick(InputObject inputObject) {
            int operation = inputObject.getOperationType();
            switch (operation) {
                case NAME_CLICKED:
                    // Only a name click is acted on, and a missing user id leaves the click
                    // without effect.
                    String userId = (String) inputObject.getTag();
                    if (userId != null) {
                        Intent intent = new Intent(mContext, MemberDetailActivity.class);
                        intent.putExtra(Key.USER_ID, userId);
                        // FLAG_ACTIVITY_NEW_TASK lets the start succeed when mContext is not an
                        // Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                    break;
            }
        }
    }
}
