/*
 * Notification holds one server notification that Gson decodes through the SerializedName keys. It
 * implements Parcelable so it can be passed between Android components. The Parcel constructor and
 * writeToParcel must handle the seven fields in the same order and with the same types, and
 * CREATOR rebuilds instances through that constructor. Read state is kept as an int flag, which
 * setIsRead and isRead convert to and from a boolean.
 */
package com.obdario.lovekeeper.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Notification implements Parcelable {

    /**
     * 注册新用户
     */
    public static final int TYPE_NEW_REGISTERED = 5;

    /**
     * 被其它用户关注
     */
    public static final int TYPE_OTHER_FAVORITE = 10;

    /**
     * 新的PO通知
     */
    public static final int TYPE_PR_NEW = 20;

    /**
     * PO互相同意通知
     */
    public static final int TYPE_PR_AGREE = 25;

    /**
     * PO拒绝通知
     */
    public static final int TYPE_PR_REFUSE = 30;

    /**
     * PO时间确认通知
     */
    public static final int TYPE_PR_TIME_CONFIRM = 35;

    /**
     * PO取消通知
     */
    public static final int TYPE_PR_CANCEL = 40;

    /**
     * PO成功通知
     */
    public static final int TYPE_PR_SUCCESS = 45;

    /**
     * 被经纪人分配配对
     */
    public static final int TYPE_MATCH_BY_MAKER = 15;

    /**
     * 平台广告活动
     */
    public static final int TYPE_ADVERTISING = 100;

    /**
     * 购买成功（购买特色速递服务成功、购买产品成功）
     */
    public static final int TYPE_BUY_SUCCESS = 90;

    /**
     * 结算成功
     */
    public static final int TYPE_SETTLEMENT_SUCCESS = 95;

    /**
     * PR有效期过期
     */
    public static final int TYPE_PR_DEADLINE = 200;

    /**
     * 有效期过期
     */
    public static final int TYPE_SERVICE_DEADLINE = 205;

    /**
     * 客户推介
     */
    public static final int TYPE_CUSTOMER_RECOMMEND = 105;

    /**
     * 消息类型：新消息、新配对、活动
     */
    @SerializedName("Category")
    private int category;

    /**
     * 消息ID
     */
    @SerializedName("NotificationID")
    private String notificationID;

    /**
     * 消息通知时间
     */
    @SerializedName("NotificationTime")
    private String notificationTime;

    /**
     * 是否已读标志 0、否；1、是；
     */
    @SerializedName("ReadSign")
    private int readSign;

    /**
     * 描述
     */
    @SerializedName("Description")
    private String description;

    /**
     * 消息实体ID，比如PO的ID或者用户ID
     */
    @SerializedName("ObjectID")
    private String objectID;

    /**
     * 标题，比如新配对
     */
    @SerializedName("Title")
    private String title;

    /**
     * Reads the fields in the order writeToParcel writes them: int, String, String, int, String,
     * String, String. A new field must be added at the same position in both methods. Otherwise
     * every later value is read from the wrong slot, and a String slot read as an int or the
     * reverse gives garbage.
     */
    protected Notification(Parcel in) {
        category = in.readInt();
        notificationID = in.readString();
        notificationTime = in.readString();
        readSign = in.readInt();
        description = in.readString();
        objectID = in.readString();
        title = in.readString();
    }

    /**
     * The Parcelable contract needs this public static CREATOR. createFromParcel delegates to the
     * Parcel constructor, and newArray only allocates an array whose entries are all null.
     */
    public static final Creator<Notification> CREATOR = new Creator<Notification>() {
        @Override
        public Notification createFromParcel(Parcel in) {
            return new Notification(in);
        }

        @Override
        public Notification[] newArray(int size) {
            return new Notification[size];
        }
    };

    public int getCategory() {
        return category;
    }

    public String getNotificationID() {
        return notificationID;
    }

    public String getNotificationTime() {
        return notificationTime;
    }

    public int getReadSign() {
        return readSign;
    }

    public String getDescription() {
        return description;
    }

    public String getObjectID() {
        return objectID;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Maps true to 1 and false to 0, the two values readSign uses.
     */
    public void setIsRead(boolean isRead) {
        readSign = isRead ? 1 : 0;
    }

    /**
     * Only a readSign of exactly 1 counts as read. A 0, or any other number the server sends,
     * gives false.
     */
    public boolean isRead() {
        return readSign == 1;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is ignored. Each value is written in the exact order the Parcel constructor reads it
     * back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(category);
        dest.writeString(notificationID);
        dest.writeString(notificationTime);
        dest.writeInt(readSign);
        dest.writeString(description);
        dest.writeString(objectID);
        dest.writeString(title);
    }
}
