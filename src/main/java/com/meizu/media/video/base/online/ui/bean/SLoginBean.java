/*
 * Holds one login session record: login type, open id, user id, session credential, VIP state with
 * its end time, a last-time stamp and a sign string. All of it is exposed through plain getters
 * and setters with no checks.
 */
package com.meizu.media.video.base.online.ui.bean;

public class SLoginBean {
    /**
     * Fields with no modifier are package-private, so other classes in this package can read them
     * directly; lastTime and sign are reachable only through their accessors.
     */
    String appid;// 登录类型
    String openid; /* 用户openid */
    String vuserid; /* 用户vuid */
    String vusession; /* 用户凭证session */
    String mainLogin; /* qq:qq登录，wx:微信登录 */
    long vipEndTime;
    /*腾讯会员*/
    boolean isVip;
    private long lastTime;
    private String sign;

    public String getMainLogin() {
        return mainLogin;
    }

    public void setMainLogin(String mainLogin) {
        this.mainLogin = mainLogin;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getVuserid() {
        return vuserid;
    }

    public void setVuserid(String vuserid) {
        this.vuserid = vuserid;
    }

    public String getVusession() {
        return vusession;
    }

    public void setVusession(String vusession) {
        this.vusession = vusession;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public boolean isVip() {
        return isVip;
    }

    /**
     * Writes the isVip field; setVip and isVip form the boolean property pair.
     */
    public void setVip(boolean vip) {
        isVip = vip;
    }

    public long getVipEndTime() {
        return vipEndTime;
    }

    public void setVipEndTime(long vipEndTime) {
        this.vipEndTime = vipEndTime;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
