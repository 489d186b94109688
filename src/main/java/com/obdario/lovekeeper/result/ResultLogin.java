/*
 * A login response with the member's id, number, name, portrait path, province, city and role,
 * which Gson reads from the named JSON fields. These match User's profile fields; phone, captcha
 * and the login flags are not part of it.
 */
package com.obdario.lovekeeper.result;

import com.google.gson.annotations.SerializedName;

public class ResultLogin extends Result {
    @SerializedName("UserID")
    private String userID;
    @SerializedName("IDNO")
    private String userNumber;
    @SerializedName("UserName")
    private String name;
    @SerializedName("UserPortraitFilePath")
    private String avatar;
    @SerializedName("ProvinceName")
    private String provinceName;
    @SerializedName("CityName")
    private String cityName;
    /**
     * A missing Role field leaves the int at 0.
     */
    @SerializedName("Role")
    private int role;

    public String getUserID() {
        return userID;
    }

    public String getUserNumber() {
        return userNumber;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public int getRole() {
        return role;
    }
}
