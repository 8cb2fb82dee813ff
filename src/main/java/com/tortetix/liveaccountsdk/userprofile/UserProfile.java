package com.tortetix.liveaccountsdk.userprofile;

/**
 * A plain data holder. region, level and mobile are never assigned in this class, so toString
 * prints null for them.
 */
public class UserProfile {
    private String openId;
    private String nickname;
    private String avatar;
    private String gender;
    private String birthday;
    private String region;
    private String level;
    private String email;
    private String mobile;
    /**
     * Defaults to "" so that toString prints '' rather than null until setLocale is called.
     */
    private String locale = "";
    /**
     * This can be set, but within this class it is read only by toString.
     */
    private String accessToken;

    /**
     * Get open id.
     *
     * @return open id.
     */
    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /**
     * Get nickname.
     *
     * @return nickname.
     */
    public String getNickname() {
        return nickname;
    }

    /**
     * Sets the nickname.
     *
     * @param nickName the new nickname
     */
    public void setNickname(String nickName) {
        this.nickname = nickName;
    }

    /**
     * Get avatar.
     *
     * @return avatar.
     */
    public String getAvatar() {
        return avatar;
    }

    /**
     * Sets the avatar.
     *
     * @param avatar the new avatar
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Get gender.
     *
     * @return gender.
     */
    public String getGender() {
        return gender;
    }

    /**
     * Sets the gender.
     *
     * @param gender the new gender
     */
    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * Get birthday.
     *
     * @return birthday.
     */
    public String getBirthday() {
        return birthday;
    }

    /**
     * Sets the birthday.
     *
     * @param birthday the new birthday
     */
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }


    public void setEmail(String email) {
        this.email = email;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }


    public void setLocale(String locale) {
        this.locale = locale;
    }


    /**
     * The output includes the email and the access token in full, so anything that logs this
     * string also logs the token.
     */
    @Override
    public String toString() {
        return "AcmeUserProfile{" +
                "openId='" + openId + '\'' +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", gender='" + gender + '\'' +
                ", birthday='" + birthday + '\'' +
                ", region='" + region + '\'' +
                ", level='" + level + '\'' +
                ", email='" + email + '\'' +
                ", mobile='" + mobile + '\'' +
                ", locale='" + locale + '\'' +
                ", accessToken='" + accessToken + '\'' +
                '}';
    }
}
