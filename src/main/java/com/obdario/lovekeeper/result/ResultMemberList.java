/*
 * Response carrying a page of customers: Gson maps "CustomerList" into a Member list and reads
 * RowStart, RowCount and TotalCount, exposing only the list and the total.
 */
package com.obdario.lovekeeper.result;

import com.google.gson.annotations.SerializedName;
import com.obdario.lovekeeper.model.Member;

import java.util.List;

public class ResultMemberList extends Result {
    @SerializedName("RowStart")
    private int rowStart;
    @SerializedName("RowCount")
    private int rowCount;
    @SerializedName("TotalCount")
    private int totalCount;
    @SerializedName("CustomerList")
    private List<Member> memberList;

    public List<Member> getMemberList() {
        return memberList;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
