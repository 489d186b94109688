/*
 * Response carrying a page of coordinators: Gson maps "CoordinatorList" into a MatchMaker list and
 * also reads RowStart, RowCount and TotalCount, of which only the total has a getter.
 */
package com.obdario.lovekeeper.result;

import com.google.gson.annotations.SerializedName;
import com.obdario.lovekeeper.model.MatchMaker;

import java.util.List;

public class ResultMatcherList extends Result {
    @SerializedName("RowStart")
    private int rowStart;
    @SerializedName("RowCount")
    private int rowCount;
    @SerializedName("TotalCount")
    private int totalCount;
    @SerializedName("CoordinatorList")
    private List<MatchMaker> matchMakerList;

    public List<MatchMaker> getMatchMakerList() {
        return matchMakerList;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
