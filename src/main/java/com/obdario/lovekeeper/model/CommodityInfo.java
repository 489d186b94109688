package com.obdario.lovekeeper.model;

import com.google.gson.annotations.SerializedName;

/**
 * A commodity that can be bought from the recharge screen.
 */
public class CommodityInfo {
    @SerializedName("CommodityID")
    private String commodityId;
    @SerializedName("CommodityName")
    private String commodityName;
    /**
     * 0 recharge, 10 hot, 20 plan, 30 flower; the recharge list picks its icon from it.
     */
    @SerializedName("CommodityCategory")
    private int commodityCategory;
    @SerializedName("Description")
    private String description;
    @SerializedName("TotalPrice")
    private String totalPrice;

    public String getCommodityId() {
        return commodityId;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public int getCommodityCategory() {
        return commodityCategory;
    }

    public String getDescription() {
        return description;
    }

    public String getTotalPrice() {
        return totalPrice;
    }
}
