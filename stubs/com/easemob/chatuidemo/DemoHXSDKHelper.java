package com.easemob.chatuidemo;

import com.easemob.applib.controller.HXSDKHelper;

/**
 * Stand-in for the Easemob demo's SDK helper (the chat service can't be had here).
 */
public class DemoHXSDKHelper extends HXSDKHelper {
    private final UserProfileManager userProfileManager = new UserProfileManager();

    public UserProfileManager getUserProfileManager() {
        return userProfileManager;
    }

    public static class UserProfileManager {
        /**
         * The avatar would be shown to chat partners, and there are none here.
         */
        public void setCurrentUserAvatar(String avatar) {
        }
    }
}
