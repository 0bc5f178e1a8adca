/*
 * Holds just the statistics pair, a long statId and a String statSerialNumber, with plain getters
 * and setters. statId reads 0 and statSerialNumber reads null until they are set.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix.search;

public class MZSearchStatDataEntity {

    private long statId;
    private String statSerialNumber;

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
}
