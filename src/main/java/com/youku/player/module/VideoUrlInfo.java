/*
 * Holds one play's state in plain fields that the player sets and reads. The methods compute from
 * those fields, except getCurrentStream, whose stream fallback may change the current quality.
 * Quality indexes map to format codes through QUALITY_FORMATS; getCurrentStream, getVSeg, getUrl
 * and isUrlOK all go through that lookup. The ad methods treat the pre-roll list VAL as
 * back-to-back slots of AL seconds each. Real play time is counted on the monotonic clock between
 * recordRealVideoPlayTime and updateTotalPlayRealTime, and clear() readies the object for a fresh
 * answer.
 */
package com.youku.player.module;

import android.os.SystemClock;
import android.util.SparseArray;

import com.youku.player.goplay.AdvInfo;
import com.youku.player.goplay.Language;
import com.youku.player.goplay.Point;
import com.youku.player.goplay.VideoAdvInfo;
import com.youku.statistics.ut.bean.UTPlayExperience;
import com.youku.statistics.ut.bean.UTPlayFlowRateInfo;
import com.youku.statistics.ut.model.PlaybackStats;
import com.youku.upsplayer.data.AntiTheftInfo;
import com.youku.upsplayer.module.Attachment;
import com.youku.upsplayer.module.Segs;
import com.youku.upsplayer.module.Stream;
import com.youku.upsplayer.module.User;
import com.youku.upsplayer.module.VideoInfo;
import com.youku.util.ArrayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Everything the player knows of the video being played: what the video-info answer said (the
 * streams by format, the languages, the marked points, the pay and trial terms, the ads), where
 * the play stands (quality, progress, ad progress, real play time) and what was already reported.
 * Format codes: 5 standard, 1 HD, 7 HD2, 8 HD3 (1080p), 4 3GP HD; quality indexes are those of
 * VideoDefinition.
 */
public class VideoUrlInfo {

    /** Where the video comes from. */
    public enum Source {
        YOUKU,
        BAIDU,
        KUAIBO
    }

    /** The format code of each quality index (-1: no stream of its own). */
    private static final int[] QUALITY_FORMATS = {7, 1, 5, -1, 8, 4};

    /** The quality indexes in the order that the definitions list offers them: 1080p, HD2, HD, standard. */
    private static final int[] OFFERED_QUALITIES = {4, 0, 1, 2};

    public Source mSource = Source.YOUKU;

    public String sid;
    public String token;
    public String oip;
    /**
     * getPlayType answers "local" instead whenever cached is true, whatever this holds.
     */
    public String playType = "net";
    public String password;
    public String playlistId;
    public String playlistCode;
    public String albumID;
    public String cachePath;
    public String tuid;
    public String userFlag;
    public String userName;
    public int accountState;
    public boolean isPartnerVip;
    public boolean isExclusive;
    public boolean isHLS;
    public boolean paid;
    public boolean paidSended;
    public boolean IsSendVV;
    public boolean isSendVVEnd;
    public boolean isFirstLoaded;
    public boolean isUTTrackPlayStartSended;
    public String nextVideoId;
    public String nextVideoTitle;
    public long mVideoFetchTime;

    public String m3u8SD;
    public String m3u8HD;
    public String m3u8HD2;
    public String m3u8HD3;
    public String m3u83GPHD;

    public StreamLogos streamLogos;
    public User upsUserInfo;
    public AntiTheftInfo antiTheaftBean;
    public List<Attachment> attachment;
    public VideoAdvInfo videoAdvInfo;

    /**
     * resetUTData replaces these with new objects rather than emptying them, so a reference taken
     * earlier keeps the old play's data.
     */
    public UTPlayExperience mUTPlayExperience = new UTPlayExperience();
    public ArrayList<UTPlayFlowRateInfo> mUTPlayFlowRateInfos = new ArrayList<UTPlayFlowRateInfo>();
    public PlaybackStats mUTPlayerUserBehavior = new PlaybackStats();

    private String vid;
    private String viddecode;
    private String title;
    private String showId;
    private String videoType;
    private String videoLanguage;
    private int videoStage;
    private int show_videoseq;
    private ArrayList<String> showKind;
    private int haveNext;
    private int streamMode = 1;
    /**
     * In milliseconds. setDurationSecs truncates into it.
     */
    private int durationMills;
    private int headPosition;
    private int tailPosition;
    private boolean hasHead;
    private boolean hasTail;
    private boolean isPanoramic;
    private boolean supportDanmu;
    private boolean needDammu = true;
    private boolean isRTMP;
    private boolean isVerticalVideo;
    private boolean cached;
    private boolean skipAD;
    private boolean isTudouAlbum;
    private int lookTen;
    private PayInfo payInfo;
    /**
     * This is the imported upsplayer VideoInfo from the answer, not the module class of the same
     * name.
     */
    private VideoInfo videoInfo;
    private PlayVideoInfo videoPlayInfo;
    /**
     * The array is stored as given, not copied, so later changes by the caller show through.
     */
    private int[] segDuration;

    /**
     * Keyed by format code, not by quality index; QUALITY_FORMATS converts between the two.
     */
    private final SparseArray<Stream> streams = new SparseArray<Stream>();
    private final ArrayList<Language> languages = new ArrayList<Language>();
    private final ArrayList<Point> points = new ArrayList<Point>();
    /**
     * Index 2 maps to format 5, the standard stream.
     */
    private int currentVideoQuality = 2;
    private int progress;
    private int advProgress;
    private long requestPlayTime;
    private long lastSeekToTime;
    private long startPlayTime;
    private int startPlayPoint;
    private long totalPlayRealTime;
    /**
     * The elapsedRealtime reading at which the current count began, or -1 while nothing is being
     * counted.
     */
    private long realPlayStartedAt = -1;
    /**
     * The wall-clock time at which the object was made or last cleared; the two-hour expiry counts
     * from here.
     */
    private long urlTime = System.currentTimeMillis();
    private String weburl;
    private int networkSpeed;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    /** Sets the id the video is played (and remembered) under. */
    public void setid(String id) {
        // Writes the same field as setVid, so whichever of the two runs last wins.
        this.vid = id;
    }

    public String getViddecode() {
        return viddecode;
    }

    public void setViddecode(String viddecode) {
        this.viddecode = viddecode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShowId() {
        return showId;
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getVideoLanguage() {
        return videoLanguage;
    }

    public void setVideoLanguage(String videoLanguage) {
        this.videoLanguage = videoLanguage;
    }

    public int getVideoStage() {
        return videoStage;
    }

    public void setVideoStage(int videoStage) {
        this.videoStage = videoStage;
    }

    public int getShow_videoseq() {
        return show_videoseq;
    }

    public void setShow_videoseq(int show_videoseq) {
        this.show_videoseq = show_videoseq;
    }

    public void setShowKind(ArrayList<String> showKind) {
        this.showKind = showKind;
    }

    public ArrayList<String> getShowKind() {
        return showKind;
    }

    public void setHaveNext(int haveNext) {
        this.haveNext = haveNext;
    }

    public int getHaveNext() {
        return haveNext;
    }

    public void setStreamMode(int streamMode) {
        this.streamMode = streamMode;
    }

    public int getStreamMode() {
        return streamMode;
    }

    public int getDurationMills() {
        return durationMills;
    }

    public void setDurationMills(int durationMills) {
        this.durationMills = durationMills;
    }

    public void setDurationSecs(double seconds) {
        // Truncates rather than rounds: 12.3456 s becomes (int) 12345.6 = 12345 ms.
        this.durationMills = (int) (seconds * 1000);
    }

    public int getHeadPosition() {
        return headPosition;
    }

    public void setHeadPosition(int headPosition) {
        this.headPosition = headPosition;
    }

    public int getTailPosition() {
        return tailPosition;
    }

    public void setTailPosition(int tailPosition) {
        this.tailPosition = tailPosition;
    }

    /** How many ads play before the video. */
    public int getAdvCount() {
        // Counts null entries too, whereas getAdvTotalLenght skips them when adding lengths.
        return videoAdvInfo == null || videoAdvInfo.VAL == null ? 0 : videoAdvInfo.VAL.size();
    }

    /** Whether the player tells the real video start itself, once prepared. */
    private boolean needLoadedNotify;

    public boolean isNeedLoadedNotify() {
        return needLoadedNotify;
    }

    public boolean isHasHead() {
        return hasHead;
    }

    public void setHasHead(boolean hasHead) {
        this.hasHead = hasHead;
    }

    public boolean isHasTail() {
        return hasTail;
    }

    public void setHasTail(boolean hasTail) {
        this.hasTail = hasTail;
    }

    public boolean isPanoramic() {
        return isPanoramic;
    }

    public void setIsPanoramic(boolean panoramic) {
        this.isPanoramic = panoramic;
    }

    public boolean isSupportDanmu() {
        return supportDanmu;
    }

    public void setSupportDanmu(boolean supportDanmu) {
        this.supportDanmu = supportDanmu;
    }

    public boolean isNeedDammu() {
        return needDammu;
    }

    public void setNeedDammu(boolean needDammu) {
        this.needDammu = needDammu;
    }

    public boolean isRTMP() {
        return isRTMP;
    }

    public void setRTMP(boolean rtmp) {
        this.isRTMP = rtmp;
    }

    public boolean isVerticalVideo() {
        return isVerticalVideo;
    }

    public void setVerticalVideo(boolean verticalVideo) {
        this.isVerticalVideo = verticalVideo;
    }

    public boolean isCached() {
        return cached;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    /** "local" for a downloaded copy, else how it is fetched ("net"). */
    public String getPlayType() {
        return cached ? "local" : playType;
    }

    public void setPlayType(String playType) {
        this.playType = playType;
    }

    public boolean isUseCachePath() {
        // An empty path counts as no path, the same as null.
        return cachePath != null && cachePath.length() > 0;
    }

    public boolean isSkipAD() {
        return skipAD;
    }

    public void setSkipAD(boolean skipAD) {
        this.skipAD = skipAD;
    }

    /** Plays without ads: the ad list is dropped. */
    public void setNoAdv(boolean noAdv) {
        // Passing false keeps the current list but does not bring back one that was dropped. After
        // true, isAdvEmpty is true, the ad length is 0 and getCurrentAdvInfo returns null.
        this.skipAD = noAdv;
        if (noAdv) {
            videoAdvInfo = null;
        }
    }

    public boolean isTudouAlbum() {
        return isTudouAlbum;
    }

    public void setAlbum(boolean tudouAlbum) {
        this.isTudouAlbum = tudouAlbum;
    }

    public String getPlaylistCode() {
        return playlistCode;
    }

    public int getLookTen() {
        return lookTen;
    }

    public void setLookTen(int lookTen) {
        this.lookTen = lookTen;
    }

    public PayInfo getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(PayInfo payInfo) {
        this.payInfo = payInfo;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    public PlayVideoInfo getVideoPlayInfo() {
        return videoPlayInfo;
    }

    public void setVideoPlayInfo(PlayVideoInfo videoPlayInfo) {
        this.videoPlayInfo = videoPlayInfo;
    }

    public void setSegDuration(int[] segDuration) {
        this.segDuration = segDuration;
    }

    public int[] getSegDuration() {
        return segDuration;
    }

    public void setAttachments(List<Attachment> attachments) {
        this.attachment = attachments;
    }

    public void setM3u8SD(String url) {
        m3u8SD = url;
    }

    public void setM3u8HD(String url) {
        m3u8HD = url;
    }

    public void setM3u8HD2(String url) {
        m3u8HD2 = url;
    }

    public void setM3u8HD3(String url) {
        m3u8HD3 = url;
    }

    public void setM3u83GPHD(String url) {
        m3u83GPHD = url;
    }

    /** Whether the answer's video types name the given one ("panorama", "bullet"). */
    public boolean findVideoType(String type) {
        // Any missing link in the chain gives false. Once types are listed, the type argument must
        // not be null, because equals is called on it.
        if (videoInfo == null || videoInfo.getVideo() == null || videoInfo.getVideo().type == null) {
            return false;
        }
        for (String t : videoInfo.getVideo().type) {
            if (type.equals(t)) {
                return true;
            }
        }
        return false;
    }

    // ---- streams and quality ----

    public void addStream(Stream stream, int format) {
        // A second stream for the same format replaces the first.
        streams.put(format, stream);
    }

    public SparseArray<Stream> getStreams() {
        return streams;
    }

    public int getCurrentQuality() {
        return currentVideoQuality;
    }

    public void setCurrentVideoQuality(int quality) {
        // No range check; getCurrentStream copes with an index that has no stream.
        this.currentVideoQuality = quality;
    }

    /**
     * The stream of the current quality. When the answer lacks it, the quality steps to the next
     * lower one of the definitions list that the answer has, else to the first of that list it has.
     */
    public Stream getCurrentStream() {
        // Indexes outside 0 to 5 give null at once, and index 3 looks up format -1; in either case
        // the search below takes over.
        Stream stream = currentVideoQuality < 0 || currentVideoQuality >= QUALITY_FORMATS.length ? null
                : streams.get(QUALITY_FORMATS[currentVideoQuality]);
        // at is the quality's place in OFFERED_QUALITIES. For a quality the list lacks, such as 3
        // or 5, an at of -1 makes the first probe (-1 + 1) % 4 = 0, the top of the list.
        int at = ArrayUtil.indexOf(OFFERED_QUALITIES, currentVideoQuality, -1);
        // Example: quality 0 (format 7) is at place 1. With no format-7 stream, the loop probes
        // quality 1 (format 1), then 2 (format 5), then wraps to 4 (format 8), then 0 again,
        // stopping at the first stream found. If none is found, the quality is left as it was and
        // null is returned.
        for (int i = 1; stream == null && i <= OFFERED_QUALITIES.length; i++) {
            int quality = OFFERED_QUALITIES[(at + i) % OFFERED_QUALITIES.length];
            if ((stream = streams.get(QUALITY_FORMATS[quality])) != null) {
                // getVSeg, getUrl and isUrlOK all call this, so merely asking for the address can
                // move the current quality to the one actually found.
                currentVideoQuality = quality;
            }
        }
        return stream;
    }

    /** The segments of the current stream, else null. */
    public Segs[] getVSeg() {
        Stream stream = getCurrentStream();
        return stream == null ? null : stream.segs;
    }

    /** What the player opens: the downloaded copy, else the current stream's playlist, else its first segment. */
    public String getUrl() {
        // The downloaded copy wins only when cached is true and a path is set; a cached video
        // without a path still falls through to the streams.
        if (cached && isUseCachePath()) {
            return cachePath;
        }
        Stream stream = getCurrentStream();
        if (stream == null) {
            return null;
        }
        if (stream.m3u8_url != null && stream.m3u8_url.length() > 0) {
            return stream.m3u8_url;
        }
        // Each link is checked for null or emptiness, so a stream without segments yields null
        // rather than throwing.
        return stream.segs != null && stream.segs.length > 0 && stream.segs[0] != null ? stream.segs[0].cdn_url : null;
    }

    public boolean isUrlOK() {
        String url = getUrl();
        return url != null && url.length() > 0;
    }

    /** Play addresses are given for two hours. */
    public boolean isVideoUrlOutOfDate() {
        // 2 × 60 × 60 × 1000 = 7,200,000 ms, measured from urlTime. A cached video never expires.
        return !cached && System.currentTimeMillis() - urlTime > 2 * 60 * 60 * 1000L;
    }

    /** The video's page, when the answer gave one. */
    public String getWeburl() {
        return weburl;
    }

    public String getPsid() {
        // Answers the sid field; there is no psid field of its own.
        return sid;
    }

    // ---- languages and points ----

    public ArrayList<Language> getLanguage() {
        // Returns the live list, not a copy, so callers fill it directly and clear() empties it.
        return languages;
    }

    public boolean isContainLanguageCode(String code) {
        // A null code matches nothing, because equals is called on each entry's langCode.
        for (Language l : languages) {
            if (l.langCode != null && l.langCode.equals(code)) {
                return true;
            }
        }
        return false;
    }

    /** The language code of the entry that plays this very vid, else null. */
    public String getCurrentVidLangCode() {
        // The first entry whose vid matches wins, and a null vid matches nothing.
        for (Language l : languages) {
            if (l.vid != null && l.vid.equals(vid)) {
                return l.langCode;
            }
        }
        return null;
    }

    public ArrayList<Point> getPoints() {
        return points;
    }

    // ---- progress ----

    /** Where the play stands, in milliseconds. */
    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public long getRequestPlayTime() {
        return requestPlayTime;
    }

    public void setRequestPlayTime(long requestPlayTime) {
        this.requestPlayTime = requestPlayTime;
    }

    public void setLastSeekToTime(long time) {
        this.lastSeekToTime = time;
    }

    public long getLastSeekToTime() {
        return lastSeekToTime;
    }

    /** The position the play started at, in milliseconds. */
    public int getStartPlayPoint() {
        // Until the real video starts, this follows the live progress; after that it stays at the
        // position captured at the start.
        return startPlayTime == 0 ? progress : startPlayPoint;
    }

    /** When the real video started to play (epoch milliseconds), 0 before. */
    public long getStartPlayTime() {
        return startPlayTime;
    }

    /** Starts counting the real video's play time. */
    public void recordRealVideoPlayTime() {
        // While a count runs, further calls do nothing, so repeated start events never restart it.
        // startPlayTime and startPlayPoint are set only the first time, and clear() does not reset
        // them.
        if (realPlayStartedAt < 0) {
            // elapsedRealtime does not jump when the wall clock is changed, so the measured span
            // stays right. startPlayTime uses the wall clock because it serves as a timestamp.
            realPlayStartedAt = SystemClock.elapsedRealtime();
            if (startPlayTime == 0) {
                startPlayTime = System.currentTimeMillis();
                startPlayPoint = progress;
            }
        }
    }

    public boolean isStartRecordRealVideoPlayTime() {
        return realPlayStartedAt >= 0;
    }

    /** Adds the time played since the count started, and stops counting. */
    public void updateTotalPlayRealTime() {
        if (realPlayStartedAt >= 0) {
            // Example: a count started at 10,000 and stopped at 25,000 adds 15,000 ms. Resetting
            // the start to -1 makes a second stop add nothing.
            totalPlayRealTime += SystemClock.elapsedRealtime() - realPlayStartedAt;
            realPlayStartedAt = -1;
        }
    }

    /** The real video's play time so far, in milliseconds. */
    public long getTotalPlayRealTime() {
        return totalPlayRealTime;
    }

    /** The download speed seen while loading, in KB/s; 0 when none was measured. */
    public int getNetworkSpeed() {
        return networkSpeed;
    }

    // ---- ads ----

    public boolean isAdvEmpty() {
        return videoAdvInfo == null || videoAdvInfo.VAL == null || videoAdvInfo.VAL.isEmpty();
    }

    /** The length of all the ads before the video, in milliseconds. */
    public int getAdvTotalLenght() {
        // AL is in seconds. For ads of 15 s and 30 s the total is 15,000 + 30,000 = 45,000 ms;
        // null entries add nothing.
        int total = 0;
        if (!isAdvEmpty()) {
            for (AdvInfo adv : videoAdvInfo.VAL) {
                if (adv != null) {
                    total += adv.AL * 1000;
                }
            }
        }
        return total;
    }

    public int getAdvMillis() {
        // Same value as getAdvTotalLenght, under another name.
        return getAdvTotalLenght();
    }

    /** How far the ads have played, in milliseconds. */
    public int getAdvProgress() {
        return advProgress;
    }

    public void setAdvProgress(int advProgress) {
        this.advProgress = advProgress;
    }

    /** The index of the ad playing at the given ad progress; the last one past the end. */
    public int getAdIndex(int progress) {
        if (isAdvEmpty()) {
            // With no ads the index is 0, even though no ad exists at that index.
            return 0;
        }
        int end = 0;
        // Example: for ads of 15 s and 30 s the slot ends are 15,000 and 45,000 ms. A progress of
        // 20,000 is below the second end, so the answer is 1, and a null entry takes no time.
        for (int i = 0; i < videoAdvInfo.VAL.size(); i++) {
            AdvInfo adv = videoAdvInfo.VAL.get(i);
            end += adv == null ? 0 : adv.AL * 1000;
            if (progress < end) {
                return i;
            }
        }
        // A progress at or past the last end, such as 50,000 in the example, stays on the last ad.
        return videoAdvInfo.VAL.size() - 1;
    }

    /** The position within the ad playing at the given ad progress, in milliseconds. */
    public int getCurrentAdvProgress(int progress) {
        // Example: a progress of 20,000 falls in ad 1, whose slot starts at 15,000, so the answer
        // is 5,000. With no ads the index is 0, the loop never runs, and the progress comes back
        // unchanged.
        int start = 0;
        int index = getAdIndex(progress);
        for (int i = 0; i < index; i++) {
            AdvInfo adv = videoAdvInfo.VAL.get(i);
            start += adv == null ? 0 : adv.AL * 1000;
        }
        return progress - start;
    }

    public AdvInfo getCurrentAdvInfo() {
        if (isAdvEmpty()) {
            return null;
        }
        // Uses the stored advProgress, not a passed value, and returns whatever the list holds at
        // that index, which may be null.
        return videoAdvInfo.VAL.get(getAdIndex(advProgress));
    }

    // ---- resets ----

    /** Forgets the reports of the last play, for a new one. */
    public void resetUTData() {
        mUTPlayExperience = new UTPlayExperience();
        mUTPlayFlowRateInfos = new ArrayList<UTPlayFlowRateInfo>();
        mUTPlayerUserBehavior = new PlaybackStats();
        // Lets the play-start report go out again for the next play.
        isUTTrackPlayStartSended = false;
    }

    /** Forgets what the last answer said, keeping the vid and how it is asked for. */
    public void clear() {
        // Keeps the vid, title, current quality, progress, cached flag and start time. Restarting
        // urlTime gives the new answer's addresses a fresh two hours.
        streams.clear();
        languages.clear();
        points.clear();
        videoAdvInfo = null;
        videoInfo = null;
        payInfo = null;
        attachment = null;
        m3u8SD = m3u8HD = m3u8HD2 = m3u8HD3 = m3u83GPHD = null;
        advProgress = 0;
        totalPlayRealTime = 0;
        realPlayStartedAt = -1;
        urlTime = System.currentTimeMillis();
    }

    @Override
    public String toString() {
        // Only these six fields appear; streams, ads and tokens are left out.
        return "VideoUrlInfo{vid=" + vid + ", title=" + title + ", quality=" + currentVideoQuality
                + ", progress=" + progress + ", cached=" + cached + ", source=" + mSource + "}";
    }
}
