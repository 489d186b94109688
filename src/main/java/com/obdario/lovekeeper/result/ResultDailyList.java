/*
 * Response carrying a page of journal records: Gson maps "JournalList" into the record list and
 * the integers RowStart, RowCount and TotalCount into their fields, but only the total and the
 * list are exposed through getters.
 */
package com.obdario.lovekeeper.result;

import com.google.gson.annotations.SerializedName;
import com.obdario.lovekeeper.model.DailyRecord;

import java.util.List;

public class ResultDailyList extends Result {
    @SerializedName("RowStart")
    private int rowStart;
    @SerializedName("RowCount")
    private int rowCount;
    @SerializedName("TotalCount")
    private int totalCount;
    @SerializedName("JournalList")
    private List<DailyRecord> dailyRecordList;

    public int getTotalCount() {
        return totalCount;
    }

    public List<DailyRecord> getDailyRecordList() {
        return dailyRecordList;
    }
}
