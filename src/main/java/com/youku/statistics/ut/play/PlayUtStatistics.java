/*
 * Builds an argument map and sends it as a custom "ups" event through AnalyticsReporter, with
 * Profile's context, labelled success or failure.
 */
package com.youku.statistics.ut.play;

import com.draralor.utils.Profile;
import com.youku.player.analytics.AnalyticsReporter;
import com.youku.player.module.VideoUrlInfo;
import com.youku.upsplayer.module.VideoInfo;

import java.util.HashMap;

/**
 * Usage events of the video-info requests of plays: one for each answer, with the request's id.
 */
public class PlayUtStatistics {

    public static void trackUpsSuccess(VideoInfo videoInfo, String requestId, VideoUrlInfo videoUrlInfo) {
        HashMap<String, String> args = new HashMap<String, String>();
        // A missing url info or request id is sent as an empty string, so the keys are always
        // present.
        args.put("vid", videoUrlInfo == null ? "" : videoUrlInfo.getVid());
        args.put("ups_request_id", requestId == null ? "" : requestId);
        AnalyticsReporter.trackCustomEvent(Profile.getContext(), "ups", "success", null, null, args);
    }

    public static void trackUpsFailure(VideoUrlInfo videoUrlInfo, int errorCode, String requestId) {
        HashMap<String, String> args = new HashMap<String, String>();
        args.put("vid", videoUrlInfo == null ? "" : videoUrlInfo.getVid());
        // The failure event also carries the error code as its decimal text.
        args.put("error_code", String.valueOf(errorCode));
        args.put("ups_request_id", requestId == null ? "" : requestId);
        AnalyticsReporter.trackCustomEvent(Profile.getContext(), "ups", "failure", null, null, args);
    }
}
