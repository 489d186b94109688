/*
 * Shows a list of date records, each pairing a mate and a user with a name and portrait per side,
 * plus the meeting time. getView reuses a recycled row when offered and hands the record to
 * ViewHolder.setContent, which writes every field of the row, so nothing from a recycled row's
 * earlier record stays visible. Both portraits follow the same rule: a gender-based default avatar
 * when MemberUtil.isPortraitNone reports none, otherwise a load through ImageLoaderUtil with the
 * shared image options.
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
import com.obdario.lovekeeper.model.PRRecordInfo;
import com.obdario.lovekeeper.util.MemberUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class MyDateAdapter extends ArrayAdapter<PRRecordInfo> {

    private Context mContext;
    private DisplayImageOptions options;

    public MyDateAdapter(Context context, List<PRRecordInfo> objects) {
        super(context, 0, objects);
        this.mContext = context;
        // The default avatar shows while loading, for an empty address and on failure; images are
        // cached in memory and on disk and decoded as RGB_565, two bytes per pixel instead of
        // four.
        this.options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_avatar_default) // resource or drawable
                .showImageForEmptyUri(R.mipmap.ic_avatar_default) // resource or drawable
                .showImageOnFail(R.mipmap.ic_avatar_default) // resource or drawable
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // With no parent passed, layout attributes on the row's root view are not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_date, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row carries the holder set as its tag when it was first inflated, so the
            // views are looked up once per row view.
            holder = (ViewHolder)convertView.getTag();
        }
        final PRRecordInfo item = getItem(position);

        holder.setContent(item);

        return convertView;
    }

    private final class ViewHolder {
        TextView tvTime;
        TextView tvMateName;
        TextView tvUserName;
        ImageView imgMatePhoto;
        ImageView imgUserPhoto;

        public ViewHolder(View v) {
            this.tvTime = (TextView)v.findViewById(R.id.item_my_date_time);
            this.tvMateName = (TextView)v.findViewById(R.id.item_my_date_mate_name);
            this.tvUserName = (TextView)v.findViewById(R.id.item_my_date_user_name);
            this.imgMatePhoto = (ImageView)v.findViewById(R.id.item_my_date_mate_photo);
            this.imgUserPhoto = (ImageView)v.findViewById(R.id.item_my_date_user_photo);
        }

        public void setContent(PRRecordInfo item) {
            // TextUtils.isEmpty is true for both null and an empty string, so either shows the
            // fixed placeholder text instead of a blank time.
            this.tvTime.setText(TextUtils.isEmpty(item.getMeetTime()) ? "时间待定" : item.getMeetTime());
            this.tvMateName.setText(item.getMateName());
            if (MemberUtil.isPortraitNone(item.getMatePortraitFilePath())) {
                // The mate's gender picks the default avatar; the user side below repeats this
                // with the user's own fields.
                this.imgMatePhoto.setImageResource(MemberUtil.isMale(item.getMateGender()) ? R.mipmap.ic_male_avatar_default : R.mipmap.ic_female_avatar_default);
            }
            else {
                ImageLoaderUtil.display(mContext, item.getMatePortraitFilePath(), this.imgMatePhoto, options);
            }
            this.tvUserName.setText(item.getUserName());
            if (MemberUtil.isPortraitNone(item.getUserPortraitFilePath())) {
                this.imgUserPhoto.setImageResource(MemberUtil.isMale(item.getUserGender()) ? R.mipmap.ic_male_avatar_default : R.mipmap.ic_female_avatar_default);
            }
            else {
                ImageLoaderUtil.display(mContext, item.getUserPortraitFilePath(), this.imgUserPhoto, options);
            }
        }
    }

}
