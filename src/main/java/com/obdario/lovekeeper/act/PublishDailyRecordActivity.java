/*
 * Lets the user write a journal entry of text and images and publish it through the data-loading
 * base class. Images come from the camera or the gallery through onActivityResult, are compressed
 * and saved under F.imagesFolder, and are tracked in two lists kept in step by index: mList holds
 * file paths plus a trailing empty "add" slot shown by the adapter, and mListJournalImage holds
 * the Base64 entries that are sent. Publishing calls loadData for ADD_JOURNAL; initParams puts the
 * text and images into the request, and disposeResult handles the reply. A delayed handler message
 * acts as a 60-second timeout for the progress dialog, and the saved image copies are deleted
 * after a successful publish or when the user confirms dropping the draft.
 */
package com.obdario.lovekeeper.act;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.obdario.common.dialog.OnNewClickListener;
import com.obdario.common.util.ImageTools;
import com.obdario.common.util.ScreenUtil;
import com.obdario.common.view.ProgressHUD;
import com.obdario.lovekeeper.F;
import com.obdario.lovekeeper.R;
import com.obdario.lovekeeper.adapter.DailyImageAddAdapter;
import com.obdario.lovekeeper.constants.API;
import com.obdario.lovekeeper.constants.RequestCode;
import com.obdario.lovekeeper.model.JournalImage;
import com.obdario.lovekeeper.model.MParam;
import com.obdario.lovekeeper.result.Result;
import com.obdario.lovekeeper.view.UploadMenuPopup;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PublishDailyRecordActivity extends DataLoadActivity implements View.OnClickListener, UploadMenuPopup.OnUploadMenuSelectListener {
	/**
	 * Posted with a 60-second delay when publishing starts; a successful reply removes it,
	 * otherwise MyHandler treats it as a timeout.
	 */
	private static final int MSG_SHOW_PROGRESS_DIALOG = 1; // 发布超时消息
	/**
	 * Cap on mList length: at this size addImage drops the add slot, so at most 6 images can be
	 * held, and removeImage puts the slot back.
	 */
	private static final int MAX_IMAGE_NUM = 6; // 最大展示几张图片
	/**
	 * The camera always writes to this one fixed name, and captureImageResult renames it right
	 * away, so only one capture can be pending at a time.
	 */
	private static final String TEMP_IMAGE_FILE = "01.jpg"; // 临时图片文件

	private GridView mGridImages;
	private EditText mEdtContent;

	private String mDailyContent;
	private ProgressHUD mProgressDialog;
	private MyHandler mHandler;
	private int mImageCount;
	private DailyImageAddAdapter mAdapter;
	/**
	 * File paths in display order; an empty string marks the add slot, which stays last while
	 * there is room for more images.
	 */
	private List<String> mList = null;
	/**
	 * Indexed like mList but has no entry for the add slot, so index i refers to the same image in
	 * both lists.
	 */
	private List<JournalImage> mListJournalImage =  null;

	@Override
	protected int getLayoutResID() {
		return R.layout.act_publish_daily_record;
	}

	@Override
	protected void init() {
		initView();
		setListener();
	}

	private void initView() {
		mList = new ArrayList<String>();
		mListJournalImage = new ArrayList<JournalImage>();
		mGridImages = (GridView) findViewById(R.id.daily_grid_images);
		// Starts with only the add slot, so a size of 1 means no images; onClick and onBackPressed
		// rely on this.
		mList.add("");
		mAdapter = new DailyImageAddAdapter(this, mList);
		mGridImages.setAdapter(mAdapter);
		mEdtContent = (EditText) findViewById(R.id.publish_daily_record_et_input);
		mHandler = new MyHandler(this);

		int gridMargin = getResources().getDimensionPixelSize(R.dimen.daily_image_grid_margin);
		int padding = getResources().getDimensionPixelSize(R.dimen.daily_image_padding);
		int displayWidth = ScreenUtil.getDisplayWidth(getApplicationContext());
		// Example: a display width of 1080, a margin of 10 and a padding of 20 give (2160 + 20 -
		// 20) / 3 = 720 px, used as the grid height while the width is the full display.
		int itemWidth = (displayWidth * 2 + gridMargin * 2 - padding) / 3;
		LinearLayout.LayoutParams gridLayoutParams = new LinearLayout.LayoutParams(displayWidth, itemWidth);
		mGridImages.setLayoutParams(gridLayoutParams);
	}

	private void setListener() {
		int[] ids = { R.id.publish_daily_record_btn_back, R.id.publish_daily_record_btn_publish };
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.publish_daily_record_btn_back: // 返回
			onBackPressed();
			break;
		case R.id.publish_daily_record_btn_publish: // 发布
			mDailyContent = mEdtContent.getText().toString();
			// 如果既没有输入文字，又没有选择图片，就提示用户输入文字或选择图片
			if (TextUtils.isEmpty(mDailyContent) && mList.size() == 1) {
				showToast("请填写日志内容或上传图片");
				return;
			}

			showPublishingDialog(); // 在发布日志的过程，显示发布对话框，提示用户不能中断

			// 如果在60秒之内没收到数据，则超时

			new Thread(new Runnable() {

				@Override
				public void run() {
					// MyHandler was created on the UI thread in initView, so the timeout message
					// is handled there even though this thread posts it.
					mHandler.sendEmptyMessageDelayed(MSG_SHOW_PROGRESS_DIALOG, 60 * 1000L);
				}
			}).start();

			// Example: 3 images plus the add slot give 3; 6 images with no slot give 6.
			mImageCount = mList.contains("") ? mList.size() - 1 : mList.size(); // 总共要上传几张图片
			loadData(API.ADD_JOURNAL, false);

			break;
		}
	}

	@Override
	protected void initParams(MParam params) {
		// The trimmed text is what is sent, even though the empty check in onClick used the
		// untrimmed text.
		mDailyContent = mEdtContent.getText().toString().trim();
		switch (params.getApi()) {
		case ADD_JOURNAL:
			params.addParam("JournalContent", mDailyContent);
			params.addParam("JournalImages", mListJournalImage);
			break;
		}
		loadData(params);
	}

	@Override
	protected void disposeResult(API api, String result) {

		if(result != null){
			Result resultAdd = null;
			switch (api) {
			case ADD_JOURNAL:
				// A failed result shows the server's message and closes the dialog but leaves the
				// timeout queued; when it fires, MyHandler sees no dialog and does nothing.
				resultAdd = fromJson(result,Result.class);
				if(!resultAdd.isSuccess()){
					showToast(resultAdd.getErrorMessage());
					dismissDialogIfShown();
					return;
				}
				break;
			}

			if(api == API.ADD_JOURNAL){
				// Removing the timeout first stops a late failure toast from showing after a
				// success.
				mHandler.removeMessages(MSG_SHOW_PROGRESS_DIALOG); // 移除超时显示的提示消息
				dismissDialogIfShown(); // 关闭发日志提示对话框，显示发日志成功对话框
				showToast(R.string.daily_add_success);
				// The compressed copies were only needed to build the Base64 payloads, so they are
				// removed once the entry is stored.
				deleteTemporaryImages(mList);
				finishActivityForResult(); // 结束发日志界面，返回上一页面
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (Activity.RESULT_OK == resultCode) {
			// OK results with any other code are ignored.
			switch (requestCode) {
			case RequestCode.CAPTURE_PICTURE: // 拍照
				captureImageResult(data);
				break;
			case RequestCode.SELECT_PICTURE: // 从相册选择
				selectImageResult(data);
				break;
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 弹出上传图片选择菜单
	 * 
	 * @param id
	 */
	public void showUploadMenuDialog(int id) {
		View view = findViewById(id);
		UploadMenuPopup popupWindow = new UploadMenuPopup(this, this);
		popupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		// The activity is passed as the menu's listener, so the menu's choice comes back through
		// takePicture or fromGallery.
		popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	public void takePicture() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Uses a file Uri for the fixed temporary file, so the camera overwrites any leftover
		// capture.
		Uri uri = Uri.fromFile(new File(F.imagesFolder, TEMP_IMAGE_FILE));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri); // 将拍照结果保存至临时文件的Uri中

		startActivityForResult(intent, RequestCode.CAPTURE_PICTURE);
	}

	@Override
	public void fromGallery() {
		// 选择图片库文件
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, RequestCode.SELECT_PICTURE);
	}

	@Override
	public void onBackPressed() {
		// An empty draft (trimmed text empty, only the add slot) closes at once; anything else
		// asks for confirmation first.
		if (TextUtils.isEmpty(mEdtContent.getText().toString().trim()) && mList.size() <= 1) {
			finish();
		} else {
			showCancelConfirmDialog();
		}
	}

	private void captureImageResult(Intent data) {
		// A timestamp name gives each kept image its own file, so a later capture cannot overwrite
		// it.
		String fileName = System.currentTimeMillis() + ".jpg";
		File tempFile = new File(F.imagesFolder, TEMP_IMAGE_FILE);
		File publicFile = new File(F.imagesFolder, fileName);
		tempFile.renameTo(publicFile);
		MediaScannerConnection.scanFile(getApplication(), new String[] { F.imagesFolder + "/" + fileName }, null, null);

		String filePath = F.imagesFolder + "/" + fileName;
		// On success the renamed photo is replaced by a compressed copy under the same name, so
		// filePath stays valid. If compression returns null, the photo stays on disk but is not
		// added to the draft.
		Bitmap bitmap = ImageTools.compressImageBySrc(filePath);
		if (bitmap != null) {
			publicFile.delete();
			ImageTools.savePhotoToSDCard(bitmap, F.imagesFolder, fileName);
			// Inserting at size - 1 places the image just before the add slot.
			addImage(mList.size() - 1, filePath);
		}
	}

	private void selectImageResult(Intent data) {
		Uri uri = data.getData();
		String path = ImageTools.getFilePathByUri(uri, this);
		// Only a compressed copy is written to F.imagesFolder; the selected gallery file is not
		// touched.
		Bitmap bitmap = ImageTools.compressImageBySrc(path);
		String name = System.currentTimeMillis() + ".jpg";
		if (bitmap != null) {
			ImageTools.savePhotoToSDCard(bitmap, F.imagesFolder, name);
			addImage(mList.size() - 1, F.imagesFolder + "/" + name);
		}
	}

	public void removeImage(int position) {
		if (position < mList.size()) {
			// The slot is appended before anything is removed, so position still refers to the
			// same image.
			if (mList.size() == MAX_IMAGE_NUM && !mList.contains("")) {
				mList.add("");
			}
			if (!TextUtils.isEmpty(mList.get(position))) {
				File toRemoveFile = new File(mList.get(position));
				toRemoveFile.delete();
			}
			// Removing the same index from both lists keeps them aligned; mList can hold the slot
			// at the end because mListJournalImage has no entry for it.
			mListJournalImage.remove(position);
			mList.remove(position);
			mAdapter.notifyDataSetChanged();
		}
	}

	public void addImage(int position, String path) {
		// Example: 5 images plus the slot make 6, so the slot is dropped and the new image becomes
		// the sixth, leaving no add slot.
		if (mList.size() == MAX_IMAGE_NUM) {
			mList.remove("");
		}
		mList.add(position, path);
		Log.d("ServerApi", "path: " + path + ", " + ImageTools.getBase64BySrc(path));

		// The insertion index is stored as a string in the entry and is not updated when earlier
		// images are removed.
		JournalImage journalImage = new JournalImage("", "" + position, ".jpg", ImageTools.getBase64BySrc(path));
		mListJournalImage.add(position, journalImage);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 显示放弃写日志确认对话框
	 */
	private void showCancelConfirmDialog() {
		showNewAlertDialog(R.string.confirm_cancel_daily, R.string.dialog_button_cancel, R.string.dialog_button_sure,
				new OnNewClickListener() {

					@Override
					public void onRightClick() {
						// Confirming deletes the saved copies before closing; the left button does
						// nothing and keeps the draft.
						deleteTemporaryImages(mList);
						finish();
					}

					@Override
					public void onLeftClick() {
					}
				});
	}

	/**
	 * 放弃写日志时清除暂存的图片
	 */
	private void deleteTemporaryImages(List<String> imageList) {
		for (String str : imageList) {
			// Skips the add slot, which has no file.
			if (TextUtils.isEmpty(str)) {
				continue;
			}
			File toRemoveFile = new File(str);
			toRemoveFile.delete();
		}
	}

	private void showPublishingDialog() {
		// Kept in a field so that both the reply path and the timeout path can dismiss it.
		mProgressDialog = ProgressHUD.show(this, getString(R.string.daily_publishing), true, false, null);
		mProgressDialog.show();
	}

	/**
	 * 发布日志对话框是否显示
	 * 
	 * @return true 显示；false 没有显示
	 */
	@SuppressWarnings("deprecation")
	private boolean isPublishingDialogShown() {
		// Returns false once the activity is finishing, so the timeout will not work with the
		// dialog of a closing window.
		return !isFinishing() && mProgressDialog.isShowing();
	}

	/**
	 * 如果发布日志对话框显示中，就隐藏对话框
	 */
	@SuppressWarnings("deprecation")
	private void dismissDialogIfShown() {
		if (!isFinishing() && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	/**
	 * 发布超时后关闭发布对话框并提示失败
	 */
	private static class MyHandler extends Handler {
		/**
		 * The weak reference lets the activity be collected while the 60-second message is
		 * pending; get() then returns null and the message does nothing.
		 */
		WeakReference<PublishDailyRecordActivity> mActivity;

		public MyHandler(PublishDailyRecordActivity activity) {
			mActivity = new WeakReference<PublishDailyRecordActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			PublishDailyRecordActivity activity = mActivity.get();
			// It counts as a timeout only while the dialog is still up; any reply path that
			// dismissed the dialog turns this into a no-op.
			if (activity != null && activity.isPublishingDialogShown()) {
				activity.dismissDialogIfShown();
				activity.showToast(R.string.daily_add_failed);
			}
		}
	}
}
