/*
 * Record of one playback of a content item: owner and content ids, CP source, session, local and
 * hashed URLs, start and end positions, duration, timing values, and device and title strings. It
 * only stores values. The setters accept anything, so no ordering between beginPull, endPosition
 * and duration is enforced.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity.CpEnum;

public class MZVideoPlayList {

    /**
     * id, userId and contentId are separate longs defaulting to 0; nothing here links contentId to
     * any other entity's id.
     */
    private long id;
    private long userId;
    private long contentId;
    private long createTime;
    private CpEnum cpSource;
    /**
     * Null until set; no session id is generated here.
     */
    private String sessionId;
    private String localUrl;
    /**
     * 播放到的位置
     */
    private int endPosition;
    /**
     * 开始播放的位置
     */
    private int beginPull;
    /**
     * md5Url is stored as given; this class does not compute it from localUrl or any other field.
     */
    private String md5Url;
    private String itemVid;
    /**
     * filter is an opaque string passed through unchanged.
     */
    private String filter;
    /**
     * duration is an int here, while MZSimpleDataEntity keeps duration and endPosition as longs,
     * so copying values between them needs a narrowing cast.
     */
    private int duration;
    /**
     * lastAccess, createTime and realPlayTime are longs that default to 0, so an unset value
     * cannot be told from a zero one.
     */
    private long lastAccess;
    /**
     * 实际播放时间
     */
    private long realPlayTime;
    private String imei;
    private String itemTitle;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getContentId() {
        return contentId;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public CpEnum getCpSource() {
        return cpSource;
    }

    public void setCpSource(CpEnum cpSource) {
        this.cpSource = cpSource;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public int getEndPosition() {
        return endPosition;
    }

    public void setEndPosition(int endPosition) {
        this.endPosition = endPosition;
    }

    public int getBeginPull() {
        return beginPull;
    }

    public void setBeginPull(int beginPull) {
        this.beginPull = beginPull;
    }

    public String getMd5Url() {
        return md5Url;
    }

    public void setMd5Url(String md5Url) {
        this.md5Url = md5Url;
    }

    public String getItemVid() {
        return itemVid;
    }

    public void setItemVid(String itemVid) {
        this.itemVid = itemVid;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getLastAccess() {
        return lastAccess;
    }

    public void setLastAccess(long lastAccess) {
        this.lastAccess = lastAccess;
    }

    public long getRealPlayTime() {
        return realPlayTime;
    }

    public void setRealPlayTime(long realPlayTime) {
        this.realPlayTime = realPlayTime;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }
}
