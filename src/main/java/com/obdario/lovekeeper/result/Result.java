/*
 * Base class that the response types in this package extend; Gson fills the success flag from
 * "Success" and the message from "ErrMsg".
 */
package com.obdario.lovekeeper.result;

import com.google.gson.annotations.SerializedName;

public class Result {
    @SerializedName("Success")
    private boolean isSuccess;
    @SerializedName("ErrMsg")
    private String errorMessage;

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
