/*
 * A plain holder whose unset fields are null or 0.
 */
package com.youku.player.module;

/**
 * Where the user last left a video: its vid, the position played to (seconds) and when.
 */
public class VideoHistoryInfo {
    public String vid;
    public int playTime;
    public long lastPlayTime;
}
