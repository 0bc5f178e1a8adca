/*
 * Holds one timed interval with buffer and error counts; the setters store values as given, so
 * duration is not derived from start and end, and toString hands the whole object to fastjson's
 * JSON.toJSONString.
 */
package com.youku.statistics.ut.model;

import com.alibaba.fastjson.JSON;

public class TimingRecord {
    private long startTime;
    private long endTime;
    private long duration;

    private int bufferCount;
    private int errorCount;
    private int flag = 0;

    public long duration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setBufferCount(int bufferCount) {
        this.bufferCount = bufferCount;
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
