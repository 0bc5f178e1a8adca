/*
 * Holds six values of a user's profile, five strings and one boolean, each with its own getter and
 * setter. No method checks or converts anything: a setter stores what it is given, null included,
 * and a getter returns it unchanged.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

public class MZUserOauth2InfoEntity {
    private String backgroundImage;
    /**
     * A primitive boolean, so it reads false until setDefaultIcon is called; an unset value and an
     * explicit false look the same.
     */
    private boolean defaultIcon;
    private String email;
    private String flyme;
    private String icon;
    private String nickName;

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public boolean isDefaultIcon() {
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

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
