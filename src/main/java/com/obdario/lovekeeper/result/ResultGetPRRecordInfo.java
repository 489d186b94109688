/*
 * Response carrying a page of PRRecordInfo entries: Gson fills the list from "PRRecordList" and
 * the counters from RowCount, RowStart and TotalCount, and every field has a getter and setter.
 */
package com.obdario.lovekeeper.result;

import com.google.gson.annotations.SerializedName;
import com.obdario.lovekeeper.model.PRRecordInfo;

import java.util.List;

public class ResultGetPRRecordInfo extends Result {
    @SerializedName("PRRecordList")
    private List<PRRecordInfo> prRecordList;
    @SerializedName("RowCount")
    private int rowCount;
    @SerializedName("RowStart")
    private int rowStart;
    @SerializedName("TotalCount")
    private int totalCount;

    public List<PRRecordInfo> getPrRecordList() {
        return prRecordList;
    }

    public void setPrRecordList(List<PRRecordInfo> prRecordList) {
        this.prRecordList = prRecordList;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public int getRowStart() {
        return rowStart;
    }

    public void setRowStart(int rowStart) {
        this.rowStart = rowStart;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
