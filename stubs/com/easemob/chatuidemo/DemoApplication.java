package com.easemob.chatuidemo;

/**
 * Stand-in for the Easemob demo's application object (the chat service can't be had here): keeps
 * the chat account the app logged in with.
 */
public class DemoApplication {
    public static String currentUserNick = "";

    private static final DemoApplication INSTANCE = new DemoApplication();

    private String userName;

    public static DemoApplication getInstance() {
        return INSTANCE;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * The password would only be needed to sign in to the chat server again, which can't be had.
     */
    public void setPassword(String password) {
    }
}
