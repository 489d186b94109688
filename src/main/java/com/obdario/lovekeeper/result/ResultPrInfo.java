/*
 * Response for one PR record; Gson maps the "PRInfo" object into a PRRecordInfo exposed through a
 * getter.
 */
package com.obdario.lovekeeper.result;

import com.google.gson.annotations.SerializedName;
import com.obdario.lovekeeper.model.PRRecordInfo;

public class ResultPrInfo extends Result {
    @SerializedName("PRInfo")
    private PRRecordInfo prInfo;

    public PRRecordInfo getPrInfo() {
        return prInfo;
    }
}
