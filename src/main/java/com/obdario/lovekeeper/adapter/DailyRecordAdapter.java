/*
 * Lists DailyRecord entries as compact rows of day, month, text and one thumbnail. getView reuses
 * a ViewHolder kept in the view tag, and setContent splits the record's date into day and month
 * and loads the first image, if any, with a shared default image.
 */
package com.obdario.lovekeeper.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdario.common.util.ImageLoaderUtil;
import com.obdario.lovekeeper.R;
import com.obdario.lovekeeper.model.DailyImageInfo;
import com.obdario.lovekeeper.model.DailyRecord;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class DailyRecordAdapter extends ArrayAdapter<DailyRecord> {
    private Context mContext;
    /**
     * Built once and shared by every row; the same default image covers loading, an empty path and
     * failure.
     */
    private DisplayImageOptions options;

    public DailyRecordAdapter(Context context, List<DailyRecord> objects) {
        super(context, 0, objects);
        mContext = context;

        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_image_default)
                .showImageForEmptyUri(R.mipmap.ic_image_default)
                .showImageOnFail(R.mipmap.ic_image_default)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 一个item的UI布局
        View view = null;
        // The holder is stored in the view tag on inflation, so recycled rows reuse the cached
        // child views.
        ViewHolder holder;
        if (convertView == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_daily_record, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder)view.getTag();
        }

        DailyRecord item = getItem(position);
        holder.setContent(item);

        return view;
    }

    private final class ViewHolder{
        private TextView tvDay;
        private TextView tvMonth;
        private TextView tvContent;
        private ImageView img;

        public ViewHolder(View v) {
            tvDay = (TextView) v.findViewById(R.id.item_daily_record_day);
            tvMonth = (TextView) v.findViewById(R.id.item_daily_record_month);
            tvContent = (TextView) v.findViewById(R.id.item_daily_record_content);
            img = (ImageView) v.findViewById(R.id.item_daily_record_image);
        }

        public void setContent(DailyRecord item) {
            // 日期
            String journalDate = item.getJournalDate();
            // The date ("yyyy-MM-dd HH:mm:ss") is split on "-". Index 2 up to its space is shown
            // as the day and index 1 as the month, so it needs at least three parts. Without a
            // "-", both views keep their previous text.
            if (!TextUtils.isEmpty(journalDate) && journalDate.contains("-")) {
                String[] date = item.getJournalDate().split("-");
                tvDay.setText(date[2].split(" ")[0]);
                // For "yyyy-MM-dd HH:mm:ss", index 1 is the month part, so "2020-03-05 ..." would
                // show "03月" and day "05".
                tvMonth.setText(date[1]+"月");
            }
            // 日志内容
            tvContent.setText(item.getJournalContent());

            // 显示图片，没有图片时显示默认图
            String imagePath = null;
            // Only the first image is shown. With no images the path stays null, and the options
            // supply ic_image_default for an empty path.
            if (item.getImageInfoList() != null && !item.getImageInfoList().isEmpty()) {
                imagePath = item.getImageInfoList().get(0).getImagePath();
            }
            ImageLoaderUtil.display(mContext, imagePath, img, options);
        }
    }

}
