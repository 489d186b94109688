/*
 * Adds a hint row above the list and one below it. Pulling down while the first row is on screen
 * shows the header hint, and releasing after at least PULL_DISTANCE calls onRefresh; tapping the
 * footer calls onLoadMore. Each stays busy, ignoring repeats, until the owner calls stopRefresh or
 * stopLoadMore. Touches are only watched here, so normal scrolling still gets every event.
 */
package com.obdario.lovekeeper.view.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obdario.lovekeeper.R;
import com.obdario.lovekeeper.view.pullview.listener.AbOnListViewListener;

/**
 * A list with a refresh header (pull down at the top and release) and a "load more" footer (tap
 * it). The header is always the list's first row, so adapter rows start at position 1.
 */
public class AbPullListView extends ListView {
    /**
     * How far, in pixels, the list must be pulled before a release refreshes it.
     */
    private static final int PULL_DISTANCE = 120;

    private final TextView mHeaderHint;
    private final TextView mFooterHint;
    private AbOnListViewListener mListener;
    private boolean mPullRefreshEnable = true;
    private boolean mPullLoadEnable = true;
    private boolean mRefreshing;
    private boolean mLoading;
    private float mDownY = -1;

    public AbPullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeaderHint = newHint(context);
        mHeaderHint.setVisibility(GONE);
        // The header hint is hidden until a pull starts, and its wrapper row stays in the list
        // even while the hint is gone.
        addHeaderView(wrap(mHeaderHint), null, false);
        mFooterHint = newHint(context);
        mFooterHint.setText(R.string.pull_load_more);
        mFooterHint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // mLoading blocks further taps until stopLoadMore. Without a listener, a tap does
                // nothing.
                if (!mLoading && mListener != null) {
                    mLoading = true;
                    mFooterHint.setText(R.string.pull_loading);
                    mListener.onLoadMore();
                }
            }
        });
        addFooterView(wrap(mFooterHint), null, false);
    }

    private static TextView newHint(Context context) {
        TextView hint = new TextView(context);
        hint.setGravity(Gravity.CENTER);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.pull_hint_padding);
        hint.setPadding(0, padding, 0, padding);
        return hint;
    }

    private static View wrap(TextView hint) {
        LinearLayout layout = new LinearLayout(hint.getContext());
        layout.addView(hint, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return layout;
    }

    public void setAbOnListViewListener(AbOnListViewListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
        // Hiding the footer hint removes the only way to trigger onLoadMore.
        mFooterHint.setVisibility(enable ? VISIBLE : GONE);
    }

    public void stopRefresh() {
        mRefreshing = false;
        // This must be called after onRefresh, since until then dispatchTouchEvent skips all pull
        // handling.
        mHeaderHint.setVisibility(GONE);
    }

    public void stopLoadMore() {
        mLoading = false;
        mFooterHint.setText(R.string.pull_load_more);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mPullRefreshEnable && !mRefreshing) {
            float pull = ev.getY() - mDownY;
            // The list counts as at the top when the header row is the first visible row, whatever
            // its scroll offset.
            boolean atTop = getFirstVisiblePosition() == 0;
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mDownY >= 0 && atTop && pull > 0) {
                        mHeaderHint.setVisibility(VISIBLE);
                        // At a 130 px pull the hint reads pull_release; at 80 px it reads
                        // pull_down.
                        mHeaderHint.setText(pull >= PULL_DISTANCE ? R.string.pull_release : R.string.pull_down);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // The check mDownY >= 0 requires that this gesture's down was seen here, not
                    // skipped while a refresh was running.
                    if (mDownY >= 0 && atTop && pull >= PULL_DISTANCE && mListener != null) {
                        mRefreshing = true;
                        mHeaderHint.setText(R.string.pull_refreshing);
                        mListener.onRefresh();
                    } else {
                        mHeaderHint.setVisibility(GONE);
                    }
                    // Reset after every release or cancel, so the next gesture starts only from
                    // its own down event.
                    mDownY = -1;
                    break;
            }
        }
        // The event is always passed on, so the list scrolls and rows take taps as usual during a
        // pull.
        return super.dispatchTouchEvent(ev);
    }
}
