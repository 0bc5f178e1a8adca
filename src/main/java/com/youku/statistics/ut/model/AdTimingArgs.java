/*
 * Collects timestamps from one playback start and its pre-roll advert, then turns them into a flat
 * string map of timing fields for reporting. Callers record moments through the setters as
 * playback progresses. setFirstFrameTime also stamps the wall-clock moment that most prepare
 * durations in toMap are measured to. toMap reads the advert list and total advert length from a
 * VideoUrlInfo, so the same record yields different keys depending on whether adverts are present.
 * Fields hold whatever long values callers pass, and the class does no unit conversion.
 */
package com.youku.statistics.ut.model;

import com.alibaba.fastjson.JSONObject;
import com.youku.player.goplay.AdvInfo;
import com.youku.player.module.VideoUrlInfo;
import com.youku.player.Track;

import java.util.HashMap;
import java.util.Map;

public class AdTimingArgs {
    private long playStartTime;
    private long seekStartTime;
    private long adPrepareStartTime;
    private long videoUrlReqStart;
    private long videoUrlReqEnd;
    private long videoStartTime;
    private long adEndTime;
    private long preparedTime;
    private long firstFrameTime;
    private boolean isRtmpVideo = false;
    private boolean isCachedVideo = false;


    public void setCachedVideo(boolean cachedVideo) {
        isCachedVideo = cachedVideo;
    }

    public void setRtmpVideo(boolean rtmpVideo) {
        isRtmpVideo = rtmpVideo;
    }

    public long getAdEndTime() {
        return adEndTime;
    }

    public void setAdEndTime(long adEndTime) {
        this.adEndTime = adEndTime;
    }

    public void setPlayStartTime(long playStartTime) {
        this.playStartTime = playStartTime;
    }

    public void setSeekStartTime(long seekStartTime) {
        this.seekStartTime = seekStartTime;
    }

    public void setAdPrepareStartTime(long adPrepareStartTime) {
        this.adPrepareStartTime = adPrepareStartTime;
    }

    public void setVideoUrlReqStart(long videoUrlReqStart) {
        this.videoUrlReqStart = videoUrlReqStart;
    }

    public void setVideoUrlReqEnd(long videoUrlReqEnd) {
        this.videoUrlReqEnd = videoUrlReqEnd;
    }

    public void setVideoStartTime(long videoStartTime) {
        this.videoStartTime = videoStartTime;
    }

    /**
     * Records the current time as preparedTime alongside the caller's value, so it must run before
     * toMap; if it never runs, preparedTime stays 0 and the clamped durations come out as 0.
     */
    public void setFirstFrameTime(long time) {
        preparedTime = System.currentTimeMillis();
        firstFrameTime = time;
    }

    /**
     * videoUrlInfo must be non-null, because its advert length is read before hasAdvInfo checks
     * for null. Example: playStartTime 1000, adPrepareStartTime 1200, preparedTime 9000 and advert
     * length 5000 give adv_before_duration 8000, ad_player_prepare 7800, video_player_prepare 2800
     * and before_duration 3000.
     */
    public Map<String, String> toMap(VideoUrlInfo videoUrlInfo) {
        Map<String, String> map = new HashMap<>();
        int advTotalLength = videoUrlInfo.getAdvTotalLenght();
        if (hasAdvInfo(videoUrlInfo)) {
            map.put("adv_before_duration", String.valueOf(Math.max(0, preparedTime - playStartTime)));
            map.put("ad_player_prepare", String.valueOf(Math.max(0, preparedTime - adPrepareStartTime)));
        }
        map.put("video_player_prepare", String.valueOf(Math.max(0, preparedTime - adPrepareStartTime - advTotalLength)));
        map.put("before_duration", String.valueOf(preparedTime - playStartTime - advTotalLength));
        map.put("ad_cache_types", "net");
        map.put("ad_decodings", "2");
        // ad_url_req_times and video_url_req_time both come from the same request span.
        map.put("ad_url_req_times", String.valueOf(videoUrlReqEnd - videoUrlReqStart));
        map.put("ad_res_req_times", "N/A");
        map.put("ad_delays", "N/A");
        map.put("video_url_req_time", String.valueOf(videoUrlReqEnd - videoUrlReqStart));
        map.put("video_res_req_time", "N/A");
        map.put("video_jump_times", "N/A");
        map.put("ad_jump_times", "N/A");
        map.put("before_duration_adtype", hasRtmpAdvert(videoUrlInfo) ? "4" : "0");
        map.put("is_rtmp_video", isRtmpVideo ? "1" : "0");
        map.put("video_format", Track.getVideoFormat(videoUrlInfo.getCurrentQuality()));
        map.put("network_speed", String.valueOf(videoUrlInfo.getNetworkSpeed()));

        JSONObject playExperenceJson = new JSONObject();
        // A positive adEndTime selects the advert path, where both JSON durations run up to the
        // advert end; otherwise before_duration runs to videoStartTime and adv_before_duration is
        // left out.
        if (adEndTime > 0) {
            playExperenceJson.put("adv_before_duration", (adEndTime - playStartTime));
            playExperenceJson.put("before_duration", (adEndTime - playStartTime));
        } else {
            playExperenceJson.put("before_duration", (videoStartTime - playStartTime));
        }
        playExperenceJson.put("video_url_req_time", (videoUrlReqEnd - videoUrlReqStart));
        playExperenceJson.put("first_frame_time", firstFrameTime);
        map.put("play_experence_original", playExperenceJson.toJSONString());

        map.put("is_cached_video", isCachedVideo ? "1" : "0");
        return map;
    }

    /**
     * Looks only at the first advert in the list; an EF value of 6 there makes toMap report "4",
     * and any other value or an empty list gives "0".
     */
    private boolean hasRtmpAdvert(VideoUrlInfo videoUrlInfo) {
        if (hasAdvInfo(videoUrlInfo)) {
            AdvInfo advInfo = videoUrlInfo.videoAdvInfo.VAL.get(0);
            if (advInfo != null) {
                return advInfo.EF == 6;
            }
        }
        return false;
    }

    private boolean hasAdvInfo(VideoUrlInfo videoUrlInfo) {
        return videoUrlInfo != null && videoUrlInfo.videoAdvInfo != null && videoUrlInfo.videoAdvInfo.VAL != null && videoUrlInfo.videoAdvInfo.VAL.size() > 0;
    }
}
