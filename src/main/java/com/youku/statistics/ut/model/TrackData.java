/*
 * Groups the video, advert and tracking descriptors of one play into a single holder with public
 * fields. The three nested classes are inner, non-static classes, so each instance is tied to a
 * TrackData. The constructor creates one of each, so all three fields are non-null right after
 * construction until a caller replaces them.
 */
package com.youku.statistics.ut.model;

import java.util.Map;

public class TrackData {
    public VideoInfo videoInfo;
    public AdInfo adInfo;
    public TrackInfo trackInfo;

    public TrackData() {
        videoInfo = new VideoInfo();
        adInfo = new AdInfo();
        trackInfo = new TrackInfo();
    }

    public class TrackInfo {
        public String code;
        public String type;
        public String playlistId;
        public String scm;
        public String url;
        public boolean flag;
        public String format;
        public boolean enabled;
        public String videoId;
        public String videoName;
        public String showId;
        public String showName;
        public boolean isVipVideo;
        public String videoFormat;
        public int videoFlag;
    }

    public class AdInfo {
        public String errorType;
        /**
         * errors and requestParams start as null, and nothing here creates the maps.
         */
        public Map<String, String> errors;
        public String adId;
        public String state;
        public String url;
        public Map<String, String> requestParams;
        public String errorNo;
        public String errorMsg;
    }

    public class VideoInfo {
        public String id;
        public String title;
        public String format;
        public boolean isLive;
        public boolean isCachedVideo;
        public String quality;
        public String userFlag;
        public boolean isPartnerVip;
        public int accountState;
        public String tuid;
        public String userName;
    }
}
