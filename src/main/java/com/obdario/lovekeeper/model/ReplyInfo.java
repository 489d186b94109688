/*
 * ReplyInfo is one reply message, built either by Gson from JSON or locally through its
 * constructor. The constructor sets the user ID, name and content but never createDate, and there
 * is no setter. So a reply built locally always returns null from getCreateDate.
 */
package com.obdario.lovekeeper.model;

import com.google.gson.annotations.SerializedName;

public class ReplyInfo {
    /**
     * 回复用户ID
     */
    @SerializedName("UserID")
    private String userId;

    /**
     * 用户姓名
     */
    @SerializedName("UserName")
    private String userName;


    /**
     * 回复日期
     */
    @SerializedName("CreateDate")
    private String createDate;

    /**
     * 回复内容
     */
    @SerializedName("MessageContent")
    private String messageContent;

    public ReplyInfo(String userId, String userName, String messageContent) {
        this.userId = userId;
        this.userName = userName;
        this.messageContent = messageContent;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getMessageContent() {
        return messageContent;
    }

}
