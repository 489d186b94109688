/*
 * Response carrying a page of POInfo entries: Gson fills the list from "POList" and the counters
 * from RowCount, RowStart and TotalCount, and each field has a getter and setter.
 */
package com.obdario.lovekeeper.result;

import com.google.gson.annotations.SerializedName;
import com.obdario.lovekeeper.model.POInfo;

import java.util.List;

public class ResultGetPOInfoList extends Result {
    @SerializedName("POList")
    private List<POInfo> pOList;
    @SerializedName("RowCount")
    private int rowCount;
    @SerializedName("RowStart")
    private int rowStart;
    @SerializedName("TotalCount")
    private int totalCount;

    public List<POInfo> getpOList() {
        return pOList;
    }

    public void setpOList(List<POInfo> pOList) {
        this.pOList = pOList;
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
