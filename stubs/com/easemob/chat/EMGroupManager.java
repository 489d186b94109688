package com.easemob.chat;

/**
 * Stand-in for the Easemob IM SDK's group manager (the chat service can't be had here): there
 * are no groups to load.
 */
public class EMGroupManager {
    private static final EMGroupManager INSTANCE = new EMGroupManager();

    public static EMGroupManager getInstance() {
        return INSTANCE;
    }

    public void loadAllGroups() {
    }
}
