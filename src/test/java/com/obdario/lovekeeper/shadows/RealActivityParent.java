package com.obdario.lovekeeper.shadows;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric's ShadowActivity answers getParent() from a field of its own that only setParent()
 * fills, so an activity embedded in a TabActivity would see no parent. This shadow answers with the
 * parent the real framework code (LocalActivityManager) gave it, as on a device.
 */
@Implements(Activity.class)
public class RealActivityParent extends ShadowActivity {
    @Implementation
    @Override
    protected Activity getParent() {
        return ReflectionHelpers.getField(realActivity, "mParent");
    }
}
