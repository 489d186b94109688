/*
 * Response for one customer's details; Gson maps the "CustomerCommonInfo" object into a
 * MemberDetail that callers read through a getter.
 */
package com.obdario.lovekeeper.result;

import com.google.gson.annotations.SerializedName;
import com.obdario.lovekeeper.model.MemberDetail;

public class ResultMemberDetail extends Result {
    @SerializedName("CustomerCommonInfo")
    private MemberDetail memberDetail;

    public MemberDetail getMemberDetail() {
        return memberDetail;
    }
}
