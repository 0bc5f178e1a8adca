/*
 * Holds one user's profile values: an int code, a long userId, and strings for defaultIcon,
 * flymeName, nickName, userIcon and userName. The accessors read and write the fields with no
 * checks. Unset numbers read as 0 and unset strings as null.
 */
package com.meizu.media.video.base.online.ui.bean;

public class UserInfoBean {
    private int code;
    /**
     * A String here, whereas UserOauth2InfoBean stores defaultIcon as a boolean.
     */
    private String defaultIcon;
    private String flymeName;
    private String nickName;
    private String userIcon;
    /**
     * A long, so ids above Integer.MAX_VALUE fit.
     */
    private long userId;
    private String userName;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDefaultIcon() {
        return defaultIcon;
    }

    public void setDefaultIcon(String defaultIcon) {
        this.defaultIcon = defaultIcon;
    }

    public String getFlymeName() {
        return flymeName;
    }

    public void setFlymeName(String flymeName) {
        this.flymeName = flymeName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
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
