/*
 * Holds one journal post as deserialized from JSON: its author's name, portrait and gender, its
 * text and date, attached images, thumbs-up entries and replies. The current user's like state is
 * the pair currentUserThumbsUpMessageID and favourCount. isPraised reads the ID, while addPraise
 * and cancelPraise change both values together, so the displayed count follows the user's toggle.
 * Replies can be refreshed in place through setReplyInfoList.
 */
package com.obdario.lovekeeper.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DailyRecord {

    @SerializedName("JournalID")
    private String journalID;
    @SerializedName("UserID")
    private String userID;
    @SerializedName("CertificationStatus")
    private int certificationStatus;
    @SerializedName("CurrentUserThumbsUpMessageID")
    private String currentUserThumbsUpMessageID;
    @SerializedName("UserName")
    private String userName;
    @SerializedName("UserPortraitImageID")
    private String userPortraitImageID;
    @SerializedName("UserPortraitFilePath")
    private String userPortraitFilePath;
    @SerializedName("Gender")
    private int gender;
    @SerializedName("JournalDate")
    private String journalDate;
    @SerializedName("JournalContent")
    private String journalContent;
    /**
     * The JSON key ThumbsUpCount lands in favourCount; addPraise and cancelPraise adjust it
     * locally.
     */
    @SerializedName("ThumbsUpCount")
    private int favourCount;
    @SerializedName("ReplyCount")
    private int replyCount;
    @SerializedName("JournalImageList")
    private List<DailyImageInfo> imageInfoList;
    @SerializedName("ThumbsUpList")
    private List<ThumbsUpInfo> thumbsUpInfoList;
    @SerializedName("ReplyList")
    private List<ReplyInfo> replyInfoList;

    public String getJournalID() {
        return journalID;
    }

    public String getUserID() {
        return userID;
    }

    public int getCertificationStatus() {
        return certificationStatus;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPortraitImageID() {
        return userPortraitImageID;
    }

    public String getUserPortraitFilePath() {
        return userPortraitFilePath;
    }

    public int getGender() {
        return gender;
    }

    public String getJournalDate() {
        return journalDate;
    }

    public String getJournalContent() {
        return journalContent;
    }

    public int getFavourCount() {
        return favourCount;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public String getCurrentUserThumbsUpMessageID() {
        return currentUserThumbsUpMessageID;
    }

    public List<DailyImageInfo> getImageInfoList() {
        return imageInfoList;
    }

    public List<ThumbsUpInfo> getThumbsUpInfoList() {
        return thumbsUpInfoList;
    }

    public List<ReplyInfo> getReplyInfoList() {
        return replyInfoList;
    }

    public void setReplyInfoList(List<ReplyInfo> replyInfoList) {
        // Copies into the existing list instead of replacing it, so code holding the list from
        // getReplyInfoList sees the change. The held list must already exist, and passing that
        // same list leaves it empty because clear runs first.
        this.replyInfoList.clear();
        this.replyInfoList.addAll(replyInfoList);
    }

    public boolean isPraised() {
        // Only the exact empty string, which is the value cancelPraise stores, counts as not
        // praised.
        return !"".equals(currentUserThumbsUpMessageID);
    }

    public void cancelPraise() {
        // Does not check isPraised first, so each call lowers the count by one; call it only when
        // a praise is active.
        currentUserThumbsUpMessageID = "";
        favourCount--;
    }

    public void addPraise(String thumbsUpMessageID) {
        currentUserThumbsUpMessageID = thumbsUpMessageID;
        favourCount++;
    }
}
