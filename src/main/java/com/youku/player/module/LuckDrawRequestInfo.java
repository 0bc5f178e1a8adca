/*
 * A plain bean: each private field has a getter and a setter that store and return the value
 * unchanged, with no checks or conversions. The caller must fill every field the request needs
 * before sending. Strings start null and ints start 0, so an unset field cannot be told apart from
 * one set to null or 0.
 */
package com.youku.player.module;

/**
 * A report of play time to the lucky-draw server: who watches what (user, device, video, show,
 * play session) and for how long.
 */
public class LuckDrawRequestInfo {
    private String accessToken;
    private String ccode;
    private String imei;
    /**
     * isPushPrize, isVip and reportType are ints rather than booleans, and they hold whatever
     * number the caller sets.
     */
    private int isPushPrize;
    private int isVip;
    /**
     * Kept as a plain int; nothing here checks that it is positive.
     */
    private int playTimeLength;
    private String psid;
    private int reportType;
    private String showId;
    private String uid;
    private String utdid;
    private String vid;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getCcode() {
        return ccode;
    }

    public void setCcode(String ccode) {
        this.ccode = ccode;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public int getIsPushPrize() {
        return isPushPrize;
    }

    public void setIsPushPrize(int isPushPrize) {
        this.isPushPrize = isPushPrize;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public int getPlayTimeLength() {
        return playTimeLength;
    }

    public void setPlayTimeLength(int playTimeLength) {
        this.playTimeLength = playTimeLength;
    }

    public String getPsid() {
        return psid;
    }

    public void setPsid(String psid) {
        this.psid = psid;
    }

    public int getReportType() {
        return reportType;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    public String getShowId() {
        return showId;
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUtdid() {
        return utdid;
    }

    public void setUtdid(String utdid) {
        this.utdid = utdid;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }
}
