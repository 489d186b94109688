/*
 * Shows the profile held in the static F.mCustomer: a summary header with avatar and certification
 * badge, a row of photos, and a longer list of personal details. onResume draws the screen
 * straight from F.mCustomer, or requests GET_CUSTOMER when it is null. In that case disposeResult
 * stores the parsed customer back into F.mCustomer before drawing. Because drawing happens on
 * every resume, the screen is refilled from F.mCustomer each time it returns to the front, for
 * example after ModifyInfoActivity opened by the modify button. Tapping a photo opens
 * PhotoShowActivity with the whole photo list and the tapped index.
 */
package com.obdario.lovekeeper.act;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.common.util.ImageLoaderUtil;
import com.obdario.lovekeeper.F;
import com.obdario.lovekeeper.R;
import com.obdario.lovekeeper.constants.API;
import com.obdario.lovekeeper.constants.Key;
import com.obdario.lovekeeper.model.ImageDetail;
import com.obdario.lovekeeper.model.MParam;
import com.obdario.lovekeeper.result.ResultGetCustomer;
import com.obdario.lovekeeper.util.MemberUtil;
import com.meg7.widget.CustomShapeImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

/**
 * @description [个人信息]
 */
public class MyInfoActivity extends DataLoadActivity implements View.OnClickListener {
    /**
     * Made visible only at the end of setMyInfo, once every field has been filled.
     */
    private View mContent;
    private CustomShapeImageView mImgAvatar;
    private ImageView mImgVip;
    private TextView mTvName;
    private TextView mTvId;
    private TextView mTvAge;
    private TextView mTvHeight;
    private TextView mTvMarriage;
    private TextView mTvHomeTown;
    private LinearLayout mLayoutImages;
    private TextView mTvMotto;
    private TextView tvNickName;
    private TextView tvGender;
    private TextView tvAge;
    private TextView tvHeight;
    private TextView tvWeight;
    private TextView tvEducation;
    private TextView tvSalary;
    private TextView tvHometown;
    private TextView tvAddress;
    private TextView tvHomeRanking;
    private TextView tvMarriage;
    private TextView tvChildren;
    private TextView tvHouseStatus;
    private TextView tvCarStatus;
    private TextView tvRealName;
    private TextView tvContact;
    private TextView tvIdNum;
    private TextView tvHomeAddress;

    /**
     * Refilled from F.mCustomer on each setMyInfo. The same list is handed to PhotoShowActivity,
     * so the index of a tapped view matches its place in the extra.
     */
    private ArrayList<ImageDetail> imageList = new ArrayList<ImageDetail>();

    /**
     * Built once in initView and used for both the avatar and every photo.
     */
    private DisplayImageOptions options;

    @Override
    protected int getLayoutResID() {
        return R.layout.act_my_info;
    }

    @Override
    protected void init() {
        initView();
        setListener();
    }

    private void initView() {
        mContent = findViewById(R.id.my_info_content);

        // The default avatar stands in while loading, for an empty URI and on failure. RGB_565
        // uses two bytes per pixel instead of the four of ARGB_8888.
        options =
            new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.ic_avatar_default)
                .showImageForEmptyUri(R.mipmap.ic_avatar_default).showImageOnFail(R.mipmap.ic_avatar_default).cacheInMemory(true).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        mImgAvatar = (CustomShapeImageView) findViewById(R.id.my_info_avatar);
        mImgVip = (ImageView) findViewById(R.id.my_info_img_vip);
        mTvName = (TextView) findViewById(R.id.my_info_txt_name);
        mTvId = (TextView) findViewById(R.id.my_info_txt_id);
        mTvAge = (TextView) findViewById(R.id.my_info_txt_age);
        mTvHeight = (TextView) findViewById(R.id.my_info_txt_height);
        mTvMarriage = (TextView) findViewById(R.id.my_info_txt_marriage);
        mTvHomeTown = (TextView) findViewById(R.id.my_info_txt_hometown);
        mLayoutImages = (LinearLayout) findViewById(R.id.my_info_layout_images);
        mTvMotto = (TextView) findViewById(R.id.my_info_txt_motto);

        // This detail section repeats some header values, such as name, age, height and marriage
        // status, read from the same F.mCustomer getters.
        tvNickName = (TextView) findViewById(R.id.my_info_nickname);
        tvGender = (TextView) findViewById(R.id.my_info_gender);
        tvAge = (TextView) findViewById(R.id.my_info_age);
        tvHeight = (TextView) findViewById(R.id.my_info_height);
        tvWeight = (TextView) findViewById(R.id.my_info_weight);
        tvEducation = (TextView) findViewById(R.id.my_info_education);
        tvSalary = (TextView) findViewById(R.id.my_info_salary);
        tvHometown = (TextView) findViewById(R.id.my_info_hometown);
        tvAddress = (TextView) findViewById(R.id.my_info_address);
        tvHomeRanking = (TextView) findViewById(R.id.my_info_home_ranking);
        tvMarriage = (TextView) findViewById(R.id.my_info_marriage);
        tvChildren = (TextView) findViewById(R.id.my_info_children);
        tvHouseStatus = (TextView) findViewById(R.id.my_info_house_status);
        tvCarStatus = (TextView) findViewById(R.id.my_info_car_status);
        tvRealName = (TextView) findViewById(R.id.my_info_real_name);
        tvContact = (TextView) findViewById(R.id.my_info_contact);
        tvIdNum = (TextView) findViewById(R.id.my_info_id_num);
        tvHomeAddress = (TextView) findViewById(R.id.my_info_home_address);
    }

    private void setListener() {
        int[] resIds = {R.id.my_info_btn_back, R.id.my_info_btn_modify};
        for (int id : resIds) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_info_btn_back:
                onBackPressed();
                break;
            case R.id.my_info_btn_modify://修改资料
                switchActivity(ModifyInfoActivity.class, null);
                break;
            default:
                break;
        }
    }

    /**
     * No API here needs extra parameters, so every request is passed on unchanged.
     */
    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            default:
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String response) {
        // A missing response leaves the screen as it was and F.mCustomer untouched.
        if (response == null) {
            return;
        }

        switch (api) {
            case GET_CUSTOMER://获取更新过后的个人信息
                ResultGetCustomer resultGetCustomer = fromJson(response, ResultGetCustomer.class);
                if (!resultGetCustomer.isSuccess()) {
                    showToast(resultGetCustomer.getErrorMessage());
                    return;
                }
                // Overwriting the static field makes later resumes draw from this copy without a
                // new request.
                F.mCustomer = resultGetCustomer.getCustomer();
                setMyInfo();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A request is made only when no customer is cached; otherwise the cached one is drawn
        // right away.
        if (F.mCustomer == null) {
            loadData(API.GET_CUSTOMER, true);
        } else {
            setMyInfo();
        }
    }

    private void setMyInfo() {
        // setMyInfo reads F.mCustomer throughout, so it may only run when that field is non-null,
        // as onResume and disposeResult ensure.
        ImageLoaderUtil.display(MyInfoActivity.this, F.mCustomer.getUserPortraitFilePath(), mImgAvatar, options);

        mImgVip.setVisibility(MemberUtil.isCertificated(F.mCustomer.getCertificationStatus()) ? View.VISIBLE : View.GONE);
        mTvName.setText(F.mCustomer.getUserName());
        mTvId.setText(F.mCustomer.getIdNo());
        // The age number gets the "岁" suffix; the detail section below formats it the same way.
        mTvAge.setText(F.mCustomer.getAge() + "岁");
        mTvHeight.setText(F.mCustomer.getHeightStr());
        mTvMarriage.setText(MemberUtil.getMarriageStatus(F.mCustomer.getMaritalStatus()));
        mTvHomeTown.setText(F.mCustomer.getResidenceWithoutProvince());

        //设置照片列表
        imageList.clear();
        // Clearing first keeps repeated resumes from piling up copies of the same images.
        imageList.addAll(F.mCustomer.getImages());
        showMyImages();

        mTvMotto.setText(F.mCustomer.getCharacterSignature());

        tvNickName.setText(F.mCustomer.getUserName());
        tvGender.setText(MemberUtil.getGender(F.mCustomer.getGender()));
        tvAge.setText(F.mCustomer.getAge() + "岁");
        tvHeight.setText(F.mCustomer.getHeightStr());
        tvWeight.setText(F.mCustomer.getWeightStr());
        tvEducation.setText(MemberUtil.getEducation(F.mCustomer.getEducation()));
        tvSalary.setText(MemberUtil.getSalary(F.mCustomer.getSalaryStatus()));
        tvHometown.setText(F.mCustomer.getNativePlace());
        tvAddress.setText(F.mCustomer.getResidence());
        tvHomeRanking.setText(MemberUtil.getHomeRanking(F.mCustomer.getFamilyMembers()));
        tvMarriage.setText(MemberUtil.getMarriageStatus(F.mCustomer.getMaritalStatus()));
        tvChildren.setText(MemberUtil.getChildrenStatus(F.mCustomer.getChildrenStatus()));
        tvHouseStatus.setText(MemberUtil.getHouseStatus(F.mCustomer.getLivingStatus()));
        tvCarStatus.setText(MemberUtil.getCarStatus(F.mCustomer.getCarStatus()));
        tvRealName.setText(F.mCustomer.getRealName());
        tvContact.setText(F.mCustomer.getContact());
        tvIdNum.setText(F.mCustomer.getIdCardNo());
        tvHomeAddress.setText(F.mCustomer.getAddress());

        mContent.setVisibility(View.VISIBLE);
    }

    private void showMyImages() {
        // Old photo views are removed first for the same reason, so each render builds exactly one
        // view per image.
        mLayoutImages.removeAllViews();
        LinearLayout layout;
        ImageView item;
        ImageDetail imageDetail;
        for (int i = 0; i < imageList.size(); i++) {
            // The loop counter changes each pass and cannot be captured by the anonymous listener,
            // so each pass copies it into a final local.
            final int position = i;
            imageDetail = imageList.get(position);
            layout = (LinearLayout) LayoutInflater.from(MyInfoActivity.this).inflate(R.layout.item_image, null);
            item = (ImageView) layout.findViewById(R.id.item_img);
            // The gallery placeholder is set before the load; the options then supply the avatar
            // default while loading or on failure.
            item.setImageResource(R.mipmap.ic_gallery_photo_default);
            ImageLoaderUtil.display(MyInfoActivity.this, imageDetail.getPath(), item, options);
            mLayoutImages.addView(layout);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPhotos(position);
                }
            });
        }
    }

    private void viewPhotos(int position) {
        Intent intent = new Intent(this, PhotoShowActivity.class);
        // The whole list goes with the intent, which requires ImageDetail to be Parcelable,
        // together with the tapped index.
        intent.putParcelableArrayListExtra(Key.PHOTO_LIST, imageList);
        intent.putExtra(Key.PHOTO_POSITION, position);
        startActivity(intent);
    }
}
