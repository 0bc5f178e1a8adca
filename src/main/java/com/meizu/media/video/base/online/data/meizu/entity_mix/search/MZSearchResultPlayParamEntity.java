/*
 * Carries the values needed to play one search result: a statistics id and serial number, then
 * type, mzCid, cpId, cpObjId, title and imei. Every field is stored and returned unchanged through
 * its own setter and getter, with no checks or derived values.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix.search;

public class MZSearchResultPlayParamEntity {

    /**
     * This statId and statSerialNumber pair is the same pair MZSearchStatDataEntity holds, but
     * nothing here links the two classes, so a caller that wants them to match must copy the
     * values across.
     */
    private long statId;
    private String statSerialNumber;

    /**
     * The three int fields read 0 until set, so a stored 0 looks the same as a value that was
     * never supplied.
     */
    private int type;
    private int mzCid;
    private int cpId;
    private String cpObjId;
    private String title;
    private String imei;

    public long getStatId() {
        return statId;
    }

    public void setStatId(long statId) {
        this.statId = statId;
    }

    public String getStatSerialNumber() {
        return statSerialNumber;
    }

    public void setStatSerialNumber(String statSerialNumber) {
        this.statSerialNumber = statSerialNumber;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getMzCid() {
        return mzCid;
    }

    public void setMzCid(int mzCid) {
        this.mzCid = mzCid;
    }

    public int getCpId() {
        return cpId;
    }

    public void setCpId(int cpId) {
        this.cpId = cpId;
    }

    public String getCpObjId() {
        return cpObjId;
    }

    public void setCpObjId(String cpObjId) {
        this.cpObjId = cpObjId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }
}
