/*
 * A plain bean whose setters store values unchanged. Left unset, responseCode and
 * nextUploadTimeLength are 0 and luckDrawInfo is null.
 */
package com.youku.player.module;

/**
 * The lucky-draw server's answer: its code (200 when a draw was won), the draw, and how many
 * seconds of play until the next report.
 */
public class LuckDrawResponseInfo {
    private int responseCode;
    /**
     * Nothing here ties this field to the code, so it can be null even when responseCode is 200.
     */
    private LuckDrawInfo luckDrawInfo;
    private int nextUploadTimeLength;

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public LuckDrawInfo getLuckDrawInfo() {
        return luckDrawInfo;
    }

    public void setLuckDrawInfo(LuckDrawInfo luckDrawInfo) {
        this.luckDrawInfo = luckDrawInfo;
    }

    public int getNextUploadTimeLength() {
        return nextUploadTimeLength;
    }

    public void setNextUploadTimeLength(int nextUploadTimeLength) {
        this.nextUploadTimeLength = nextUploadTimeLength;
    }
}
