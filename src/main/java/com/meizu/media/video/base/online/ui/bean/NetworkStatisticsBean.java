/*
 * Gathers the values of one statistics record: video and user identifier strings, names, a
 * behavior string, a URL, three int codes, two vip flags and a map of extra arguments. Accessors
 * only store and return, so no field is derived from another and nothing is sent from here.
 */
package com.meizu.media.video.base.online.ui.bean;

import java.util.Map;

public class NetworkStatisticsBean {
    private String aid;
    /**
     * The getter returns the stored Map itself, not a copy, so a caller that adds entries changes
     * this record. It is null until setArgs runs.
     */
    private Map<String, String> args;
    private String behavior;
    private String cid;
    /**
     * errorCode, eventId and statusCode are ints that read 0 until set, so a code of 0 and an
     * unset code cannot be told apart.
     */
    private int errorCode;
    private int eventId;
    private String msg;
    private String showName;
    private int statusCode;
    private String tat;
    /**
     * tat and tuid are held as plain Strings like the other identifiers.
     */
    private String tuid;
    private String url;
    private String userName;
    private String vid;
    private String videoName;
    /**
     * vip and vipVideo are independent flags. Setting one leaves the other unchanged, and both
     * read false until set.
     */
    private boolean vip;
    private boolean vipVideo;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public Map<String, String> getArgs() {
        return args;
    }

    public void setArgs(Map<String, String> args) {
        this.args = args;
    }

    public String getBehavior() {
        return behavior;
    }

    public void setBehavior(String behavior) {
        this.behavior = behavior;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getTat() {
        return tat;
    }

    public void setTat(String tat) {
        this.tat = tat;
    }

    public String getTuid() {
        return tuid;
    }

    public void setTuid(String tuid) {
        this.tuid = tuid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public boolean isVipVideo() {
        return vipVideo;
    }

    public void setVipVideo(boolean vipVideo) {
        this.vipVideo = vipVideo;
    }
}
