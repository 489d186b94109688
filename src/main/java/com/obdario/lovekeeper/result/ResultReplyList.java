/*
 * Response carrying a page of replies: Gson maps "ReplyList" into ReplyInfo objects and reads the
 * three counters, exposing RowCount rather than TotalCount.
 */
package com.obdario.lovekeeper.result;

import com.google.gson.annotations.SerializedName;
import com.obdario.lovekeeper.model.ReplyInfo;

import java.util.List;

public class ResultReplyList extends Result {
    @SerializedName("RowStart")
    private int rowStart;
    @SerializedName("RowCount")
    private int rowCount;
    @SerializedName("TotalCount")
    private int totalCount;
    @SerializedName("ReplyList")
    private List<ReplyInfo> replyInfoList;

    public int getRowCount() {
        return rowCount;
    }

    public List<ReplyInfo> getReplyInfoList() {
        return replyInfoList;
    }
}
