/*
 * Adapts a third-party player SDK, driven through PlayerFacade and YoukuPlayerView, to the host's
 * video, danmaku and VR player interfaces, with one shared instance. The host is expected to call
 * onInitial, initVideoview, setVideoPlayerListener and addVideoviewAnchor before
 * playVideo(JSONObject), which parses the request and posts or issues a play call. The SDK then
 * reports back through playerInfoCallback and mAdInfoCallBack, which move mCurrentState and
 * forward events to the host callback. Actual playback starts in onVideoInfoReady, which also
 * applies the start position, VIP trial limits and danmaku setup. A DanmakuManager keyed to the
 * current vid follows play, pause, seek and position updates.
 */
package com.youku.phone.player.meizu.player;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.mma.mobile.tracking.api.Constant;
import cn.com.mma.mobile.tracking.api.Countly;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.videolibrary.player.IDanmakuManager;
import com.meizu.media.video.videolibrary.player.IMediaPlayerControl;
import com.meizu.media.video.videolibrary.player.IVideoPlayer;
import com.meizu.media.video.videolibrary.player.IVideoPlayerInfoCallback;
import com.meizu.media.video.videolibrary.player.IVrManager;
import com.youku.phone.player.meizu.danmaku.api.DanmakuManager;
import com.youku.phone.player.meizu.danmaku.statistics.StatisticsManager;
import com.youku.player.AppTrackManager;
import com.youku.player.VideoDefinition;
import com.youku.player.SdkInitializer;
import com.youku.player.base.MediaPlayerDelegateImpl;
import com.youku.player.base.PlayerFacade;
import com.youku.player.base.StringPair;
import com.youku.player.base.YoukuPlayerView;
import com.youku.player.goplay.Profile;
import com.youku.player.module.PlayVideoInfo;
import com.youku.player.module.VideoCacheInfo;
import com.youku.player.module.VideoInfo;
import com.youku.player.ui.interf.PlayerCallbacks;
import com.youku.player.ui.interf.PlayerStateListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.ui.widget.DanmakuView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state lives in instance fields shared between host calls and SDK callbacks. Most callbacks
 * dereference mIVideoPlayerInfoCallback without a null check, so setVideoPlayerListener has to run
 * before any play request.
 */
public class YoukuVideoPlayer implements IVideoPlayer, IMediaPlayerControl, IDanmakuManager, IVrManager {

    /**
     * Holder idiom: the JVM builds the instance the first time getInstance touches SingleHolder,
     * so construction is lazy and happens once under class-initialisation locking.
     */
    private static class SingleHolder {
        static YoukuVideoPlayer instance = new YoukuVideoPlayer();
    }

    /**
     * The holder field is not final, so the null check rebuilds the instance if the field was ever
     * set to null.
     */
    public static YoukuVideoPlayer getInstance() {
        if (SingleHolder.instance == null) {
            SingleHolder.instance = new YoukuVideoPlayer();
        }
        return SingleHolder.instance;
    }

    private static final String TAG = "YoukuVideoPlayer";

    /**
     * Created in initVideoview and set to null in onlifeCycleOndestroy; nearly every method checks
     * it for null first and does nothing without it.
     */
    private PlayerFacade mYoukuPlayer;
    private YoukuPlayerView mYoukuPlayerView;
    /**
     * Created in initVideoview only when absent, attached to the anchor in addVideoviewAnchor, and
     * captured by DanmakuManager when it is first built.
     */
    private IDanmakuView mIDanmakuView;
    private ImageView mWaterMark;
    private ViewGroup mParamViewGroup;
    private IVideoPlayerInfoCallback mIVideoPlayerInfoCallback;
    /**
     * Stored by addVideoviewAnchor and decoded in addMarkView once the real video starts.
     */
    private InputStream mWaterMarkInputStream;
    /**
     * Handed to the DanmakuManager constructor in initDanmakuManager.
     */
    private InputStream mSendInputStream;

    /**
     * Values for mCurrentState. PREPARING is set by the play helpers, PREPARED by
     * onVideoInfoReady, VIDEO_PLAYING by onRealVideoStart and start, VIDEO_PAUSED by pause,
     * ADV_PLAYING by onAdBegin, PLAYBACK_COMPLETED by onComplete and RELEASE by release.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_VIDEO_PLAYING = 3;
    private static final int STATE_VIDEO_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;
    private static final int STATE_ADV_PLAYING = 6;
    private static final int STATE_ADV_PAUSED = 7;
    private static final int STATE_RELEASE = 8;
    private int mCurrentState = STATE_IDLE;
    /**
     * Until this is true, getDuration and getCurrentPosition return 0. Set by onVideoInfoReady or
     * start; cleared by initVideoview, release and onlifeCycleOndestroy.
     */
    private boolean mIsAlreadyGetVideoInfo = false;
    /**
     * Bitrate key to itself: 1 is VIDEO_HD2, 2 is VIDEO_HD, 3 is VIDEO_STANDARD. Rebuilt on every
     * onRealVideoStart and handed to the host, and switchPlayBitrate needs at least two entries.
     */
    private Map<Integer, Integer> mBiteRateMap = new HashMap<Integer, Integer>();
    private String mAccessToken = "";
    private boolean mIsOnpenDanmuku = false;
    /**
     * Latches true once the CPU name check passes; see isArmCpu.
     */
    private boolean mIsArmCpu = false;
    /**
     * Copied from the request's decodemode in playVideo, forced false below API 21; for
     * non-panoramic online video it decides whether ads are enabled.
     */
    private boolean mIsHardDecode = false;
    /**
     * One of the play-type codes below, taken from the request's playtype. It selects the
     * configuration branch in onVideoInfoReady.
     */
    private int mPlayType = 2;

    /**
     * Set by onMessage when the SDK asks for payment.
     */
    private static boolean mIsNeedPay = false;
    /**
     * From the request's userclick; together with the trial limit it decides whether
     * onVideoInfoReady restarts from the head position.
     */
    private static boolean mIsUserClick = false;
    /**
     * True only after playLocalVideo and reset by every playVideo(JSONObject). It picks the
     * danmaku branch in onVideoInfoReady and start.
     */
    private static boolean mIsLoaclVideo = false;

    /**
     * Play-type codes read from the request's playtype. Code 4 is online playback that the handler
     * starts through playVideo(vid, -1) instead of a PlayVideoInfo.
     */
    private static final int LOCAL_VIDEO = 1;
    private static final int ONLIEN_VIDEO = 2;
    private static final int ONLIEN_VIDEO_NOADV = 4;
    private static final int LIVE_VIDEO = 3;

    /**
     * Status-bar height from initData and real screen size from initScreenSize; setVideoViewSize
     * uses them to size the danmaku view.
     */
    private int mStatusBarH;
    private int mScreenWidth;
    private int mScreenHeight;
    /**
     * Requested start position from startpos. Values of 0 or below mean start at the head position
     * (see getBeginPos), and onVideoInfoReady may replace it with the head position when a trial
     * limit blocks it.
     */
    private int mPos;
    private String mVid = "";
    private String mUserAgent = "";
    private String mVersionName = "";
    private String mUserId;
    private boolean mIsVip = false;
    /**
     * Bitrate key from the request: 1, 2 or 3 as in mBiteRateMap. onVideoInfoReady forces 3 for
     * panoramic video below API 21.
     */
    private int mBitrate = 1;
    private Context mContext = null;
    private DanmakuManager mDanmakuManager;
    /**
     * setYTPid picks one of these; ytMultiPid takes ytSinglePid's value when the class
     * initialises, so the two match unless one is reassigned.
     */
    public static String ytSinglePid = "YOUR_PID";
    public static String ytMultiPid = ytSinglePid;

    //player plugin
    private static final int MEDIA_INFO_PLAY_UNKNOW_ERROR = 1;
    /**
     * Error codes the SDK reports to onError, each translated there into a host error code.
     */
    private static final int MEDIA_INFO_PLAYERROR = 1002;
    private static final int MEDIA_INFO_NETWORK_DISSCONNECTED = 1005;
    private static final int MEDIA_INFO_DATA_SOURCE_ERROR = 1006;
    private static final int MEDIA_INFO_PREPARE_ERROR = 1007;
    private static final int MEDIA_INFO_NETWORK_ERROR = 1008;
    private static final int MEDIA_INFO_SEEK_ERROR = 1009;
    private static final int MEDIA_INFO_PREPARE_TIMEOUT_ERROR = 1010;
    private static final int MEDIA_INFO_NETWORK_CHECK = 2004;
    private static final int MEDIA_INFO_PREPARED_AD_CHECK = 2005;
    private static final int PLAY_NO_RIGHT_ERROR = 3001;
    private static final int MEDIA_INFO_VIDEO_DEFINITION_UNSUPPORTED = 4001;
    private static final int PLAY_NO_RIGHT_ERROR_1 = -4001;//需要购买

    private static final int MEDIA_INFO_START_ERROR = 1023;

    /**
     * The what value for deferred online play requests posted by the private playVideo.
     */
    private static final int MSG_SETVID = 0x1f4;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the singleton, so
     * posted play requests run on that thread after the posting method returns.
     */
    private final Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case MSG_SETVID:
                        Bundle bundle = msg.getData();
                        String vid = bundle.getString("vid");
                        boolean isYouku = bundle.getBoolean("isYouku", false);
                        boolean isNoAdvVideo = bundle.getBoolean("isNoAdvVideo", false);
                        if (mYoukuPlayer != null) {
                            // Both branches pass -1 as the start point; the real start position is
                            // applied later in onVideoInfoReady through
                            // setProgress(getBeginPos(mPos)).
                            if (isNoAdvVideo) {
                                mYoukuPlayer.playVideo(vid, -1);
                            } else {
                                mYoukuPlayer.play(new PlayVideoInfo.Builder(vid).setPoint(-1).build());
                            }
                        }
                        break;
                }
            }
        }

    };

    /**
     * SDK event listener registered in initVideoview and unregistered in onlifeCycleOndestroy. It
     * turns SDK events into host callbacks and state changes.
     */
    private PlayerCallbacks playerInfoCallback = new PlayerCallbacks() {

        @Override
        public void onVideoSizeChanged(int width, int height) {
            Log.d(TAG, "pluginvideo size changed: " + width + " : " + height);
            mIVideoPlayerInfoCallback.onVideoSizeChanged(width, height);
        }

        @Override
        public void onVideoDefinitionChanged() {
            // Only logs the definitions now available; the bitrate map is rebuilt in
            // onRealVideoStart, not here.
            Log.d(TAG, "pluginvideo onVideoDefinitionChanged");
            if (mYoukuPlayer == null) {
                Log.d(TAG, "pluginvideo onVideoDefinitionChanged mYoukuPlayer null");
                return;
            }
            List<VideoDefinition> definition = mYoukuPlayer.getSupportedDefinitions();
            for (VideoDefinition item : definition) {
                Log.d(TAG, "pluginvideo onVideoDefinitionChanged item: " + item);
            }
        }

        @Override
        public void onTimeout() {
            Log.d(TAG, "pluginvideo onTimeout");
            mIVideoPlayerInfoCallback.onTimeout();
        }

        @Override
        public void onSeekComplete() {
            Log.d(TAG, "pluginvideo onSeekComplete");
        }

        // Runs when the main video, not an ad, starts. It rebuilds the bitrate map, switches
        // render mode for panoramic video, reports the available keys with the current one, marks
        // the state playing, adds the watermark and tells the host.
        @Override
        public void onRealVideoStart() {
            Log.d(TAG, "pluginvideo onRealVideoStart");
            if (mYoukuPlayer == null) {
                Log.d(TAG, "pluginvideo onRealVideoStart mYoukuPlayer null");
                return;
            }
            List<VideoDefinition> definition = mYoukuPlayer.getSupportedDefinitions();
            Log.d(TAG, "pluginvideo onRealVideoStart HeadPos: " + mYoukuPlayer.getHeadPosition());

            if (mBiteRateMap != null) {
                mBiteRateMap.clear();
            }
            for (VideoDefinition item : definition) {
                Log.d(TAG, "pluginvideo onRealVideoStart item: " + item);
                // HD2 is left out when isNeedResetParam holds, because onVideoInfoReady forces
                // standard definition there. For example, on API 19 with panoramic video offering
                // HD2, HD and STANDARD, the map becomes {2=2, 3=3}.
                if (item == VideoDefinition.VIDEO_HD2) {
                    if (!isNeedResetParam()) {
                        mBiteRateMap.put(1, 1);
                    }
                } else if (item == VideoDefinition.VIDEO_HD) {
                    mBiteRateMap.put(2, 2);
                } else if (item == VideoDefinition.VIDEO_STANDARD) {
                    mBiteRateMap.put(3, 3);
                } else {
                    Log.e(TAG, "pluginvideo onRealVideoStart VideoDefinition error Item: " + item);
                }
            }

            // Panoramic sources need the view's other render mode; non-panoramic ones keep the
            // current mode.
            if (supportVR() && mYoukuPlayerView != null) {
                mYoukuPlayerView.switchRenderMode();
            }

            // getRealBitrateKey reads the current definition, so the host gets both the choices
            // and the active key, for example {2=2, 3=3} with key 3.
            mIVideoPlayerInfoCallback.onBitrateInfo(mBiteRateMap, getRealBitrateKey());

            mCurrentState = STATE_VIDEO_PLAYING;
            // The watermark is decoded from mWaterMarkInputStream, which addVideoviewAnchor must
            // have supplied.
            addMarkView();
            mIVideoPlayerInfoCallback.onBeingPlay();
        }

        @Override
        public void onStartRenderVideo() {
            Log.d(TAG, "pluginvideo onStartRenderVideo()");
        }

        @Override
        public void onPrepared() {
            Log.d(TAG, "pluginvideo onPrepared");
        }

        @Override
        public void onNetSpeedChanged(int speed) {
            mIVideoPlayerInfoCallback.onNetSpeedUpdate(speed);
        }

        @Override
        public void onLoading() {
            Log.d(TAG, "pluginvideo onLoading");
            // The host is told buffering started with a fixed 0; progress comes separately through
            // onBufferingUpdate and onBufferPercentUpdate.
            mIVideoPlayerInfoCallback.onBuffering(0);
        }

        @Override
        public void onLoaded() {
            Log.d(TAG, "pluginvideo onLoaded");
            mIVideoPlayerInfoCallback.onBufferEnd();
        }

        @Override
        public void onError(int what, StringPair errorInfo) {
            Log.d(TAG, "pluginvideo onError: " + what);

            // While mIsNeedPay is set, errors are swallowed, since needPay already told the host
            // about this vid. The flag is cleared only in onVideoInfoReady and
            // onlifeCycleOndestroy. Plugin codes are translated into the host's 1000–1012 range,
            // and any code not listed here is forwarded unchanged.
            if (!mIsNeedPay) {
                // Same numbers mean different things on each side: the SDK's 1008 becomes 1004,
                // its 1002 becomes 1000 and its 1006 becomes 1002. Both no-right codes, 3001 and
                // -4001, become 1010.
                if (what == MEDIA_INFO_NETWORK_ERROR) {
                    what = 1004;
                } else if (what == MEDIA_INFO_PLAY_UNKNOW_ERROR) {
                    what = 1009;
                } else if (what == PLAY_NO_RIGHT_ERROR || what == PLAY_NO_RIGHT_ERROR_1) {
                    what = 1010;
                } else if (what == MEDIA_INFO_PLAYERROR) {
                    what = 1000;
                } else if (what == MEDIA_INFO_NETWORK_DISSCONNECTED) {
                    what = 1001;
                } else if (what == MEDIA_INFO_DATA_SOURCE_ERROR) {
                    what = 1002;
                } else if (what == MEDIA_INFO_PREPARE_ERROR) {
                    what = 1003;
                } else if (what == MEDIA_INFO_PREPARE_TIMEOUT_ERROR) {
                    what = 1005;
                } else if (what == MEDIA_INFO_SEEK_ERROR) {
                    what = 1006;
                } else if (what == MEDIA_INFO_NETWORK_CHECK) {
                    what = 1007;
                } else if (what == MEDIA_INFO_PREPARED_AD_CHECK) {
                    what = 1008;
                } else if (what == MEDIA_INFO_VIDEO_DEFINITION_UNSUPPORTED) {
                    what = 1011;
                } else if (what == MEDIA_INFO_START_ERROR) {
                    what = 1012;
                }
                // No URL is sent with any error.
                String webUrl = null;
                mIVideoPlayerInfoCallback.onError(what, webUrl);
            }
        }

        @Override
        public void onPlayerEventStart() {
        }

        @Override
        public void onPlayerEventEnd() {
        }

        @Override
        public void onInfo(int what) {
        }

        @Override
        public void onDecodeChanged(boolean isHardware) {
            Log.d(TAG, "pluginvideo onDecodeChanged: " + isHardware);
        }

        @Override
        public void onComplete() {
            Log.d(TAG, "pluginvideo onComplete");
            // Marking the state completed keeps isInPlaybackState true after the end, so pause and
            // seek still reach the player.
            mCurrentState = STATE_PLAYBACK_COMPLETED;
            mIVideoPlayerInfoCallback.onComplete();
        }

        @Override
        public void onBufferingUpdate(int percent) {
            Log.d(TAG, "pluginvideo onBufferingUpdate percent = " + percent);
            mIVideoPlayerInfoCallback.onCachingPercentUpdate(percent);
        }

        @Override
        public void onCurrentPositionChanged(int currentPosition) {
            // The same position feeds the host and the danmaku manager, so on-screen comments
            // follow playback.
            mIVideoPlayerInfoCallback.OnCurrentPositionUpdate(currentPosition);
            onPositionChanged(currentPosition);
        }

        // Called once the SDK has resolved the video. If release() ran while the request was
        // pending, it releases again and stops there. Otherwise it sets ads, decoder and
        // definition by play type, reports VIP trial info, sets the start progress and starts the
        // player. Then it sets up danmaku, clears the pay flag and marks info ready.
        @Override
        public void onVideoInfoReady(boolean isAutoPlay, VideoInfo videoInfo) {
            Log.d(TAG, "pluginvideo onVideoInfoGetted arg0 : " + isAutoPlay);
            if (mYoukuPlayer != null) {
                if (mCurrentState == STATE_RELEASE) {
                    release();
                } else {
                    // Local files: below API 21, panoramic video goes to the system player and
                    // other video plays with ads off; from API 21 on, ads are enabled.
                    if (mPlayType == LOCAL_VIDEO) {
                        if (isBelowLollipop()) {
                            //如果正在播vr,5.0以下必须用系统解码器
                            if (isNeedResetParam()) {
                                Profile.USE_SYSTEM_PLAYER = true;
                            } else {
                                PlayerFacade.setAdEnabled(false);
                            }
                        } else {
                            PlayerFacade.setAdEnabled(true);
                        }

                    } else if (mPlayType == ONLIEN_VIDEO || mPlayType == ONLIEN_VIDEO_NOADV) {
                        // Online video: panoramic below API 21 uses the system player at standard
                        // definition. Panoramic from API 21 on enables ads. Otherwise ads follow
                        // mIsHardDecode, so soft decoding, which playVideo forces for every device
                        // below API 21, turns ads off.
                        if (supportVR()) {
                            // vr模式下5.0以下使用系统播放器并重设为标清，否则用硬解
                            if (isNeedResetParam()) {
                                Profile.USE_SYSTEM_PLAYER = true;
                                // Forces bitrate key 3 so the default definition below is
                                // standard, matching the HD2 exclusion in onRealVideoStart.
                                if (mBitrate != 3) {
                                    mBitrate = 3;
                                }

                                if (mBitrate == 3) {
                                    PlayerFacade
                                            .setDefaultDefinition(VideoDefinition.VIDEO_STANDARD);
                                }
                            } else {
                                PlayerFacade.setAdEnabled(true);
                            }
                        } else {
                            PlayerFacade.setAdEnabled(mIsHardDecode);
                        }
                    } else if (mPlayType == LIVE_VIDEO) {
                        PlayerFacade.setAdEnabled(false);
                    }

                    // Defaults sent to the host for non-VIP video: type -1 and a value of 0.
                    int type = -1;
                    int time_episod = 0;
                    Log.d(TAG, "pluginvideo onVideoInfoGetted videoInfo = " + videoInfo);
                    if (videoInfo != null && videoInfo.isVipVideo()) {
                        Log.d(TAG, "pluginvideo onVideoInfoGetted videoInfo.isVipVideo() = " + videoInfo.isVipVideo());

                        VideoInfo.TryType tryType = videoInfo.getTrailInfo().type;
                        Log.d(TAG, "pluginvideo onVideoInfoGetted tryType = " + tryType);

                        // Time trials report type 0 with the trial converted from seconds to
                        // milliseconds (360 s gives 360000). Episode trials report type 1 with an
                        // episode count, and unsupported trials report type 2 with 0.
                        if (tryType == VideoInfo.TryType.TRY_TIME) {
                            Log.d(TAG, "pluginvideo trytime: " + videoInfo.getTrailInfo().time);
                            type = 0;
                            time_episod = videoInfo.getTrailInfo().time * 1000;
                        } else if (tryType == VideoInfo.TryType.TRY_EPISODE) {
                            type = 1;
                            time_episod = videoInfo.getTrailInfo().episodes;
                            Log.d(TAG, "pluginvideo episode");
                        } else if (tryType == VideoInfo.TryType.TRY_NO_SUPPORT) {
                            type = 2;
                            Log.d(TAG, "pluginvideo not support");
                        }

                        // A user-started request past the trial limit for a non-VIP user restarts
                        // from the head. With a 300 s trial (300000) and mPos 420000, 420 >= 300,
                        // so mPos becomes the head position. Integer division leaves mPos 299999
                        // as is, since 299 < 300. For episode trials time_episod is an episode
                        // count, yet the same comparison runs.
                        if(mIsUserClick && mPos > 0 && !mIsVip && ((mPos/1000) >= (time_episod/1000))){
                            mPos = mYoukuPlayer.getHeadPosition();
                        }
                    }
                    mIVideoPlayerInfoCallback.onVipInfo(type, time_episod);

                    Log.d(TAG, "video onVideoInfoGetted pos : " + getBeginPos(mPos)
                            + "  getDuration = " + getDuration());
                    // The progress has to be set before start() so playback begins there; when
                    // mPos is 0 or less it resolves to the head position.
                    mYoukuPlayer.getMediaPlayerDelegate().getUrlInfo().setProgress(
                            getBeginPos(mPos));
                    mYoukuPlayer.start();

                    // Local video shows the danmaku view only when danmaku is supported and the
                    // source is not panoramic, and hides it otherwise. Online video with that
                    // support also starts danmaku loading; without it the visibility is left as it
                    // was.
                    if (mIsLoaclVideo) {
                        if (supportDanmu() && !supportVR()) {
                            setDanmakuIsVisible(true);
                        } else {
                            setDanmakuIsVisible(false);
                        }
                    } else {
                        if (supportDanmu() && !supportVR()) {
                            setDanmakuIsVisible(true);
                            startDanmaku();
                        }
                    }
                    mIsNeedPay = false;
                    mCurrentState = STATE_PREPARED;
                    mIsAlreadyGetVideoInfo = true;
                }
            }
        }

        @Override
        public void onMessage(String vid) {
            // Sets the pay flag first so SDK errors that follow are not forwarded, then tells the
            // host which vid needs payment.
            Log.d(TAG, "pluginvideo needPay vid = " + vid);
            mIsNeedPay = true;
            mIVideoPlayerInfoCallback.needPay(vid);
        }

        public void onVideoNeedPassword(int password) {
            Log.d(TAG, "pluginvideo onVideoNeedPassword");
            mIVideoPlayerInfoCallback.onVideoNeedPassword(password);
        }

        // Hands back a new, unfilled VideoCacheInfo whatever the vid.
        public VideoCacheInfo getVideoCacheInfo(String vid) {
            VideoCacheInfo videoCacheInfo = new VideoCacheInfo();

            return videoCacheInfo;
        }

        public void onQualitySwitchFinished() {
            mIVideoPlayerInfoCallback.onQualitySwitchFinished();
        }

        public void onQualitySwitchFailed() {
            mIVideoPlayerInfoCallback.onQualitySwitchFailed();
        }

        public void onBufferPercentUpdate(int percent) {
            mIVideoPlayerInfoCallback.onBufferingPercentUpdate(percent);
        }
    };

    /**
     * Ad-progress listener registered in initVideoview. onAdBegin marks the ad state; onAdEnd
     * leaves the state alone, and it moves on when onRealVideoStart fires.
     */
    private PlayerStateListener mAdInfoCallBack = new PlayerStateListener() {

        @Override
        public void onAdBegin(int index, boolean isTrueview) {
            mIVideoPlayerInfoCallback.onAdBegin(index, isTrueview);
            mCurrentState = STATE_ADV_PLAYING;
        }

        @Override
        public void onAdEnd(int index) {
            mIVideoPlayerInfoCallback.onAdEnd(index);
        }

        @Override
        public void onAdCountUpdate(int count, int trueviewCount) {
            Log.d(TAG, "pluginvideo onAdCountUpdate:" + count);
            mIVideoPlayerInfoCallback.onAdCountUpdate(count, trueviewCount);
        }

    };

    /**
     * Adds a trailing slash if missing, so "/data/lib" becomes "/data/lib/"; null passes through.
     * The path goes to the SDK and to Constant.NATIVE_LIB_PATH, which onInitial reads when loading
     * the security library, so this call has to come first for that load to use it.
     */
    @Override
    public void setLibPath(String libPath) {
        if (null != libPath && !libPath.endsWith("/")) {
            libPath += "/";
        }
        Log.d(TAG, "plugingvideo libPath = " + libPath);
        SdkInitializer.setNativeLibPath(libPath);
        Constant.NATIVE_LIB_PATH = libPath;
    }

    /**
     * Plain forwarders to AppTrackManager for init and the resume/pause lifecycle.
     */
    @Override
    public void iRinit(Context context){
        AppTrackManager.init(context);
    }

    @Override
    public void iRonResume(){
        AppTrackManager.onResume();
    }

    @Override
    public void iRonPause(){
        AppTrackManager.onPause();
    }

    /**
     * Turns the current definition into the host's key: HD2 is 1, HD is 2, STANDARD is 3. Any
     * other value is logged and reported as 2. Needs mYoukuPlayer to be non-null.
     */
    private int getRealBitrateKey() {

        int key = 2;
        VideoDefinition rate = mYoukuPlayer.getCurrentDefinition();
        Log.d(TAG, "pluginvideo getRealBitrateKey rate = " + rate);
        if (rate == VideoDefinition.VIDEO_HD2) {
            key = 1;
        } else if (rate == VideoDefinition.VIDEO_HD) {
            key = 2;
        } else if (rate == VideoDefinition.VIDEO_STANDARD) {
            key = 3;
        } else {
            Log.e(TAG, "pluginvideo getRealBitrateIndex rate: " + rate);
        }

        return key;
    }

    /**
     * Returns pos unchanged when positive and the head position otherwise, so -1 or 0 give the
     * head and 5000 stays 5000. It reads the head position in both cases, so mYoukuPlayer must be
     * non-null.
     */
    private int getBeginPos(int pos) {
        int headPos = mYoukuPlayer.getHeadPosition();
        if (pos <= 0) {
            pos = headPos;
        }

        return pos;
    }

    /**
     * While an ad plays, reports the ad's total length from the URL info instead of the video
     * duration.
     */
    @Override
    public int getDuration() {
        if (!mIsAlreadyGetVideoInfo)
            return 0;
        if (mYoukuPlayer != null) {
            return isAdvPlaying() ? mYoukuPlayer.getMediaPlayerDelegate().getUrlInfo().getAdvMillis() : mYoukuPlayer.getDuration();
        }
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        if (!mIsAlreadyGetVideoInfo)
            return 0;
        if (mYoukuPlayer != null) {
            return mYoukuPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public int getTailPosition() {
        if (mYoukuPlayer != null) {
            return mYoukuPlayer.getTailPosition();
        }
        return 0;
    }

    @Override
    public int getHeadPosition() {
        if (mYoukuPlayer != null) {
            return mYoukuPlayer.getHeadPosition();
        }
        return 0;
    }

    /**
     * Reports 0 until the player, its delegate and the URL info all exist.
     */
    @Override
    public int getAdCount() {
        if (mYoukuPlayer != null && mYoukuPlayer.getMediaPlayerDelegate() != null &&
                mYoukuPlayer.getMediaPlayerDelegate().getUrlInfo() != null) {
            return mYoukuPlayer.getMediaPlayerDelegate().getUrlInfo().getAdvCount();
        } else {
            return 0;
        }
    }

    @Override
    public boolean isVideoPause() {
        // Needs both a live playback state and the paused value.
        return isInPlaybackState() && mCurrentState == STATE_VIDEO_PAUSED;
    }

    @Override
    public boolean isAdvPause() {
        return isInPlaybackState() && mCurrentState == STATE_ADV_PAUSED;
    }

    @Override
    public boolean isPlaying() {
        if (mYoukuPlayer != null) {
            return mYoukuPlayer.isPlaying();
        }
        return false;
    }

    public boolean isAdvPlaying() {
        if (mYoukuPlayer != null) {
            return mYoukuPlayer.hasAdvertisement();
        }
        return false;
    }

    /**
     * True only with a player and a state of PREPARED, VIDEO_PLAYING, VIDEO_PAUSED,
     * PLAYBACK_COMPLETED, ADV_PLAYING or ADV_PAUSED.
     */
    @Override
    public boolean isInPlaybackState() {
        return (mYoukuPlayer != null && mCurrentState != STATE_IDLE && mCurrentState != STATE_RELEASE && mCurrentState != STATE_PREPARING);
    }


    @Override
    public void initData(int statusBarH) {
        // Stored for setVideoViewSize, which offsets and shortens the danmaku view by this height.
        mStatusBarH = statusBarH;
    }

    /**
     * One-time SDK setup: stores the host identity strings, sets up tracking and SDK config, then
     * loads the security library synchronously from Constant.NATIVE_LIB_PATH. A SecException is
     * printed and swallowed, so setup carries on without that library.
     */
    @Override
    public void onInitial(Context context, String userAgent, String versionName) {
        Log.d(TAG, "video onInitial");
        mUserAgent = userAgent;
        mVersionName = versionName;

        Countly.sharedInstance().init(context, "http://sdkconfig.example/sdkconfig.xml");

        SdkInitializer.setDebugMode(true);
        Profile.PLANTFORM = 10001;

        Profile.langCode = "default";
        SdkInitializer.init(context, versionName, CommonUtil.getAppVersionCode(context));
        SdkInitializer.setCacheCapacity(context, 100);

        try {
            SecurityGuardManager.getInitializer().loadLibrarySync(context,
                    Constant.NATIVE_LIB_PATH);
        } catch (SecException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new player view and facade on every call, while the danmaku view is built only the
     * first time. The state is reset to idle and both SDK listeners are registered on the new
     * facade.
     */
    @Override
    public void initVideoview(Context context, InputStream inputStream,
                              InputStream sendInputStream, ClassLoader classLoader) {
        Log.d(TAG, "video initVideoview context = " + context);
        mContext = context;
        SdkInitializer.initStatistics();
        mSendInputStream = sendInputStream;
        // Needs mContext, assigned just above, to reach the WindowManager.
        initScreenSize();
        mYoukuPlayerView = new YoukuPlayerView(context);

        if (mIDanmakuView == null) {
            mIDanmakuView = new DanmakuView(mContext);
        }

        if (mYoukuPlayerView != null) {
            mYoukuPlayerView.removeViewAt(1);
            mYoukuPlayerView.openPlayer(inputStream, classLoader);
            mIsAlreadyGetVideoInfo = false;
            mCurrentState = STATE_IDLE;
            mYoukuPlayer = new PlayerFacade(mYoukuPlayerView);
            mYoukuPlayer.setPlayerInfoCallback(playerInfoCallback);
            mYoukuPlayer.setPlayerListener(mAdInfoCallBack);
        }
    }

    /**
     * Replaces the danmaku view field with a new view and adds it full-size inside the player
     * view. A DanmakuManager that already exists keeps the view it was built with.
     */
    private void addDanmakuView() {
        mIDanmakuView = new DanmakuView(mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (mYoukuPlayerView != null) {
            mYoukuPlayerView.addView((View) mIDanmakuView, params);
        }
    }

    /**
     * Decodes the watermark stream into a 50 x 33 dp image and pins it 15 dp from the top-right
     * corner of the player view. Needs mContext from initVideoview.
     */
    private void addMarkView() {

        mWaterMark = new ImageView(mContext);

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPurgeable = true;
        opts.inInputShareable = true;
        Bitmap bitmap = BitmapFactory.decodeStream(mWaterMarkInputStream, null, opts);

        mWaterMark.setImageBitmap(bitmap);

        RelativeLayout.LayoutParams markParams = new RelativeLayout.LayoutParams(
                dp2Px(mContext, 50), dp2Px(mContext, 33));
        markParams.topMargin = dp2Px(mContext, 15);
        markParams.rightMargin = dp2Px(mContext, 15);
        markParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        markParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        mWaterMark.setLayoutParams(markParams);
        if (mYoukuPlayerView != null) {
            mYoukuPlayerView.addView(mWaterMark);
        }
    }

    private void removeMarkView() {
        if (mYoukuPlayerView != null && mWaterMark != null) {
            mYoukuPlayerView.removeView(mWaterMark);
            mWaterMark = null;
        }
    }

    /**
     * Rounds to the nearest pixel: 50 dp at density 3.0 gives 150.5 and truncates to 150, and 33
     * dp at 1.5 gives 49.5 + 0.5 = 50.
     */
    private int dp2Px(Context context, float dp) {

        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);

    }

    @Override
    public void setVideoPlayerListener(IVideoPlayerInfoCallback iVideoPlayerInfoCallback) {
        mIVideoPlayerInfoCallback = iVideoPlayerInfoCallback;
    }

    /**
     * Moves the player view and then the danmaku view into the host's container, each full-size,
     * after clearing the container. The danmaku view is added second, so it draws above the video.
     * Both views must exist, so initVideoview must run first. The old watermark is removed and the
     * new stream is kept for the next addMarkView.
     */
    @Override
    public void addVideoviewAnchor(ViewGroup viewGroup, InputStream waterMarkInputStream) {
        mParamViewGroup = viewGroup;
        if (mYoukuPlayerView != null && mParamViewGroup != null) {
            mParamViewGroup.removeAllViews();

            // Clearing the old parent removes all of its children, not only the player view, so
            // the view can be attached again below.
            if ((ViewGroup) mYoukuPlayerView.getParent() != null)
                ((ViewGroup) mYoukuPlayerView.getParent()).removeAllViews();

            if ((ViewGroup) mYoukuPlayerView.getParent() == null) {
                RelativeLayout.LayoutParams videoViewParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                videoViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                mParamViewGroup.addView(mYoukuPlayerView, videoViewParams);
            }

            if (((View) mIDanmakuView).getParent() != null)
                ((ViewGroup) ((View) mIDanmakuView).getParent()).removeAllViews();

            if (((View) mIDanmakuView).getParent() == null) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                mParamViewGroup.addView((View) mIDanmakuView, params);
            }

        }
        removeMarkView();
        mWaterMarkInputStream = waterMarkInputStream;
    }

    /**
     * Display.getRealSize needs API 17 and gives the full physical size including system bars, for
     * example 1080 x 1920 in portrait.
     */
    @TargetApi(17)
    private void initScreenSize() {
        WindowManager windowManager = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);

        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getRealSize(size);

        mScreenWidth = size.x;
        mScreenHeight = size.y;
    }

    /**
     * Writes the chosen pid to com.draralor.utils.Profile, a different Profile class from the
     * imported goplay one.
     */
    public void setYTPid(boolean isSingle){
        String pid = isSingle ? ytSinglePid : ytMultiPid;
        com.draralor.utils.Profile.pid = pid;
    }


    /**
     * The player view gets the exact size given, centred. The danmaku view spans the full screen
     * width and the top four fifths of the height, less the status bar. With a 1080 x 1920 screen
     * and a 72 px bar it is 1920*4/5 - 72 = 1464 tall with a 72 px top margin, ending at 1536.
     */
    @Override
    public void setVideoViewSize(int width, int height) {

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.width = width;
        params.height = height;
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        if (mYoukuPlayerView != null) {
            mYoukuPlayerView.setLayoutParams(params);
        }
        // The screen size is read again on each call, so a rotation since the last call shows up
        // in the danmaku size.
        initScreenSize();
        RelativeLayout.LayoutParams paramsmIDanmakuView = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        paramsmIDanmakuView.width = mScreenWidth;
        paramsmIDanmakuView.height = mScreenHeight * 4 / 5 - mStatusBarH;
        paramsmIDanmakuView.topMargin = mStatusBarH;
        if (mIDanmakuView != null) {
            ((View) mIDanmakuView).setLayoutParams(paramsmIDanmakuView);
        }
    }

    /**
     * Reads isvip, vid, playtype, decodemode, bitrate, accessToken, userid and userclick, plus
     * localpath and startpos for local play, or startpos and youku for online play. A missing key
     * throws JSONException, which is printed and swallowed. Every step after that key is skipped,
     * so a request without userid never plays, although the fields read before it are already
     * changed.
     */
    @Override
    public void playVideo(JSONObject jsonObject) {
        Log.d(TAG, "pluginvideo playvideo");
        try {

            // Reset on every call because onVideoInfoReady may have switched to the system player
            // for the previous video.
            Profile.USE_SYSTEM_PLAYER = false;
            mIsLoaclVideo = false;
            mIsVip = jsonObject.getBoolean("isvip");

            String vid = jsonObject.getString("vid");
            mVid = vid;

            int playType = jsonObject.getInt("playtype");
            boolean isHardDecode = jsonObject.getBoolean("decodemode");//true为硬解，false为软解
            mBitrate = jsonObject.getInt("bitrate");
            mAccessToken = jsonObject.getString("accessToken");
            mUserId = jsonObject.getString("userid");
            mIsUserClick = jsonObject.getBoolean("userclick");
            //5.0以下设置为软解
            if (isBelowLollipop()) {
                isHardDecode = false;
            }
            mIsHardDecode = isHardDecode;
            mPlayType = playType;

            // The token goes to the SDK before initDanmakuManager, which also reads mAccessToken.
            Profile.setAccessToken(mAccessToken);
            // The danmaku manager must exist before the play request, since onVideoInfoReady
            // starts it.
            initDanmakuManager(vid);

            Log.d(TAG, "pluginvideo playvideo isHardDecode = " + isHardDecode
                    + " setVipInfo mUserId = " + mUserId);

            // An unrecognised playtype requests nothing, though the fields above are already
            // updated.
            if (playType == LOCAL_VIDEO) {
                String path = jsonObject.getString("localpath");
                int pos = jsonObject.getInt("startpos");
                playLocalVideo(vid, path, pos);
            } else if (playType == ONLIEN_VIDEO || playType == ONLIEN_VIDEO_NOADV) {
                int pos = jsonObject.getInt("startpos");
                boolean isYouku = jsonObject.getBoolean("youku");
                boolean isNoAdvVideo = playType == ONLIEN_VIDEO_NOADV ? true : false;
                playVideo(vid, mBitrate, pos, isYouku, isNoAdvVideo);
            } else if (playType == LIVE_VIDEO) {
                playLiveVideo(vid);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The cast needs the facade's delegate to be MediaPlayerDelegateImpl; any other delegate
     * throws ClassCastException.
     */
    public void skipAd(){
        if (mYoukuPlayer != null){
            ((MediaPlayerDelegateImpl) mYoukuPlayer.getMediaPlayerDelegate()).restartAfterAd();
        }
    }

    /**
     * A play request goes out only for a non-empty path to an existing file. Otherwise none is
     * made, and the state stays PREPARING. The request is marked as cached and starts at pos.
     */
    private void playLocalVideo(final String vid, final String path, final int pos) {
        Log.d(TAG, "pluginvideo playLocalVideo()");
        mPos = pos;
        mIsLoaclVideo = true;
        mCurrentState = STATE_PREPARING;
        if (null != path && !TextUtils.isEmpty(path)) {
            File file = new File(path);
            Log.d(TAG, "pluginvideo playLocalVideo file.exists() = " + file.exists());
            if (file.exists() && mYoukuPlayer != null) {
                mYoukuPlayer.play(new PlayVideoInfo.Builder(vid).setPoint(pos).setIsCache(true).build());
            }
        }
    }

    /**
     * Sets the default definition from the key first, so the SDK picks it when the request runs;
     * any key other than 1 to 3 keeps the previous default. The request goes through mHandler, and
     * removing pending MSG_SETVID messages first means only the latest of several quick requests
     * is played.
     */
    private void playVideo(final String vid, final int bitrate, final int pos, final boolean isYouku, final boolean isNoAdvVideo) {
        mPos = pos;
        Log.d(TAG, "pluginvideo playVideo bitrate = " + bitrate + "  mPos = " + mPos + "  pos = " + pos);
        if (bitrate == 1) {
            PlayerFacade.setDefaultDefinition(VideoDefinition.VIDEO_HD2);
        } else if (bitrate == 2) {
            PlayerFacade.setDefaultDefinition(VideoDefinition.VIDEO_HD);
        } else if (bitrate == 3) {
            PlayerFacade.setDefaultDefinition(VideoDefinition.VIDEO_STANDARD);
        }
        mCurrentState = STATE_PREPARING;

        Message msg = new Message();
        msg.what = MSG_SETVID;
        Bundle bundle = new Bundle();
        bundle.putString("vid", vid);
        bundle.putBoolean("isYouku", isYouku);
        bundle.putBoolean("isNoAdvVideo", isNoAdvVideo);
        msg.setData(bundle);
        if (mHandler != null) {
            mHandler.removeMessages(MSG_SETVID);
            mHandler.sendMessage(msg);
        }
    }

    private void playLiveVideo(final String vid) {
        Log.d(TAG, "pluginvideo playLiveVideo()");
        mCurrentState = STATE_PREPARING;
        if (mYoukuPlayer != null) {
        }
    }

    /**
     * Starts the player, then brings danmaku back. In the normal case the manager is simply
     * resumed. After release(), the manager is reset for mVid and the onVideoInfoReady visibility
     * rules run again. The state becomes playing and info is marked ready in either case.
     */
    @Override
    public void start() {
        Log.d(TAG, "pluginvideo start mCurrentState = " + mCurrentState);
        if (mYoukuPlayer != null) {
            Log.d(TAG, "pluginvideo play");
            mYoukuPlayer.start();
        }

        if (mCurrentState != STATE_RELEASE) {
            resumeDanmaku();
        } else {
            releaseDanmuku();
            if (mDanmakuManager != null) {
                mDanmakuManager.reset(mVid, mAccessToken);
            }

            if (mIsLoaclVideo) {
                if (supportDanmu() && !supportVR()) {
                    setDanmakuIsVisible(true);
                } else {
                    setDanmakuIsVisible(false);
                }
            } else {
                if (supportDanmu() && !supportVR()) {
                    setDanmakuIsVisible(true);
                    startDanmaku();
                }
            }
        }

        // Marks info as available even if onVideoInfoReady has not run, so getDuration stops
        // returning 0.
        mCurrentState = STATE_VIDEO_PLAYING;
        mIsAlreadyGetVideoInfo = true;
    }

    /**
     * The state changes only when a player exists, while danmaku is paused in every case.
     */
    @Override
    public void pause() {
        Log.d(TAG, "pluginvideo pause");
        if (mYoukuPlayer != null) {
            mYoukuPlayer.pause();
            mCurrentState = STATE_VIDEO_PAUSED;
        }
        pauseDanmaku();
    }

    @Override
    public void stop() {

    }

    @Override
    public void retry() {
        if (mYoukuPlayer != null) {
            mYoukuPlayer.replayOrRestore();
        }
    }

    /**
     * Releases the player, recreates the player view's surface and clears the info flag.
     */
    @Override
    public void release() {
        Log.d(TAG, "pluginvideo release");
        if (mYoukuPlayer != null) {
            mYoukuPlayer.release();
        }
        if(mYoukuPlayerView != null){
            mYoukuPlayerView.recreateSurfaceView();
        }
        mIsAlreadyGetVideoInfo = false;
        // A pending onVideoInfoReady checks this state and releases instead of playing.
        mCurrentState = STATE_RELEASE;
    }

    /**
     * The player and danmaku get the same position, so comments stay in step after a seek.
     */
    @Override
    public void seekTo(int pos) {
        Log.d(TAG, "pluginvideo seekTo:" + pos);
        if (mYoukuPlayer != null) {
            mYoukuPlayer.seekTo(pos);
        }
        seekToDanmaku(pos);
    }

    /**
     * Does nothing unless at least two bitrates are available, so a video that offers only
     * standard definition ignores every key. Keys outside 1 to 3 are logged and ignored.
     */
    @Override
    public void switchPlayBitrate(int key) {
        Log.d(TAG, "pluginvideo youku switchPlayBitrate key ：" + key);
        Log.d(TAG, "pluginvideo youku switchPlayBitrate mBiteRateMap ：" + mBiteRateMap);
        if (mBiteRateMap != null && mBiteRateMap.size() > 1) {
            if (mYoukuPlayer != null) {
                if (key == 1) {
                    mYoukuPlayer.selectDefinition(VideoDefinition.VIDEO_HD2);
                } else if (key == 2) {
                    mYoukuPlayer.selectDefinition(VideoDefinition.VIDEO_HD);
                } else if (key == 3) {
                    mYoukuPlayer.selectDefinition(VideoDefinition.VIDEO_STANDARD);
                } else {
                    Log.e(TAG, "pluginvideo youku switchPlayBitrate key is Error：" + key);
                }
            }
        }
    }

    @Override
    public void onlifeCycleResume() {
        if (mYoukuPlayerView != null) {
            mYoukuPlayerView.resumePlayer();
        }
    }

    @Override
    public void onlifeCyclePause() {
        if (mYoukuPlayerView != null) {
            mYoukuPlayerView.pausePlayer();
        }
    }

    /**
     * Detaches both views from the anchor, destroys the player and unregisters the SDK listeners
     * so later SDK events do not reach this object. It also tears down danmaku and drops the
     * views, player, context and user info. The singleton lives on, so initVideoview and
     * addVideoviewAnchor have to run again before the next play.
     */
    @Override
    public void onlifeCycleOndestroy() {
        Log.d(TAG, "pluginvideo onDestory ");
        if (mParamViewGroup != null) {
            if (mIDanmakuView != null) {
                mParamViewGroup.removeView((View) mIDanmakuView);
            }
            if (mYoukuPlayerView != null) {
                mParamViewGroup.removeView(mYoukuPlayerView);
            }
            mParamViewGroup = null;
        }

        if (mYoukuPlayerView != null) {
            mYoukuPlayerView.destroyPlayer();
            mYoukuPlayerView.removeAllViews();
        }

        if (mYoukuPlayer != null) {
            mYoukuPlayer.setPlayerInfoCallback(null);
            mYoukuPlayer.setPlayerListener(null);
        }

        releaseDanmuku();
        if (mDanmakuManager != null) {
            mDanmakuManager.onDestroy();
            mDanmakuManager = null;
        }
        if (mIDanmakuView != null) {
            mIDanmakuView.removeAllDanmakus();
            mIDanmakuView.removeAllLiveDanmakus();
            mIDanmakuView = null;
        }
        mIsOnpenDanmuku = false;
        mYoukuPlayerView = null;
        mYoukuPlayer = null;
        mWaterMark = null;
        mContext = null;
        PlayerFacade.setUserInfo(null);
        mIsNeedPay = false;
        mIsAlreadyGetVideoInfo = false;
    }

    private boolean isBelowLollipop() {
        boolean isBelowLollipop = false;
        // API 21 is the first level the code treats as new enough for hardware decoding and the
        // SDK player with panoramic video.
        if (Build.VERSION.SDK_INT < 21) {
            isBelowLollipop = true;
        }
        return isBelowLollipop;
    }

    /**
     * True only below API 21 with a panoramic source. It reads the URL info, so it is meaningful
     * only once the video info has been resolved.
     */
    private boolean isNeedResetParam() {
        boolean isNeedResetParam = false;
        if (isBelowLollipop() && supportVR()) {
            isNeedResetParam = true;
        }
        return isNeedResetParam;
    }

    /**
     * The first call builds the manager from mContext, the vid, the current token, the danmaku
     * view and the send stream. Later calls release the old session and reset the same manager to
     * the new vid, so the view and stream from the first call are kept.
     */
    private void initDanmakuManager(String vid) {
        Log.d(TAG, "video initDanmakuManager vid = " + vid
                + "  mIDanmakuView = " + mIDanmakuView);
        if (mDanmakuManager == null) {
            mDanmakuManager = new DanmakuManager(mContext, "", vid, mAccessToken, mIDanmakuView,
                    mSendInputStream, true);
        } else {
            releaseDanmuku();
            mDanmakuManager.reset(vid, mAccessToken);
        }
    }

    private void startDanmaku() {
        // Like the other danmaku helpers here, this does nothing before playVideo builds the
        // manager or after onlifeCycleOndestroy clears it.
        Log.d(TAG, "video startDanmuku()");
        if (mDanmakuManager != null) {
            mDanmakuManager.startDanmaku();
        }
    }

    private void resumeDanmaku() {
        Log.d(TAG, "pluginvideo resumeDanmaku()");
        if (mDanmakuManager != null) {
            mDanmakuManager.resumeDanmaku();
        }
    }

    private void pauseDanmaku() {
        Log.d(TAG, "pluginvideo pauseDanmaku()");
        if (mDanmakuManager != null) {
            mDanmakuManager.pauseDanmaku();
        }
    }

    private void releaseDanmuku() {
        Log.d(TAG, "pluginvideo releaseDanmuku()");
        if (mDanmakuManager != null) {
            mDanmakuManager.release();
        }
    }

    private void seekToDanmaku(int pos) {
        Log.d(TAG, "pluginvideo seekToDanmaku()");
        if (mDanmakuManager != null) {
            mDanmakuManager.seekTo(pos);
        }
    }

    private void onPositionChanged(int currentPosition) {
        if (mDanmakuManager != null) {
            mDanmakuManager.onPositionChanged(currentPosition);
        }
    }

    @Override
    public void sendDanmaku(String content, int position, int color, int size, String accessToken) {
        Log.d(TAG, "pluginVideo sendDanmaku position = " + position + "  color = "
                + color + "  size = " + size);
        if (mDanmakuManager != null) {
            mDanmakuManager.sendDanmaku(content, position, color, size, accessToken);
        }
    }

    @Override
    public void showDanmaku() {
        Log.d(TAG, "pluginvideo showDanmaku()");
        if (mDanmakuManager != null) {
            mDanmakuManager.showDanmaku();
        }
    }

    @Override
    public void hideDanmaku() {
        Log.d(TAG, "pluginvideo hideDanmaku()");
        if (mDanmakuManager != null) {
            mDanmakuManager.hideDanmaku();
        }
    }

    /**
     * The open flag changes only when a manager exists; without one the call is ignored.
     */
    @Override
    public void openDanmaku() {
        Log.d(TAG, "pluginvideo openDanmaku()");
        if (mDanmakuManager != null) {
            mIsOnpenDanmuku = true;
            mDanmakuManager.openDanmaku(mContext);
        }
    }

    @Override
    public void closeDanmaku() {
        Log.d(TAG, "pluginvideo closeDanmaku()");
        if (mDanmakuManager != null) {
            mIsOnpenDanmuku = false;
            mDanmakuManager.closeDanmaku(mContext);
        }
    }

    @Override
    public void danmakuOptionsClickTrack() {
        // Tags the event with the vid and user id from the most recent playVideo request.
        Log.d(TAG, "pluginvideo danmakuOptionsClickTrack() mVid = " + mVid);
        StatisticsManager.getInstance(mContext).danmakuOptionsClickTrack(mVid, mUserId);
    }

    @Override
    public boolean isShowDanma() {
        Log.d(TAG, "pluginvideo isShowDanma()");
        boolean isShow = false;
        if (mDanmakuManager != null) {
            isShow = mDanmakuManager.isShown();
        }
        return isShow;
    }

    @Override
    public void setDanmakuIsVisible(boolean isVisible) {

        if (mIDanmakuView != null) {
            Log.d(TAG, "pluginvideo setDanmakuIsVisible isVisible = " + isVisible);
            if (mDanmakuManager != null) {
                mIDanmakuView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            } else {
                mIDanmakuView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * True only when the URL info allows danmaku and isArmCpu passes; false before the player and
     * its URL info exist.
     */
    public boolean supportDanmu() {
        boolean isSupportDanmu = false;

        if (mYoukuPlayer != null && mYoukuPlayer.getMediaPlayerDelegate() != null &&
                mYoukuPlayer.getMediaPlayerDelegate().getUrlInfo() != null) {
            isSupportDanmu = mYoukuPlayer.getMediaPlayerDelegate().getUrlInfo().isSupportDanmu();
            if (isSupportDanmu) {
                isSupportDanmu = isArmCpu();
            }
        }

        Log.d(TAG, "pluginvideo isSupportDanmu = " + isSupportDanmu);
        return isSupportDanmu;
    }

    //获取CPU名字
    private String getCpuName() {
        // Reads only the first line of /proc/cpuinfo and returns the text after the first colon
        // and its whitespace. "Processor\t: AArch64 Processor rev 4" gives "AArch64 Processor rev
        // 4". A missing file, empty file or a line with no colon followed by whitespace gives
        // null.
        try {
            FileReader fr = new FileReader("/proc/cpuinfo");
            BufferedReader br = new BufferedReader(fr);
            String text = br.readLine();
            br.close();
            fr.close();
            if (text != null) {
                String[] array = text.split(":\\s+", 2);
                if (array.length >= 2) {
                    return array[1];
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Any CPU name that does not contain "x86" counts as supported. Only a positive answer is
     * cached, so while the answer is negative, each call reads /proc/cpuinfo again, twice.
     */
    private boolean isArmCpu() {
        if (!mIsArmCpu) {
            if (getCpuName() != null && !getCpuName().toLowerCase().contains("x86")) {
                mIsArmCpu = true;
            }
            Log.d(TAG, "pluging video mIsArmCpu = " + mIsArmCpu);
        }
        return mIsArmCpu;
    }

    /**
     * Reads the panoramic flag from the URL info; false before the player and its URL info exist.
     */
    public boolean supportVR() {
        boolean isSupportVR = false;
        if (mYoukuPlayer != null && mYoukuPlayer.getMediaPlayerDelegate() != null &&
                mYoukuPlayer.getMediaPlayerDelegate().getUrlInfo() != null) {
            isSupportVR = mYoukuPlayer.getMediaPlayerDelegate().getUrlInfo().isPanoramic();
        }
        Log.d(TAG, "pluginvideo isSupportVR = " + isSupportVR);
        return isSupportVR;
    }

    @Override
    public void setTwoScreen() {
        // Forwards to the player view, which splits the picture into two screens; isBinocular
        // reads that mode back.
        if (mYoukuPlayerView != null) {
            mYoukuPlayerView.setTwoScreen();
        }
    }

    @Override
    public boolean isBinocular() {
        boolean isBinocular = false;
        if (mYoukuPlayerView != null) {
            isBinocular = mYoukuPlayerView.isTwoScreen();
        }
        Log.d(TAG, "pluginvideo isBinocular = " + isBinocular);
        return isBinocular;
    }

    @Override
    public void onTouch(View view, MotionEvent event) {
        // Host touch events go to the player view's touch tracker and are dropped when it has
        // none.
        if (mYoukuPlayerView != null && mYoukuPlayerView.getTouchTracker() != null) {
            mYoukuPlayerView.getTouchTracker().onTouch(view, event);
        }
    }
}
