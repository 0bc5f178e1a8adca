/*
 * Four unrelated values with get/set pairs: a last time (long), sign, uuid and cpId. None is
 * checked, and they default to 0 or null.
 */
package com.meizu.media.video.base.online.ui.bean.shortbean;

public class ShortvideoBean {
    private long lastTime;

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public long getLastTime() {
        return lastTime;
    }

    private String sign;

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSign() {
        return sign;
    }

    private String uuid;

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }

    private int cpId;

    public void setCpId(int cpId) {
        this.cpId = cpId;
    }

    public int getCpId() {
        return cpId;
    }
}
