/*
 * Holds the saved playback state of one video as a bean with one getter and setter per field. The
 * state covers position, source and sub-source, the chosen audio and subtitle tracks, intro and
 * outro times, access and play times, the URI and the title. It also offers a shallow clone and a
 * one-line log form.
 */
package com.meizu.media.video.base.db.dbhelper.tableDto;

import com.meizu.media.video.base.player.utils.VideoUtils;

/**
 * 用于记录播放位置
 */
public class PlayPositionEntity implements Cloneable{

    /**
     * 播放位置
     */
    private int position;

    /**
     * 播放来源
     */
    private int playSource;

    /**
     * 播放子来源
     */
    private int playSubSource;

    /**
     * 音轨
     */
    private int audioTrack;

    /**
     * 字幕
     */
    private int subtitleTrack;

    /**
     * 片头时间
     */
    private long btime;

    /**
     * 片尾时间
     */
    private long etime;

    /**
     * 最后修改时间
     */
    private long lastAccess;

    /**
     * 实际播放时间
     */
    private long realPlayTime;

    /**
     * 播放时长
     */
    private long duration;

    /**
     * 播放的url
     */
    private String playUri;

    /**
     * 视频名称
     */
    private String videoTitle;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPlaySource() {
        return playSource;
    }

    public void setPlaySource(int playSource) {
        this.playSource = playSource;
    }

    public int getPlaySubSource() {
        return playSubSource;
    }

    public void setPlaySubSource(int playSubSource) {
        this.playSubSource = playSubSource;
    }

    public int getAudioTrack() {
        return audioTrack;
    }

    public void setAudioTrack(int audioTrack) {
        this.audioTrack = audioTrack;
    }

    public int getSubtitleTrack() {
        return subtitleTrack;
    }

    public void setSubtitleTrack(int subtitleTrack) {
        this.subtitleTrack = subtitleTrack;
    }

    public long getBtime() {
        return btime;
    }

    public void setBtime(long btime) {
        this.btime = btime;
    }

    public long getEtime() {
        return etime;
    }

    public void setEtime(long etime) {
        this.etime = etime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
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

    public String getPlayUri() {
        return playUri;
    }

    public void setPlayUri(String playUri) {
        this.playUri = playUri;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    @Override
    public String toString(){
        // Only title, position and playSource are printed. position is shown through
        // VideoUtils.formatDuration, and playSource fills the %d slot, so that placeholder must
        // stay paired with an int field.
        return String.format("videoTitle: %s ,position: %s ,playSource:  %d ",
                videoTitle, VideoUtils.formatDuration(position), playSource);
    }

    /**
     * Object.clone copies each field, and since every field is a primitive or an immutable String,
     * the copy can change without touching the original. The class implements Cloneable, so this
     * call does not raise the declared CloneNotSupportedException.
     */
    @Override
    public PlayPositionEntity clone() throws CloneNotSupportedException {
        return (PlayPositionEntity) super.clone();
    }
}
