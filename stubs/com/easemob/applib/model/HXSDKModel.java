package com.easemob.applib.model;

/**
 * Stand-in for the Easemob demo's settings model (the chat service can't be had here): keeps
 * whether new messages are announced.
 */
public class HXSDKModel {
    private boolean settingMsgNotification = true;

    public void setSettingMsgNotification(boolean enabled) {
        settingMsgNotification = enabled;
    }

    public boolean getSettingMsgNotification() {
        return settingMsgNotification;
    }
}
