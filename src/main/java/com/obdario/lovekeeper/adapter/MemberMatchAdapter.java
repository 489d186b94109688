/*
 * Shows a list of Member rows, each with a checkbox, avatar and profile fields, and tracks which
 * rows are checked in a map from row index to Boolean. getView binds a new or recycled row through
 * ViewHolder.setContent, which reads the checked state from the map, then hooks the shared
 * CheckBoxChangeListener to the row's checkbox. A check change writes the map, clearing every row
 * first when single-select is on, then calls notifyDataSetChanged, which fills absent keys and
 * redraws the rows. Callers read the result through getItemSelected.
 */
package com.obdario.lovekeeper.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdario.common.util.ImageLoaderUtil;
import com.obdario.lovekeeper.R;
import com.obdario.lovekeeper.model.Member;
import com.obdario.lovekeeper.util.MemberUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.HashMap;
import java.util.List;

public class MemberMatchAdapter extends ArrayAdapter<Member> {

    private Context mContext;
    /**
     * Keyed by row index, not by Member, so a checked entry stays with its position if the list's
     * contents change.
     */
    private HashMap<Integer, Boolean> mItemSelected;
    /**
     * One listener serves every row and tells rows apart by the position each checkbox carries as
     * its tag.
     */
    private CheckBoxChangeListener mChbChangeListener = new CheckBoxChangeListener();
    private DisplayImageOptions options;
    /**
     * False by default, so several rows can be checked at once until setSingleSelect(true) is
     * called.
     */
    private boolean mSingleSelect;

    public MemberMatchAdapter(Context context, List<Member> objects) {
        super(context, 0, objects);
        this.mContext = context;
        this.mItemSelected = new HashMap<Integer, Boolean>();
        // The default avatar shows while loading, for an empty address and on failure, and images
        // are cached in memory and on disk; RGB_565 uses two bytes per pixel against four for
        // ARGB_8888.
        this.options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_avatar_default) // resource or drawable
                .showImageForEmptyUri(R.mipmap.ic_avatar_default) // resource or drawable
                .showImageOnFail(R.mipmap.ic_avatar_default) // resource or drawable
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Returns the live map, not a copy, so the caller's reference sees later check changes.
     */
    public HashMap<Integer, Boolean> getItemSelected() {
        return mItemSelected;
    }

    public void setSingleSelect(boolean singleSelect ) {
        this.mSingleSelect = singleSelect;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

        // Every position needs an entry, because callers of getItemSelected unbox each row's value.
        // Only missing keys are filled, so existing selections survive a refresh.
        for (int i = 0; i < getCount(); i++) {
            if (mItemSelected.get(i) == null) {
                mItemSelected.put(i, false);
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_member_match, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        final Member item = getItem(position);

        holder.setContent(item);

        // Refreshed on every bind because a recycled checkbox still carries the position of the
        // row it showed before.
        holder.chbSelect.setTag(position);
        holder.chbSelect.setOnCheckedChangeListener(mChbChangeListener);

        return convertView;
    }

    private final class ViewHolder {
        private CheckBox chbSelect;
        private ImageView imgProfile;
        private ImageView imgCertification;
        private TextView tvName;
        private TextView tvNumber;
        private TextView tvAge;
        private TextView tvHeight;
        private TextView tvEducation;
        private TextView tvHometown;

        public ViewHolder(View v) {
            this.chbSelect = (CheckBox)v.findViewById(R.id.item_chb_member);
            this.imgProfile = (ImageView)v.findViewById(R.id.item_img_member);
            this.imgCertification = (ImageView)v.findViewById(R.id.item_member_img_vip);
            this.tvName = (TextView)v.findViewById(R.id.item_member_txt_name);
            this.tvNumber = (TextView)v.findViewById(R.id.item_member_txt_id);
            this.tvAge = (TextView)v.findViewById(R.id.item_member_txt_year);
            this.tvHeight = (TextView)v.findViewById(R.id.item_member_txt_height);
            this.tvEducation = (TextView)v.findViewById(R.id.item_member_txt_marriage);
            this.tvHometown = (TextView)v.findViewById(R.id.item_member_txt_hometown);

        }

        public void setContent(Member item) {
            // First we remove OnCheckedChangeListener, otherwise we get wrong state when view will be reused by list view
            this.chbSelect.setOnCheckedChangeListener(null);
            // getPosition returns the first index holding an equal Member, so equal Members share
            // one entry; a missing entry is not TRUE and shows unchecked.
            this.chbSelect.setChecked(Boolean.TRUE.equals(mItemSelected.get(getPosition(item))));
            this.chbSelect.setOnCheckedChangeListener(mChbChangeListener);

            this.tvName.setText(item.getUserName());
            this.tvNumber.setText(item.getUserNumber());

            this.tvAge.setText(item.getAge());
            this.tvHeight.setText(item.getHeightStr());
            this.tvEducation.setText(item.getEducation());
            this.tvHometown.setText(item.getAddress());
            this.imgCertification.setVisibility(item.isCertificated() ? View.VISIBLE : View.GONE);
            if (MemberUtil.isPortraitNone(item.getUserPortrait())) {
                // Both branches set an image, so a recycled row never keeps the previous member's
                // photo.
                this.imgProfile.setImageResource(MemberUtil.isMale(item.getGender()) ? R.mipmap.ic_male_avatar_default : R.mipmap.ic_female_avatar_default);
            }
            else {
                ImageLoaderUtil.display(mContext, item.getUserPortrait(), this.imgProfile, options);
            }
        }
    }

    private class CheckBoxChangeListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int position = (int)buttonView.getTag();
            // Example with single-select on: row 0 is checked and row 2 is now checked, so every
            // row is set false, row 2 is then set true, and the redraw shows only row 2 checked.
            // Unchecking in this mode clears only that row.
            if (isChecked && mSingleSelect) {
                for (int i = 0; i < getCount(); i++)
                    mItemSelected.put(i, false);
            }
            mItemSelected.put(position, isChecked);
            // The redraw does not call back here, because setContent detaches the listener while
            // it calls setChecked.
            notifyDataSetChanged();
        }
    }

}
