/*
 * Runs one playback session at a time. setVideoInfo ends the previous session and stamps a new
 * request time, then asks a PlaySource to load the stream info. On success, prepareAndStart stores
 * the VideoUrlInfo, notifies the PlayerEventDispatcher and starts the player through stopPlayback
 * and startPlayback. Flags inherited from MediaPlayerDelegate (isInitialized, isPlaying,
 * isBuffering, isDanmakuOn, isLive, isReady) are shared by these methods and decide whether
 * release, start and the view-begin and view-end reports in PlaybackTracker run. Trial limits in
 * the pay info are checked on every seek and start; once a limit is passed, playback ends and the
 * pay callbacks fire.
 */
package com.youku.player.base;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.draralor.utils.HwLogger;
import com.draralor.utils.LOG_MODULE;
import com.draralor.utils.Profile;
import com.draralor.utils.SDKLogger;
import com.youku.analytics.data.AnalyticsConfig;
import com.youku.danmaku.api.DanmakuManager;
import com.youku.http.UploadTokenThread;
import com.youku.player.PlaybackTracker;
import com.youku.player.SdkInitializer;
import com.youku.player.VideoDefinition;
import com.youku.player.account.AccountManager2;
import com.youku.player.ads.AdCounter;
import com.youku.player.analytics.AdUTAnalytics;
import com.youku.player.analytics.AdvHelper;
import com.youku.player.analytics.AnalyticsReporter;
import com.youku.player.analytics.JsonHelper;
import com.youku.player.util.MediaPlayerProxyUtil;
import com.youku.player.analytics.RequestToken;
import com.youku.player.analytics.VideoDefinitionMapper;
import com.youku.player.plugin.PayListener;
import com.youku.player.config.PlayerConfig;
import com.youku.player.history.VideoHistoryInfoImpl;
import com.youku.player.goplay.PlayConfig;
import com.youku.player.module.PayInfo;
import com.youku.player.module.PlayVideoInfo;
import com.youku.player.module.VideoInfo;
import com.youku.player.module.VideoInfoHelper;
import com.youku.player.module.VideoUrlInfo;
import com.youku.player.module.VpmErrorInfo;
import com.youku.player.plugin2.PlayerEventDispatcher;
import com.youku.player.source.PlaySource;
import com.youku.player.source.PlaySourceFactory;
import com.youku.player.ui.interf.PlayerCallbackAdapter;
import com.youku.player.ui.interf.PlayerCallbacks;
import com.youku.player.ui.interf.PlayerStateListener;
import com.youku.statistics.ut.UtTracker;

import java.util.ArrayList;
import java.util.List;

public class MediaPlayerDelegateImpl extends MediaPlayerDelegate {

    /**
     * Set by setPlayerEventListener and cleared by releaseListener; release calls resetState on it
     * only while it is set.
     */
    protected PlayerCallbackAdapter playerListener;
    private Context context;
    /**
     * Created by initHelper and released and nulled by releaseListener; while it is null,
     * canReplay returns false and listeners passed to setPlayerErrorListener are dropped.
     */
    private PlayerUiHelper playerUiHelper;
    private static final String LOG_TAG = MediaPlayerDelegateImpl.class.getSimpleName() + ": ";
    private static final LOG_MODULE logModule = LOG_MODULE.PLAY_FLOW;
    private String placeholderText = "";
    /**
     * One tracker for the delegate's whole life, exposed through getController; every view-begin,
     * view-end and error report goes through it.
     */
    private final PlaybackTracker statistics;
    public int bufferState = 0;
    public long lastSeekPosition = 0;
    private PlayerEventDispatcher pluginManager;
    /**
     * Set through setPlayerFactory; every use below checks it for null first.
     */
    private PlayerCallbacks playerInfoCallback;
    /**
     * Static, so it is shared by all instances; setVideoInfo compares it with the current time to
     * skip ads when the same vid is replayed.
     */
    static long lastAdShownTime;
    /**
     * Cached volume state that getVoiceStatus returns; it starts at 1 and setVoiceStatus updates
     * it only after the player accepts the new value.
     */
    private int voiceStatus = 1;

    /**
     * Static stamp of the latest setVideoInfo call. Load callbacks compare against it so that a
     * response to an older request is dropped instead of starting the wrong video.
     */
    private static long requestPlayTime = 0;

    public MediaPlayerDelegateImpl() {
        super();
        SDKLogger.d(logModule, LOG_TAG + "constructor function");
        statistics = new PlaybackTracker();
        pluginManager = new PlayerEventDispatcher();
    }

    public PlayerEventDispatcher getPluginManager() {
        return pluginManager;
    }

    @Override
    public void setPlayerEventListener(PlayerCallbackAdapter listener) {
        playerListener = listener;
        context = SdkInitializer.appContext;
        if (getVideoHistoryProvider() == null) {
            SDKLogger.d(logModule, LOG_TAG + "MediaPlayerDelegate: initial()");
            setVideoHistoryProvider(new VideoHistoryInfoImpl(context));
        }

        // PayListener that the error handler calls for pay-required errors; it forwards the vid
        // and pay info to the plugin dispatcher and only the vid to the user callback.
        eventHandler = new PayListener() {
            @Override
            public void onPayResult(String vid, PayInfo payInfo) {
                SDKLogger.d(logModule, LOG_TAG + "need pay callback");
                if (pluginManager != null) {
                    pluginManager.onNeedPay(vid, payInfo);
                }
                if (playerInfoCallback != null) {
                    playerInfoCallback.onMessage(vid);
                }
            }
        };

        initHelper();
    }


    @Override
    public void releaseListener() {
        playerListener = null;
        if (playerUiHelper != null) {
            playerUiHelper.release();
            playerUiHelper = null;
        }
    }

    @Override
    public void reset() {
        if (getPlayer() != null && getUrlInfo() != null) {
            getPlayer().pause();
            DanmakuManager.getInstance().pause();
            AnalyticsReporter.trackSimpleEvent(context, getUrlInfo().getVid(),
                    Profile.getUserInfo() == null ? null : Profile.getUserInfo().getYoukuUserID());
            statistics.pausePlayTimer();
            UtTracker.recordSeek(getUrlInfo());
            getUrlInfo().updateTotalPlayRealTime();
            pluginManager.onVideoPause();
        }
    }

    /**
     * Pauses the player alone, with no statistics or plugin events, unlike reset.
     */
    public void pausePlayer() {
        if (getPlayer() != null && getUrlInfo() != null) {
            getPlayer().pause();
        }
    }

    @Override
    public void release() {

        if (getPlayer() != null) {
            getPlayer().stopPlayer();
        }
        if (!isInitialized) {
            isInitialized = true;

            VideoUrlInfo videoInfo = getUrlInfo();
            if (videoInfo != null) {
                if (getUrlInfo().isHLS) {
                    statistics.onStart(SdkInitializer.appContext);
                    statistics.pausePlayTimer();

                }
                videoInfo.updateTotalPlayRealTime();
            }
            DanmakuManager.getInstance().release();
            // Releasing the player, resetting the listener state and sending onRelease all require
            // a player; danmaku is released either way.
            if (getPlayer() != null) {
                getPlayer().release();
                if (playerListener != null) {
                    playerListener.resetState();
                }
                pluginManager.onRelease();
            }
        }
    }

    @Override
    public void play() {
        if (getUrlInfo() != null) {
            getUrlInfo().isFirstLoaded = false;
            getUrlInfo().IsSendVV = false;
        }
    }

    @Override
    public void setQualityIndex(int offset) {

        if (getPlayer() != null) {

            isBuffering = true;
            getPlayer().pause();
            if (getUrlInfo() != null) {
                getUrlInfo().setProgress(offset);
            }
            if (!handleTrailEnd(offset)) {
                SDKLogger.d(logModule, "trackLoad seekTo:" + offset);
                getPlayer().seekTo(offset);
                DanmakuManager.getInstance().seek(offset);

                VideoUrlInfo videoInfo = getUrlInfo();
                if (videoInfo != null) {
                    videoInfo.setLastSeekToTime(System.currentTimeMillis());
                }

                statistics.setActive(false);
                UtTracker.startBuffering(getUrlInfo());

            }

        }
    }

    /**
     * When the trial limit is passed, it releases the player, sends the view-end report and raises
     * the pay callbacks, then returns true so the caller skips its seek or start. isTrailOver only
     * returns true when url info exists, so the getUrlInfo calls here cannot see null.
     */
    private boolean handleTrailEnd(int pos) {
        if (isTrailOver(pos)) {
            release();
            sendVVEnd();

            if (playerInfoCallback != null) {
                playerInfoCallback.onMessage(getUrlInfo().getVid());
            }
            pluginManager.onNeedPay(getUrlInfo().getVid(), getUrlInfo().getPayInfo());


            return true;
        }
        return false;
    }

    public boolean isTrailOver(int pos) {
        boolean b = false;
        // Trials never end while Profile.isMiguaikan is set, and a missing pay info, trail or
        // trail type also means no limit.
        if (!Profile.isMiguaikan && getUrlInfo() != null && getUrlInfo().getPayInfo() != null) {
            if (getUrlInfo().getPayInfo().trail != null) {
                if (!TextUtils.isEmpty(getUrlInfo().getPayInfo().trail.type)) {
                    // && binds tighter than ||, so each trial type is tested on its own. With a
                    // time trial of 360, pos 360500 gives 360 and ends the trial, while 359999
                    // gives 359 and does not. With an episode trial of 3, show_videoseq 4 ends it.
                    if ("time".equalsIgnoreCase(getUrlInfo().getPayInfo().trail.type)
                            && pos / 1000 >= getUrlInfo().getPayInfo().trail.time
                            || "episodes".equalsIgnoreCase(getUrlInfo().getPayInfo().trail.type)
                            && getUrlInfo().getShow_videoseq() > getUrlInfo().getPayInfo().trail.episodes) {
                        SDKLogger.d(logModule, LOG_TAG + "try over");
                        b = true;
                    }
                }
            }
        }
        return b;
    }

    @Override
    public void stopPlayback() {

        if (getUrlInfo() != null) {
            if (getCurrentDefinition() >= 0) {
                getUrlInfo().setProgress(getCurrentDefinition());
                setCurrentDefinition(-1);
            }
            // 试看结束
            if (handleTrailEnd(getUrlInfo().getProgress())) {
                SDKLogger.d(logModule, LOG_TAG + "try over, return from start()");
                return;
            }
            SDKLogger.d(logModule, LOG_TAG + "开始播放");
            isInitialized = false;
            isPlaying = false;
            isBuffering = false;

            // Local play types get 5 seconds for both limits; any other type gets 90 as the max
            // and 60 as the min, passed to the player under keys 5 and 2.
            int maxBufferSeconds = getMaxBufferSeconds();

            int minBufferSeconds = getMinBufferSeconds();

            if (getPlayer() != null) {
                getPlayer().setBufferParam(5, maxBufferSeconds);
                getPlayer().setBufferParam(2, minBufferSeconds);
            }
            statistics.onPlayStart();
            startPlayback();
            DanmakuManager.getInstance().resume();
        }

    }


    private int getMinBufferSeconds() {
        return getUrlInfo() != null && "local".equals(getUrlInfo().playType) ? 5 : 60;
    }

    private int getMaxBufferSeconds() {
        return getUrlInfo() != null && "local".equals(getUrlInfo().playType) ? 5 : 90;
    }

    /**
     * The ad token is uploaded before start, and urlInfo is attached to the player before start()
     * so the player reads the current session.
     */
    private void startPlayback() {
        if (getPlayer() != null) {
            sendAdvConsumeToken();

            isStarted = false;
            getPlayer().urlInfo = getUrlInfo();
            getPlayer().start();

            if (getUrlInfo() != null && getUrlInfo().isStartRecordRealVideoPlayTime()) {
                getUrlInfo().recordRealVideoPlayTime();
            }
        }
    }

    /**
     * Uploads the ad token on its own UploadTokenThread and then blanks it, so later restarts of
     * the same session skip it through the isEmpty check.
     */
    private void sendAdvConsumeToken() {
        // 上传可视token
        VideoUrlInfo videoInfo = getUrlInfo();
        if (videoInfo != null && videoInfo.getVideoPlayInfo() != null) {
            String advConsumeToken = videoInfo.getVideoPlayInfo().getAdvConsumeToken();
            if (!TextUtils.isEmpty(advConsumeToken)) {
                UploadTokenThread thread = new UploadTokenThread(advConsumeToken);
                thread.start();
                videoInfo.getVideoPlayInfo().setAdvConsumeToken("");
            }
        }
    }

    @Override
    public boolean canSeek() {
        return isBuffering ? true : getPlayer() != null ? getPlayer().isPlaying() : false;
    }

    @Override
    public int getDuration() {
        int duration = 0;
        VideoUrlInfo videoInfo = getUrlInfo();
        if (videoInfo != null) {
            if (videoInfo.isAdvEmpty()) {
                if (getPlayer() != null) {
                    duration = getPlayer().getCurrentPosition();
                }
            } else {
                duration = videoInfo.getAdvProgress() - videoInfo.getAdvMillis();
            }
        }

        return duration;
    }

    @Override
    public int getBufferedPosition() {
        int bufferedPosition = 0;
        try {

            if (getPlayer() != null) {
                bufferedPosition = getPlayer().getBufferPosition();
            }
        } catch (Exception e) {
            SDKLogger.d(logModule, e);
        }
        return bufferedPosition;
    }

    /**
     * Marks the session completed and not ready, then sends the view-end report, which sendVVEnd
     * still sends at most once.
     */
    public void prepareReplay() {
        isStarted = true;
        statistics.setCompleted(true);
        isReady = false;
        isBuffering = false;
        sendVVEnd();
    }

    /**
     * Needs non-null url info. A set isDanmakuOn flag is used up here: no view-begin report is
     * sent and only the end report is re-armed. Otherwise the begin report is sent once per
     * session, guarded by IsSendVV.
     */
    public void sendVideoView() {
        if (!TextUtils.isEmpty(getUrlInfo().getVid())) {
            defaultId = "200";

            if (isDanmakuOn) {
                isDanmakuOn = false;
                statistics.isSkipped = false;
                getUrlInfo().isSendVVEnd = false;
            } else if (!getUrlInfo().IsSendVV) {

                getUrlInfo().isSendVVEnd = false;

                SDKLogger.d(logModule, LOG_TAG + "getCurrentQuality() = " + getUrlInfo().getCurrentQuality());

                statistics.sendPlayBegin(context, getUrlInfo(), PlayConfig.channel, getUrlInfo().playType, "200",
                        getUrlInfo().mSource, getUrlInfo().sid, getUrlInfo().token, getUrlInfo().oip,
                        getUrlInfo().getCurrentQuality(), getUrlInfo().getProgress(), isSeeking,
                        getUrlInfo().getDurationMills());

                getUrlInfo().IsSendVV = true;
            }
        }
    }

    public void sendVVEnd() {
        // The report is sent at most once per url info. It is skipped while the tracker is marked
        // skipped or buffering.
        if (!statistics.isSkipped && !statistics.isBuffering() && getUrlInfo() != null && !getUrlInfo().isSendVVEnd) {
            SDKLogger.d(LOG_MODULE.STATICS, "videoInfo:" + getUrlInfo().getVid());
            if (getUrlInfo() != null && !TextUtils.isEmpty(getUrlInfo().getVid())) {
                try {
                    // The flag is set before onPlayEnd, so a throwing report is not retried.
                    getUrlInfo().isSendVVEnd = true;
                    statistics.onPlayEnd(context, getUrlInfo(), isSeeking);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void setVideoInfo(PlayVideoInfo videoInfo) {
        if (!TextUtils.isEmpty(videoInfo.getVid())) {
            SDKLogger.i(logModule, LOG_TAG + "playVideo vid=" + videoInfo.toString());
            HwLogger.LogI("playVideo -->  " + videoInfo.toString());

            if (Profile.isHuawei || Profile.isMiguaikan) {
                //判断登陆状态
                AccountManager2.migrateLegacyCookie(context);
            }

            // 同一视频在3分钟内再次播放时不播广告
            if (!TextUtils.isEmpty(defaultText) && defaultText.equals(videoInfo.getVid())) {
                // The window is 1000 * 60 * 3 = 180000 ms: replaying the same vid within three
                // minutes of lastAdShownTime disables ads for the request.
                if ((System.currentTimeMillis() - lastAdShownTime) <= (1000 * 60 * 3)) {
                    videoInfo.setNoAdv(true);
                }
            }

            // defaultText keeps the last requested vid; replayOrRestore and the pay notification
            // in PlayErrorHandler read it.
            defaultText = videoInfo.getVid();

            // 切换视频，重新设置播放时间
            requestPlayTime = System.currentTimeMillis();
            videoInfo.setRequestPlayTime(requestPlayTime);

            if (getUrlInfo() != null && !getUrlInfo().isAdvEmpty() && !isFullscreen) {
                AdvHelper.sendLog(context, 3, RequestToken.getToken(), "mf");
            }
            resetPlaybackState();

            isStarted = false;
            isPlaying = false;


            // A stage of -1 means none was given, so the previous session's stage is carried over.
            if (getUrlInfo() != null && videoInfo.getVideoStage() == -1) {
                videoInfo.setVideoStage(getUrlInfo().getVideoStage());

            }
            if (playerUiHelper != null) {
                playerUiHelper.uiStateFlag = false;
            }

            fetchVideoInfoAndPlay(videoInfo);
        }
    }

    /**
     * Reports start and loading to the tracker and plugins, then loads asynchronously; both
     * callbacks are checked against requestPlayTime before doing anything.
     */
    public void fetchVideoInfoAndPlay(final PlayVideoInfo videoInfo) {
        // Captured now so onError can tell whether a newer setVideoInfo ran meanwhile; onSuccess
        // uses the stamp carried by the loaded info instead.
        final long requestTime = requestPlayTime;

        pluginManager.onVideoInfoGetting();
        statistics.onVideoStart(context, videoInfo.getVid(), "net", JsonHelper.isOffline());
        PlaySourceFactory.create(videoInfo).load(new PlaySource.Callback2() {
            @Override
            public void onSuccess(VideoUrlInfo videoUrlInfo) {
                if (requestPlayTime != videoUrlInfo.getRequestPlayTime()) {
                    SDKLogger.e(logModule, LOG_TAG + "fetchVideoInfo onSuccess requestPlayTime error!");
                    return;
                }

                statistics.trackRequestError(null, videoUrlInfo);
                if (videoUrlInfo.videoAdvInfo != null) {
                    AdUTAnalytics.sendOpenAdNodes(videoUrlInfo.videoAdvInfo);
                }
                prepareAndStart(videoUrlInfo);
            }

            @Override
            public void onError(PlayerError error) {
                // A newer setVideoInfo call has replaced requestPlayTime, so this error is stale.
                if (requestTime != requestPlayTime) {
                    SDKLogger.e(logModule, LOG_TAG + "fetchVideoInfo onError requestPlayTime error!");
                    return;
                }
                SDKLogger.e(logModule, LOG_TAG + "播放信息获取失败");
                // 播放请求出错统计
                statistics.trackRequestError(new VpmErrorInfo(error, 0, false), null);

                PlayerConfig.getInstance().sourceFactory.updateErrorCode(error);

                // Request errors are tagged "1" for an exception or code 102, otherwise "2" for a
                // non-200 HTTP status or code 400, and not at all in any other case.
                if (error.getException() != null || error.getErrorCode() == 102) {
                    statistics.setVideoRequestError("1");
                } else {
                    if (error.getHttpCode() != 200 || error.getErrorCode() == 400) {
                        statistics.setVideoRequestError("2");
                    }
                }

                VideoUrlInfo videoUrlInfo = error.getVideoUrlInfo();
                statistics.generateTrackViewCode();
                statistics.onPlayError(context, videoInfo.getVid(), AnalyticsConfig.defaultChannel, "net", defaultId,
                        VideoUrlInfo.Source.YOUKU, PlayConfig.getQuality(), 0, isSeeking, videoUrlInfo,
                        new VpmErrorInfo(error, 0, false));
                statistics.detectPlayback(videoUrlInfo, error);

                // Setting isLive makes a later clearPlayer skip its own error report and mark the
                // view end as sent.
                isLive = true;
                PlayerConfig.getInstance().sourceFactory.handlePlayError(MediaPlayerDelegateImpl.this, error,
                        videoInfo.getVid(), videoInfo.isTudouAlbum(), videoInfo.getPlaylistCode());

                // Code -4001 goes to onPlayNoRightVideo; every other code goes to
                // onVideoInfoGetFail.
                if (error.getErrorCode() == -4001) {
                    pluginManager.onPlayNoRightVideo(error);
                } else {
                    pluginManager.onVideoInfoGetFail(error.getErrorCode(), error.getErrorMessage());
                }
                // The user is told too, as of a player error: the server's own (negative) code,
                // else the player's data source error (1006), not the HTTP status or 101/102.
                if (playerInfoCallback != null) {
                    playerInfoCallback.onError(error.getErrorCode() < 0 ? error.getErrorCode() : 1006, null);
                }
            }

        });
    }

    /**
     * Ends the current session before a new request. If isDanmakuOn is set, the flag is cleared
     * and the tracker marked skipped so no view-end report is sent; otherwise it is sent now. The
     * play type is kept in sourceUrl, and prepareAndStart copies it onto the next url info.
     */
    private void resetPlaybackState() {

        if (getUrlInfo() != null) {
            if (!isDanmakuOn) {
                sendVVEnd();
                statistics.isSkipped = false;
            } else {
                isDanmakuOn = false;
                statistics.isSkipped = true;
            }
            isReady = false;
            release();

            sourceUrl = getUrlInfo().playType;
            getUrlInfo().clear();
            isLive = false;
            isFullscreen = false;
            isPrepared = false;
        }
    }

    @Override
    public boolean canReplay() {
        return playerUiHelper != null ? playerUiHelper.canReplay() : false;
    }

    /**
     * Needs a player; the cached value changes only after the player call returns.
     */
    public void setVoiceStatus(int voiceStatus) {
        getPlayer().setVoiceStatus(voiceStatus);
        this.voiceStatus = voiceStatus;
    }

    /**
     * Returns the cached value and logs the player's own value beside it for comparison.
     */
    public int getVoiceStatus() {
        SDKLogger.d(logModule, LOG_TAG + "voiceStatus=" + voiceStatus + " getVoiceStatus="
                + (getPlayer() != null ? String.valueOf(getPlayer().getVoiceStatus()) : "null"));
        return voiceStatus;
    }

    /**
     * Called only for the current request. The url info is stored before the plugins are notified
     * so that listeners can read it. A set isDanmakuOn flag marks the view begin as already sent,
     * so sendVideoView will not report it again.
     */
    private void prepareAndStart(VideoUrlInfo videoUrlInfo) {
        SDKLogger.d(LOG_MODULE.STATICS, "MediaPlayerDelegate:prepareAndStartPlayVideo()");
        isAdShowing = false;
        isVideoInfoReady = true;
        if (sourceUrl != null) {
            videoUrlInfo.playType = sourceUrl;
        }
        setUrlInfo(videoUrlInfo);
        pluginManager.onVideoInfoGetted();
        pluginManager.onVideoInfo(videoUrlInfo);
        if (isDanmakuOn) {
            getUrlInfo().IsSendVV = true;
            getUrlInfo().isSendVVEnd = false;
            isDanmakuOn = false;
        }
        if (getPlayer() != null) {
            getPlayer().urlInfo = getUrlInfo();
        }
        if ((getPlayer() == null || !getPlayer().isPlaying()) && playerUiHelper != null) {
            playerUiHelper.uiStateFlag = false;
        }
        retryCount = 0;
        // The ad counter rises only when ads are enabled, the loaded info has ads and the app is
        // not offline.
        if (PlayerConfig.getInstance().isAdvEnabled() && !getUrlInfo().isAdvEmpty() && !JsonHelper.isOffline()) {
            AdCounter.count++;
        }
        // With skipAutoStart set, the info is stored but playback is not started and the user is
        // not told.
        if (!skipAutoStart) {
            if (playerInfoCallback != null) {
                SDKLogger.d(logModule, LOG_TAG + "video info got, notify the user");
                playerInfoCallback.onVideoInfoReady(true, toVideoInfo(getUrlInfo()));
            }
            stopPlayback();
        }
    }

    /**
     * What the user is told of a loaded video: VIP when its pay info says so, with the trial of
     * that pay info.
     */
    private static VideoInfo toVideoInfo(VideoUrlInfo urlInfo) {
        PayInfo payInfo = urlInfo.getPayInfo();
        VideoInfo.TrailInfo trailInfo = new VideoInfo.TrailInfo();
        if (payInfo != null && payInfo.trail != null) {
            // A trail type other than time or episodes leaves the type unset but still copies the
            // time and episode limits.
            if ("time".equalsIgnoreCase(payInfo.trail.type)) {
                trailInfo.type = VideoInfo.TryType.TRY_TIME;
            } else if ("episodes".equalsIgnoreCase(payInfo.trail.type)) {
                trailInfo.type = VideoInfo.TryType.TRY_EPISODE;
            }
            trailInfo.time = payInfo.trail.time;
            trailInfo.episodes = payInfo.trail.episodes;
        }
        // The first argument is true whenever any pay info exists.
        return new VideoInfo(payInfo != null, trailInfo);
    }

    @Override
    public boolean isPlayable() {
        return isInitialized ? false : getUrlInfo() == null ? true : getUrlInfo().isAdvEmpty();
    }

    /**
     * Needs non-null url info. It drops the ad info and clears the error flag, then releases and
     * starts again unless already playing; any exception is printed and ignored.
     */
    public void restartAfterAd() {

        getUrlInfo().videoAdvInfo = null;
        hasError = false;
        try {
            release();
            if (!isPlaying) {
                stopPlayback();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 切换视频清晰度
     */
    public void switchQualityOnline(int q) {
        isAdShowing = true;
        if (getUrlInfo() != null) {
            statistics.setCurrentQuality(getUrlInfo().getCurrentQuality());
            UtTracker.startQualityChange(isSeeking, getUrlInfo().getCurrentQuality(), q, getUrlInfo());
        }

        PlayConfig.setQuality(q);
        statistics.onBufferStart(context);
        statistics.setActive(false);

        if (getUrlInfo() != null) {
            getUrlInfo().setSkipAD(true);
            getUrlInfo().setCurrentVideoQuality(q);
        }

        if (PlayConfig.adDisabled) {
            release();
            stopPlayback();
        } else {
            if (getPlayer() != null && getUrlInfo() != null) {
                if (isInitialized) {
                    stopPlayback();
                } else {
                    if (!getPlayer().isPlaying()) {
                        stopPlayback();
                    }
                    getPlayer().changeQuality();
                }
            }
        }
    }

    /**
     * 切换视频清晰度
     */
    public void switchQualityOffline(int q) {
        getPluginManager().onLoading();
        isAdShowing = true;
        final VideoUrlInfo videoInfo = getUrlInfo();
        if (videoInfo != null) {
            statistics.setCurrentQuality(videoInfo.getCurrentQuality());
            UtTracker.startQualityChange(isSeeking, videoInfo.getCurrentQuality(), q, videoInfo);
        }

        PlayConfig.setQuality(q);
        statistics.onBufferStart(context);
        statistics.setActive(false);

        release();
        stopPlayback();
    }

    @Override
    public PlaybackTracker getController() {
        return statistics;
    }

    @Override
    public void switchDefinition(VideoDefinition definition, boolean switchOnline) {
        int q = VideoDefinitionMapper.rankFromDefinition(definition);
        SDKLogger.d(logModule, LOG_TAG + "SELECT Q: " + definition);
        if (switchOnline) {
            switchQualityOnline(q);
        } else {
            switchQualityOffline(q);
        }
    }

    @Override
    public List<VideoDefinition> getDefinitions() {
        List<VideoDefinition> definitions = new ArrayList<VideoDefinition>();
        VideoUrlInfo videoUrlInfo = getUrlInfo();
        if (videoUrlInfo != null) {
            if ((VideoInfoHelper.isStreamAvail(videoUrlInfo, 8)
                    || videoUrlInfo.m3u8HD3 != null) && MediaPlayerProxyUtil.isHD2Supported() && !isPanoramicLimited()) {
                definitions.add(VideoDefinition.VIDEO_1080P);
            }
            if ((VideoInfoHelper.isStreamAvail(videoUrlInfo, 7)
                    || videoUrlInfo.m3u8HD2 != null) && MediaPlayerProxyUtil.isHD2Supported() && !isPanoramicLimited()) {
                definitions.add(VideoDefinition.VIDEO_HD2);
            }
            if (VideoInfoHelper.isStreamAvail(videoUrlInfo, 1)
                    || videoUrlInfo.m3u8HD != null) {
                definitions.add(VideoDefinition.VIDEO_HD);
            }
            if (VideoInfoHelper.isStreamAvail(videoUrlInfo, 5)
                    || videoUrlInfo.m3u8SD != null) {
                definitions.add(VideoDefinition.VIDEO_STANDARD);
            }
        } else {
            SDKLogger.e(logModule, LOG_TAG + "get supported video quality failed, videoInfo == null");
        }
        SDKLogger.d(logModule, LOG_TAG + "supported quality: " + definitions);


        return definitions;
    }

    /**
     * 判断全景是否受限
     *
     * @return true不支持
     */
    private boolean isPanoramicLimited() {
        VideoUrlInfo videoUrlInfo = getUrlInfo();
        boolean panoramic = false;
        if (videoUrlInfo != null && videoUrlInfo.isPanoramic()) {
            panoramic = true;
        }
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && panoramic;
    }

    /**
     * Keeps an existing helper but calls init on it again on each call.
     */
    public void initHelper() {
        if (playerUiHelper == null) {
            playerUiHelper = new PlayerUiHelper(this);
        }
        playerUiHelper.init();
    }

    @Override
    protected void setPlayerErrorListener(PlayerStateListener listener) {
        if (playerUiHelper != null) {
            playerUiHelper.setPlayerListener(listener);
        }
    }

    @Override
    protected void setPlayerFactory(PlayerCallbacks factory) {
        playerInfoCallback = factory;
        if (playerUiHelper != null) {
            SDKLogger.d(logModule, LOG_TAG + "MediaPlayerDelegate: setplayerInfocallback");
            playerUiHelper.setPlayerInfoCallback(factory);
        }
    }

    @Override
    protected void clearPlayer() {
        if (getUrlInfo() != null && getUrlInfo().isHLS) {
            sendVVEnd();
        } else {
            if (!isReady && !isLive) {
                if (getUrlInfo() != null && !TextUtils.isEmpty(getUrlInfo().getVid())) {
                    if (!getUrlInfo().IsSendVV && !getUrlInfo().isSendVVEnd) {
                        if (hasError) {
                            statistics.onPlayError(SdkInitializer.appContext, getUrlInfo().getVid(),
                                    AnalyticsConfig.defaultChannel, getUrlInfo().playType, "-995", getUrlInfo().mSource,
                                    getUrlInfo().getCurrentQuality(), getUrlInfo().getProgress(), isSeeking,
                                    getUrlInfo(), null);
                        } else {
                            statistics.onPlayError(SdkInitializer.appContext, getUrlInfo().getVid(),
                                    AnalyticsConfig.defaultChannel,
                                    JsonHelper.isNetSource(getUrlInfo().mSource) ? "net" : getUrlInfo().playType,
                                    "-997", getUrlInfo().mSource, getUrlInfo().getCurrentQuality(),
                                    getUrlInfo().getProgress(), isSeeking, getUrlInfo(), null);
                            if (!getUrlInfo().isAdvEmpty()) {
                                AdvHelper.sendLog(SdkInitializer.appContext, 3,
                                        RequestToken.getToken(), "mf");
                            }
                        }
                    }
                } else {
                    statistics.onPlayError(SdkInitializer.appContext, defaultText, AnalyticsConfig.defaultChannel, "net",
                            "-998", getUrlInfo() == null ? VideoUrlInfo.Source.YOUKU : getUrlInfo().mSource,
                            PlayConfig.getQuality(), 0, isSeeking, getUrlInfo(), null);
                    isLive = true;
                }
            }
            // A live session, including one marked by the -998 path, never sends the view end; the
            // flag is set so later sendVVEnd calls skip it too.
            isReady = false;
            if (!isLive) {
                sendVVEnd();
            } else if (getUrlInfo() != null) {
                getUrlInfo().isSendVVEnd = true;
            }
        }
    }

    @Override
    protected int getBufferPercent() {
        return isLiveStream() ? getUrlInfo().getHeadPosition() : 0;
    }

    @Override
    protected int getTailPosition() {
        return isLocalFile() ? getUrlInfo().getTailPosition() : 0;
    }

    @Override
    protected boolean isLiveStream() {
        return getUrlInfo() != null ? getUrlInfo().isHasHead() : false;
    }

    @Override
    protected boolean isLocalFile() {
        return getUrlInfo() != null ? getUrlInfo().isHasTail() : false;
    }

    @Override
    protected VideoDefinition getDefinition() {
        int q = PlayConfig.getQuality();
        if (getUrlInfo() != null) {
            q = getUrlInfo().getCurrentQuality();
        }
        SDKLogger.d(logModule, LOG_TAG + "current video q: " + q);

        return VideoDefinitionMapper.definitionFromRank(q);
    }

}
