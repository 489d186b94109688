/*
 * Reports soft keyboard show and hide by watching how the view's bottom edge moves between layout
 * passes. The first layout records the bottom as the reference height and reports the init state.
 * Later passes compare the current bottom with the largest bottom seen so far.
 */
package com.obdario.lovekeeper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class KeyboardListenerView extends FrameLayout {

	public static final int KEYBOARD_STATE_SHOW = 1;
	public static final int KEYBOARD_STATE_HIDE = 2;
	public static final int KEYBOARD_STATE_INIT = 3;

	/**
	 * Passing false to setHasInit makes the next layout take a fresh reference height and report
	 * init again.
	 */
	private boolean mHasInit = false;
	private boolean mHasKeyboard = false;
	private int mHeight;
	private KeyboardStateChangedListener mKeyboardStateChangedListener;

	public KeyboardListenerView(Context context) {
		super(context);
	}

	public KeyboardListenerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setHasInit(boolean hasInit) {
		this.mHasInit = hasInit;
	}

	public void setKeyboardStateChangedListener(
			KeyboardStateChangedListener keyboardStateChangedListener) {
		this.mKeyboardStateChangedListener = keyboardStateChangedListener;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		if (!mHasInit) {
			mHasInit = true;
			mHeight = b;
			if (mKeyboardStateChangedListener != null)
				mKeyboardStateChangedListener
						.onKeyboardStateChanged(KEYBOARD_STATE_INIT);
		} else {
			// Keeps the largest bottom seen, so a taller layout raises the reference height.
			mHeight = mHeight < b ? b : mHeight;
		}

		// Example: with a reference of 1200, a keyboard that moves the bottom to 700 fires SHOW.
		// This repeats on every layout pass while the view stays shorter, not only on the first
		// change.
		if (mHasInit && mHeight > b) {
			mHasKeyboard = true;
			if (mKeyboardStateChangedListener != null)
				mKeyboardStateChangedListener
						.onKeyboardStateChanged(KEYBOARD_STATE_SHOW);
		}

		// When the bottom returns to 1200 after a SHOW, HIDE fires once and the flag is cleared.
		if (mHasInit && mHasKeyboard && mHeight == b) {
			mHasKeyboard = false;
			if (mKeyboardStateChangedListener != null)
				mKeyboardStateChangedListener
						.onKeyboardStateChanged(KEYBOARD_STATE_HIDE);
		}
	}

	public interface KeyboardStateChangedListener {
		public void onKeyboardStateChanged(int keyboardState);
	}

}
