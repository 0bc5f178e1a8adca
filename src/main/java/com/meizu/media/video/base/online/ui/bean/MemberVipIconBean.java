/*
 * Describes one membership icon with a title, a subtitle, three image address strings and an int
 * type, all stored as given. It declares the same six fields with the same names and types as
 * MzVipIconItemEntity, but no code here converts between the two.
 */
package com.meizu.media.video.base.online.ui.bean;

public class MemberVipIconBean {
    private String iconSubTitle;
    private String iconTitle;
    private String iconUrl;
    private String notVipIconUrl;
    /**
     * An int that reads 0 until setType runs; no range is enforced.
     */
    private int type;
    private String vipIconUrl;

    public String getIconSubTitle() {
        return iconSubTitle;
    }

    public void setIconSubTitle(String iconSubTitle) {
        this.iconSubTitle = iconSubTitle;
    }

    public String getIconTitle() {
        return iconTitle;
    }

    public void setIconTitle(String iconTitle) {
        this.iconTitle = iconTitle;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getNotVipIconUrl() {
        return notVipIconUrl;
    }

    public void setNotVipIconUrl(String notVipIconUrl) {
        this.notVipIconUrl = notVipIconUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getVipIconUrl() {
        return vipIconUrl;
    }

    public void setVipIconUrl(String vipIconUrl) {
        this.vipIconUrl = vipIconUrl;
    }
}
