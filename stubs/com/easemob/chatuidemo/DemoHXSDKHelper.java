package com.easemob.chatuidemo;

import com.easemob.applib.controller.HXSDKHelper;

/**
 * Stand-in for the Easemob demo's SDK helper (the chat service can't be had here): keeps the
 * current user's avatar.
 */
public class DemoHXSDKHelper extends HXSDKHelper {
    private final UserProfileManager userProfileManager = new UserProfileManager();

    public UserProfileManager getUserProfileManager() {
        return userProfileManager;
    }

    public static class UserProfileManager {
        private String currentUserAvatar;

        public void setCurrentUserAvatar(String avatar) {
            currentUserAvatar = avatar;
        }

        public String getCurrentUserAvatar() {
            return currentUserAvatar;
        }
    }
}
