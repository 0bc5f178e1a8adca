/*
 * Holds profile values as strings (backgroundImage, email, flymeName, nickName and userIcon), plus
 * an int code and a boolean defaultIcon. The fields are plain storage with no checks. Unset
 * strings read as null, code reads 0 and defaultIcon reads false.
 */
package com.meizu.media.video.base.online.ui.bean;

public class UserOauth2InfoBean {
    private String backgroundImage;
    private int code;
    /**
     * A boolean here, whereas UserInfoBean keeps a String under the same name, so values cannot be
     * copied between the two directly.
     */
    private boolean defaultIcon;
    private String email;
    private String flymeName;
    private String nickName;
    private String userIcon;

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public boolean getDefaultIcon() {
        return defaultIcon;
    }

    public void setDefaultIcon(boolean defaultIcon) {
        this.defaultIcon = defaultIcon;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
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
}
