/*
 * Keeps the signed-in user's identity, profile and login flags in plain mutable fields with
 * getters and setters. Province, city and role can be set but are not read back here.
 * getImUserName depends on userNumber having been set first.
 */
package com.obdario.lovekeeper.model;

import com.obdario.lovekeeper.util.MemberUtil;

/**
 * The logged-in user as kept in the preferences (stored as JSON). phone and captcha sign every
 * request, so update() leaves them as they are.
 */
public class User {
    private String phone;
    private String captcha;
    private String userId;
    private String userNumber;
    private String name;
    private String avatar;
    private String provinceName;
    private String cityName;
    /**
     * The role number as received. It is only stored, with no getter.
     */
    private int role;
    /**
     * The login and profile-completeness flags are copied by update like the profile fields, so
     * the passed user decides them too.
     */
    private boolean isLogin;
    private boolean loginInfoIsComplete;

    /**
     * Copies every field of user except phone and captcha.
     */
    public void update(User user) {
        // Each of these fields is overwritten, with null, 0 or false when the passed user lacks
        // it.
        userId = user.userId;
        userNumber = user.userNumber;
        name = user.name;
        avatar = user.avatar;
        provinceName = user.provinceName;
        cityName = user.cityName;
        role = user.role;
        isLogin = user.isLogin;
        loginInfoIsComplete = user.loginInfoIsComplete;
    }

    /**
     * The chat name comes from the member number, as for the other members.
     */
    public String getImUserName() {
        // The name is computed on each call, so it follows any later change to userNumber.
        return MemberUtil.getImName(userNumber);
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCaptcha() {
        return captcha;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserNumber() {
        return userNumber;
    }

    public void setUserNumber(String userNumber) {
        this.userNumber = userNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setIsLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public boolean isLoginInfoIsComplete() {
        return loginInfoIsComplete;
    }

    public void setLoginInfoIsComplete(boolean loginInfoIsComplete) {
        this.loginInfoIsComplete = loginInfoIsComplete;
    }
}
