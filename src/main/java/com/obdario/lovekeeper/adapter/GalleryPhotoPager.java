/*
 * Pages through members' portraits as zoomable photo views, one page per member in the given list,
 * which is held by reference rather than copied. Each page builds a new PhotoView. It shows a
 * gender-based default avatar when the member has no portrait and loads the portrait address
 * otherwise. The view is then added to the container and returned itself as the page key.
 */
package com.obdario.lovekeeper.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.obdario.common.util.ImageLoaderUtil;
import com.obdario.lovekeeper.R;
import com.obdario.lovekeeper.model.Member;
import com.obdario.lovekeeper.util.MemberUtil;
import com.obdario.lovekeeper.view.photoview.PhotoView;

import java.util.List;

public class GalleryPhotoPager extends PagerAdapter {

    private Context mContext;
    private List<Member> mMembersList;

    public GalleryPhotoPager(Context context, List<Member> list) {
        mContext = context;
        mMembersList = list;
    }

    @Override
    public int getCount() {
        return mMembersList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(mContext);
        Member item = mMembersList.get(position);
        if (MemberUtil.isPortraitNone(item.getUserPortrait())) {
            photoView.setImageResource(MemberUtil.isMale(item.getGender()) ? R.mipmap.ic_male_avatar_default :
                R.mipmap.ic_female_avatar_default);
        } else {
            ImageLoaderUtil.display(mContext, item.getUserPortrait(), photoView);
        }
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return photoView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Because instantiateItem returns the view itself as the key, matching a page to its view
        // is a plain identity check.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
