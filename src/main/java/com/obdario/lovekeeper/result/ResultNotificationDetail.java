/*
 * Response for a single notification; Gson maps the "NotificationInfo" object into a Notification
 * that callers read through a getter.
 */
package com.obdario.lovekeeper.result;

import com.google.gson.annotations.SerializedName;
import com.obdario.lovekeeper.model.Notification;

public class ResultNotificationDetail extends Result {
    @SerializedName("NotificationInfo")
    private Notification notification;

    public Notification getNotification() {
        return notification;
    }
}
