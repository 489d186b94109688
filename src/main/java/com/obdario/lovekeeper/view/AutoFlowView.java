/*
 * Combines an auto-scrolling pager with a circle page indicator taken from the auto_flow_view
 * layout. Callers pass in the page adapter through setAdapter. setAdapter also binds the indicator
 * and sets the scroll timing. startAutoScroll and stopAutoScroll forward directly to the pager.
 */
package com.obdario.lovekeeper.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.obdario.lovekeeper.R;
import com.viewpagerindicator.CirclePageIndicator;

public class AutoFlowView extends RelativeLayout {
    private AutoScrollViewPager viewPager;
    private CirclePageIndicator indicator;

    public AutoFlowView(Context context) {
        this(context, null);
    }

    public AutoFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // inflate attaches the layout to this view. init() can only find the pager and indicator
        // after this call.
        inflate(context, R.layout.auto_flow_view, this);
        init();
    }

    private void init() {
        viewPager = (AutoScrollViewPager) findViewById(R.id.view_pager);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
    }

    public void setAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
        // The indicator is bound after the pager has its adapter, so it reads the page count from
        // the adapter just set.
        indicator.setViewPager(viewPager);
        // Pages advance every 3000 ms once auto scroll starts.
        viewPager.setInterval(3000L);
        viewPager.setSlideBorderMode(0);
    }

    public void startAutoScroll() {
        viewPager.startAutoScroll();
    }

    public void stopAutoScroll() {
        viewPager.stopAutoScroll();
    }
}
