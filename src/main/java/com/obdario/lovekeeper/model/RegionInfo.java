/*
 * RegionInfo pairs a region code with its name; Gson fills it and it travels between Android
 * components as a Parcelable. The Parcel constructor and writeToParcel both handle regionNO first
 * and regionName second. Keeping that order is what lets CREATOR rebuild the same values.
 */
package com.obdario.lovekeeper.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RegionInfo implements Parcelable {
    /**
     * 区域编码
     */
    @SerializedName("RegionNO")
    private String regionNO;

    /**
     * 区域名称
     */
    @SerializedName("RegionName")
    private String regionName;

    /**
     * Both fields are Strings, so reading them in the wrong order would not fail. It would
     * silently swap the code and the name.
     */
    protected RegionInfo(Parcel in) {
        regionNO = in.readString();
        regionName = in.readString();
    }

    public static final Creator<RegionInfo> CREATOR = new Creator<RegionInfo>() {
        @Override
        public RegionInfo createFromParcel(Parcel in) {
            return new RegionInfo(in);
        }

        @Override
        public RegionInfo[] newArray(int size) {
            return new RegionInfo[size];
        }
    };

    public String getRegionNO() {
        return regionNO;
    }

    public void setRegionNO(String regionNO) {
        this.regionNO = regionNO;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(regionNO);
        dest.writeString(regionName);
    }
}
