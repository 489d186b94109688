/*
 * Response listing commodities; Gson maps the "CommodityList" array into a list of CommodityInfo,
 * which callers can read or replace.
 */
package com.obdario.lovekeeper.result;

import com.google.gson.annotations.SerializedName;
import com.obdario.lovekeeper.model.CommodityInfo;

import java.util.List;

public class ResultGetCommodityInfo extends Result {
    @SerializedName("CommodityList")
    private List<CommodityInfo> commodityList;

    public List<CommodityInfo> getCommodityList() {
        return commodityList;
    }

    public void setCommodityList(List<CommodityInfo> commodityList) {
        this.commodityList = commodityList;
    }
}
