/*
 * A response holding a region list, which Gson reads from the RegionList JSON field. RegionAdapter
 * displays lists of these RegionInfo objects.
 */
package com.obdario.lovekeeper.result;

import com.google.gson.annotations.SerializedName;
import com.obdario.lovekeeper.model.RegionInfo;

import java.util.List;

public class ResultGetRegion extends Result {
    @SerializedName("RegionList")
    private List<RegionInfo> regionList;

    public List<RegionInfo> getRegionList() {
        return regionList;
    }
}
