/*
 * Shows the signed-in user's profile tab, opens related screens, and uploads either a new avatar
 * or a gallery photo. A tap on the avatar or add-photo area opens an upload popup and sets
 * isUploadAvatar, which later steps read. The popup calls back into takePicture or fromGallery.
 * onActivityResult then sends avatars through a square crop and plain photos straight to
 * compression. Each path saves a compressed JPEG under a timestamp name in F.imagesFolder and
 * starts ADD_CUSTOMER_IMAGE. initParams encodes that file, and disposeResult updates the shared
 * F.mCustomer and the views.
 */
package com.obdario.lovekeeper.act;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.common.util.ImageLoaderUtil;
import com.obdario.common.util.ImageTools;
import com.obdario.lovekeeper.F;
import com.obdario.lovekeeper.R;
import com.obdario.lovekeeper.constants.API;
import com.obdario.lovekeeper.constants.Key;
import com.obdario.lovekeeper.constants.RequestCode;
import com.obdario.lovekeeper.model.ImageDetail;
import com.obdario.lovekeeper.model.MParam;
import com.obdario.lovekeeper.result.ResultAddImage;
import com.obdario.lovekeeper.result.ResultGetCustomer;
import com.obdario.lovekeeper.util.MemberUtil;
import com.obdario.lovekeeper.view.UploadMenuPopup;
import com.obdario.lovekeeper.view.pulltozoomview.PullToZoomScrollViewEx;
import com.meg7.widget.CustomShapeImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.util.ArrayList;

//我的
public class MineActivity extends DataLoadActivity implements
		View.OnClickListener,UploadMenuPopup.OnUploadMenuSelectListener {
	
	/**
	 * The camera output and the crop destination both use this one path in F.imagesFolder, so each
	 * new capture or crop overwrites the previous temp file.
	 */
	private static final String TEMP_IMAGE_FILE = "temp.jpg";// 临时文件名称
	
	private TextView mTvId;
	private TextView mTvName;
	private TextView mTvAge;
	private TextView mTvHeight;
	private TextView mTvMarriage;
	private TextView mTvNativeCity;

	private ImageView mImgVipFlag;
	
	private CustomShapeImageView mImgAvatar;
	private LinearLayout mLayoutImages;
	
	/**
	 * Holds the images in display order; uploads are inserted at index 0 so the newest comes
	 * first, and the whole list goes to PhotoShowActivity.
	 */
	private ArrayList<ImageDetail> imageList = new ArrayList<ImageDetail>();
	
	/**
	 * Set when the popup opens and read again in onActivityResult, initParams and disposeResult,
	 * so it must not change during the camera, crop and network round trip.
	 */
	private boolean isUploadAvatar;
	
	private Uri imageUri = Uri.fromFile(new File(F.imagesFolder,TEMP_IMAGE_FILE));
	
	/**
	 * The timestamp file name of the pending upload; initParams uses it both as the FileName
	 * parameter and to find the file to encode.
	 */
	private String imageName;
	private DisplayImageOptions options;

	@Override
	protected int getLayoutResID() {
		return R.layout.act_mine;
	}

	@Override
	protected void init() {
		initView();
		setListener();
	}

	private void initView() {
		// RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888; showMyImages clones these
		// options with gallery placeholders.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.ic_avatar_default3)
				.showImageForEmptyUri(R.mipmap.ic_avatar_default3)
				.showImageOnFail(R.mipmap.ic_avatar_default3).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		PullToZoomScrollViewEx scrollView = (PullToZoomScrollViewEx) findViewById(R.id.mine_scroll_view);
		View headView = LayoutInflater.from(this).inflate(R.layout.mine_head_view, null,
				false);
		View zoomView = LayoutInflater.from(this).inflate(R.layout.mine_zoom_view, null,
				false);
		View contentView = LayoutInflater.from(this).inflate(R.layout.mine_content_view,
				null, false);
		// The activity-level findViewById lookups below run only after the header, zoom and
		// content views are handed to the scroll view.
		scrollView.setHeaderView(headView);
		scrollView.setZoomView(zoomView);
		scrollView.setScrollContentView(contentView);
		
		mImgAvatar = (CustomShapeImageView) findViewById(R.id.mine_avatar);
		mTvId = (TextView) findViewById(R.id.mine_id);
		mTvName = (TextView) findViewById(R.id.mine_name);
		mTvAge = (TextView) findViewById(R.id.mine_age);
		mTvHeight = (TextView) findViewById(R.id.mine_height);
		mTvMarriage = (TextView) findViewById(R.id.mine_marriage);
		mTvNativeCity = (TextView) findViewById(R.id.mine_native_city);
		mImgVipFlag = (ImageView) findViewById(R.id.mine_vip_flag);
		mLayoutImages = (LinearLayout) findViewById(R.id.mine_layout_images);
	}

	private void setListener() {
		// Every id here gets this activity as its listener; an id missing from the attached layout
		// makes findViewById return null and setOnClickListener throw.
		int[] resIds = {R.id.mine_btn_back2index,
			R.id.mine_btn_setting,
			R.id.layout_view,
			R.id.mine_avatar_container,
			R.id.mine_ll_add_photo,
			R.id.mine_rl_inner_monologue,
			R.id.mine_rl_my_daily_record,
			R.id.mine_rl_love_daily,
			R.id.mine_rl_my_account,
			R.id.mine_rl_my_emotional_teacher,
			R.id.mine_rl_image_planner,
			R.id.mine_rl_image_my_date} ;
		for (int i : resIds) {
			findViewById(i).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// One bundle per click; only the branches that pass extras fill it, and the others pass
		// null instead.
		Bundle b = new Bundle();
		switch (v.getId()) {
		case R.id.layout_view:
			switchActivity(MyInfoActivity.class, null);
			break;
		case R.id.mine_btn_back2index://进主页
			((MainActivity)getParent()).switch2FirstTab();
			break;
		case R.id.mine_btn_setting://进设置页面
			switchActivity(SettingActivity.class, null);
			break;
		case R.id.mine_ll_add_photo://添加照片
			showUploadMenuPopup(R.id.mine_ll_add_photo);
			break;
		case R.id.mine_rl_image_my_date://我的约会
			switchActivity(MyDateActivity.class, null);
			break;
		case R.id.mine_rl_my_daily_record://我的日常
			// Reads the cached customer, which onResume loads or fetches before the screen is
			// used.
			b.putString(Key.USER_ID, F.mCustomer.getUserId());
			switchActivity(DailyListUserActivity.class, b);
			break;
		case R.id.mine_rl_love_daily://爱情日志
			b.putBoolean(Key.IS_MY_DAILY, true);
			b.putString(Key.USER_ID, F.mCustomer.getUserId());
			switchActivity(PersonalDailyRecordActivity.class, b);
			break;
		case R.id.mine_rl_my_account://我的账户
			switchActivity(MyAccountActivity.class, null);
			break;
		case R.id.mine_rl_inner_monologue://内心独白
			switchActivity(InnerMonologueActivity.class,null);
			break;
		case R.id.mine_rl_my_emotional_teacher://我的情感导师
			// The coordinator's id is passed under the CUSTOMER_ID key for the detail screen.
			b.putString(Key.CUSTOMER_ID, F.mCustomer.getCoordinatorID());
			switchActivity(MatchMakerDetailActivity.class,b);
			break;
		case R.id.mine_rl_image_planner://形象设计师
			switchActivity(ImagePlannerActivity.class, null);
			break;
		case R.id.mine_avatar_container:
			showUploadMenuPopup(R.id.mine_avatar_container);
			break;
		}
	}

	private void showUploadMenuPopup(int resId) {
		// Both upload targets share one popup, so this flag is the only record of which one was
		// tapped.
		isUploadAvatar = (resId == R.id.mine_avatar_container);
		View v = findViewById(resId);
		UploadMenuPopup popupWindow = new UploadMenuPopup(this,this);
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		// The popup appears at the bottom centre with no offset; the user's choice comes back
		// through takePicture or fromGallery.
		popupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	

	@Override
	public void takePicture() {//拍照
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		// The photo is written to imageUri, so the returned Intent is not needed for avatars.
		startActivityForResult(openCameraIntent, RequestCode.CAPTURE_PICTURE);
	}

	@Override
	public void fromGallery() {
		// ACTION_GET_CONTENT limited to image MIME types; the picked item's Uri arrives in
		// data.getData().
		Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);  
		openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,  
	                "image/*"); 
        startActivityForResult(openAlbumIntent, RequestCode.SELECT_PICTURE);
	}
	
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are handled, so a cancelled pick does nothing; every crop result
		// goes to handleCrop, which reports a crop error.
		if(resultCode == RESULT_OK || requestCode == Crop.REQUEST_CROP){
			// Example: an avatar picked from the gallery goes SELECT_PICTURE, then beginCrop, then
			// the crop screen returns REQUEST_CROP, then handleCrop.
			switch (requestCode) {
			case RequestCode.CAPTURE_PICTURE:
				if(isUploadAvatar){//头像
					beginCrop(imageUri);
				}else{
					captureImageResult(data);
				}
				break;
			case RequestCode.SELECT_PICTURE:
				if(isUploadAvatar){
					beginCrop(data.getData());
				}else{
					selectImageResult(data);
				}
				break;
			case Crop.REQUEST_CROP:
				handleCrop(resultCode, data);
				break;
			default:
				break;
			}
		}
	}
	
	private void beginCrop(Uri source) {//照片的剪切
		// For a camera avatar the source and destination are the same temp.jpg, so the crop
		// overwrites the captured file.
		Uri destination = Uri.fromFile(new File(F.imagesFolder,TEMP_IMAGE_FILE));
		// asSquare locks a 1:1 aspect ratio; start launches the crop screen with Crop.REQUEST_CROP
		// as the request code.
		Crop.of(source, destination).asSquare().start(this);
	}
	
	private void handleCrop(int resultCode, Intent result) {//结果的处理
        if (resultCode == RESULT_OK) {
            Uri uri = Crop.getOutput(result);
            String oldPath = ImageTools.getFilePathByUri(uri, this);
            // A null bitmap means nothing is saved or uploaded and no message is shown.
            Bitmap bitmap = ImageTools.compressImageBySrc(oldPath);
            // Milliseconds since the epoch plus .jpg, so names differ between uploads made in
            // different milliseconds.
            imageName = System.currentTimeMillis()+".jpg";
            if(bitmap != null){
            	ImageTools.savePhotoToSDCard(bitmap, F.imagesFolder, imageName);
            	// initParams fills the ADD_CUSTOMER_IMAGE fields from imageName and
            	// isUploadAvatar.
            	loadData(API.ADD_CUSTOMER_IMAGE,true);
            }
        } else if (resultCode == Crop.RESULT_ERROR) {
            showToast(Crop.getError(result).getMessage());
        }
    }
	
	
	
	private void captureImageResult(Intent data) {
		imageName = System.currentTimeMillis()+".jpg";
		File oldFile = new File(F.imagesFolder,TEMP_IMAGE_FILE);
		File newFile = new File(F.imagesFolder,imageName);
		// The camera wrote to temp.jpg; it is moved to the timestamp name before compression.
		oldFile.renameTo(newFile);//将文件按照时间戳的文件来命名的图片，存进imagesFolder文件夹里面
		//将该文件添加到多媒体数据库中
		MediaScannerConnection.scanFile(getApplication(), new String[] { F.imagesFolder + "/" + imageName }, null, null);
		// The full-size file is read, deleted, and then replaced by the compressed bitmap under
		// the same name, so the upload reads the smaller file.
		Bitmap bitmap = ImageTools.compressImageBySrc(F.imagesFolder+"/"+imageName);
		if(bitmap != null){
			newFile.delete();//删除这个
			ImageTools.savePhotoToSDCard(bitmap, F.imagesFolder, imageName);//重新存一份
			loadData(API.ADD_CUSTOMER_IMAGE,true);//联网存照片
		}
	}
	
	private void selectImageResult(Intent data) {
		Uri uri = data.getData();//拿到selectimage的uri
		// The picked file itself is left in place; only a compressed copy is written into
		// imagesFolder.
		String oldPath = ImageTools.getFilePathByUri(uri, this);//绝对路径
		Bitmap bitmap = ImageTools.compressImageBySrc(oldPath);//压缩后的图片
		imageName = System.currentTimeMillis()+".jpg";//每次都不一样
		if(bitmap != null){
			ImageTools.savePhotoToSDCard(bitmap, F.imagesFolder, imageName);//存了一份,照片
			loadData(API.ADD_CUSTOMER_IMAGE, true);//进入网络
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The early return keeps the code below from touching F.mCustomer when there is no
		// session.
		if(!F.isLogin()){
			switchActivityAndFinish(LoginActivity.class, null);
			return;
		}
		// The customer is fetched only when the shared cache is empty; otherwise every resume
		// redraws from the cache, picking up changes made on other screens.
		if(F.mCustomer == null){
			loadData(API.GET_CUSTOMER, true);
		}else{
			setCustomerInfo();//把信息设置给相关控件
		}
	}

	@Override
	protected void initParams(MParam param) {
		switch (param.getApi()) {
		case ADD_CUSTOMER_IMAGE:
			param.addParam("UserID", F.mCustomer.getUserId());
			// The category value depends only on isUploadAvatar.
			param.addParam("ImageCategory", isUploadAvatar ? "10" : "0" );
			param.addParam("ImageDescription", "");
			param.addParam("FileName", imageName);
			param.addParam("Extensions",".jpg");
			// Reads the compressed copy saved just before loadData and sends it as Base64 text in
			// the request.
			param.addParam("ImageValue", ImageTools.getBase64BySrc(F.imagesFolder+"/"+imageName));
			break;
		default:
			break;
		}
		// The request is sent for every API, including ones this switch adds nothing to.
		loadData(param);
	}

	@Override
	protected void disposeResult(API api, String response) {
		// A null response is dropped without any message.
		if(response == null) return;
		switch (api) {
		case GET_CUSTOMER:
			ResultGetCustomer resultGetCustomer = fromJson(response, ResultGetCustomer.class);
			if(resultGetCustomer.isSuccess()){
				F.mCustomer = resultGetCustomer.getCustomer();
				setCustomerInfo();
			}else{
				showToast(resultGetCustomer.getErrorMessage());
			}
			break;
		case ADD_CUSTOMER_IMAGE:
			ResultAddImage resultAddImage = fromJson(response, ResultAddImage.class);
			// Called on imagesFolder before the success check, so it runs whether or not the
			// upload worked.
			ImageTools.deleteAllPhoto(F.imagesFolder);
			if (resultAddImage.isSuccess()) {
				if(isUploadAvatar){
					// Storing the returned path in the cached customer keeps the new avatar after
					// later setCustomerInfo calls.
					F.mCustomer.setUserPortraitFilePath(resultAddImage.getImageReturn().getFilePath());
					ImageLoaderUtil.display(this, F.mCustomer.getUserPortraitFilePath(), mImgAvatar, options);
				}else{
					// Prepending to both lists keeps the new image first when setCustomerInfo
					// later rebuilds imageList from the cache.
					F.mCustomer.getImages().add(0,resultAddImage.getImageReturnDetail());
					imageList.add(0,resultAddImage.getImageReturnDetail());
					showMyImages();
				}
			} else {
				showToast(resultAddImage.getErrorMessage());
			}
			break;
		default:
			break;
		}
	}

	private void setCustomerInfo(){
		
		// Without a portrait the default avatar is chosen by gender.
		if(MemberUtil.isPortraitNone(F.mCustomer.getUserPortraitFilePath())){
			mImgAvatar.setImageResource(MemberUtil.isMale(F.mCustomer.getGender()) ? R.mipmap.ic_male_avatar_default : R.mipmap.ic_female_avatar_default);
		}else{
			ImageLoaderUtil.display(this, F.mCustomer.getUserPortraitFilePath(), mImgAvatar, options);
		}
		mTvName.setText(F.mCustomer.getUserName());
		mTvId.setText(F.mCustomer.getIdNo());
		mTvAge.setText(F.mCustomer.getAge()+"岁");
		mTvHeight.setText(F.mCustomer.getHeightStr());
		mTvMarriage.setText(MemberUtil.getMarriageStatus(F.mCustomer.getMaritalStatus()));
		mTvNativeCity.setText(F.mCustomer.getResidenceWithoutProvince());
		mImgVipFlag.setVisibility(MemberUtil.isCertificated(F.mCustomer.getCertificationStatus())?View.VISIBLE:View.GONE);
		
		// imageList is rebuilt from the cached customer on each call, replacing any earlier
		// contents.
		imageList.clear();
		imageList.addAll(F.mCustomer.getImages());
		showMyImages();
		
	}
	
	private void showMyImages(){
		mLayoutImages.removeAllViews();
		int imageSize = imageList.size();
		// At most six thumbnails: nine images show six and three images show three, while the
		// viewer still gets the full list.
		for(int i=0;i<6 && i<imageSize ;i++){
			// The loop index is copied into a final local so the anonymous listener can capture
			// it.
			final int position = i;
			ImageDetail imageDetail = imageList.get(position);
			LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_image, null);
			ImageView item = (ImageView) layout.findViewById(R.id.item_img);
			item.setImageResource(R.mipmap.ic_gallery_photo_default);
			// Cloning keeps the caching and RGB_565 settings and swaps only the three placeholders
			// for the gallery default.
			ImageLoaderUtil.display(this, imageDetail.getPath(), item, new DisplayImageOptions.Builder().cloneFrom(options)
					.showImageOnLoading(R.mipmap.ic_gallery_photo_default).showImageForEmptyUri(R.mipmap.ic_gallery_photo_default)
					.showImageOnFail(R.mipmap.ic_gallery_photo_default).build());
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
		Intent intent = new Intent(this,PhotoShowActivity.class);
		// Thumbnails are the first entries of imageList, so a thumbnail's position is also its
		// index in the full list sent to the viewer.
		intent.putParcelableArrayListExtra(Key.PHOTO_LIST, imageList);
		intent.putExtra(Key.PHOTO_POSITION, position);
		startActivity(intent);
	}

}
