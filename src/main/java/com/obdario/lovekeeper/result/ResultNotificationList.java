/*
 * Response carrying a page of notifications: Gson maps "NotificationList" into the list and reads
 * RowStart, RowCount and TotalCount, of which only the total has a getter.
 */
package com.obdario.lovekeeper.result;

import com.google.gson.annotations.SerializedName;
import com.obdario.lovekeeper.model.Notification;

import java.util.List;

public class ResultNotificationList extends Result {
    @SerializedName("RowStart")
    private int rowStart;
    @SerializedName("RowCount")
    private int rowCount;
    @SerializedName("TotalCount")
    private int totalCount;
    @SerializedName("NotificationList")
    private List<Notification> notificationList;

    public List<Notification> getNotificationList() {
        return notificationList;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
