/*
 * Response to a thumb-up request; Gson reads the message id from the "MessageID" JSON key.
 */
package com.obdario.lovekeeper.result;

import com.google.gson.annotations.SerializedName;

public class ResultAddThumbUp extends Result {
    @SerializedName("MessageID")
    private String messageID;

    public String getMessageID() {
        return messageID;
    }
}
