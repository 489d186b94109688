/*
 * Lists matchmakers, one row each with name, number, hometown, signature and portrait, and opens
 * the matchmaker's detail screen when a row is tapped. getView reuses rows through a ViewHolder
 * kept in the row's tag and binds the item's text and portrait. It then attaches a fresh click
 * listener tied to that item. The portrait is loaded through the shared image loader with the
 * display options built in the constructor.
 */
package com.obdario.lovekeeper.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.common.util.ImageLoaderUtil;
import com.obdario.lovekeeper.R;
import com.obdario.lovekeeper.act.MatchMakerDetailActivity;
import com.obdario.lovekeeper.constants.Key;
import com.obdario.lovekeeper.model.MatchMaker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class MatchMakerAdapter extends ArrayAdapter<MatchMaker> {

    private Context mContext;
    private DisplayImageOptions options;

    public MatchMakerAdapter(Context context, List<MatchMaker> objects) {
        super(context, 0, objects);
        mContext = context;
        // The default avatar is shown while loading, for an empty address and on failure. Images
        // are cached in memory and on disc, and RGB_565 halves the memory per pixel compared with
        // ARGB_8888.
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_match_maker, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final MatchMaker item = getItem(position);
        holder.setContent(item);

        // The listener is replaced on every bind because rows are recycled. The anonymous class
        // captures this position's item, and keeping an older listener would open the matchmaker
        // the row showed before.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MatchMakerDetailActivity.class);
                // The matchmaker's user id goes under the CUSTOMER_ID key, not USER_ID.
                // FLAG_ACTIVITY_NEW_TASK lets the start succeed when mContext is not an Activity.
                intent.putExtra(Key.CUSTOMER_ID, item.getUserId());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    private final class ViewHolder {

        private LinearLayout container;

        private TextView tvName;

        private TextView tvNumber;

        private TextView tvAge;

        private TextView tvHometown;

        private TextView tvMotto;

        private ImageView imgProfile;

        public ViewHolder(View v) {
            container = (LinearLayout) v.findViewById(R.id.layout_container);
            tvName = (TextView) v.findViewById(R.id.item_member_txt_name);
            tvNumber = (TextView) v.findViewById(R.id.item_member_txt_id);
            tvAge = (TextView) v.findViewById(R.id.item_member_txt_year);
            tvHometown = (TextView) v.findViewById(R.id.item_member_txt_hometown);
            tvMotto = (TextView) v.findViewById(R.id.item_member_txt_motto);
            imgProfile = (ImageView) v.findViewById(R.id.item_member_img_profile);
        }

        public void setContent(MatchMaker item) {
            // The age view is part of the row layout but is hidden for every matchmaker row.
            tvAge.setVisibility(View.GONE);
            tvName.setText(item.getUserName());
            tvNumber.setText(item.getUserNumber());
            tvHometown.setText(item.getAddress());
            tvMotto.setText(item.getCharacterSignature());

            ImageLoaderUtil.display(mContext, item.getUserPortrait(),
                imgProfile, options);
        }
    }
}
