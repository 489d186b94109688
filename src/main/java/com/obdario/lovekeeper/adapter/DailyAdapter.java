/*
 * Binds a list of DailyRecord entries into item_daily rows, each with poster, text, date and time,
 * an image grid, praise and reply buttons, a reply list and a line of praising users. getView
 * reuses a cached ViewHolder and has setContent refill every view. It then tags the praise, reply,
 * more-replies, submitter and delete views with the record, so onClick can pass the view id and
 * record to the DailyClickListener. Images go to a DailyImageAdapter and replies to a
 * DailyReplyAdapter, both rebuilt on each bind. Praising users' names become clickable spans, and
 * a tap on one opens MemberDetailActivity.
 */
package com.obdario.lovekeeper.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.common.util.ImageLoaderUtil;
import com.obdario.common.view.NoScrollGridView;
import com.obdario.lovekeeper.F;
import com.obdario.lovekeeper.R;
import com.obdario.lovekeeper.act.ImageShowActivity;
import com.obdario.lovekeeper.act.MemberDetailActivity;
import com.obdario.lovekeeper.constants.Key;
import com.obdario.lovekeeper.model.DailyImageInfo;
import com.obdario.lovekeeper.model.DailyRecord;
import com.obdario.lovekeeper.model.ThumbsUpInfo;
import com.obdario.lovekeeper.util.MemberUtil;
import com.obdario.lovekeeper.view.multiTextView.InputObject;
import com.obdario.lovekeeper.view.multiTextView.MultiActionTextView;
import com.obdario.lovekeeper.view.multiTextView.MultiActionTextviewClickListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class DailyAdapter extends ArrayAdapter<DailyRecord> implements View.OnClickListener {
    private List<DailyRecord> mList;

    private Context mContext;
    private DailyClickListener mDailyClickListener;
    /**
     * Rebuilt in every setContent call with that record's gender-based default avatar, so it only
     * holds the options of the row bound last.
     */
    private DisplayImageOptions options;

    /**
     * At most this many praising users are named. With 12 praises in the list, showPraiseUsers
     * builds spans for the first 10 only.
     */
    public static final int PRAISE_USER_DISPLAY_NUM = 10;
    public static final int REPLY_DISPLAY_NUM = 5;
    /**
     * Operation types stored in each InputObject and switched on in
     * PraiseMultiActionClickListener.onTextClick to tell a name span from the trailing span.
     */
    private final int NAME_CLICKED  = 1;
    private final int CONTENT_CLICKED = 2;
    /**
     * One instance serves the spans of every row, so it keeps no per-row state and reads the
     * record's user from each span's tag.
     */
    private PraiseMultiActionClickListener mListener;

    public DailyAdapter(Context context, List<DailyRecord> objects) {
        super(context, 0, objects);
        mContext = context;
        mList = objects;
        mListener = new PraiseMultiActionClickListener();
    }

    /**
     * May stay unset; onClick checks for null before each call.
     */
    public void setDailyClickListener(DailyClickListener listener) {
        this.mDailyClickListener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 一个item的UI布局
        View view = null;
        ViewHolder holder;
        // A new row is inflated only when there is no view to recycle; the holder is stored as the
        // view tag so later binds skip the findViewById lookups.
        if (convertView == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_daily, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder)view.getTag();
        }

        // getItem reads from the list given to the constructor. The record is set as the tag of
        // each clickable view below on every bind, because a recycled row would otherwise report
        // the record it showed before.
        DailyRecord item = getItem(position);
        // 设置item内容
        holder.setContent(item);

        // A listener with an empty body makes the container clickable, so taps on the content area
        // are consumed here.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // 点赞按钮
        holder.btnPraise.setTag(item);
        holder.btnPraise.setOnClickListener(this);
        // 点击回复按钮
        holder.btnReply.setTag(item);
        holder.btnReply.setOnClickListener(this);
        // 点击更多回复按钮
        holder.tvReplyMore.setTag(item);
        holder.tvReplyMore.setOnClickListener(this);
        // 点击用户
        holder.layoutSubmitter.setTag(item);
        holder.layoutSubmitter.setOnClickListener(this);
        // 点击删除
        holder.tvDelete.setTag(item);
        holder.tvDelete.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        // All five cases forward the same view id and the tagged record, so the listener must tell
        // the actions apart by id. Views with any other id are ignored.
        switch (v.getId()) {
            case R.id.item_daily_btn_praise: // 点赞或取消赞
                // 点击点赞按钮
                if (mDailyClickListener != null && v.getTag() != null) {
                    // 点赞或取消点赞
                    mDailyClickListener.onDailyClicked(v.getId(), (DailyRecord)v.getTag());
                }
                break;
            case R.id.item_daily_btn_reply: // 回复评论
                if (mDailyClickListener != null  && v.getTag() != null) {
                    // 点击回复按钮
                    mDailyClickListener.onDailyClicked(v.getId(), (DailyRecord)v.getTag());
                }
                break;
            case R.id.item_daily_reply_more: // 查看更多回复
                if (mDailyClickListener != null && v.getTag() != null) {
                    // 点击更多回复按钮
                    mDailyClickListener.onDailyClicked(v.getId(), (DailyRecord)v.getTag());
                }
                break;
            case R.id.item_daily_layout_submitter: // 点击用户
                if (mDailyClickListener != null && v.getTag() != null) {
                    mDailyClickListener.onDailyClicked(v.getId(), (DailyRecord)v.getTag());
                }
                break;
            case R.id.item_daily_btn_delete: // 删除
                if (mDailyClickListener != null && v.getTag() != null) {
                    mDailyClickListener.onDailyClicked(v.getId(), (DailyRecord)v.getTag());
                }
                break;
        }
    }

    /**
     * Receives taps on spans built in showPraiseUsers. Only NAME_CLICKED spans lead anywhere;
     * CONTENT_CLICKED is accepted and does nothing.
     */
    private class PraiseMultiActionClickListener implements MultiActionTextviewClickListener {

        @Override
        public void onTextClick(InputObject inputObject) {
            int operation = inputObject.getOperationType();
            switch (operation) {
                case NAME_CLICKED:
                    // The tag is the user id set on the name span; a span without one opens
                    // nothing.
                    String userId = (String) inputObject.getTag();
                    if(null != userId) {
                        Intent intent = new Intent(mContext, MemberDetailActivity.class);
                        intent.putExtra(Key.USER_ID, userId);
                        // Needed because mContext is not guaranteed to be an Activity, and
                        // starting an activity from another kind of context requires a new task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                    break;
                case CONTENT_CLICKED:
                    break;
            }
        }
    }

    /**
     * Caches the row's child views and fills them from one record. It reads the outer mContext,
     * mListener and options.
     */
    private final class ViewHolder{
        private LinearLayout container;
        private TextView tvName; // 用户名
        private TextView tvContent;
        private TextView tvYmd;    // 时间
        private TextView tvHm;    // 时间

        private TextView tvPraiseUsers;   // 点赞者用户名
        private TextView tvReplyMore; // 更多回复
        private TextView tvDelete;     // 删除

        private ImageView imgProfile; // 用户头像
        private NoScrollGridView gvImg;

        private ImageButton btnPraise;   // 点赞的按钮
        private ImageButton btnReply;    // 回复的按钮

        private ListView listViewReply;  // 回复部分
        private View layoutPraise;       // 点赞部分

        private RelativeLayout layoutSubmitter; // 点击头像和用户名

        public ViewHolder(View v) {
            container = (LinearLayout) v.findViewById(R.id.item_daily_content_container);
            layoutSubmitter = (RelativeLayout) v.findViewById(R.id.item_daily_layout_submitter);
            tvName = (TextView) v.findViewById(R.id.item_daily_username);
            tvContent = (TextView) v.findViewById(R.id.item_daily_content);
            tvYmd = (TextView) v.findViewById(R.id.item_daily_tv_time_ymd);
            tvHm = (TextView) v.findViewById(R.id.item_daily_tv_time_hm);
            tvPraiseUsers = (TextView) v.findViewById(R.id.item_daily_tv_praise_user);
            tvReplyMore = (TextView) v.findViewById(R.id.item_daily_reply_more);
            imgProfile = (ImageView) v.findViewById(R.id.item_daily_avatar);
            gvImg = (NoScrollGridView)v.findViewById(R.id.item_daily_img_grid_view);
            btnPraise = (ImageButton) v.findViewById(R.id.item_daily_btn_praise);
            btnReply = (ImageButton) v.findViewById(R.id.item_daily_btn_reply);
            listViewReply = (ListView) v.findViewById(R.id.item_daily_reply_list_view);
            layoutPraise = v.findViewById(R.id.item_daily_layout_praise);
            tvDelete = (TextView)v.findViewById(R.id.item_daily_btn_delete);
        }

        /**
         * Flattens the record's images into a list of paths for a fresh DailyImageAdapter. A null
         * or empty image list gives an empty grid.
         */
        public void setContent(final DailyRecord item) {
            List<String> list = new ArrayList<String>();
            if (item.getImageInfoList() != null && !item.getImageInfoList().isEmpty()) {
                for (DailyImageInfo info : item.getImageInfoList()) {
                    list.add(info.getImagePath());
                }
            }
            DailyImageAdapter adapter = new DailyImageAdapter(mContext, list);
            gvImg.setAdapter(adapter);

            // The grid can only report a click for an existing cell, which exists only when the
            // image list was non-empty, so the list is rebuilt here without a null check. The grid
            // index becomes PHOTO_POSITION so the viewer opens at the tapped image.
            gvImg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(mContext, ImageShowActivity.class);
                    ArrayList<String> imageList = new ArrayList<String>();
                    for (DailyImageInfo dailyImageInfo : item.getImageInfoList()) {
                        imageList.add(dailyImageInfo.getImagePath());
                    }
                    intent.putStringArrayListExtra(Key.PHOTO_LIST, imageList);
                    intent.putExtra(Key.PHOTO_POSITION, position);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            });

            // 用户名
            tvName.setText(item.getUserName());
            // 日志内容
            tvContent.setText(item.getJournalContent());
            tvContent.setVisibility(TextUtils.isEmpty(item.getJournalContent())?View.GONE:View.VISIBLE);
            // The date must hold a space, as in "yyyy-MM-dd HH:mm:ss": part 0 is shown as the date
            // and part 1 as the time. Without a space, index 1 throws
            // ArrayIndexOutOfBoundsException.
            tvYmd.setText(item.getJournalDate().split(" ")[0]);
            tvHm.setText(item.getJournalDate().split(" ")[1]);
            // The gender picks which default avatar appears while loading, for an empty path and
            // on failure.
            int avatarDrawableID = (MemberUtil.isMale(item.getGender()))?R.mipmap.ic_male_avatar_default:R.mipmap.ic_female_avatar_default;
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(avatarDrawableID)
                    .showImageForEmptyUri(avatarDrawableID)
                    .showImageOnFail(avatarDrawableID)
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
            ImageLoaderUtil.display(mContext,item.getUserPortraitFilePath(), imgProfile, options);
            // 点赞按钮
            btnPraise.setImageResource(item.isPraised()?R.mipmap.ic_daily_praised:R.mipmap.ic_daily_not_praised);
            // 评论列表
            DailyReplyAdapter replyAdapter = new DailyReplyAdapter(mContext, item.getReplyInfoList());
            listViewReply.setAdapter(replyAdapter);
            // The reply list must be non-null, since isEmpty is called on it. An empty list hides
            // the view.
            listViewReply.setVisibility(item.getReplyInfoList().isEmpty()?View.GONE:View.VISIBLE);

            // 查看更多回复按钮
            tvReplyMore.setVisibility(item.getReplyCount() > item.getReplyInfoList().size() ? View.VISIBLE : View.GONE);

            // 删除按钮
            tvDelete.setVisibility(item.getUserID().equals(F.mCustomer.getUserId())?View.VISIBLE:View.INVISIBLE);
            // 点赞者
            showPraiseUsers(item);
        }

        /**
         * A favour count of zero hides the whole praise section, whatever the list holds.
         * Otherwise the names are joined into one text with one clickable span per name.
         */
        private void showPraiseUsers(DailyRecord dailyRecord) {
            if (dailyRecord.getFavourCount() == 0) {
                layoutPraise.setVisibility(View.GONE);
            } else {
                layoutPraise.setVisibility(View.VISIBLE);
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

                if (null == dailyRecord.getThumbsUpInfoList() || dailyRecord.getThumbsUpInfoList().isEmpty()) {
                    // A recycled row must not keep the previous record's names.
                    tvPraiseUsers.setText("");
                } else {
                    int count = Math.min(dailyRecord.getThumbsUpInfoList().size(), PRAISE_USER_DISPLAY_NUM);
                    int startSpan = 0;
                    int endSpan = 0;
                    int length;
                    // Each name except the last is followed by "、", and that separator is part of
                    // its span. For names "ab" and "cde" the text is "ab、cde", with spans [0,3)
                    // and [3,6).
                    for (int i=0; i<count; i++) {
                        ThumbsUpInfo thumbsUpInfo = dailyRecord.getThumbsUpInfoList().get(i);
                        if (i==count-1) {
                            spannableStringBuilder.append(thumbsUpInfo.getUserName());
                            length= thumbsUpInfo.getUserName().length();
                        } else {
                            spannableStringBuilder.append(thumbsUpInfo.getUserName()+"、");
                            length=(thumbsUpInfo.getUserName()+"、").length();
                        }
                        // Each span starts where the previous one ended, so the spans are
                        // contiguous and cover the whole text. Lengths come from the appended
                        // strings, so they match the builder's offsets.
                        startSpan = endSpan;
                        endSpan += length;
                        InputObject inObj = new InputObject();
                        inObj.setStartSpan(startSpan);
                        inObj.setEndSpan(endSpan);
                        // Every InputObject points at the same builder, so all spans land in the
                        // text passed to setSpannableText.
                        inObj.setStringBuilder(spannableStringBuilder);
                        inObj.setMultiActionTextviewClickListener(mListener);
                        inObj.setOperationType(NAME_CLICKED);
                        inObj.setTag(thumbsUpInfo.getUserId());
                        MultiActionTextView.addActionOnTextViewWithoutLink(inObj);
                    }
                    // sInfo is appended after the names and gets a span of its own length, marked
                    // CONTENT_CLICKED, which onTextClick handles without any action.
                    String sInfo = "";
                    spannableStringBuilder.append(sInfo);
                    // Puts the built text on tvPraiseUsers, with main_color passed as the span
                    // color.
                    MultiActionTextView.setSpannableText(tvPraiseUsers, spannableStringBuilder, mContext.getResources().getColor(R.color.main_color));
                    startSpan = endSpan;
                    endSpan += sInfo.length();
                    InputObject inObj = new InputObject();
                    inObj.setStartSpan(startSpan);
                    inObj.setEndSpan(endSpan);
                    inObj.setStringBuilder(spannableStringBuilder);
                    inObj.setMultiActionTextviewClickListener(mListener);
                    inObj.setOperationType(CONTENT_CLICKED);
                    MultiActionTextView.addActionOnTextViewWithoutLink(inObj);
                }
            }
        }
    }

    /*
 * 点击按钮的监听
 */
    public interface DailyClickListener {
        /**
         * viewId is the id of the tapped view: the praise, reply, more-replies, submitter or
         * delete view.
         */
        void onDailyClicked(int viewId, DailyRecord dailyRecord);
    }

}
