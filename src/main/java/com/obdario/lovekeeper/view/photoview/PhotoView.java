/*
 * Fits the image inside the view and toggles the whole view's scale between normal and ZOOM on a
 * double tap, using a GestureDetector fed from onTouchEvent.
 */
package com.obdario.lovekeeper.view.photoview;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An image shown whole on the page; a double tap zooms it to twice its size and back.
 */
public class PhotoView extends ImageView {
    private static final float ZOOM = 2f;
    private final GestureDetector mGestureDetector;

    public PhotoView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event lets the detector see the rest of the gesture, including
                // the second tap.
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any scale above 1 resets to 1 and otherwise zooms to 2, so successive double
                // taps give 2, 1, 2.
                float scale = getScaleX() > 1f ? 1f : ZOOM;
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
