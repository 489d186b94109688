/*
 * Backs a list of image-planner rows, each with a photo and fields for name, age, education and
 * height. getView inflates a row only when none is recycled, stores a ViewHolder in the row's tag,
 * and hands the item at the position to the holder's setContent.
 */
package com.obdario.lovekeeper.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdario.lovekeeper.R;
import com.obdario.lovekeeper.model.ImagePlanner;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class ImagePlannerAdapter extends ArrayAdapter<ImagePlanner> {

    private Context mContext;
    private DisplayImageOptions options;

    public ImagePlannerAdapter(Context context, List<ImagePlanner> objects) {
        super(context, 0, objects);
        mContext = context;
        // Image options for the rows. The default avatar stands in while loading, for an empty
        // address and on failure. Results are cached in memory and on disc, and RGB_565 decodes
        // each pixel into 2 bytes instead of the 4 used by ARGB_8888.
        options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.ic_avatar_default) // resource or drawable
            .showImageForEmptyUri(R.mipmap.ic_avatar_default) // resource or drawable
            .showImageOnFail(R.mipmap.ic_avatar_default) // resource or drawable
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_image_planner, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImagePlanner item = getItem(position);
        holder.setContent(item);
        return convertView;
    }

    private final class ViewHolder {

        ImageView imgPhoto;
        TextView tvName;
        TextView tvAge;
        TextView tvEducation;
        TextView tvHeight;

        /**
         * View references are looked up once when the holder is created, so binding a recycled row
         * skips the id searches.
         */
        public ViewHolder(View v) {
            imgPhoto = (ImageView) v.findViewById(R.id.item_gallery_photo);
            tvName = (TextView) v.findViewById(R.id.item_image_planner_name);
            tvAge = (TextView) v.findViewById(R.id.item_image_planner_age);
            tvEducation = (TextView) v.findViewById(R.id.item_image_planner_education);
            tvHeight = (TextView) v.findViewById(R.id.item_image_planner_height);
        }

        public void setContent(ImagePlanner item) {

        }
    }
}
