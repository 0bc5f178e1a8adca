/*
 * Describes one way to play a video: either a url or an openType, plus CP identifiers, a download
 * flag and a time window. It only stores values. None of the grouping rules in the field comment
 * are checked by the setters, so a caller can set url and openType together without error.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity.CpEnum;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity.OpenTypeEnum;

public class MZPlayAddressEntity {

    /**
     * url&openType只能选择一种传入
     * OpenTypeEnum#OPENTYPE_EXTERNAL_WEB,OPENTYPE_EXTERNAL,OPENTYPE_INNER_YOUKU_LIVE,如果传的是url
     * cpVid&cpAid&cpAidStr&isDownload一组判断
     * duration&startTime&endTime一组判断
     */
    private String url;
    private MZConstantEnumEntity.OpenTypeEnum openType;
    private MZConstantEnumEntity.CpEnum cp;
    private String cpVid;
    /**
     * The album id exists both as this long and as cpAidStr. Setting one leaves the other
     * untouched, so readers must know which form the producer filled.
     */
    private long cpAid;
    private String cpAidStr;
    private boolean isDownload;
    /**
     * The three timing ints default to 0, so an unset window reads the same as an explicit zero
     * start, end and duration.
     */
    private int duration;
    private int startTime;
    private int endTime;

    public String getCpVid() {
        return cpVid;
    }

    public void setCpVid(String cpVid) {
        this.cpVid = cpVid;
    }

    public CpEnum getCp() {
        return cp;
    }

    public void setCp(CpEnum cp) {
        this.cp = cp;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getCpAid() {
        return cpAid;
    }

    public void setCpAid(long cpAid) {
        this.cpAid = cpAid;
    }

    public String getCpAidStr() {
        return cpAidStr;
    }

    public void setCpAidStr(String cpAidStr) {
        this.cpAidStr = cpAidStr;
    }

    public OpenTypeEnum getOpenType() {
        return openType;
    }

    public void setOpenType(OpenTypeEnum openType) {
        this.openType = openType;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public boolean isDownload() {
        return isDownload;
    }

    public void setDownload(boolean download) {
        isDownload = download;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

}
