/*
 * Holds four strings, guid, pid, sign and utdid, and a long lastTime, each stored and returned
 * unchanged by its accessors.
 */
package com.meizu.media.video.base.online.data.youku.entity;

public class YKSdkBean {
    private String guid;
    /**
     * A long that reads 0 until setLastTime runs; the class never compares it with the current
     * time.
     */
    private long lastTime;
    private String pid;
    private String sign;
    private String utdid;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getUtdid() {
        return utdid;
    }

    public void setUtdid(String utdid) {
        this.utdid = utdid;
    }
}
