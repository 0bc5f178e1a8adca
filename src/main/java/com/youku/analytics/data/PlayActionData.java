/*
 * Collects the fields of one play action for a video as strings in a chained builder. Each setter
 * stores its value and returns the same builder, so calls can be strung together in any order.
 * Duration and time values are normalized on the way in through AnalyticsDeviceUtil.formatDecimal,
 * while identifiers, flags and counts are stored as given. Fields with an initializer start as the
 * empty string and the others as null or false. toString prints every field, so unset values show
 * there as empty, null or false.
 */
package com.youku.analytics.data;

import com.youku.analytics.utils.AnalyticsDeviceUtil;

import java.util.HashMap;

public class PlayActionData {

    /**
     * Each constant carries the string used for its gesture. toString returns that string instead
     * of the constant name, so SLIDE_LEFT concatenated into text reads leftTouch.
     */
    public static enum PlayGesture {
        CLICK("click"), SLIDE_LEFT("leftTouch"), SLIDE_RIGHT("rightTouch"), SLIDE_UP("topTouch"), SLIDE_DOWN("downTouch");

        private String mGesture;

        private PlayGesture(String gesture) {
            mGesture = gesture;
        }

        @Override
        public String toString() {
            return mGesture;
        }
    }

    /**
     * The builder is mutable and every setter overwrites the earlier value, so the last call for a
     * field wins.
     */
    public static class PlayActionBuilder {
        /**
         * With an empty-string default, an unset field prints as nothing in toString, unlike the
         * null-initialized fields, which print null.
         */
        private String mPlaysid = "";
        private String mVid = "";
        private String mPlaytype = "";

        private String mPlaycode = "";
        private String mComplete = "";

        private String mAdUrl;
        private String mSource = "";

        /**
         * setPlayStats writes these fields together with mVideoTime, mDuration, mPlayLoadEvents
         * and mPlayRates. The ones without an initializer stay null until it runs.
         */
        private String mAdvBeforeDuration;
        private String mBeforeDuration;
        private String mVideoTime = "";
        private String mDuration = "";
        private String mPlayLoadEvents = "";
        private String mPlayRates = "";
        private String mPlaySDTimes;
        private String mPlaySDDuration;
        private String mPlayHDTimes;
        private String mPlayHDDuration;
        private String mPlayHD2Times;
        private String mPlayHD2Duration;

        /**
         * Written together by setSessionInfo and null until then.
         */
        private String mSid;
        private String mCtype;
        private String mEv;
        private String mToken;
        private String mOip;

        private String mFull = "";
        private String mCurrentFormat = "";
        private String mCurrentPlaytime = ""; // 播放位置
        private String mContinuePlay = ""; // 续播
        private String mStartPlaytime = "";

        private String mVideoOwner = ""; // 视频上传者

        private boolean mReplay;
        /**
         * The channel, playlist and show ids have no initializer, so each stays null until its own
         * setter is called.
         */
        private String mChannelId;
        private String mSChannelId;
        private String mPlaylistId;
        private String mPlaylistChannelId;
        private String mSPlaylistChannelId;
        private String mShowId;
        private String mShowChannelId;
        private String mSShowChannelId;

        private String mLanguage;
        private String mScreenState = "";
        private boolean isVip;

        private String mPayState = "";
        private String mPlayState = "";

        private String mCopyright = "";
        private String mTailers = "";

        private String mPlayExperience = "";
        private String mP2PVersion = "";
        private boolean isP2P;

        private String mEvent = "";
        private String mPlayGestures;
        private String mActionBegin;
        private String mActionEnd;

        private String mFreeTime = "";
        private String mAutoPlay;

        /**
         * Starts as an empty map so toString prints {} rather than null.
         */
        private HashMap<String, String> extMap = new HashMap<String, String>();

        /**
         * Stores vid exactly as given. Only setVid runs it through AnalyticsDeviceUtil.formatVid,
         * so the same input can end up different depending on which path set it.
         */
        public PlayActionBuilder(String vid) {
            mVid = vid;
        }

        public PlayActionBuilder setPlayCode(String playcode) {
            mPlaycode = playcode;
            return this;
        }

        public PlayActionBuilder setPlayType(String playtype) {
            mPlaytype = playtype;
            return this;
        }

        public PlayActionBuilder setComplete(String complete) {
            mComplete = complete;
            return this;
        }

        public PlayActionBuilder setVideoTime(String videoTime) {
            // Uses the same formatDecimal argument 2 as setPlayStats. Both methods write
            // mVideoTime, so whichever runs last decides the stored value.
            mVideoTime = AnalyticsDeviceUtil.formatDecimal(videoTime, 2);
            return this;
        }

        /**
         * Takes all twelve play statistics in one call. The durations and times
         * (advBeforeDuration, beforeDuration, videoTime, duration and the three per-quality
         * durations) go through formatDecimal with argument 2. playLoadEvents, playRates and the
         * three per-quality Times values are stored as passed.
         */
        public PlayActionBuilder setPlayStats(String advBeforeDuration, String beforeDuration, String videoTime, String duration, String playLoadEvents, String playRates,
                                              String playSDTimes, String playSDDuration, String playHDTimes, String playHDDuration, String playHD2Times, String playHD2Duration) {
            mAdvBeforeDuration = AnalyticsDeviceUtil.formatDecimal(advBeforeDuration, 2);
            mBeforeDuration = AnalyticsDeviceUtil.formatDecimal(beforeDuration, 2);
            mVideoTime = AnalyticsDeviceUtil.formatDecimal(videoTime, 2);
            mDuration = AnalyticsDeviceUtil.formatDecimal(duration, 2);
            mPlayLoadEvents = playLoadEvents;
            mPlayRates = playRates;

            mPlaySDTimes = playSDTimes;
            mPlaySDDuration = AnalyticsDeviceUtil.formatDecimal(playSDDuration, 2);

            mPlayHDTimes = playHDTimes;
            mPlayHDDuration = AnalyticsDeviceUtil.formatDecimal(playHDDuration, 2);

            mPlayHD2Times = playHD2Times;
            mPlayHD2Duration = AnalyticsDeviceUtil.formatDecimal(playHD2Duration, 2);
            return this;
        }

        /**
         * Overwrites all five session fields at once, so passing null for one of them clears any
         * value an earlier call set.
         */
        public PlayActionBuilder setSessionInfo(String sid, String ctype, String ev, String token, String oip) {
            mSid = sid;
            mCtype = ctype;
            mEv = ev;
            mToken = token;
            mOip = oip;
            return this;
        }

        public PlayActionBuilder setVid(String vid) {
            mVid = AnalyticsDeviceUtil.formatVid(vid);
            return this;
        }

        /**
         * setFull, setContinuePlay and setCurrentFormat store strings unchanged; their
         * empty-string defaults show as blanks if they are never set.
         */
        public PlayActionBuilder setFull(String full) {
            mFull = full;
            return this;
        }

        public PlayActionBuilder setContinuePlay(String continuePlay) {
            mContinuePlay = continuePlay;
            return this;
        }

        public PlayActionBuilder setCurrentFormat(String currentFormat) {
            mCurrentFormat = currentFormat;
            return this;
        }

        public PlayActionBuilder setCurrentPlaytime(String currentPlaytime) {
            // Uses argument 0, unlike the argument 2 used for durations and videoTime, while
            // setStartPlaytime stores its value with no formatting at all.
            mCurrentPlaytime = AnalyticsDeviceUtil.formatDecimal(currentPlaytime, 0);
            return this;
        }

        public PlayActionBuilder setStartPlaytime(String startPlaytime) {
            mStartPlaytime = startPlaytime;
            return this;
        }

        public PlayActionBuilder setVideoOwner(String videoOwner) {
            mVideoOwner = videoOwner;
            return this;
        }

        public PlayActionBuilder setReplay(boolean replay) {
            mReplay = replay;
            return this;
        }

        public PlayActionBuilder setChannelId(String channelId) {
            mChannelId = channelId;
            return this;
        }

        public PlayActionBuilder setSChannelId(String sChannelId) {
            mSChannelId = sChannelId;
            return this;
        }

        public PlayActionBuilder setPlaylistId(String playlistId) {
            mPlaylistId = playlistId;
            return this;
        }

        public PlayActionBuilder setPlaylistChannelId(String playlistChannelId) {
            mPlaylistChannelId = playlistChannelId;
            return this;
        }

        public PlayActionBuilder setSPlaylistChannelId(String sPlaylistChannelId) {
            mSPlaylistChannelId = sPlaylistChannelId;
            return this;
        }

        public PlayActionBuilder setShowId(String showId) {
            mShowId = showId;
            return this;
        }

        public PlayActionBuilder setShowChannelId(String showChannelId) {
            mShowChannelId = showChannelId;
            return this;
        }

        public PlayActionBuilder setSShowChannelId(String sShowChannelId) {
            mSShowChannelId = sShowChannelId;
            return this;
        }

        public PlayActionBuilder setPayState(String payState) {
            mPayState = payState;
            return this;
        }

        public PlayActionBuilder setPlayState(String playState) {
            mPlayState = playState;
            return this;
        }

        public PlayActionBuilder setCopyright(String copyright) {
            mCopyright = copyright;
            return this;
        }

        public PlayActionBuilder setTailers(String tailers) {
            mTailers = tailers;
            return this;
        }

        public PlayActionBuilder setFreeTime(String freeTime) {
            mFreeTime = freeTime;
            return this;
        }

        /**
         * Returns the raw constructor value unless setVid has run, in which case it returns the
         * formatVid result.
         */
        public String getVid() {
            return mVid;
        }

        @Override
        public String toString() {
            // Concatenates every field in declaration order, including the session token and oip;
            // null fields render as the text null.
            return "Builder [mPlaysid=" + mPlaysid + ", mVid=" + mVid + ", mPlaytype=" + mPlaytype + ", mPlaycode=" + mPlaycode + ", mComplete=" + mComplete + ", mAdUrl=" + mAdUrl
                    + ", mSource=" + mSource + ", mAdvBeforeDuration=" + mAdvBeforeDuration + ", mBeforeDuration=" + mBeforeDuration + ", mVideoTime=" + mVideoTime + ", mDuration="
                    + mDuration + ", mPlayLoadEvents=" + mPlayLoadEvents + ", mPlayRates=" + mPlayRates + ", mPlaySDTimes=" + mPlaySDTimes + ", mPlaySDDuration=" + mPlaySDDuration
                    + ", mPlayHDTimes=" + mPlayHDTimes + ", mPlayHDDuration=" + mPlayHDDuration + ", mPlayHD2Times=" + mPlayHD2Times + ", mPlayHD2Duration=" + mPlayHD2Duration + ", mSid="
                    + mSid + ", mCtype=" + mCtype + ", mEv=" + mEv + ", mToken=" + mToken + ", mOip=" + mOip + ", mFull=" + mFull + ", mCurrentFormat=" + mCurrentFormat
                    + ", mCurrentPlaytime=" + mCurrentPlaytime + ", mContinuePlay=" + mContinuePlay + ", mStartPlaytime=" + mStartPlaytime + ", mVideoOwner=" + mVideoOwner + ", mReplay="
                    + mReplay + ", mChannelId=" + mChannelId + ", mSChannelId=" + mSChannelId + ", mPlaylistId=" + mPlaylistId + ", mPlaylistChannelId=" + mPlaylistChannelId
                    + ", mSPlaylistChannelId=" + mSPlaylistChannelId + ", mShowId=" + mShowId + ", mShowChannelId=" + mShowChannelId + ", mSShowChannelId=" + mSShowChannelId
                    + ", mLanguage=" + mLanguage + ", mScreenState=" + mScreenState + ", isVip=" + isVip + ", mPayState=" + mPayState + ", mPlayState=" + mPlayState + ", mCopyright="
                    + mCopyright + ", mTailers=" + mTailers + ", mPlayExperience=" + mPlayExperience + ", mP2PVersion=" + mP2PVersion + ", isP2P=" + isP2P + ", mEvent=" + mEvent
                    + ", mPlayGestures=" + mPlayGestures + ", mActionBegin=" + mActionBegin + ", mActionEnd=" + mActionEnd + ", mFreeTime=" + mFreeTime + ", mAutoPlay=" + mAutoPlay
                    + ", extMap=" + extMap + "]";
        }
    }
}
