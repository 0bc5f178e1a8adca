/*
 * Aggregates per-play viewing statistics from quality segments, timed seeks and single seek points
 * that callers append to public lists, then summarises them into a string map for reporting. toMap
 * walks each list once. It counts and sums time per quality, joins source and speed per segment
 * into one string, and joins seek positions into another. Durations are end minus start of each
 * entry, in whatever float units callers store.
 */
package com.youku.statistics.ut.model;

import com.draralor.utils.SDKLogger;
import com.youku.statistics.ut.UTSdkTools;
import com.youku.statistics.ut.UtConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PlaybackStats {
    /**
     * One span played at a single quality; isP2pSource selects "2" rather than "1" as the source
     * marker in playerinfo.
     */
    public static class QualitySegment {
        public float startTime;
        public float endTime;
        public int quality;
        public float speed;
        public boolean isP2pSource;
        public int index;
    }

    public static class SeekRecord {
        public float startTime;
        public float endTime;
        public float fromTime;
        public float toTime;
    }

    public static class SeekPoint {
        public float time;
    }

    public ArrayList<Object> extras = new ArrayList<Object>();
    public ArrayList<QualitySegment> qualitySegments = new ArrayList<QualitySegment>();
    public ArrayList<SeekRecord> seekRecords = new ArrayList<SeekRecord>();
    public ArrayList<SeekPoint> seekPoints = new ArrayList<SeekPoint>();
    public boolean isCachedVideo = false;


    public Map<String,String> toMap(){
        SDKLogger.d(UtConstants.utLogModule,"getArgs");
        StringBuilder playerInfo = new StringBuilder();
        StringBuilder seekInfo = new StringBuilder();
        // Example: a p2p segment from 0 to 30 at quality 0 with speed 1.5 and a non-p2p segment
        // from 30 to 50 at quality 2 with speed 0.8 give hd2 one time and 30, sd one time and 20,
        // and playerInfo "2&1.5|1&0.8|". A quality outside 0 to 2 is only logged and adds to no
        // bucket, but it still appears in playerInfo.
        Iterator<QualitySegment> qualitySegmentIterator = qualitySegments.iterator();
        float play_hd2_duration = 0f;
        float play_hd_duration = 0f;
        float play_sd_duration = 0f;
        int play_hd2_times = 0;
        int play_hd_times = 0;
        int play_sd_times = 0;
        // quality 2 is sd, 1 is hd, 0 is hd2
        while (qualitySegmentIterator.hasNext()) {
            QualitySegment qualitySegment = qualitySegmentIterator.next();
            if (qualitySegment.quality == 2) {
                play_sd_times++;
                play_sd_duration += qualitySegment.endTime - qualitySegment.startTime;
            } else if (qualitySegment.quality == 1) {
                play_hd_times++;
                play_hd_duration += qualitySegment.endTime - qualitySegment.startTime;
            } else if (qualitySegment.quality == 0) {
                play_hd2_times++;
                play_hd2_duration += qualitySegment.endTime - qualitySegment.startTime;
            } else {
                SDKLogger.d(UtConstants.utLogModule,"trackUtPlayerUserBehavior other quality");
            }
            playerInfo.append((qualitySegment.isP2pSource?"2":"1")).append("&")
                    .append(qualitySegment.speed).append("|");
        }

        Iterator<SeekRecord> seekRecordIterator = seekRecords.iterator();
        float seek_duration = 0;
        while (seekRecordIterator.hasNext()) {
            SeekRecord seekRecord = seekRecordIterator.next();
            seek_duration += seekRecord.endTime - seekRecord.startTime;
            seekInfo.append(seekRecord.fromTime).append("&")
                    .append(seekRecord.toTime).append("|");
        }

        // Seek points are written as time&time, the same shape as a seek record with equal from
        // and to, after all records; they add nothing to seek_duration.
        Iterator<SeekPoint> seekPointIterator = seekPoints.iterator();
        while (seekPointIterator.hasNext()) {
            SeekPoint seekPoint = seekPointIterator.next();
            seekInfo.append(seekPoint.time).append("&")
                    .append(seekPoint.time).append("|");
        }

        Map<String,String> map = new HashMap<>();
        // clarity_times is always empty.
        map.put("clarity_times","");
        map.put("play_sd_times",String.valueOf(play_sd_times));
        map.put("play_hd_times",String.valueOf(play_hd_times));
        map.put("play_hd2_times",String.valueOf(play_hd2_times));
        // Each entry ends with "|", so the strings handed to UTSdkTools.removeLastChar end with a
        // separator, or are empty when the lists are.
        map.put("playerinfo",UTSdkTools.removeLastChar(playerInfo.toString()));
        map.put("seekinfo",UTSdkTools.removeLastChar(seekInfo.toString()));
        map.put("play_sd_duration",UTSdkTools.formatDuration(play_sd_duration));
        map.put("play_hd_duration",UTSdkTools.formatDuration(play_hd_duration));
        map.put("play_hd2_duration",UTSdkTools.formatDuration(play_hd2_duration));
        map.put("seek_duration",UTSdkTools.formatDuration(seek_duration));
        map.put("is_cached_video",isCachedVideo?"1":"0");
        return map;
    }
}
