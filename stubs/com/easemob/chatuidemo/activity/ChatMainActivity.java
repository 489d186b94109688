package com.easemob.chatuidemo.activity;

import com.obdario.lovekeeper.act.NewsActivity;

/**
 * Stand-in for the Easemob demo's conversation screen (the chat service can't be had here, so
 * there are no conversations): the messages tab shows the app's own notification screen.
 */
public class ChatMainActivity extends NewsActivity {
}
