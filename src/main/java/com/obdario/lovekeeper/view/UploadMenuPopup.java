/*
 * Full-width popup menu for choosing an image source: take a picture, pick from the gallery, or
 * cancel. Each tap is forwarded to the OnUploadMenuSelectListener and the popup then dismisses
 * itself.
 */
package com.obdario.lovekeeper.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.obdario.lovekeeper.R;

public class UploadMenuPopup extends PopupWindow implements
		View.OnClickListener {

	private Context mContext;

	private View contentView;

	private OnUploadMenuSelectListener listener;

	public UploadMenuPopup(Context context, OnUploadMenuSelectListener listener) {
		mContext = context;
		this.listener = listener;
		contentView = LayoutInflater.from(mContext).inflate(
				R.layout.image_upload_popup, null);
		setContentView(contentView);
		initViews();
		setListener();

		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		// A non-null background, together with the focusable and outside-touchable settings, lets
		// a touch outside the popup or the back key dismiss it.
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		setAnimationStyle(R.style.PopupAnimation);
	}

	private void initViews() {
	}

	private void setListener() {
		int[] btnIds = new int[] { R.id.upload_take_picture,
				R.id.upload_from_gallery, R.id.upload_cancel };
		for (int id : btnIds) {
			// Clicks are resolved by view id in onClick, so each id here needs a matching case
			// there to trigger a callback.
			contentView.findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.upload_take_picture:
			if (listener != null)
				listener.takePicture();
			break;
		case R.id.upload_from_gallery:
			if (listener != null)
				listener.fromGallery();
			break;
		}
		// Every button, including cancel, ends here, so the popup closes after any choice; a null
		// listener only skips the callback.
		dismiss();
	}

	public interface OnUploadMenuSelectListener {
		public void takePicture();

		public void fromGallery();
	}

}
