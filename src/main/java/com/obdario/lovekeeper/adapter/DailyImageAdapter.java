/*
 * Fills a grid with square thumbnails, one per image path in the given list. The cell size comes
 * from the display width minus fixed margins and padding, divided into three columns, and each
 * path is loaded through ImageLoaderUtil with a shared default image for loading, empty path and
 * failure.
 */
package com.obdario.lovekeeper.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obdario.common.util.ImageLoaderUtil;
import com.obdario.common.util.ScreenUtil;
import com.obdario.lovekeeper.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class DailyImageAdapter extends ArrayAdapter<String> {
    private List<String> mList;

    private Context mContext;
    /**
     * Built once in the constructor and shared by every cell.
     */
    private DisplayImageOptions options;

    public DailyImageAdapter(Context context, List<String> objects) {
        super(context, 0, objects);
        mContext = context;
        mList = objects;

        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_image_default)
                .showImageForEmptyUri(R.mipmap.ic_image_default)
                .showImageOnFail(R.mipmap.ic_image_default)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Counts the list given to the constructor, which is the same list getItem reads.
     */
    public int getCount() {
        return mList.size();
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 一个item的UI布局
        View view = null;

        if (convertView == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_daily_image, null);
        } else {
            view = convertView;
        }

        // Found on every bind because no holder is kept; recycled views are reused only to skip
        // inflation.
        ImageView imageView = (ImageView)view.findViewById(R.id.item_daily_img);

        int imgMarginPx = mContext.getResources().getDimensionPixelSize(R.dimen.daily_image_grid_margin);
        int imgPaddingPx = mContext.getResources().getDimensionPixelSize(R.dimen.daily_image_padding);
        // Three columns after subtracting both grid margins, both paddings and x100. For example,
        // a 1080 px width with margin 20, padding 10 and x100 of 100 gives (1080 - 40 - 20 - 100)
        // / 3 = 306 px, with the remainder dropped.
        int imgPx = (ScreenUtil.getDisplayWidth(mContext)-imgMarginPx*2-imgPaddingPx*2
                -mContext.getResources().getDimensionPixelSize(R.dimen.x100))/3;

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(imgPx, imgPx);
        imageView.setLayoutParams(layoutParams);

        String item = getItem(position);

        ImageLoaderUtil.display(mContext, item, imageView, options);

        return view;
    }

}
