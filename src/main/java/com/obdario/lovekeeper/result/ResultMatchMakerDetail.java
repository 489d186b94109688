/*
 * Response for one coordinator's details; Gson maps the "CoordinatorCommonInfo" object into a
 * MatchMakerDetail, exposed read-only through a getter.
 */
package com.obdario.lovekeeper.result;

import com.google.gson.annotations.SerializedName;
import com.obdario.lovekeeper.model.MatchMakerDetail;

public class ResultMatchMakerDetail extends Result {
    @SerializedName("CoordinatorCommonInfo")
    private MatchMakerDetail matchMakerDetail;

    public MatchMakerDetail getMatchMakerDetail() {
        return matchMakerDetail;
    }
}
