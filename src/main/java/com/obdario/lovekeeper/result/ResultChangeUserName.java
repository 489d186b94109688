/*
 * Response to a user-name change; Gson sets the completion flag from "IsComplete", and the setter
 * lets callers override it afterwards.
 */
package com.obdario.lovekeeper.result;

import com.google.gson.annotations.SerializedName;

public class ResultChangeUserName extends Result {
    @SerializedName("IsComplete")
    private boolean isComplete;

    public boolean isComplete() {
        return isComplete;
    }

    public void setIsComplete(boolean isComplete) {
        this.isComplete = isComplete;
    }
}
