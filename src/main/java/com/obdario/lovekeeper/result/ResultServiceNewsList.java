/*
 * Response carrying a page of service news: Gson maps the "PromotionList" array into ServiceNews
 * items and reads the counters, exposing only the list and TotalCount.
 */
package com.obdario.lovekeeper.result;

import com.google.gson.annotations.SerializedName;
import com.obdario.lovekeeper.model.ServiceNews;

import java.util.List;

public class ResultServiceNewsList extends Result {
    @SerializedName("RowStart")
    private int rowStart;
    @SerializedName("RowCount")
    private int rowCount;
    @SerializedName("TotalCount")
    private int totalCount;
    @SerializedName("PromotionList")
    private List<ServiceNews> serviceNewsList;

    public List<ServiceNews> getServiceNewsList() {
        return serviceNewsList;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
