/*
 * Stacks a header container above a content container in one vertical layout inside the scroll
 * view. setZoomView puts the zoom view beneath any header view. While the view is scrolled to the
 * top, onTouchEvent scales the zoom view with the downward pull and resets it on release.
 */
package com.obdario.lovekeeper.view.pulltozoomview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * A scroll view with a header over a zoom view on top of its content. Pulling down at the top
 * enlarges the zoom view; it springs back when released.
 */
public class PullToZoomScrollViewEx extends ScrollView {
    private final FrameLayout mHeaderContainer;
    private final FrameLayout mContentContainer;
    private View mZoomView;
    private float mDownY = -1;

    public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        mHeaderContainer = new FrameLayout(context);
        mContentContainer = new FrameLayout(context);
        root.addView(mHeaderContainer);
        root.addView(mContentContainer);
        addView(root);
    }

    public void setZoomView(View zoomView) {
        mZoomView = zoomView;
        // Index 0 draws the zoom view behind any header views, whether they were added before or
        // after it.
        mHeaderContainer.addView(zoomView, 0);
    }

    public void setHeaderView(View headerView) {
        mHeaderContainer.addView(headerView);
    }

    public void setScrollContentView(View contentView) {
        mContentContainer.addView(contentView);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mZoomView != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // The first move, not the down event, sets the start point, because
                    // ACTION_DOWN is not handled here. The value -1 marks that no gesture is in
                    // progress.
                    if (mDownY < 0) {
                        mDownY = ev.getY();
                    }
                    float pull = ev.getY() - mDownY;
                    if (getScrollY() == 0 && pull > 0) {
                        // The scale grows by one for each header height pulled: a 150 px pull on a
                        // 300 px header gives 1.5. The max guards against a zero height.
                        float scale = 1f + pull / Math.max(1, mHeaderContainer.getHeight());
                        mZoomView.setScaleX(scale);
                        mZoomView.setScaleY(scale);
                        // Consuming the move keeps the scroll view from scrolling while the zoom
                        // view stretches.
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mDownY = -1;
                    mZoomView.setScaleX(1f);
                    mZoomView.setScaleY(1f);
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }
}
