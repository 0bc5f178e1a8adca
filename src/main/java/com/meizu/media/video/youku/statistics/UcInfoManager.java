package com.meizu.media.video.youku.statistics;

import com.youku.statistics.model.PlaybackEvent;
import com.youku.statistics.model.TrackingRecord;

/**
 * Builds the recommendation ("uc") play event that a video carries from the host's uc info
 * (item id, channel id, recommendation id). The player fills in page, label and durations when
 * the play ends and uploads the event then.
 */
public class UcInfoManager {

    private static UcInfoManager instance;

    public static synchronized UcInfoManager getInstance() {
        if (instance == null) {
            instance = new UcInfoManager();
        }
        return instance;
    }

    /**
     * The content record starts with the item id as label, the channel id as page name and
     * status 1 when the user chose the video (0 when it was played without a click).
     */
    public PlaybackEvent buildUcInfo(String id, long cid, String recoId, boolean userClick) {
        PlaybackEvent event = new PlaybackEvent();
        long now = System.currentTimeMillis();
        event.setTimestamp(now);
        event.setEventTime(now);
        event.setRecoId(recoId);
        TrackingRecord content = new TrackingRecord();
        content.setLabel(id);
        content.setPageName(String.valueOf(cid));
        content.setStatus(userClick ? 1 : 0);
        event.setContent(content);
        return event;
    }
}
