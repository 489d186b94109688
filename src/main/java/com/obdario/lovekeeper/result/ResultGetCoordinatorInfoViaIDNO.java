/*
 * Response to a coordinator lookup by ID number; Gson turns the "CoordinatorInfo" object into a
 * MatchMaker, which a setter can replace.
 */
package com.obdario.lovekeeper.result;

import com.google.gson.annotations.SerializedName;
import com.obdario.lovekeeper.model.MatchMaker;

public class ResultGetCoordinatorInfoViaIDNO extends Result {
    @SerializedName("CoordinatorInfo")
    private MatchMaker matchMaker;

    public MatchMaker getMatchMaker() {
        return matchMaker;
    }

    public void setMatchMaker(MatchMaker matchMaker) {
        this.matchMaker = matchMaker;
    }
}
