/*
 * Listens to every event source of the player held by a MediaPlayerDelegate and turns each
 * callback into state changes on that delegate and its VideoUrlInfo, into statistics reports, and
 * into calls on the host's IPlayerInfoCallback, IAdInfoCallback and InternalPlayerInfoCallback.
 * The constructor needs a non-null delegate, and initial() then attaches the listeners; the ad,
 * ad-countdown, network-speed and quality-switch listeners are attached only when
 * PlayerUtil.useUplayer() holds. Ad callbacks set isADShowing and feed ad progress and skip
 * countdowns. onRealVideoStart clears isADShowing, sets isRealVideoStart and opens the view record
 * through sentOnVVBegin, and the loading, error and timeout handlers later read those flags. The
 * last error code is kept in the field what, so that isNotNeedRefetchUrl can decide whether the
 * current URL may be reused; onDestroy detaches every listener and drops the delegate and all
 * callbacks.
 */
package com.youku.player.base;

import android.media.MediaPlayer;

import com.draralor.utils.Logger;
import com.youku.antitheftchain.interfaces.AntiTheftChainClientType;
import com.youku.player.YoukuPlayerApplication;
import com.youku.player.config.MediaPlayerConfiguration;
import com.youku.player.detect.PlayErrorDetect;
import com.youku.player.goplay.AdvInfo;
import com.youku.player.goplay.Profile;
import com.youku.player.module.VideoUrlInfo;
import com.youku.player.module.VpmErrorInfo;
import com.youku.player.service.DisposableHttpCookieTask;
import com.youku.player.ui.interf.IAdInfoCallback;
import com.youku.player.ui.interf.IBaseMediaPlayer;
import com.youku.player.ui.interf.IPlayerInfoCallback;
import com.youku.player.ui.interf.InternalPlayerInfoCallback;
import com.youku.player.util.AnalyticsWrapper;
import com.youku.player.util.DisposableStatsUtils;
import com.youku.player.util.MediaPlayerProxyUtil;
import com.youku.player.util.PlayerUtil;
import com.youku.player.util.PreferenceUtil;
import com.youku.player.util.SessionUnitil;
import com.youku.statistics.TaskSendPlayBreak;
import com.youku.statistics.ut.UTWrapper;
import com.youku.statistics.ut.bean.UTPlayFlowRateInfo;
import com.youku.uplayer.OnADCountListener;
import com.youku.uplayer.OnADPlayListener;
import com.youku.uplayer.OnBufferPercentListener;
import com.youku.uplayer.OnCurrentPositionUpdateListener;
import com.youku.uplayer.OnDropVideoFramesListener;
import com.youku.uplayer.OnHttp302DelayListener;
import com.youku.uplayer.OnHwDecodeErrorListener;
import com.youku.uplayer.OnLoadingStatusListener;
import com.youku.uplayer.OnNetworkErrorListener;
import com.youku.uplayer.OnNetworkSpeedListener;
import com.youku.uplayer.OnRealVideoStartListener;
import com.youku.uplayer.OnSmoothQualitySwitchListener;
import com.youku.uplayer.OnTimeoutListener;
import com.youku.uplayer.OnVideoIndexUpdateListener;
import com.youku.uplayer.OnVideoRealIpUpdateListener;
import com.youku.uplayer.PlayerErrorMsg;
import com.youku.upsplayer.module.AntiTheftChainUtLogType;
import com.youku.upsplayer.util.AntiTheftChainUtUtil;

import java.util.ArrayList;

/**
     * 播放器各类回调监听的初始化与分发
     */
    public class MediaPlayerListenerInitial {
	    private static final String TAG = MediaPlayerListenerInitial.class.getSimpleName();
        /**
         * Prefix of the paid-video report request; onCurrentPositionUpdate appends the video id
         * and sends it once through DisposableHttpCookieTask.
         */
        public static final String PAY_VIDEO_STATISTICS_UTL = "http://stats.example/player/wplaylog?vid=" ;
        /**
         * Owner of the player and of the current videoInfo. onDestroy sets it to null, which is
         * why nearly every listener checks it before use.
         */
        private MediaPlayerDelegate mMediaPlayerDelegate;
        /**
         * Taken from the delegate when the object is built, so a delegate that later swaps its
         * internal callback is not seen here.
         */
        private InternalPlayerInfoCallback mInternalPlayerInfoCallback;
        private IPlayerInfoCallback mPlayerInfoCallback;
        private IAdInfoCallback mAdInfoCallback;
        /**
         * Limits the play-break report (TaskSendPlayBreak) to one per instance; both onError and
         * onTimeout check and set it, and nothing in this class resets it.
         */
        private boolean mIsSendPlayBreakEvent = false;
        /**
         * Set by the first onEndLoading that gets past its early return. After that, onEndLoading
         * skips its tail.
         */
        private boolean mIsFirstLoaded = false;
        /**
         * Set by onRealVideoStart once the main video plays. onError and onTimeout send the
         * play-break report only after this is true, and onError closes an open loading trace only
         * then.
         */
        public boolean isRealVideoStart = false;

        /**
         * Field initializers, including listeners declared further down such as
         * onBufferingUpdateListener, run before this body, so every listener exists by the time
         * initial() is called. The delegate must not be null here, because its internal callback
         * is read at once.
         */
        public MediaPlayerListenerInitial(MediaPlayerDelegate mediaPlayerDelegate){
            mMediaPlayerDelegate = mediaPlayerDelegate;
            this.mInternalPlayerInfoCallback = this.mMediaPlayerDelegate.internalPlayerInfoCallback;
        }

        //播放器时间轴update监听,用于更新vid的播放进度
        private OnCurrentPositionUpdateListener onCurrentPositionUpdateListener = new OnCurrentPositionUpdateListener() {

			// Called as the player's clock advances, with msec in milliseconds. It forwards the
			// position to the host, stores it as progress, sends the paid-video report, and stops
			// playback when the trial has run out.
			@Override
            public void onCurrentPositionUpdate(int msec) {
                if(mPlayerInfoCallback!=null){
                    mPlayerInfoCallback.OnCurrentPositionChanged(msec);
                }
                int position = msec;
                if(mMediaPlayerDelegate != null && mMediaPlayerDelegate.videoInfo != null){
                    // Once the delegate is marked complete, later ticks no longer overwrite the
                    // stored progress, so the final position stays recorded.
                    if(!mMediaPlayerDelegate.isComplete){
                        mMediaPlayerDelegate.videoInfo.setProgress(msec);
                    }

                    // paidSended makes the paid report one-shot per videoInfo, even if several
                    // ticks fall within the trigger second.
                    if (mMediaPlayerDelegate.videoInfo.paid && !mMediaPlayerDelegate.videoInfo.paidSended) {
                        // The comparison works in whole seconds. For example, msec 600437 becomes
                        // 600 and sends the report, while 599999 becomes 599 and does not; the
                        // report goes out only if a tick lands inside that second.
                        position /= 1000;
                        if (position == 600) {
                            new DisposableHttpCookieTask(PAY_VIDEO_STATISTICS_UTL + mMediaPlayerDelegate.videoInfo.getVid()).start();
                            mMediaPlayerDelegate.videoInfo.paidSended = true;
                        }
                    }
					// When isTrialOver reports the free part used up, the player is released
					// first, then the view record is closed, and only then is the host asked to
					// take payment for this vid.
					if (mMediaPlayerDelegate.isTrialOver(msec)) {
						Logger.d("PlayFlow", "neet pay in MediaplayerlistenerInitial");
						mMediaPlayerDelegate.release();
						mMediaPlayerDelegate.onVVEnd();
						if (mPlayerInfoCallback != null)
							mPlayerInfoCallback.needPay(mMediaPlayerDelegate.videoInfo.getVid());
					}
                }
            }
        };

        /**
         * Receives the start and end of each pre-roll ad; both methods return false.
         */
        private OnADPlayListener onADPlayListener = new OnADPlayListener() {

            // Marks the delegate as showing an ad and records the ad start in several trackers. It
            // then tells the host the ad index and whether the ad is a true-view ad.
            @Override
            public boolean onStartPlayAD(int index) {
                Logger.d("PlayFlow","onstartPlayAD");
                if (mMediaPlayerDelegate != null){
                    mMediaPlayerDelegate.getTrack().onAdStart( YoukuPlayerApplication.context,mMediaPlayerDelegate);
                }

                String vid = "";
                if(mMediaPlayerDelegate!=null&&mMediaPlayerDelegate.videoInfo!=null){
                    vid  = mMediaPlayerDelegate.videoInfo.getVid();
                    // A value of 0 means not yet set, so only the first ad of a sequence stamps
                    // the start time; later ads keep that first time.
                    if(mMediaPlayerDelegate.videoInfo.mUTPlayExperience.getPlayAdvTime() == 0){
                        mMediaPlayerDelegate.videoInfo.mUTPlayExperience.setPlayAdvTime(System.currentTimeMillis());
                    }

                    // The anti-theft-chain log is written only when the video carries an
                    // antiTheaftBean.
                    if(mMediaPlayerDelegate.videoInfo.antiTheaftBean != null){
                        AntiTheftChainUtUtil.utlog(AntiTheftChainClientType.Internal,AntiTheftChainUtLogType.ADSTART, mMediaPlayerDelegate.videoInfo.antiTheaftBean);
                    }
                }

                //记录广告加载当前时间
                if (mMediaPlayerDelegate != null){
                    // vid stays the empty string when there is no videoInfo, so the ad-load time
                    // is still tracked, without an id.
                    mMediaPlayerDelegate.getTrack().trackAdLoad(YoukuPlayerApplication.context, vid);
                }
                if (mMediaPlayerDelegate != null) {
                    // isADShowing stays true until onRealVideoStart clears it. isAdPlayError uses
                    // it to class codes 1008 and 2004 as ad errors, and onError uses it to avoid
                    // saving an ad position as main-video progress.
                    mMediaPlayerDelegate.isADShowing = true;
                    mMediaPlayerDelegate.isAdStartSended = true;
                }
                boolean isTrueViewAd = false;
                // The current ad comes from the player's current ad index; an ad with an EM block
                // counts as a true-view ad.
                AdvInfo advInfo = getAdvInfo();

                if (advInfo != null) {
                    isTrueViewAd = isTrueViewAd(advInfo);
                }

                if (mAdInfoCallback != null){
                    mAdInfoCallback.onAdBegin(index,isTrueViewAd);
                }


                if (mMediaPlayerDelegate!=null && mMediaPlayerDelegate.videoInfo!=null)
                    AnalyticsWrapper.adPlayStart( YoukuPlayerApplication.context, mMediaPlayerDelegate.videoInfo);

                // This line dereferences the delegate without a guard; with a null delegate the
                // NullPointerException is caught here, so the method still continues and returns.
                try {
                    DisposableStatsUtils.disposeSUS(mMediaPlayerDelegate.videoInfo);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

                // disposeVC is sent only when the current ad has no VSC value, meaning null or an
                // empty string.
                if ((mMediaPlayerDelegate!=null && mMediaPlayerDelegate.videoInfo!=null) && (mMediaPlayerDelegate.videoInfo.getCurrentAdvInfo()!=null) &&
                        (mMediaPlayerDelegate.videoInfo.getCurrentAdvInfo().VSC==null || mMediaPlayerDelegate.videoInfo.getCurrentAdvInfo().VSC.equalsIgnoreCase("")))
                    DisposableStatsUtils.disposeVC(mMediaPlayerDelegate.videoInfo);

                return false;
            }

            // Closes the ad in the tracker, analytics, anti-theft log and SUE statistics, then
            // tells the ad callback which index ended.
            @Override
            public boolean onEndPlayAD(int index) {
                Logger.d("PlayFlow","onEndPlayAD");
                if (mMediaPlayerDelegate != null) {
                    mMediaPlayerDelegate.getTrack().onAdEnd(mMediaPlayerDelegate.videoInfo);
                }

                if(mMediaPlayerDelegate!=null&&mMediaPlayerDelegate.videoInfo!=null){
                    AnalyticsWrapper.adPlayEnd(YoukuPlayerApplication.context, mMediaPlayerDelegate.videoInfo);
                    if(mMediaPlayerDelegate.videoInfo.antiTheaftBean != null){
                        AntiTheftChainUtUtil.utlog(AntiTheftChainClientType.Internal,AntiTheftChainUtLogType.ADEND, mMediaPlayerDelegate.videoInfo.antiTheaftBean);
                    }

                    // disposeSUE runs only when a videoInfo exists, unlike disposeSUS in
                    // onStartPlayAD, which is attempted even without one.
                    DisposableStatsUtils.disposeSUE(mMediaPlayerDelegate.videoInfo);
                }
                if (mAdInfoCallback != null){
                    mAdInfoCallback.onAdEnd(index);
                }
                return false;
            }
        };
        /**
         * Receives the remaining seconds of the ad sequence (count) and derives ad progress and
         * the true-view skip countdown from it.
         */
        private OnADCountListener onADCountListener = new OnADCountListener() {

            @Override
            public void onCountUpdate(int count) {
                if(mMediaPlayerDelegate!=null &&mMediaPlayerDelegate.mediaPlayer!=null){
                    //广告仍在播放时确保已调用advStartPlay
                    if(mMediaPlayerDelegate.mediaPlayer.isPlaying()){
                        mMediaPlayerDelegate.mediaPlayer.advStartPlay();
                    }
                    // total is the remaining ad time in seconds. curInt is the player position in
                    // whole seconds, which disposeSU receives as the ad's current time.
                    int total = count;
                    int getCurPosition = mMediaPlayerDelegate.mediaPlayer.getCurrentPosition();
                    int curInt = getCurPosition/ 1000;
                    int trueView = 0;
                    Logger.d("PlayFlow","onCountUpdate "+total +" getCurPosition = " + getCurPosition);
                    if (mMediaPlayerDelegate.videoInfo != null) {
                        Logger.d("PlayFlow","advMillis:" + mMediaPlayerDelegate.videoInfo.getAdvMillis());
                        //记录广告当前播放进度
                        mMediaPlayerDelegate.videoInfo.setAdvProgress(mMediaPlayerDelegate.videoInfo.getAdvMillis() - total*1000);
                        // Seconds of ad already played. For example, getAdvMillis() of 30000 with
                        // count 25 gives 30 - 25 = 5 elapsed, and the ad progress set just above
                        // is 30000 - 25000 = 5000 ms.
                        trueView = mMediaPlayerDelegate.videoInfo.getAdvMillis()/1000 - total;
                        // The elapsed seconds become the seconds left before the ad may be
                        // skipped. With a skip time of 15, 5 elapsed gives 10; without a skip rule
                        // the result is 0.
                        trueView = notifyTrueViewSkipTime(trueView);
                    } else {
                        Logger.d("PlayFlow","videoInfo数据未获取到");
                    }
                    // Once the skip point has passed, the result is negative and is clamped to 0.
                    // For example, a skip time of 5 with 12 elapsed gives -7, which becomes 0;
                    // without a videoInfo the value also stays 0.
                    if(trueView < 0) {
                        trueView = 0;
                    }
                    Logger.d("PlayFlow","in apk" +  ": " + total + ", trueView:" + trueView);
                    // The internal callback and the host's ad callback receive the same pair of
                    // remaining ad seconds and skip countdown.
                    mInternalPlayerInfoCallback.onAdCountUpdate(total, trueView);
                    if(mAdInfoCallback!=null){
                        mAdInfoCallback.onAdCountUpdate(total, trueView);
                    }
                    //广告进度更新时间
                    DisposableStatsUtils.disposeSU(mMediaPlayerDelegate.videoInfo,curInt);
                }
            }
        };

        /**
         * Forwards the player's reported network speed to the host unchanged.
         */
        private OnNetworkSpeedListener onNetworkSpeedListener = new OnNetworkSpeedListener() {

            @Override
            public void onSpeedUpdate(int speed) {
                if(mPlayerInfoCallback!=null){
                    mPlayerInfoCallback.onNetSpeedChanged(speed);
                }
            }
        };

        /**
         * Periodic heartbeat from the player, passed to the tracker together with the full-screen
         * state, and only while a videoInfo exists.
         */
        private IBaseMediaPlayer.OnPlayHeartListener onPlayHeartListener = new IBaseMediaPlayer.OnPlayHeartListener() {

            @Override
            public void onPlayHeart() {
                if (mMediaPlayerDelegate != null && mMediaPlayerDelegate.videoInfo!=null) {
                    mMediaPlayerDelegate.getTrack().trackPlayHeart(YoukuPlayerApplication.context, mMediaPlayerDelegate.videoInfo,mMediaPlayerDelegate.isFullScreen);

                }
            }
        };

        /**
         * Reports which part of the video is now playing and its ip to the tracker, together with
         * the current quality.
         */
        private OnVideoIndexUpdateListener onVideoIndexUpdateListener = new OnVideoIndexUpdateListener() {

            @Override
            public void onVideoIndexUpdate(int index, int ip) {
                Logger.d("PlayFlow","onVideoIndexUpdate:" + index + "  " + ip);
                if (mMediaPlayerDelegate != null && mMediaPlayerDelegate.videoInfo != null) {
                    mMediaPlayerDelegate.getTrack().onVideoIndexUpdate( YoukuPlayerApplication.context, index, ip, mMediaPlayerDelegate.videoInfo.getCurrentQuality());
                }
            }
        };

        /**
         * Passes the real server ip for a part index to the tracker, which receives the videoInfo
         * as well.
         */
        private OnVideoRealIpUpdateListener onVideoRealIpUpdateListener = new OnVideoRealIpUpdateListener() {

            @Override
            public void onVideoRealIpUpdate(int index, int ip) {
                Logger.d(TAG, "onVideoRealIpUpdate:" + index + "  " + ip);
                if (mMediaPlayerDelegate != null && mMediaPlayerDelegate.videoInfo != null) {
                    mMediaPlayerDelegate.getTrack().onVideoRealIpUpdate(index, ip, mMediaPlayerDelegate.videoInfo);
                }
            }
        };

        /**
         * Handles hardware-decoder failures by switching to software decoding.
         */
        private OnHwDecodeErrorListener onHwDecodeErrorListener = new OnHwDecodeErrorListener() {

            // Belongs to this one listener instance, so onHwPlayError restarts playback at most
            // once during this object's lifetime.
            boolean isHwPlayErrorReceived = false;
            // Turns hardware decoding off in the shared MediaPlayerConfiguration and tells the
            // host. It does not restart playback.
            @Override
            public void OnHwDecodeError() {
                Logger.d("PlayFlow", "OnHwDecodeError");
                MediaPlayerConfiguration.getInstance().setUseHardwareDecode(false);
                if (mPlayerInfoCallback != null) {
                    mPlayerInfoCallback.onDecodeChanged(false);
                }
            }

            // Releases the player on every call. Only the first call also tells the host and
            // restarts playback, either through the ad-timeout path when ads are not finished or
            // with a plain start().
            @Override
            public void onHwPlayError() {
                Logger.d("PlayFlow", "onHwPlayError()");
                if (mMediaPlayerDelegate != null) {
                    //通知上层切换为软解码播放视频
                    mMediaPlayerDelegate.release();
                    if(!isHwPlayErrorReceived) {
                        isHwPlayErrorReceived = true;
                        if (mPlayerInfoCallback != null) {
                            mPlayerInfoCallback.onDecodeChanged(false);
                        }
                        // If ads have not finished, playVideoWhenADOverTime is used so the restart
                        // goes straight to the main video; otherwise the main video simply starts
                        // again.
                        if (!mMediaPlayerDelegate.isAdvShowFinished()) {
                            //在此处处理硬解码错误 不往后台反馈
                            mMediaPlayerDelegate.playVideoWhenADOverTime();
                        } else {
                            mMediaPlayerDelegate.start();
                        }
                    }
                }
            }
        };

        /**
         * Forwards the player's buffer percentage to the host unchanged.
         */
        private OnBufferPercentListener onBufferPercentListener = new OnBufferPercentListener() {

            @Override
            public void onBufferPercentUpdate(int percent) {
                if (mPlayerInfoCallback != null) {
                    mPlayerInfoCallback.onBufferPercentUpdate(percent);
                }
            }
        };

        //设置播放器的状态回调
        protected void initial(){
            // Requires a delegate with a non-null mediaPlayer, and must run before onDestroy,
            // which nulls every listener. Each setter replaces whatever listener the player had
            // for that event.
            mMediaPlayerDelegate.mediaPlayer.setOnBufferingUpdateListener(onBufferingUpdateListener);
            mMediaPlayerDelegate.mediaPlayer.setOnCompletionListener(onCompletionListener);
            mMediaPlayerDelegate.mediaPlayer.setOnErrorListener(onErrorListener);
            mMediaPlayerDelegate.mediaPlayer.setOnPreparedListener(onPreparedListener);
            mMediaPlayerDelegate.mediaPlayer.setOnSeekCompleteListener(onSeekCompletionListener);
            mMediaPlayerDelegate.mediaPlayer.setOnVideoSizeChangedListener(onVideoSizeChangedListenr);
            mMediaPlayerDelegate.mediaPlayer.setOnTimeOutListener(onTimeoutListener);
            mMediaPlayerDelegate.mediaPlayer.setOnCurrentPositionUpdateListener(onCurrentPositionUpdateListener);
            mMediaPlayerDelegate.mediaPlayer.setOnRealVideoStartListener(onRealVideoStartListener);
            mMediaPlayerDelegate.mediaPlayer.setOnLoadingStatusListener(onLoadingStatusListener);
            mMediaPlayerDelegate.mediaPlayer.setOnPlayHeartListener(onPlayHeartListener);
            mMediaPlayerDelegate.mediaPlayer.setOnVideoIndexUpdateListener(onVideoIndexUpdateListener);
            mMediaPlayerDelegate.mediaPlayer.setOnHwDecodeErrorListener(onHwDecodeErrorListener);
            mMediaPlayerDelegate.mediaPlayer.setOnBufferPercentListener(onBufferPercentListener);
            mMediaPlayerDelegate.mediaPlayer.setOnNetworkErrorListener(onNetworkErrorListener);
            mMediaPlayerDelegate.mediaPlayer.setOnVideoRealIpUpdateListener(onVideoRealIpUpdateListener);
            mMediaPlayerDelegate.mediaPlayer.setOnDropVideoFramesListener(onDropVideoFrames);
            mMediaPlayerDelegate.mediaPlayer.setOnHttp302DelayListener(onHttp302DelayListener);

            // These four event sources are attached only when PlayerUtil.useUplayer() holds;
            // onDestroy detaches them under the same condition.
            if (PlayerUtil.useUplayer()) {
                mMediaPlayerDelegate.mediaPlayer.setOnADPlayListener(onADPlayListener);
                mMediaPlayerDelegate.mediaPlayer.setOnADCountListener(onADCountListener);
                mMediaPlayerDelegate.mediaPlayer.setOnNetworkSpeedListener(onNetworkSpeedListener);
                mMediaPlayerDelegate.mediaPlayer.setOnSmoothQualitySwitchListener(onSmoothQualitySwitchListener);
            }
        }

        /**
         * Tracks loading stalls. onStartLoading pauses the player and opens a flow-rate record,
         * and onEndLoading restarts the player and closes that record.
         */
        private OnLoadingStatusListener onLoadingStatusListener = new OnLoadingStatusListener() {

			@Override
			public void onStartLoading() {

                Logger.d(TAG, "onStartLoading");
                // Loading that starts while the delegate is paused is ignored completely, so no
                // record is opened and no pause is issued.
                if ((mMediaPlayerDelegate != null && !mMediaPlayerDelegate.onPause)) {

                    // trace Player-11-Loading-Start
                    if (mMediaPlayerDelegate.mediaPlayer != null) {
                        // The loading trace is stamped with the player position in milliseconds at
                        // the moment the stall begins.
                        mMediaPlayerDelegate.getTrack().onPlayLoadingStart(mMediaPlayerDelegate.mediaPlayer.getCurrentPosition());
                    }

                    if (mMediaPlayerDelegate != null) {
                        mMediaPlayerDelegate.isLoading = true;

                        if (mMediaPlayerDelegate.videoInfo != null) {
                            // A new record is appended for each stall, holding its start time and
                            // the stored progress in seconds; onEndLoading completes the last
                            // record in the list.
                            UTPlayFlowRateInfo utFlowInfo = new UTPlayFlowRateInfo();
                            utFlowInfo.setPlayLoadingStartTime(System.currentTimeMillis());
                            utFlowInfo.setPlayLoadingPosition(mMediaPlayerDelegate.videoInfo.getProgress() / 1000);
                            mMediaPlayerDelegate.videoInfo.mUTPlayFlowRateInfos.add(utFlowInfo);
                        }

                    }

                    // 防止暂停状态下继续播放
                    if (PlayerUtil.useUplayer()) {
                        // For streams played with the uplayer and not from a cache path, the
                        // player is held paused during loading; onEndLoading calls start() under
                        // the same condition.
                        if(mMediaPlayerDelegate.videoInfo != null && !mMediaPlayerDelegate.videoInfo.isUseCachePath()) {
                            mMediaPlayerDelegate.loadingPause();
                        }
                    }

                    if (mPlayerInfoCallback != null)
                        mPlayerInfoCallback.onLoading();

                }
			}

			@Override
			public void onEndLoading() {

                // Notifies the host first, then ends the quality-change and loading traces and
                // clears the language-change flag. It then restarts the player and closes the open
                // flow-rate record.
                if (mPlayerInfoCallback != null) {
                    mPlayerInfoCallback.onLoaded();
                }

                if (mMediaPlayerDelegate != null) {
                    mMediaPlayerDelegate.getTrack().onChangVideoQualityEnd(com.draralor.utils.Profile.mContext);
                    // A language switch is finished once loading ends, so the tracker's flag is
                    // cleared here.
                    if (mMediaPlayerDelegate.getTrack().mIsChangingLanguage) {
                        mMediaPlayerDelegate.getTrack().mIsChangingLanguage = false;
                    }

                    //trace Player-12-Loading-End
                    mMediaPlayerDelegate.getTrack().onPlayLoadingEnd();
                }

                if (mMediaPlayerDelegate != null) {
                    // isStartPlay is set even when onStartLoading was skipped, and isFirstLoaded
                    // on the videoInfo also stops sentOnVVBegin from calling onVVBegin later.
                    mMediaPlayerDelegate.isStartPlay = true;
                    mMediaPlayerDelegate.isLoading = false;
                    if (mMediaPlayerDelegate.videoInfo != null) {
                        mMediaPlayerDelegate.videoInfo.isFirstLoaded = true;
                    }
                    if (PlayerUtil.useUplayer()) {
                        if(mMediaPlayerDelegate.videoInfo != null && !mMediaPlayerDelegate.videoInfo.isUseCachePath()) {
                            mMediaPlayerDelegate.start();
                        }
                    }
                    if (mMediaPlayerDelegate.videoInfo != null) {
                        ArrayList<UTPlayFlowRateInfo> utFlowRateInfos = mMediaPlayerDelegate.videoInfo.mUTPlayFlowRateInfos;
                        // The size check covers an end with no matching start, such as a start
                        // ignored while paused; without it, get(size - 1) would ask for index -1
                        // on an empty list.
                        if (utFlowRateInfos.size() > 0) {
                            UTPlayFlowRateInfo utFlowInfo = utFlowRateInfos.get(utFlowRateInfos.size() - 1);
                            utFlowInfo.setPlayLoadingEndTime(System.currentTimeMillis());
                        }
                    }
                }

                // The tail is skipped after the first load, for local sources, and when the stored
                // video_lock preference is true.
                if (mIsFirstLoaded || isFromLocal() || PreferenceUtil.getPreferenceBoolean(YoukuPlayerApplication.context, "video_lock", false)) {
                    return;
                }
                if (mMediaPlayerDelegate != null && !mMediaPlayerDelegate.isFullScreen && mMediaPlayerDelegate.videoInfo != null && "local".equals(mMediaPlayerDelegate.videoInfo.getPlayType()) || !PlayerUtil.isYoukuTablet(YoukuPlayerApplication.context)) {
                }

                Logger.d("lelouch", "onLoaded setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);");
                // From here on, every later onEndLoading returns at the early exit above.
                mIsFirstLoaded = true;

			}
        };

        /**
         * Lets the delegate finish the play first, then tells the host that playback completed.
         */
        private MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mMediaPlayerDelegate!= null) {
                    mMediaPlayerDelegate.onComplete();
                }
                if (mPlayerInfoCallback != null){
					mPlayerInfoCallback.onComplete();
				}
            }
        };


        /**
         * The host hears the new size first; the player then stores the same width and height.
         */
        private MediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListenr = new MediaPlayer.OnVideoSizeChangedListener()
        {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height)
            {
                if(mPlayerInfoCallback!=null){
                    mPlayerInfoCallback.onVideoSizeChanged(width, height);
                }

                if(mMediaPlayerDelegate != null && mMediaPlayerDelegate.mediaPlayer != null)
                {
                    mMediaPlayerDelegate.mediaPlayer.updateWidthAndHeight(width, height);
                }
            }
        };

        /**
         * Ends the seek: clears loading, closes the UT seek trace and re-enables the loading trace
         * before telling the host.
         */
        private MediaPlayer.OnSeekCompleteListener onSeekCompletionListener = new MediaPlayer.OnSeekCompleteListener() {

            @Override
            public void onSeekComplete(MediaPlayer mp) {
                if(mMediaPlayerDelegate!=null){
                    mMediaPlayerDelegate.isLoading = false;
                    UTWrapper.utTrackEndSeek(mMediaPlayerDelegate.videoInfo);
                }
                if(mMediaPlayerDelegate!=null) {
                    mMediaPlayerDelegate.getTrack().setTrackPlayLoading(true);
                }
                if(mPlayerInfoCallback!=null){
                    mPlayerInfoCallback.onSeekComplete();
                }
            }
        };

        /**
         * Sorts each player error into an ad error, which skips to the main video, or a main-video
         * error, which is reported, tracked and ends the view.
         */
        private MediaPlayer.OnErrorListener onErrorListener = new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // This is the return value. It becomes true only for an ad error while a delegate
                // exists, because loadingADOverTime returns true in that case. The Android
                // listener contract treats true as handled.
                boolean isloadingADOverTime = false;
                // The raw code is kept in the field before the -38 remap below, so
                // isNotNeedRefetchUrl sees the player's own code.
                MediaPlayerListenerInitial.this.what = what;

                Logger.d("PlayFlow", "播放器出现错误 MediaPlayer onError what=" + what +" !!!");

                // Each error is sent to UT once, with the ad flag computed from the same code as
                // the branch below.
                UTTrackPlayEnd(isAdPlayError(what), what, extra);

                disposeAdErrorLoss(what);

                 // Ad errors do not reach the host's onError. The ad is closed in the tracker and
                 // playback jumps to the main video.
                 if (isAdPlayError(what)) {//广告播放错误
                     Logger.d("PlayFlow", "出现错误:"+what+" "+"处理结果:跳过广告播放");
                     if (mMediaPlayerDelegate != null)
                         mMediaPlayerDelegate.getTrack().onAdEnd(
                                 mMediaPlayerDelegate.videoInfo);
					isloadingADOverTime = loadingADOverTime();
                 } else {

                    // The static timestamp is shared by all delegates and records when the last
                    // main-video error happened.
                    MediaPlayerDelegate.sErrorPlayTime = System.currentTimeMillis();
                    // The play-break report is sent only if the main video had really started,
                    // error tracking is on in the configuration, and no report has been sent yet.
                    if (!mIsSendPlayBreakEvent
                                && MediaPlayerConfiguration.getInstance().trackPlayError() && isRealVideoStart && mMediaPlayerDelegate != null && mMediaPlayerDelegate.videoInfo != null) {

                            String userInfo = mMediaPlayerDelegate.videoInfo.getWeburl();
                            TaskSendPlayBreak sendTask = new TaskSendPlayBreak(userInfo);
                            sendTask.execute();
                            mIsSendPlayBreakEvent = true;
                        }

                        // A stall still open when the error arrives is closed in the tracker so
                        // that its loading time ends here.
                        if(isRealVideoStart&&mMediaPlayerDelegate!=null&&mMediaPlayerDelegate.isLoading){
                            mMediaPlayerDelegate.getTrack().onPlayLoadingEnd();
                        }
                        // When the uplayer is not supported, -38 is turned into 1, so the host and
                        // trackError treat it as the system-player error. For example, what = -38
                        // reaches trackError as 1, where the what == 1 branch applies.
                        if (what == -38 && !MediaPlayerProxyUtil.isUplayerSupported()) {
                            what = 1;
                        }

                        // Main-video errors reach the host with no PlayerErrorInfo; only the
                        // GoplayException overload below builds one.
                        if (mPlayerInfoCallback != null)
                            mPlayerInfoCallback.onError(what,null);

                        trackError(what, extra);

                        // The tracker may respond to the error by changing video quality, which is
                        // why this runs after the error is reported.
                        if (mMediaPlayerDelegate != null)
                            mMediaPlayerDelegate.getTrack().changeVideoQualityOnError(com.draralor.utils.Profile.mContext);

                        if (mMediaPlayerDelegate != null)
                           // 语言切换尝试后可能还会处于语言切换状态，所以要关掉
                           mMediaPlayerDelegate.getTrack().mIsChangingLanguage = false;

                        if (mMediaPlayerDelegate != null) {
                            // The view record is closed before the position is read and saved.
                            mMediaPlayerDelegate.onVVEnd();
                        }

                        int currentPosition = mMediaPlayerDelegate.getCurrentPosition();

                        Logger.e(TAG, "onError --- mediaplayer currentPosition:"+currentPosition);
                        // 播放错误时记录当前播放位置
                        if(currentPosition>0) {
                            // The position is saved only when ad info exists and no ad is showing,
                            // so an ad's position never overwrites the main video's progress.
                            if(mMediaPlayerDelegate != null && mMediaPlayerDelegate.videoInfo != null &&mMediaPlayerDelegate.videoInfo.videoAdvInfo!=null
                                    && !mMediaPlayerDelegate.isADShowing) {

                                mMediaPlayerDelegate.videoInfo.setProgress(mMediaPlayerDelegate.getCurrentPosition());

                            }
                        }
                    }
                return isloadingADOverTime;
            }

            // 2005 and 1110 are ad errors in every state. 1006 is one only while ads are not
            // finished, and 1008 and 2004 only while an ad is showing.
            private boolean isAdPlayError(int what) {
                return what == 2005 || (what == 1006 && !mMediaPlayerDelegate.isAdvShowFinished()) || (what == 1008 && mMediaPlayerDelegate.isADShowing ) || (what == 2004 && mMediaPlayerDelegate.isADShowing ) || what == 1110;
            }



            // Reports an ad loss with type 4 for code 1006 when the video has ads, and with type 6
            // for code 2005. Both use the current play-event session and the tag "mf".
            private void disposeAdErrorLoss( int what) {
                if (mMediaPlayerDelegate != null&& mMediaPlayerDelegate.videoInfo != null) {
                    if (what == 1006 && !mMediaPlayerDelegate.videoInfo.isAdvEmpty()) {
                        DisposableStatsUtils.disposeAdLoss(YoukuPlayerApplication.context, 4, SessionUnitil.getPlayEvent_session(), "mf");
                    }
                    if (what == 2005) {
                        DisposableStatsUtils.disposeAdLoss(YoukuPlayerApplication.context, 6, SessionUnitil.getPlayEvent_session(), "mf");
                    }
                }
            }

            // Sends the UT play-error event only when a delegate and a videoInfo are present.
            private void UTTrackPlayEnd(boolean isAdPlayError, int what, int extra){
                if (mMediaPlayerDelegate != null) {
                    VideoUrlInfo videoInfo = mMediaPlayerDelegate.videoInfo;
                    if (videoInfo != null)
                        UTWrapper.trackUtPlayError(videoInfo.getVid(), isAdPlayError, what, extra, videoInfo);

                }
            }
        };

        /**
         * Handles a player timeout and a notice from the player that the quality should change.
         */
        private OnTimeoutListener onTimeoutListener = new OnTimeoutListener() {

            @Override
            public void onTimeOut() {
                if (mMediaPlayerDelegate != null) {
                    Logger.d("PlayFlow", "onTimeOut");
                    // The player is released before the view is ended, and the play-break report
                    // uses the same one-shot conditions as in onError.
                    mMediaPlayerDelegate.release();
                    if(mMediaPlayerDelegate != null){
                        mMediaPlayerDelegate.getTrack().pauseForIRVideo(YoukuPlayerApplication.context);
                    }
                    mMediaPlayerDelegate.onVVEnd();
                    if (!mIsSendPlayBreakEvent
                            && MediaPlayerConfiguration.getInstance().trackPlayError() && isRealVideoStart && mMediaPlayerDelegate != null && mMediaPlayerDelegate.videoInfo != null) {
                        String userInfo = mMediaPlayerDelegate.videoInfo.getWeburl();
                        TaskSendPlayBreak sendTask = new TaskSendPlayBreak(userInfo);
                        sendTask.execute();
                        mIsSendPlayBreakEvent = true;
                    }
                    if (mPlayerInfoCallback != null)
                        mPlayerInfoCallback.onTimeout();

                }
            }

            // Only tells the host that the definition should change; no quality switch happens
            // here.
            @Override
            public void onNotifyChangeVideoQuality() {
                Logger.d("PlayFlow", "onNotifyChangeVideoQuality");
                if (mPlayerInfoCallback != null) {
                    mPlayerInfoCallback.onVideoDefinitionChanged();
                }
            }
        };

        /**
         * Only forwards the prepared event; playback is not started here.
         */
        private MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener() {

            @Override
			public void onPrepared(MediaPlayer mp) {

                // trace Player-30-MP-Prepared
                if (mPlayerInfoCallback != null)
                    mPlayerInfoCallback.onPrepared();

            }

        };

        /**
         * Marks the moment the main video, not an ad, begins playing, and opens the view record.
         */
        private OnRealVideoStartListener onRealVideoStartListener = new OnRealVideoStartListener() {

            @Override
            public void onRealVideoStart() {
            	
				// A real-start event that arrives while the delegate is paused is dropped, so
				// isRealVideoStart stays false and no view begins.
				if (mMediaPlayerDelegate != null && !mMediaPlayerDelegate.onPause) {
					Logger.d("PlayFlow", "正片开始播放，没有错误");
                    // From now on, onError and onTimeout may send the play-break report.
                    isRealVideoStart = true;
                    if(mMediaPlayerDelegate != null){
                        mMediaPlayerDelegate.getTrack().isRealVideoStarted = true;
                    }

                    String vid = "";
                    if(mMediaPlayerDelegate!=null && mMediaPlayerDelegate.videoInfo!=null){
                        mMediaPlayerDelegate.videoInfo.recordRealVideoPlayTime();
                        vid  = mMediaPlayerDelegate.videoInfo.getVid();
                        // The UT play-start event is sent once per videoInfo, with the code "200".
                        if(mMediaPlayerDelegate.videoInfo.isUTTrackPlayStartSended == false){
                            UTWrapper.trackUtPlayStart(vid, "200", mMediaPlayerDelegate.videoInfo);
                            mMediaPlayerDelegate.videoInfo.isUTTrackPlayStartSended = true;
                        }

                        UTWrapper.utTrackEndChangeVideoQuality(mMediaPlayerDelegate.videoInfo);

                        if(mMediaPlayerDelegate.videoInfo.antiTheaftBean != null){
                            AntiTheftChainUtUtil.utlog(AntiTheftChainClientType.Internal,AntiTheftChainUtLogType.VODSTART, mMediaPlayerDelegate.videoInfo.antiTheaftBean);
                        }
                    }

                    //记录播放视频加载当前时间
                    if (mMediaPlayerDelegate!=null){
                        mMediaPlayerDelegate.getTrack().onRealVideoFirstLoadEnd(YoukuPlayerApplication.context,vid);
                    }

                    // 本地视频则设置视频时长
                    localStartSetDuration();

                    // playerStart!
                    sentOnVVBegin();

                    // isADShowing goes back to false, and the ad progress is set to the full ad
                    // length so the whole ad counts as played.
                    if (mMediaPlayerDelegate != null && mMediaPlayerDelegate.videoInfo != null) {
                        // 播放正片时把isADShowing置为false,在onStartPlayAD置为true
                        mMediaPlayerDelegate.isADShowing =false;
                        // 记录广告总长度
                        mMediaPlayerDelegate.videoInfo.setAdvProgress(mMediaPlayerDelegate.videoInfo.getAdvTotalLenght());
                        Logger.d(TAG,"onRealVideoStart"+mMediaPlayerDelegate.videoInfo.IsSendVV);
                        mMediaPlayerDelegate.videoInfo.mUTPlayExperience.setPlayRealVideoTime(System.currentTimeMillis());
                    }else{
                        Logger.e(TAG,"onRealVideoStart mediaPlayerDelegate空指针");
                    }
                    // Clears loading after the records above, and before both callbacks run.
                    mMediaPlayerDelegate.isLoading = false;

                    // The internal callback is told before the host callback.
                    if (mInternalPlayerInfoCallback != null)
                        mInternalPlayerInfoCallback.onRealVideoStart();

                    if (mPlayerInfoCallback != null)
                        mPlayerInfoCallback.onRealVideoStart();
                }


            }

            // Tells the host when the first video frame is rendered.
            @Override
            public void onFrameRenderStart() {
                Logger.d(TAG, "onFrameRenderStart");
                if (mPlayerInfoCallback != null)
                    mPlayerInfoCallback.onStartRenderVideo();
            }
        };
        
        /**
         * For play type "local", the duration is read from the player and stored in milliseconds,
         * because no server-side duration is used for such files.
         */
        private void localStartSetDuration(){
        	if (mMediaPlayerDelegate != null && (mMediaPlayerDelegate.videoInfo != null)&& "local".equals(mMediaPlayerDelegate.videoInfo.getPlayType())
                    && mMediaPlayerDelegate.mediaPlayer != null) {
        		mMediaPlayerDelegate.videoInfo.setDurationMills(mMediaPlayerDelegate.mediaPlayer.getDuration());
        		Logger.d("PlayFow", "本地视频读取时间成功 :" + mMediaPlayerDelegate.mediaPlayer.getDuration());
        	}
        }
        
        
		/**
		 * True when Profile.from equals 2 or the current video's play type is "local".
		 * onEndLoading uses it to skip its tail for local playback.
		 */
		private boolean isFromLocal() {
			return ((Profile.from == 2 || (mMediaPlayerDelegate != null
					&& mMediaPlayerDelegate.videoInfo != null
					&& "local".equals(mMediaPlayerDelegate.videoInfo.getPlayType()))));
		}
		
		/**
		 * Jumps to the main video. The result is true exactly when a delegate existed and the call
		 * was made, and onError returns it.
		 */
		private boolean loadingADOverTime() {
			boolean isloadingADOverTime = false;
			if (mMediaPlayerDelegate != null) {
				mMediaPlayerDelegate.playVideoWhenADOverTime();
				isloadingADOverTime = true;
			}
			return isloadingADOverTime;
		}
        
        /**
         * Reports main-video errors to the tracker with code "-996" or "-106". The cached or local
         * state is sent as play type "local", and the tracker's view code and error extra are
         * always updated first.
         */
        private void trackError(int what , int extra){
            if (mMediaPlayerDelegate != null) {
                mMediaPlayerDelegate.getTrack().makeTrackViewCode();
                mMediaPlayerDelegate.getTrack().setBeforeVideoError(extra);
            }

            // Nothing is reported once the view has been sent (IsSendVV), so only errors before
            // playback counts reach the tracker.
            if (mMediaPlayerDelegate != null && mMediaPlayerDelegate.videoInfo != null && !mMediaPlayerDelegate.videoInfo.IsSendVV) {
                // Streamed videos with codes 1006, 1005, 2004, 1111, 1008 or 1010 report "-996".
                if (((what == 1006
                        || what == 1005
                        || what == 2004
                        || what == 1111
                        || what == 1008
                        || what == 1010) && !"local".equals(mMediaPlayerDelegate.videoInfo.playType))) {

                    mMediaPlayerDelegate.getTrack().onError(com.draralor.utils.Profile.mContext.getApplicationContext(), mMediaPlayerDelegate.videoInfo.getVid(), Profile.GUID,
                            mMediaPlayerDelegate.videoInfo.isCached() ? "local" : mMediaPlayerDelegate.videoInfo.playType, "-996", mMediaPlayerDelegate.videoInfo.mSource,
                            mMediaPlayerDelegate.videoInfo.getCurrentQuality(), mMediaPlayerDelegate.videoInfo.getProgress(), mMediaPlayerDelegate.isFullScreen, mMediaPlayerDelegate.videoInfo , new VpmErrorInfo(null , extra, false));
                    return;
                } else if (("local".equals(mMediaPlayerDelegate.videoInfo.playType)&& what == 1006)
                        || what == 2004
                        || what == 1005
                        || what == 1009) {

                    // The "-106" branch covers local 1006 and any 1009. 2004 and 1005 reach it
                    // only for local videos, because streamed ones were taken by the branch above;
                    // for example, a local 2004 gives "-106".
                    mMediaPlayerDelegate.getTrack().onError(com.draralor.utils.Profile.mContext.getApplicationContext(), mMediaPlayerDelegate.videoInfo.getVid(), Profile.GUID,
                            mMediaPlayerDelegate.videoInfo.isCached() ? "local" : mMediaPlayerDelegate.videoInfo.playType, "-106", mMediaPlayerDelegate.videoInfo.mSource,
                            mMediaPlayerDelegate.videoInfo.getCurrentQuality(), mMediaPlayerDelegate.videoInfo.getProgress(), mMediaPlayerDelegate.isFullScreen, mMediaPlayerDelegate.videoInfo, new VpmErrorInfo(null , extra, false));
                    return;
                } else if (what == 1) {
                    // 系统原生播放器播放错误

                    if (!PlayerUtil.useUplayer()) {
                        // Code 1 is reported only when the system player is in use, not the
                        // uplayer.
                        mMediaPlayerDelegate.getTrack().onError(com.draralor.utils.Profile.mContext.getApplicationContext(), mMediaPlayerDelegate.videoInfo.getVid(), Profile.GUID,
                                mMediaPlayerDelegate.videoInfo.isCached() ? "local" : mMediaPlayerDelegate.videoInfo.playType, "-996", mMediaPlayerDelegate.videoInfo.mSource,
                                mMediaPlayerDelegate.videoInfo.getCurrentQuality(), mMediaPlayerDelegate.videoInfo.getProgress(), mMediaPlayerDelegate.isFullScreen, mMediaPlayerDelegate.videoInfo , new VpmErrorInfo(null , extra, false));
                    }

                }
            }
        }

		/**
		 * An ad counts as true-view when it carries an EM block, whether or not that block has a
		 * skip rule.
		 */
		private boolean isTrueViewAd(AdvInfo advInfo) {
			return advInfo != null && advInfo.EM != null;
		}

		/**
		 * Looks up the ad the player is on by its current ad index. Any failure, such as an index
		 * past the end of VAL, is caught and gives null.
		 */
		private AdvInfo getAdvInfo() {
			AdvInfo curAdv = null;
			try {
				if (mMediaPlayerDelegate != null && mMediaPlayerDelegate.mediaPlayer != null) {
					int curVideoIndex = mMediaPlayerDelegate.mediaPlayer.getCurAdvIndex();
					if (mMediaPlayerDelegate.videoInfo != null && mMediaPlayerDelegate.videoInfo.videoAdvInfo != null) {
						curAdv = mMediaPlayerDelegate.videoInfo.videoAdvInfo.VAL.get(curVideoIndex);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return curAdv;
		}

		/**
		 * Turns elapsed ad seconds into seconds left until skipping is allowed: skip time T minus
		 * elapsed. With no EM, no SKIP or a negative input, it gives 0. For example, T = 5 with 2
		 * elapsed returns 3.
		 */
		public int notifyTrueViewSkipTime(int total) {

			int trueView = 0;
			AdvInfo advInfo = getAdvInfo();
			if (advInfo != null && advInfo.EM != null) {

				if(advInfo.EM.SKIP != null){
					if(total >= 0){
						int skipTime = advInfo.EM.SKIP.T;
						trueView = skipTime - total;
					}
				}
			}
			return trueView;
		}

        /**
         * Passes redirect delays for the video and the ads to the tracker, then logs them.
         */
        private OnHttp302DelayListener onHttp302DelayListener = new OnHttp302DelayListener() {

            @Override
            public void onVideo302Delay(int delay) {
                if(mMediaPlayerDelegate!=null){
                    mMediaPlayerDelegate.getTrack().onVideo302Delay(delay);
                }
                Logger.d(TAG, "onVideo302Delay:" + delay);
            }

            @Override
            public void onAd302Delay(int delay) {
                if(mMediaPlayerDelegate!=null){
                    mMediaPlayerDelegate.getTrack().onAd302Delay(delay);
                }
                Logger.d(TAG, "onAd302Delay:" + delay);
            }
        };

        /**
         * Marks dropped frames in the tracker and logs the current quality from Profile.
         */
        private OnDropVideoFramesListener onDropVideoFrames = new OnDropVideoFramesListener() {

            @Override
            public void onDropVideoFrames() {
                if(mMediaPlayerDelegate!=null){
                    mMediaPlayerDelegate.getTrack().onDropVideoFrames();
                }
                Logger.d(TAG,"onDropVideoFrames()," + "播放器丢帧" + ", " + "当前清晰度："+  Profile.videoQuality);
            }

        };

        /**
         * Records network error details in the tracker and runs error detection. It does not stop
         * playback or notify the host.
         */
        private OnNetworkErrorListener onNetworkErrorListener = new OnNetworkErrorListener() {
            @Override
            public void onError(MediaPlayer mp, int what, int extra, int msg, Object obj) {

                // Depending on extra, msg is either an ip packed into an int or a plain number,
                // and getErrorMsg turns it into the string given to the tracker as the CDN ip.
                String errorip = getErrorMsg(extra,msg);
                Logger.d("PlayFlow","播放器出现网络错误 MediaPlayer onError ，what="+ what +"， extra="+ extra +"， msg =" + msg + ", obj =" + obj);

                if(mMediaPlayerDelegate != null && mMediaPlayerDelegate.videoInfo != null){
                    mMediaPlayerDelegate.getTrack().setCdnIP(errorip);
                    if(obj != null) {
                        Logger.d("PlayFlow", "obj ---> " + obj);
                        // The player's extra object is parsed as a PlayerErrorMsg only when
                        // present; String.valueOf still passes "null" to detect below when it is
                        // absent.
                        PlayerErrorMsg playerMsg = PlayerErrorMsg.creat( String.valueOf(obj));
                        mMediaPlayerDelegate.getTrack().setPlayerErrorMsg(playerMsg);
                    }

                    VideoUrlInfo videoInfo = mMediaPlayerDelegate.videoInfo;
                    // Runs error detection for this video with its quality, URL, language, the
                    // codes and retry count. The user id is passed as an empty string when no user
                    // info is set.
                    PlayErrorDetect detect =new PlayErrorDetect();
                    detect.detect(videoInfo.getVid(),String.valueOf(videoInfo.getCurrentQuality()), videoInfo.getUrl(),
                                String.valueOf(videoInfo.getVideoLanguage()),"010101500003",what,extra,msg,String.valueOf(obj),
                                mMediaPlayerDelegate.retryTime, IMediaPlayerDelegate.mIUserInfo != null?IMediaPlayerDelegate.mIUserInfo.getUserID():"");
                }
            }

        };

        /**
         * For extra in [30000, 40000) or equal to 11010, msg is formatted by PlayerUtil.intToIP.
         * Any other extra, or a conversion that throws, gives msg as a decimal string; for
         * example, extra 500 with msg 12 gives "12".
         */
        public static String getErrorMsg(int extra, int msg) {
            if ((extra >= 30000 && extra < 40000) || extra == 11010) {
                try {
                    return PlayerUtil.intToIP(msg);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            return String.valueOf(msg);
        }

        /**
         * Uses the same range test as getErrorMsg: extra in [30000, 40000) or 11010.
         */
        private boolean isNetworkError(int extra){
            return (extra >= 30000 && extra < 40000) || extra == 11010;
        }

        /**
         * Forwards the result of a smooth quality switch to the host.
         */
        private OnSmoothQualitySwitchListener onSmoothQualitySwitchListener = new OnSmoothQualitySwitchListener(){
            @Override
            public void onQualitySwitchFinished(){
                if(mPlayerInfoCallback != null)
                    mPlayerInfoCallback.onQualitySwitchFinished();
            }

            @Override
            public void onQualitySwitchFailed(){
                if(mPlayerInfoCallback != null)
                    mPlayerInfoCallback.onQualitySwitchFailed();
            }
        };

        /**
         * Reads the last code stored by onError. For example, after 1111 the result is false, and
         * after 1006 it is false when the video URL is out of date. With no error yet, what is 0
         * and only isUrlOK decides.
         */
        public boolean isNotNeedRefetchUrl(){
            return mMediaPlayerDelegate != null
                    && mMediaPlayerDelegate.videoInfo.isUrlOK()
                    && what != 1111
                    && (what != 1006 || !mMediaPlayerDelegate.videoInfo.isVideoUrlOutOfDate());
        }

        /**
         * Written only by onError with the player's raw code, and read by isNotNeedRefetchUrl.
         */
        private int what;
        /**
         * Drops every listener and callback. The player's uplayer-only listeners are cleared under
         * the same useUplayer check used by initial(). After this, initial() must not be called
         * again on this instance.
         */
        public void onDestroy(){
            onBufferingUpdateListener = null;
            onCompletionListener = null;
            onErrorListener = null;
            onPreparedListener = null;
            onSeekCompletionListener = null;
            onVideoSizeChangedListenr = null;
            onTimeoutListener = null;
            onCurrentPositionUpdateListener = null;
            onRealVideoStartListener = null;
            onLoadingStatusListener = null;
            onPlayHeartListener = null;
            onVideoIndexUpdateListener = null;
            onHwDecodeErrorListener = null;
            onBufferPercentListener = null;
            onNetworkErrorListener = null;
            onVideoRealIpUpdateListener = null;
            onDropVideoFrames = null;
            onHttp302DelayListener = null;
            onADPlayListener = null;
            onADCountListener = null;
            onNetworkSpeedListener = null;
            onSmoothQualitySwitchListener = null;
            // The player is detached only while the delegate and its player still exist.
            if (mMediaPlayerDelegate != null && mMediaPlayerDelegate.mediaPlayer != null) {
                mMediaPlayerDelegate.mediaPlayer.setOnBufferingUpdateListener(null);
                mMediaPlayerDelegate.mediaPlayer.setOnCompletionListener(null);
                mMediaPlayerDelegate.mediaPlayer.setOnErrorListener(null);
                mMediaPlayerDelegate.mediaPlayer.setOnPreparedListener(null);
                mMediaPlayerDelegate.mediaPlayer.setOnSeekCompleteListener(null);
                mMediaPlayerDelegate.mediaPlayer.setOnVideoSizeChangedListener(null);
                mMediaPlayerDelegate.mediaPlayer.setOnTimeOutListener(null);
                mMediaPlayerDelegate.mediaPlayer.setOnCurrentPositionUpdateListener(null);
                mMediaPlayerDelegate.mediaPlayer.setOnRealVideoStartListener(null);
                mMediaPlayerDelegate.mediaPlayer.setOnLoadingStatusListener(null);
                mMediaPlayerDelegate.mediaPlayer.setOnPlayHeartListener(null);
                mMediaPlayerDelegate.mediaPlayer.setOnVideoIndexUpdateListener(null);
                mMediaPlayerDelegate.mediaPlayer.setOnHwDecodeErrorListener(null);
                mMediaPlayerDelegate.mediaPlayer.setOnBufferPercentListener(null);
                mMediaPlayerDelegate.mediaPlayer.setOnNetworkErrorListener(null);
                mMediaPlayerDelegate.mediaPlayer.setOnVideoRealIpUpdateListener(null);
                mMediaPlayerDelegate.mediaPlayer.setOnDropVideoFramesListener(null);
                mMediaPlayerDelegate.mediaPlayer.setOnHttp302DelayListener(null);
                if (PlayerUtil.useUplayer()) {
                    mMediaPlayerDelegate.mediaPlayer.setOnADPlayListener(null);
                    mMediaPlayerDelegate.mediaPlayer.setOnADCountListener(null);
                    mMediaPlayerDelegate.mediaPlayer.setOnNetworkSpeedListener(null);
                    mMediaPlayerDelegate.mediaPlayer.setOnSmoothQualitySwitchListener(null);
                }
            }
            // Clearing the delegate makes the guarded listener paths do nothing if the player
            // still holds and calls an old listener.
            mMediaPlayerDelegate = null;
            mPlayerInfoCallback = null;
            mAdInfoCallback = null;
            mInternalPlayerInfoCallback = null;
        }

        //播放器缓冲百分比监听
        private MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
            // Releases the player when a buffering update arrives while paused; otherwise the
            // percentage goes to the host.
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if(mMediaPlayerDelegate!=null&&mMediaPlayerDelegate.onPause){
                    mMediaPlayerDelegate.release();
                }else{
                    if(mPlayerInfoCallback!=null){
                        mPlayerInfoCallback.onBufferingUpdate(percent);
                    }
                }

            }
        };

        /**
         * Turns a GoplayException into a PlayerErrorInfo with its description and web URL, and
         * passes it to the host with the exception's code. Nothing happens when the callback or
         * the exception is null.
         */
        protected void onError(GoplayException goplayEx){
            if(mPlayerInfoCallback!=null){
                PlayerErrorInfo errorInfo = null;
                if(goplayEx!=null){
                    errorInfo = new PlayerErrorInfo();
                    int code = goplayEx.getErrorCode();
                    errorInfo.setErrDesc(goplayEx.getErrorInfo());
                    errorInfo.setWebUrl(goplayEx.webUrl);
                    mPlayerInfoCallback.onError(code,errorInfo);
                }
            }
        }

        /**
         * Until a host callback is set, every forward to IPlayerInfoCallback is skipped.
         */
        protected void setPlayerInfoCallback(IPlayerInfoCallback callback){
            mPlayerInfoCallback = callback;
        }

        /**
         * Until it is set, ad begin, end and countdown events reach only the internal callback.
         */
        protected void setAdInfoCallback(IAdInfoCallback callback){
            mAdInfoCallback = callback;
        }

        /**
         * Opens the view record on the first real start of a videoInfo. isStartPlay is set on
         * every call.
         */
        private void sentOnVVBegin(){
            if (mMediaPlayerDelegate != null){
                mMediaPlayerDelegate.isStartPlay = true;

                //防止第一个视频没播放，但发生onCompletion时发送playerstart,重复onComplete的回调

                if (mMediaPlayerDelegate.videoInfo != null && !mMediaPlayerDelegate.videoInfo.isFirstLoaded) {
                    // onEndLoading sets the same flag, so once either has run, a later call here
                    // does not reach onVVBegin.
                    mMediaPlayerDelegate.videoInfo.isFirstLoaded = true;

                    // onVVBegin is called only if the view has not already been sent for this
                    // videoInfo.
                    if(!mMediaPlayerDelegate.videoInfo.IsSendVV)
                        mMediaPlayerDelegate.onVVBegin();
                }
            }
        }

    }
