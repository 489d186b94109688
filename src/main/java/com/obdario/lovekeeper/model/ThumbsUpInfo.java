/*
 * Pairs a user id and a name. They are filled either by Gson from the UserID and UserName JSON
 * fields or directly through the constructor.
 */
package com.obdario.lovekeeper.model;

import com.google.gson.annotations.SerializedName;

/**
 * A user who gave a journal a thumbs-up.
 */
public class ThumbsUpInfo {
    @SerializedName("UserID")
    private String userId;
    @SerializedName("UserName")
    private String userName;

    public ThumbsUpInfo(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
