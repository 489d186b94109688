package com.easemob.chat;

import com.easemob.EMCallBack;

/**
 * Stand-in for the Easemob IM SDK's chat manager (the chat service can't be had here). Login
 * always succeeds at once, so the app's own login chain goes on; there are no conversations.
 */
public class EMChatManager {
    private static final EMChatManager INSTANCE = new EMChatManager();

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    public void login(String userName, String password, EMCallBack callback) {
        callback.onSuccess();
    }

    /**
     * The nick would go to the chat server, which can't be had, so there is nothing to fail.
     */
    public boolean updateCurrentUserNick(String nick) {
        return true;
    }

    public void loadAllConversations() {
    }
}
