/*
 * Response carrying a page of finance records: Gson maps the "FinanceRecordList" array into the
 * list and the RowCount, RowStart and TotalCount integers into their fields. Every field has a
 * getter and setter, so callers can also build or adjust a response by hand.
 */
package com.obdario.lovekeeper.result;

import com.google.gson.annotations.SerializedName;
import com.obdario.lovekeeper.model.FinanceRecordInfo;

import java.util.List;

public class ResultGetFinanceRecord extends Result {
    @SerializedName("FinanceRecordList")
    private List<FinanceRecordInfo> financeRecordList;
    @SerializedName("RowCount")
    private int rowCount;
    @SerializedName("RowStart")
    private int rowStart;
    @SerializedName("TotalCount")
    private int totalCount;

    public List<FinanceRecordInfo> getFinanceRecordList() {
        return financeRecordList;
    }

    public void setFinanceRecordList(List<FinanceRecordInfo> financeRecordList) {
        this.financeRecordList = financeRecordList;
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
