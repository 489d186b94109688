/*
 * Shows a list of notifications, each row with a title, time and message. getView reuses a
 * recycled row and its ViewHolder when offered, and setContent fills the three texts and colours
 * the title by read state.
 */
package com.obdario.lovekeeper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.lovekeeper.R;
import com.obdario.lovekeeper.model.Notification;

import java.util.List;

public class SystemMsgAdapter extends ArrayAdapter<Notification> implements View.OnClickListener {

    private Context mContext;

    public SystemMsgAdapter(Context context, List<Notification> objects) {
        super(context, 0, objects);
        this.mContext = context;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_system_msg, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // The holder comes from the tag set when this row was inflated.
            holder = (ViewHolder)convertView.getTag();
        }
        final Notification item = getItem(position);

        holder.setContent(item);

        return convertView;
    }

    private final class ViewHolder {
        LinearLayout container;
        TextView tvTitle;
        TextView tvTime;
        TextView tvMessage;

        public ViewHolder(View v) {
            this.tvTitle = (TextView)v.findViewById(R.id.item_system_msg_name);
            this.tvTime = (TextView)v.findViewById(R.id.item_system_msg_time);
            this.tvMessage = (TextView)v.findViewById(R.id.item_system_msg_message);
        }

        public void setContent(Notification item) {
            this.tvTitle.setText(item.getTitle());
            this.tvTime.setText(item.getNotificationTime());
            this.tvMessage.setText(item.getDescription());
            // Read notifications get a light grey title and unread ones black; both branches set a
            // colour, so a recycled row never keeps the previous notification's colour.
            this.tvTitle.setTextColor(item.isRead() ? mContext.getResources().getColor(R.color.light_grey) : mContext.getResources().getColor(R.color.black));
        }
    }

    @Override
    public void onClick(View v) {
    }
}
