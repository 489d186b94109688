/*
 * Drives the photo-picking grid of PublishDailyRecordActivity. Each list entry is either a local
 * file path, shown as a thumbnail with a delete badge, or the IMAGE_ADD_URL entry, shown as an add
 * tile that opens the upload menu. Both kinds of tap are passed back to the hosting activity,
 * which owns the list and changes it through removeImage.
 */
package com.obdario.lovekeeper.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obdario.common.util.ImageLoaderUtil;
import com.obdario.common.util.ScreenUtil;
import com.obdario.lovekeeper.R;
import com.obdario.lovekeeper.act.PublishDailyRecordActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.util.List;

public class DailyImageAddAdapter extends ArrayAdapter<String> {
    private List<String> mList;

    private Context mContext;
    private DisplayImageOptions options;
    private DisplayImageOptions optionsAdd;

    /**
     * Set only when the adapter is created with a PublishDailyRecordActivity as context; otherwise
     * it stays null and the add and delete taps do nothing.
     */
    private PublishDailyRecordActivity mAct;

    /**
     * An entry equal to this value marks the add tile rather than a file.
     */
    public static final String IMAGE_ADD_URL = "";

    public DailyImageAddAdapter(Context context, List<String> objects) {
        super(context, 0, objects);
        mContext = context;
        mList = objects;
        if (context instanceof PublishDailyRecordActivity) {
            mAct = (PublishDailyRecordActivity)context;
        }

        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_image_default)
                .showImageForEmptyUri(R.mipmap.ic_image_default)
                .showImageOnFail(R.mipmap.ic_image_default)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // Default image options for the add tile: the same add-photo icon for loading, empty path
        // and failure, since null is loaded into it.
        optionsAdd = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_add_photo_gray)
                .showImageForEmptyUri(R.mipmap.ic_add_photo_gray)
                .showImageOnFail(R.mipmap.ic_add_photo_gray)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public int getCount() {
        return mList.size();
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 一个item的UI布局
        View view = null;

        if (convertView == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_daily_add_image, null);
        } else {
            view = convertView;
        }

        ImageView imageView = (ImageView)view.findViewById(R.id.show_order_img_detail);

        int imgMarginPx = mContext.getResources().getDimensionPixelSize(R.dimen.daily_image_grid_margin);
        int imgPaddingPx = mContext.getResources().getDimensionPixelSize(R.dimen.daily_image_padding);
        // Three columns after both margins and both paddings. For example, a 1080 px width with
        // margin 20 and padding 10 gives (1080 - 40 - 20) / 3 = 340 px.
        int imgPx = (ScreenUtil.getDisplayWidth(mContext)-imgMarginPx*2-imgPaddingPx*2)/3;

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(imgPx, imgPx);
        imageView.setLayoutParams(layoutParams);

        final ImageView imgDeleteView = (ImageView)view.findViewById(R.id.show_order_img_delete);

        final String item = getItem(position);
        Uri uri = null;
        // The add tile passes null so the add-photo icon from optionsAdd appears. Padding around
        // it shrinks the icon inside the square cell, and the delete badge is hidden.
        if (IMAGE_ADD_URL.equals(item)) {
            int imgAddPx = mContext.getResources().getDimensionPixelSize(R.dimen.y60);
            ImageLoaderUtil.display(mContext, null, imageView, optionsAdd);
            imageView.setPadding(imgAddPx, imgAddPx, imgAddPx, imgAddPx);
            imgDeleteView.setVisibility(View.GONE);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAct != null) {
                        mAct.showUploadMenuDialog(R.id.show_order_img_detail);
                    }
                }
            });
        } else {
            // Recycled views may come from the add tile, so its padding and click handler are
            // cleared here before a file thumbnail is shown.
            imageView.setPadding(00, 00, 00, 00);
            // The entry is a local file path, turned into a file URI for the image loader.
            uri = Uri.fromFile(new File(item));
            ImageLoaderUtil.display(mContext, uri.toString(), imageView, options);
            imgDeleteView.setVisibility(View.VISIBLE);
            imageView.setOnClickListener(null);
        }

        // Attached on every row, but on the add tile the badge is GONE, so only file rows can
        // reach removeImage. The position is the one captured at bind time.
        imgDeleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAct != null) {
                    mAct.removeImage(position);
                }
            }
        });

        return view;
    }

}
