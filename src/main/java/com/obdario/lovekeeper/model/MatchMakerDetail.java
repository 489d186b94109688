/*
 * Holds one profile as Gson parses it from a JSON object, with each field filled from the key
 * named in its @SerializedName annotation. The class has no setters and no constructor that takes
 * values, so after parsing it is only read through its getters, and a key missing from the JSON
 * leaves its field null. Unlike Member, gender is kept here as the raw string from the JSON. One
 * getter derives a value rather than returning a field: getImUserName builds the IM account name
 * from the IDNO value.
 */
package com.obdario.lovekeeper.model;

import com.google.gson.annotations.SerializedName;
import com.obdario.lovekeeper.util.MemberUtil;

import java.util.List;

public class MatchMakerDetail {

    @SerializedName("UserID")
    private String userId;
    @SerializedName("UserName")
    private String userName;
    @SerializedName("IDNO")
    private String idNo;
    @SerializedName("Gender")
    private String gender;
    @SerializedName("ProvinceName")
    private String provinceName;
    @SerializedName("CityName")
    private String cityName;
    @SerializedName("DistrictName")
    private String districtName;
    @SerializedName("CommunityName")
    private String communityName;
    @SerializedName("Address")
    private String address;
    @SerializedName("UserPortraitImageID")
    private String userPortraitImageID;
    @SerializedName("UserPortraitFilePath")
    private String userPortraitFilePath;
    @SerializedName("Introduction")
    private String introduction;
    /**
     * Each entry is an ImageDetail parsed from the JSON array under "Images". The field is null
     * when the key is absent, and getImages returns this same list, not a copy.
     */
    @SerializedName("Images")
    private List<ImageDetail> images;

    @SerializedName("CharacterSignature")
    private String characterSignature;
    @SerializedName("EMail")
    private String eMail;
    @SerializedName("Contact")
    private String contact;
    @SerializedName("QQNO")
    private String qqNO;
    @SerializedName("WeChatNO")
    private String weChatNO;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getIdNo() {
        return idNo;
    }

    public String getGender() {
        return gender;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getDistrictName() {
        return districtName;
    }

    public String getCommunityName() {
        return communityName;
    }

    public String getAddress() {
        return address;
    }

    public String getUserPortraitImageID() {
        return userPortraitImageID;
    }

    public String getUserPortraitFilePath() {
        return userPortraitFilePath;
    }

    public String getIntroduction() {
        return introduction;
    }

    public List<ImageDetail> getImages() {
        return images;
    }

    public String getCharacterSignature() {
        return characterSignature;
    }

    public String geteMail() {
        return eMail;
    }

    public String getContact() {
        return contact;
    }

    public String getQqNO() {
        return qqNO;
    }

    public String getWeChatNO() {
        return weChatNO;
    }

    /**
     * Derives the IM account name from idNo, which comes from the IDNO key, and not from userId.
     * The mapping itself is done by MemberUtil.getImName, which receives idNo even when it is
     * null.
     */
    public String getImUserName() {
        return MemberUtil.getImName(idNo);
    }
}
