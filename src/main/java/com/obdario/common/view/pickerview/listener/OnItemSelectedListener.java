/*
 * Callback that receives the chosen item's index as an int.
 */
package com.obdario.common.view.pickerview.listener;

/**
 * Description:WheelView滚动时的监听
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
