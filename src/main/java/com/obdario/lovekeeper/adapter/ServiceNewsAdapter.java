/*
 * Shows a list of ServiceNews rows, each with an image, title, description and publish date.
 * getView reuses a recycled row and its ViewHolder when offered, and setContent overwrites the
 * three texts and starts an image load on each bind, so a recycled row shows only the new item's
 * content.
 */
package com.obdario.lovekeeper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdario.common.util.ImageLoaderUtil;
import com.obdario.lovekeeper.R;
import com.obdario.lovekeeper.model.ServiceNews;

import java.util.List;

public class ServiceNewsAdapter extends ArrayAdapter<ServiceNews> {

    private Context mContext;

    public ServiceNewsAdapter(Context context, List<ServiceNews> objects) {
        super(context, 0, objects);
        this.mContext = context;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_service_news, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // The holder comes from the tag set when this row was inflated, so findViewById runs
            // once per row view.
            holder = (ViewHolder)convertView.getTag();
        }
        final ServiceNews item = getItem(position);

        holder.setContent(item);

        return convertView;
    }

    private final class ViewHolder {
        ImageView imgNews;
        TextView tvTitle;
        TextView tvDescription;
        TextView tvDate;

        public ViewHolder(View v) {
            imgNews = (ImageView)v.findViewById(R.id.service_news_image);
            tvTitle = (TextView)v.findViewById(R.id.service_news_title);
            tvDescription =(TextView)v.findViewById(R.id.service_news_description);
            tvDate =(TextView)v.findViewById(R.id.service_news_time);
        }

        public void setContent(ServiceNews item) {
            tvTitle.setText(item.getTitle());
            tvDescription.setText(item.getDescription());
            tvDate.setText(item.getPublishDate());
            // Uses the overload without display options, so no placeholder, caching or bitmap
            // settings are chosen here, unlike the member and date lists.
            ImageLoaderUtil.display(mContext, item.getDefaultImage(), imgNews);
        }
    }

}
