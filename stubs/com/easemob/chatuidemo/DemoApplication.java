package com.easemob.chatuidemo;

/**
 * Stand-in for the Easemob demo's application object (the chat service can't be had here). The
 * chat account would only be kept to sign in to the chat server again, so nothing is kept.
 */
public class DemoApplication {
    public static String currentUserNick = "";

    private static final DemoApplication INSTANCE = new DemoApplication();

    public static DemoApplication getInstance() {
        return INSTANCE;
    }

    public void setUserName(String userName) {
    }

    public void setPassword(String password) {
    }
}
