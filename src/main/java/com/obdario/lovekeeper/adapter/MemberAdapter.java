/*
 * Lists members with their profile details, opens a member's detail screen when a row is tapped,
 * and reports taps on the favorite icon to an optional MemberSelectListener. getView reuses rows
 * through a ViewHolder held in the row's tag and binds the member's fields. It then attaches a row
 * listener tied to that member and stores the member as the favorite icon's tag. The adapter
 * itself is the favorite icon's click listener, so one onClick serves every row and finds the
 * member through that tag.
 */
package com.obdario.lovekeeper.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.common.util.ImageLoaderUtil;
import com.obdario.lovekeeper.R;
import com.obdario.lovekeeper.act.MemberDetailActivity;
import com.obdario.lovekeeper.constants.Key;
import com.obdario.lovekeeper.model.Member;
import com.obdario.lovekeeper.util.MemberUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class MemberAdapter extends ArrayAdapter<Member> implements View.OnClickListener {

    private Context mContext;
    private DisplayImageOptions options;
    /**
     * Null until setMemberSelectListener is called, and while it is null, favorite taps are
     * ignored.
     */
    private MemberSelectListener mMemberSelectListener;

    public void setMemberSelectListener(MemberSelectListener listener) {
        mMemberSelectListener = listener;
    }

    public MemberAdapter(Context context, List<Member> objects) {
        super(context, 0, objects);
        mContext = context;
        // The default avatar is shown while loading, for an empty address and on failure. Images
        // are cached in memory and on disc and decoded as RGB_565, at 2 bytes per pixel.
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_member, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Member item = getItem(position);
        holder.setContent(item);

        // The listener is set again on every bind because rows are recycled and the anonymous
        // listener captures this position's member. The user id is sent under USER_ID, and
        // FLAG_ACTIVITY_NEW_TASK lets the start succeed when mContext is not an Activity.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MemberDetailActivity.class);
                intent.putExtra(Key.USER_ID, item.getUserId());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });

        // The tag is refreshed on every bind so a recycled icon reports the member it now shows,
        // not the one from its earlier position.
        holder.imgFavorite.setTag(item);
        holder.imgFavorite.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Clicks are dispatched by view id, and only the favorite icon is handled. The call needs
        // both a listener and a tagged member, so a tap with no listener set does nothing. The
        // view id is passed on as the first argument.
        switch (v.getId()) {
            case R.id.item_member_img_collect:
                if (mMemberSelectListener != null && v.getTag() != null) {
                    mMemberSelectListener.onMemberSelected(v.getId(), (Member) v.getTag());
                }
                break;
        }
    }

    private final class ViewHolder {

        private LinearLayout container;

        private TextView tvName;

        private TextView tvNumber;

        private TextView tvAge;

        private ImageView imgGender;

        private TextView tvHeight;

        private TextView tvMarriage;

        private TextView tvHometown;

        private TextView tvMotto;

        private ImageView imgIsMine;

        private ImageView imgProfile;

        private ImageView imgFavorite;

        private ImageView imgCertification;

        private Button btnAuth;

        public ViewHolder(View v) {
            container = (LinearLayout) v.findViewById(R.id.layout_container);
            tvName = (TextView) v.findViewById(R.id.item_member_txt_name);
            tvNumber = (TextView) v.findViewById(R.id.item_member_txt_id);
            tvAge = (TextView) v.findViewById(R.id.item_member_txt_year);
            imgGender = (ImageView) v.findViewById(R.id.item_member_img_gender);
            tvHeight = (TextView) v.findViewById(R.id.item_member_txt_height);
            tvMarriage = (TextView) v.findViewById(R.id.item_member_txt_marriage);
            tvHometown = (TextView) v.findViewById(R.id.item_member_txt_hometown);
            tvMotto = (TextView) v.findViewById(R.id.item_member_txt_motto);
            imgIsMine = (ImageView) v.findViewById(R.id.item_member_img_star);
            imgProfile = (ImageView) v.findViewById(R.id.item_member_img_profile);
            imgFavorite = (ImageView) v.findViewById(R.id.item_member_img_collect);
            imgCertification = (ImageView) v.findViewById(R.id.item_member_img_vip);
        }

        public void setContent(Member item) {
            tvName.setText(item.getUserName());
            tvNumber.setText(item.getUserNumber());
            tvAge.setText(item.getAge());
            tvHeight.setText(item.getHeightStr());
            String marriageStatus = MemberUtil.getMarriageStatus(item.getMaritalStatus());
            tvMarriage.setText(marriageStatus);
            tvHometown.setText(item.getAddress());
            tvMotto.setText(item.getMotto());

            // Only a certification status of exactly 1 shows the badge; any other value hides it
            // and frees its space.
            imgCertification.setVisibility(item.getCertificationStatus() == 1 ? View.VISIBLE : View.GONE);

            // The filled or empty favorite icon is chosen from the member's state at bind time. A
            // tap does not change it here, so it changes only when the row is bound again.
            imgFavorite.setImageResource(MemberUtil.isFavorite(item.getFavoriteStatus()) ? R.mipmap
                .ic_member_collected_true : R.mipmap.ic_member_collected_false);
            imgGender.setImageResource(MemberUtil.isMale(item.getGender()) ? R.mipmap.iconfont_nan
                : R.mipmap.iconfont_nv);
            // With no portrait, a default avatar matching the gender is set directly without going
            // through the loader; otherwise the portrait address is loaded with the options above.
            if (MemberUtil.isPortraitNone(item.getUserPortrait())) {
                imgProfile.setImageResource(MemberUtil.isMale(item.getGender()) ? R.mipmap.ic_male_avatar_default :
                    R.mipmap
                        .ic_female_avatar_default);
            } else {
                ImageLoaderUtil.display(mContext, item.getUserPortrait(),
                    imgProfile, options);
            }
        }
    }

    public interface MemberSelectListener {

        void onMemberSelected(int id, Member member);
    }
}
