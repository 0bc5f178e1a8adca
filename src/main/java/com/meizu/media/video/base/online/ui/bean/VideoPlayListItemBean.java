/*
 * Describes one entry of a playback list: its position, source and sub-source, default audio and
 * subtitle track numbers, start and end times, total duration, last access, real play time, URI,
 * title and filter. Every field is a primitive or a string with a plain getter and setter and no
 * checks. Numbers therefore start at 0 and strings at null until they are set. Nothing here checks
 * that btime and etime fall inside duration or that btime precedes etime.
 */
package com.meizu.media.video.base.online.ui.bean;

public class VideoPlayListItemBean {
    //播放列表位置
    private int position;
    //播放来源
    private int playSource;
    /**
     * Set independently of playSource; no check ties the two values together.
     */
    private int playSubSource;
    //默认音轨号
    private int audioTrack;
    //默认字幕号
    private int subtitleTrack;
    //开始时间
    private long btime;
    //结束时间
    private long etime;
    //视频总时长
    private long duration;
    //上一次播放时刻
    private long lastAccess;
    //当前观看历史的真实播放时长
    private long realPlayTime;
    //播放uri
    private String playUri;
    //视频标题
    private String videoTitle;
    //VideoEntity.filter
    private String filter;

    /**
     * Stored as a plain string and null until setItemVid is called; nothing here derives it from
     * playUri or filter.
     */
    private String itemVid;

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

    /**
     * Stored as given, with no link to btime, etime or lastAccess, so it can differ from etime
     * minus btime.
     */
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

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public String getItemVid() {
        return itemVid;
    }

    public void setItemVid(String itemVid) {
        this.itemVid = itemVid;
    }
}
