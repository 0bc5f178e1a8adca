/*
 * Holds a user's profile as the server returns it. MzAccount1Helper copies each field into a
 * UserInfoBean, but only when the reply code is 200 and this value is present.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

public class MZUserInfoEntity {
    private String flyme;
    private String icon;
    /**
     * isDefaultIcon is a String rather than a boolean, and MzAccount1Helper passes it as is to
     * setDefaultIcon.
     */
    private String isDefaultIcon;
    private String nickName;
    /**
     * userId is a long and stays 0 until set.
     */
    private long userId;
    private String userName;

    public String getFlyme() {
        return flyme;
    }

    public void setFlyme(String flyme) {
        this.flyme = flyme;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIsDefaultIcon() {
        return isDefaultIcon;
    }

    public void setIsDefaultIcon(String isDefaultIcon) {
        this.isDefaultIcon = isDefaultIcon;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
