/*
 * Response to a verification-code request; Gson reads an integer send status from "SendSuccess"
 * and a message from "SendErrMsg", and isSendSuccess turns the status into a boolean.
 */
package com.obdario.lovekeeper.result;

import com.google.gson.annotations.SerializedName;

public class ResultGetVerificationCode extends Result {
    @SerializedName("SendSuccess")
    private int sendSuccess;
    @SerializedName("SendErrMsg")
    private String sendErrMsg;

    public int getSendSuccess() {
        return sendSuccess;
    }

    public void setSendSuccess(int sendSuccess) {
        this.sendSuccess = sendSuccess;
    }

    public String getSendErrMsg() {
        return sendErrMsg;
    }

    public void setSendErrMsg(String sendErrMsg) {
        this.sendErrMsg = sendErrMsg;
    }

    /**
     * Only the value 1 counts as sent; 0, 2 or an absent key (left at 0) all return false.
     */
    public boolean isSendSuccess(){
        return sendSuccess == 1;
    }
}
