package com.obdario.common.view.pickerview.utils;

import android.view.Gravity;

import com.obdario.common.R;

public class PickerViewAnimateUtil {
    private static final int INVALID = -1;

    /**
     * Get default animation resource when not defined by the user
     *
     * @param gravity  the gravity of the dialog
     * @param animIn   determine if is animation in or out
     * @return the animation resource ID
     */
    public static int getAnimationResource(int gravity, boolean animIn) {
        // Only Gravity.BOTTOM has a default animation. Every other gravity returns INVALID (-1),
        // which is not a usable resource id.
        int animationResource = INVALID;
        switch (gravity) {
            case Gravity.BOTTOM:
                animationResource = animIn ?
                        R.anim.slide_in_bottom : R.anim.slide_out_bottom;
                break;
            default:
                break;
        }
        return animationResource;
    }
}
