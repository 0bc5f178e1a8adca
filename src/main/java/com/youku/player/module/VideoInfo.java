/*
 * The two fields are fixed by the constructor. The TrailInfo it holds still has public, mutable
 * fields that anyone can change.
 */
package com.youku.player.module;

/**
 * What the app is told of the video once its info arrives: whether it is a VIP video and, then,
 * its free trial.
 */
public class VideoInfo {
    /** How a VIP video can be tried: for some minutes, for some episodes, or not at all. */
    public enum TryType {
        TRY_TIME,
        TRY_EPISODE,
        TRY_NO_SUPPORT
    }

    /** The trial: its kind, its length in seconds or the number of free episodes. */
    public static class TrailInfo {
        /**
         * A TrailInfo whose type is never set reports no trial, and both counts read 0.
         */
        public TryType type = TryType.TRY_NO_SUPPORT;
        public int time;
        public int episodes;
    }

    private final boolean vipVideo;
    private final TrailInfo trailInfo;

    /**
     * Any value is accepted, including a null trailInfo, so readers must check it.
     */
    public VideoInfo(boolean vipVideo, TrailInfo trailInfo) {
        this.vipVideo = vipVideo;
        this.trailInfo = trailInfo;
    }

    public boolean isVipVideo() {
        return vipVideo;
    }

    public TrailInfo getTrailInfo() {
        return trailInfo;
    }
}
