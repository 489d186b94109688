/*
 * Shows three rows of the adapter's items, the current one at full opacity between dimmed
 * neighbours, and rebuilds all three on every move. setCurrentItem wraps or clamps the index,
 * redraws, and tells listeners only when the index really changed. Each neighbour's click calls
 * setCurrentItem one step away.
 */
package com.obdario.lovekeeper.view.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel showing its current item between the previous and the next one. Tapping a neighbour
 * turns the wheel one step; a cyclic wheel wraps around at its ends.
 */
public class WheelView extends LinearLayout {
    private AbstractWheelTextAdapter viewAdapter;
    private int currentItem;
    private boolean isCyclic;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        viewAdapter = adapter;
        // Redraws for the new adapter, clamping or wrapping the kept index to its count.
        setCurrentItem(currentItem);
    }

    public void setCyclic(boolean cyclic) {
        isCyclic = cyclic;
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * Moves to index (wrapped on a cyclic wheel, clamped otherwise) and tells the listeners.
     */
    public void setCurrentItem(int index, boolean animated) {
        // With no adapter or no items, the index stays as it is, nothing is drawn and no listener
        // is called.
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        if (count == 0) {
            return;
        }
        // Adding count before the second modulo keeps negatives in range: with 5 items, -1 % 5 is
        // -1, and (-1 + 5) % 5 = 4. Without wrapping, -1 clamps to 0 and 7 clamps to 4.
        index = isCyclic ? (index % count + count) % count : Math.max(0, Math.min(index, count - 1));
        int old = currentItem;
        currentItem = index;
        showItems(count);
        if (old != index) {
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, index);
            }
        }
    }

    private void showItems(int count) {
        removeAllViews();
        for (int step = -1; step <= 1; step++) {
            // Past the ends of a non-cyclic wheel the neighbour index is -1 or count, and a blank
            // View fills that row so the current item stays in the middle.
            int index = isCyclic ? ((currentItem + step) % count + count) % count : currentItem + step;
            View item = index >= 0 && index < count ? viewAdapter.getItem(index, null, this) : new View(getContext());
            item.setAlpha(step == 0 ? 1f : 0.4f);
            // The unwrapped index is kept and setCurrentItem wraps or clamps it, so tapping a
            // blank end row leaves the wheel where it is.
            final int target = currentItem + step;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(target, true);
                }
            });
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
