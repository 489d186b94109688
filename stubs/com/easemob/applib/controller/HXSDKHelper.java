package com.easemob.applib.controller;

import com.easemob.EMCallBack;
import com.easemob.applib.model.HXSDKModel;
import com.easemob.chatuidemo.DemoHXSDKHelper;

/**
 * Stand-in for the Easemob demo's SDK helper (the chat service can't be had here).
 */
public class HXSDKHelper {
    private static final HXSDKHelper INSTANCE = new DemoHXSDKHelper();

    private final HXSDKModel model = new HXSDKModel();

    public static HXSDKHelper getInstance() {
        return INSTANCE;
    }

    public HXSDKModel getModel() {
        return model;
    }

    /**
     * Nothing is kept for the chat service, so logging out always succeeds.
     */
    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
