/*
 * Holds one matchmaker record that Gson reads from the server's JSON field names. Every field is
 * read-only through getters, and getAddress derives a display address from city and district.
 */
package com.obdario.lovekeeper.model;

import com.google.gson.annotations.SerializedName;

/**
 * A matchmaker (coordinator) as listed by the server.
 */
public class MatchMaker {
    @SerializedName("UserID")
    private String userId;
    @SerializedName("UserName")
    private String userName;
    /**
     * The server's IDNO field lands in userNumber, the same mapping ResultLogin uses.
     */
    @SerializedName("IDNO")
    private String userNumber;
    @SerializedName("UserPortraitFilePath")
    private String userPortrait;
    @SerializedName("CharacterSignature")
    private String characterSignature;
    @SerializedName("CityName")
    private String city;
    @SerializedName("DistrictName")
    private String district;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserNumber() {
        return userNumber;
    }

    public String getUserPortrait() {
        return userPortrait;
    }

    public String getCharacterSignature() {
        return characterSignature;
    }

    /**
     * City and district joined with no separator, as for a member.
     */
    public String getAddress() {
        // Concatenation turns a missing part into the text "null": city "A" with no district gives
        // "Anull".
        return city + district;
    }
}
