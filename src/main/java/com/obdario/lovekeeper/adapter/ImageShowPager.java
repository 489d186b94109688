/*
 * Builds one PhotoView page per string in the list when the pager asks for that page, loading its
 * image through ImageLoaderUtil, and removes the view when the pager drops the page. The page view
 * is itself the key object, so isViewFromObject compares by identity.
 */
package com.obdario.lovekeeper.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.obdario.common.util.ImageLoaderUtil;
import com.obdario.lovekeeper.view.photoview.PhotoView;

import java.util.List;

/**
 * One zoomable page per image URL.
 */
public class ImageShowPager extends PagerAdapter {
    private Context mContext;
    private List<String> mList;

    public ImageShowPager(Context context, List<String> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(mContext);
        ImageLoaderUtil.display(mContext, mList.get(position), photoView);
        // The page fills the pager in both directions, and the view returned here is the key the
        // pager later hands back.
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return photoView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
