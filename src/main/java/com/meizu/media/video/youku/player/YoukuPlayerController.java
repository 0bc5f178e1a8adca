/*
 * Puts a PlayerFacade from the player SDK and a danmaku manager behind the app's playback,
 * danmaku, view, state-query and gesture interfaces, with one shared instance reached through
 * getInstance. Setup runs through initPlayerSdk, initialize, the two listener setters and
 * attachTo. initialize has to come before showInfo, because every play path skips its play call
 * while the facade is null. showInfo parses a JSON request and starts local, online or live
 * playback, and online requests go through a main-thread Handler. The facade answers through
 * playerCallbacks and playerStateListener, which update playState, the definition map and danmaku
 * visibility and pass events on to both listeners. unlock tears everything down, so initialize
 * must run again before the next request.
 */
package com.meizu.media.video.youku.player;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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

import com.alibaba.fastjson.TypeReference;
import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.jalsavan.analytics.HMTAgent;
import com.meizu.media.common.utils.JsonParser2;
import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.base.AppConfig;
import com.meizu.media.video.base.online.data.meizu.MZRequestManager;
import com.meizu.media.video.base.online.data.meizu.MZUtil;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZTotalEntity;
import com.meizu.media.video.base.player.bean.SpmInfoBean;
import com.meizu.media.video.base.player.bean.UcInfoBean;
import com.meizu.media.video.base.player.bean.VideoPlayerDataBean;
import com.meizu.media.video.base.player.utils.VideoUtils;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.player.DanmakuControl;
import com.meizu.media.video.player.GestureHandler;
import com.meizu.media.video.player.PlaybackController;
import com.meizu.media.video.player.PlayerEventListener;
import com.meizu.media.video.player.PlayerStateQuery;
import com.meizu.media.video.player.PlayerUiListener;
import com.meizu.media.video.player.PlayerView;
import com.meizu.media.video.youku.statistics.UcInfoManager;
import com.meizu.media.video.youku.util.PluginUtils;
import com.youku.phone.player.meizu.YoukuApplication;
import com.youku.phone.player.meizu.danmaku.api.DanmakuManager;
import com.youku.player.VideoDefinition;
import com.youku.player.base.PlayerFacade;
import com.youku.player.base.StringPair;
import com.youku.player.base.YoukuPlayerView;
import com.youku.player.SdkInitializer;
import com.youku.player.goplay.AdvInfo;
import com.youku.player.goplay.VideoAdvInfo;
import com.youku.player.goplay.Profile;
import com.youku.player.module.PlayVideoInfo;
import com.youku.player.module.VideoInfo;
import com.youku.player.ui.interf.PlayerCallbacks;
import com.youku.player.ui.interf.PlayerStateListener;
import com.youku.player.ui.interf.UserAccount;
import com.youku.statistics.model.SpmInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import master.flame.danmaku.ui.widget.DanmakuView;

import org.json.JSONException;
import org.json.JSONObject;

public class YoukuPlayerController implements PlaybackController, DanmakuControl, PlayerView, PlayerStateQuery, GestureHandler {

    /**
     * Static, so it is shared by every instance. onMessage sets it, onError stays silent while it
     * is true, and the next video info or unlock clears it.
     */
    private static boolean needPay = false;
    /**
     * Taken from the request's userclick key. It gates the trial-limit reset in onVideoInfoReady
     * and goes into the uc info that applyExtraInfo builds.
     */
    private static boolean userClick = false;
    /**
     * Set only by playLocalVideo and cleared by each showInfo. While true, danmaku visibility is
     * applied without starting danmaku.
     */
    private static boolean localPlayback = false;
    private PlayerUiListener viewCallback;
    /**
     * Values as set in this class: 0 after initialize, 1 when a play request is issued, 2 once
     * video info arrives, 3 on start, resume or real video start, 4 on pause, 5 on completion, 6
     * at ad begin and 8 after releasePlayer.
     */
    private int playState = 0;
    /**
     * getDuration and getCurrentPosition return 0 until video info has arrived or start or resume
     * has run.
     */
    private boolean playerReady = false;
    // bitrate keys: 2 = HD2, 3 = HD, 4 = standard
    private Map<Integer,Integer> bitrateMap = new HashMap<>();
    /**
     * Held for the UserAccount installed by showInfo and for danmaku resets. The account reads
     * these fields when the SDK calls it, so it always reflects the latest request.
     */
    private String accessToken = "";
    private String userId;
    private PlayerEventListener uiCallback;
    private boolean partnerLogin = false;
    private boolean danmakuOpened = false;
    /**
     * Only a positive ARM result is cached here by checkArmCpu.
     */
    private boolean isArmCpu = false;
    /**
     * The request's decode mode, forced false below API 21. For non-panoramic online video it is
     * passed to setAdEnabled.
     */
    private boolean hardDecode = false;
    /**
     * Chooses the branch in showInfo and onVideoInfoReady: 1 plays a local path, 2 and 4 go
     * through the online handler with 4 disabling ads, and 3 goes to playLiveVideo.
     */
    private int playType = 2;
    /**
     * Start point from the request. onVideoInfoReady may replace it with the head position when a
     * trial limit has been reached.
     */
    private int playPosition;
    private Context context = null;
    /**
     * Context given to initSdk, kept for the HMTAgent resume and pause calls.
     */
    private Context appContext = null;
    private String vid = "";
    private String aid = "";
    private boolean isVip = false;
    /**
     * Requested definition key from showInfo. onVideoInfoReady forces it to 4 for panoramic online
     * video below API 21.
     */
    private int bitrate = 1;
    private InputStream danmakuStream;

    /**
     * Container from attachTo. unlock removes both views from it and clears this reference.
     */
    private ViewGroup container;
    private PlayerFacade youkuPlayer;
    /**
     * Index into the URL info's ad list. onAdEnd advances it, and showInfo, onRealVideoStart and
     * unlock reset it to 0.
     */
    private int adIndex = 0;
    private String nativeLibPath = "";
    private String adUrl = "";
    /**
     * Stays true until onAdCountUpdate sees its first positive count after showInfo. That count
     * then fixes adDuration for the rest of the request.
     */
    private boolean firstAdPending = true;
    private long adDuration = 0;
    private YoukuPlayerView playerView;
    private boolean sdkInited = false;
    private master.flame.danmaku.controller.f danmakuView;
    /**
     * Created lazily by initDanmakuManager and destroyed by unlock. Every danmaku helper does
     * nothing while it is null.
     */
    private DanmakuManager danmakuManager;
    /**
     * Watermark image. Its parent is the wrapper layout that removeCoverView takes out of
     * playerView.
     */
    private ImageView coverView;
    private int screenWidth;
    private int screenHeight;
    /**
     * Status bar height from initPlayerSdk. onScroll uses it as the top margin of the danmaku
     * layer.
     */
    private int topOffset;

    /**
     * Holder idiom: the JVM creates the instance the first time getInstance touches this class, so
     * creation is lazy and needs no locking.
     */
    private static class InstanceHolder {
        static YoukuPlayerController instance = new YoukuPlayerController();
    }

    /**
     * The null check matters only if the holder field has been cleared. The constructor is public,
     * so other instances can exist, and they share only the static flags.
     */
    public static YoukuPlayerController getInstance() {
        if (InstanceHolder.instance == null)
            InstanceHolder.instance = new YoukuPlayerController();
        return InstanceHolder.instance;
    }


    public YoukuPlayerController() {
    }

    /**
     * The path comes from the application's nativeLibraryDir with a trailing slash added, e.g.
     * /data/app/pkg/lib/arm becomes /data/app/pkg/lib/arm/. It is stored for loadLibrarySync and
     * also handed to SdkInitializer.
     */
    public void setNativeLibPath(String nativeLibPath) {
        String libPath = YoukuApplication.getContext().getApplicationInfo().nativeLibraryDir;
        if(libPath !=null && !libPath.endsWith("/")){
            libPath +="/";
        }
        this.nativeLibPath = libPath;
        Log.d("YoukuVideoPlayer", "plugingvideo libPath = " + libPath);
        SdkInitializer.setNativeLibPath(libPath);
    }

    /**
     * HMTAgent.Initialize runs only on the first call per instance, but every call replaces
     * appContext, which onHmtResume and onHmtPause use.
     */
    public void initSdk(Context context) {
        this.appContext = context;
        if (!sdkInited) {
            Log.d("YoukuVideoPlayer", "pluginvideo iRinit");
            sdkInited = true;
            HMTAgent.Initialize(context);
        }
    }

    public void onHmtResume() {
        HMTAgent.onResume(appContext);
    }

    public void onHmtPause() {
        HMTAgent.onPause(appContext);
    }

    /**
     * Maps the facade's current definition to the key used in bitrateMap, reporting any unlisted
     * definition as 3 after logging it. It needs a non-null youkuPlayer, and both callbacks that
     * use it return early without one.
     */
    private int getRealBitrateKey() {
        int bitrate = 3;
        VideoDefinition rate = youkuPlayer.getCurrentDefinition();
        Log.d("YoukuVideoPlayer", "pluginvideo getRealBitrateKey rate = " + rate);
        if (rate == VideoDefinition.VIDEO_HD2) {
            bitrate = 2;
        } else if (rate == VideoDefinition.VIDEO_HD) {
            bitrate = 3;
        } else if (rate == VideoDefinition.VIDEO_STANDARD) {
            bitrate = 4;
        } else {
            Log.e("YoukuVideoPlayer", "pluginvideo getRealBitrateIndex rate: " + rate);
        }
        return bitrate;
    }

    /**
     * A positive position is used as is. A position of 0 or less falls back to youkuPlayer.getHeadPosition().
     */
    private int getValidPosition(int pos) {
        int headTime = youkuPlayer.getHeadPosition();
        if (pos > 0)
            return pos;
        return headTime;
    }

    /**
     * Returns 0 until playerReady. While the facade reports an advertisement it returns the
     * buffered position instead of the duration.
     */
    @Override
    public int getDuration() {
        int value = 0;
        if (playerReady && youkuPlayer != null) {
            if (isLive())
                value = youkuPlayer.getBufferedPosition();
            else
                value = youkuPlayer.getDuration();
        }
        return value;
    }

    @Override
    public int getCurrentPosition() {
        int value = 0;
        if (playerReady && youkuPlayer != null) {
            value = youkuPlayer.getCurrentPosition();
        }
        return value;
    }

    /**
     * Returns the facade's tail position and, unlike the two methods above, does not wait for
     * playerReady.
     */
    @Override
    public int getBufferPercent() {
        int value = 0;
        if (youkuPlayer != null) {
            value = youkuPlayer.getTailPosition();
        }
        return value;
    }

    /**
     * Reads the ad count from the delegate's URL info, returning 0 while the facade, the delegate
     * or the URL info is missing.
     */
    @Override
    public int getAdCount() {
        if (youkuPlayer != null && youkuPlayer.getMediaPlayerDelegate() != null && youkuPlayer.getMediaPlayerDelegate().getUrlInfo() != null)
            return youkuPlayer.getMediaPlayerDelegate().getUrlInfo().getAdvCount();
        return 0;
    }

    /**
     * True only while the player is active and playState is 4, the value pause() stores.
     */
    @Override
    public boolean isPlayingAd() {
        return isActive() && playState == 4;
    }

    /**
     * Returns the facade's isPlaying result, or false when there is no facade.
     */
    @Override
    public boolean isBuffering() {
        boolean playing = false;
        if (youkuPlayer != null) {
            playing = youkuPlayer.isPlaying();
        }
        return playing;
    }

    /**
     * Returns whether the facade reports an advertisement. getDuration uses this to switch to the
     * buffered position.
     */
    @Override
    public boolean isLive() {
        boolean isAdv = false;
        if (youkuPlayer != null) {
            isAdv = youkuPlayer.hasAdvertisement();
        }
        return isAdv;
    }

    /**
     * States 0, 1 and 8 (fresh, request issued, released) count as inactive, so this turns true
     * once video info has arrived.
     */
    @Override
    public boolean isActive() {
        return youkuPlayer != null && playState != 0 && playState != 8 && playState != 1;
    }

    /**
     * setNativeLibPath runs first because loadLibrarySync below reads the nativeLibPath it stores.
     * A SecException from the library load is only printed, and initialization carries on.
     */
    public void initPlayerSdk(Context context) {
        setNativeLibPath("");
        String versionName = CommonUtil.getAppVersionName(context);
        int versionCode = CommonUtil.getAppVersionCode(context);
        // Saved for onScroll, which offsets the danmaku layer by this height.
        topOffset = VideoUtils.getStatusBarHeight(context);

        Log.d("YoukuVideoPlayer", "video onInitial versionName = " + versionName + "  versionCode = " + versionCode);
        SdkInitializer.setDebugMode(true);
        this.context = context;
        Profile.langCode = "default";
        SdkInitializer.init(context, versionName, versionCode);
        SdkInitializer.setCacheCapacity(context, 100);
        try {
            SecurityGuardManager.getInitializer().loadLibrarySync(context, nativeLibPath);
        } catch (SecException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the player view, the danmaku view and the facade once and reuses them on later calls;
     * each call resets only playerReady and playState. A null context falls back to the app
     * context. The facade gets playerCallbacks and playerStateListener here, so no events come
     * back before the first call.
     */
    @Override
    public void initialize(Context context, boolean bFullScreen) {
        Log.d("YoukuVideoPlayer", "video initVideoview context = " + context);
        this.context = context != null ? context : AppConfig.getAppContext();
        if (this.context != null) {
            updateScreenSize();
            if (playerView == null) {
                playerView = new YoukuPlayerView(this.context);
                // Child 1 of a newly built player view is removed right after construction; a
                // reused view is left as it is.
                playerView.removeViewAt(1);
            }
            if (danmakuView == null) {
                danmakuView = new DanmakuView(this.context);
            }
            playerReady = false;
            playState = 0;
            if (playerView != null && youkuPlayer == null) {
                youkuPlayer = new PlayerFacade(playerView);
                youkuPlayer.setPlayerInfoCallback(playerCallbacks);
                youkuPlayer.setPlayerListener(playerStateListener);
            }
        }
    }

    /**
     * Rebuilds the watermark overlay. Any previous wrapper is removed first, then a full-size
     * RelativeLayout holding the image in the top end corner is appended to playerView, so it
     * draws above the existing children.
     */
    private void addRenderLayout() {
        removeCoverView();
        RelativeLayout runderParent = new RelativeLayout(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        runderParent.setLayoutParams(params);
        coverView = new ImageView(context);

        // Decodes the watermark from the plugin's stream with purgeable, input-shareable bitmap
        // options.
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        Bitmap bmp = BitmapFactory.decodeStream(PluginUtils.getWaterMarkStream(), null, opt);
        coverView.setImageBitmap(bmp);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        // Margins of 15 dp. At density 3.0, dpToPx gives 15 * 3.0 + 0.5 = 45.5, truncated to 45
        // px.
        layoutParams.topMargin = dpToPx(context, 15);
        layoutParams.rightMargin = dpToPx(context, 15);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        coverView.setLayoutParams(layoutParams);

        if (coverView != null && coverView.getParent() != null) {
            runderParent.removeView(coverView);
        }

        runderParent.addView(coverView);
        if (playerView != null) {
            if (runderParent.getParent() != null) {
                playerView.removeView(runderParent);
            }
            playerView.addView(runderParent);
        }
    }

    /**
     * Removes the whole wrapper layout, which is the image's parent, not just the image, then
     * drops the image reference.
     */
    private void removeCoverView() {
        if (playerView != null && coverView != null) {
            playerView.removeView((View) coverView.getParent());
            coverView = null;
        }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating, e.g. 15 dp at density 2.75 is
     * 41.25 + 0.5 = 41.75, giving 41.
     */
    private int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5F);
    }

    @Override
    public void setEventListener(PlayerEventListener listener) {
        this.uiCallback = listener;
    }

    @Override
    public void setUiListener(PlayerUiListener listener) {
        this.viewCallback = listener;
    }

    /**
     * Moves both views into the given container. Each old parent is emptied with removeAllViews,
     * which also drops any other children it held. The player view is then added centred and the
     * danmaku view after it, so danmaku draws above the video. Any watermark wrapper is removed at
     * the end, and onRealVideoStart adds it back.
     */
    @Override
    public void attachTo(ViewGroup container) {
        this.container = container;
        if (playerView != null && this.container != null) {
            if (((ViewGroup) playerView.getParent()) != null) {
                ((ViewGroup) playerView.getParent()).removeAllViews();
            }
            if (((ViewGroup) playerView.getParent()) == null) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                this.container.addView(playerView, params);
            }
            if (((View) danmakuView).getParent() != null) {
                ((ViewGroup) ((View) danmakuView).getParent()).removeAllViews();
            }
            if (((View) danmakuView).getParent() == null) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
                this.container.addView((View) danmakuView, params);
            }
        }
        removeCoverView();
    }

    /**
     * getRealSize needs API 17. It includes system decorations, so the size is the full physical
     * screen.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void updateScreenSize() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getRealSize(point);
        screenWidth = point.x;
        screenHeight = point.y;
    }

    /**
     * Resizes the player view to the given size, centred, and fits the danmaku layer to the upper
     * four fifths of the real screen, below the status bar.
     */
    @Override
    public void onScroll(int width, int height) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.width = width;
        layoutParams.height = height;
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        if (playerView != null) {
            playerView.setLayoutParams(layoutParams);
        }

        updateScreenSize();
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams1.width = screenWidth;
        // Multiplies before dividing to keep integer precision. For example, a 2160 px tall screen
        // with a 72 px status bar gives 2160 * 4 / 5 - 72 = 1656 px, starting 72 px down.
        layoutParams1.height = screenHeight * 4 / 5 - topOffset;
        layoutParams1.topMargin = topOffset;

        if (danmakuView != null) {
            ((View) danmakuView).setLayoutParams(layoutParams1);
        }
    }

    /**
     * Parses one play request and starts it. A missing required key throws JSONException at that
     * key, which is printed and stops the request, while fields read before it stay changed. The
     * ad index and the first-ad flag are reset first, so ad tracking starts over.
     */
    @Override
    public void showInfo(JSONObject jsonObject) {
        Log.d("YoukuVideoPlayer", "pluginvideo playvideo jsonObject = " + jsonObject);
        adIndex = 0;
        firstAdPending = true;
        try {
            // USE_SYSTEM_PLAYER is cleared for each request and set only on the old-SDK panoramic paths of the
            // video info callback.
            Profile.USE_SYSTEM_PLAYER = false;
            localPlayback = false;
            isVip = jsonObject.getBoolean("isvip");
            String vid = jsonObject.getString("vid");
            this.vid = vid;
            this.aid = jsonObject.getString("aid");
            int playtype = jsonObject.getInt("playtype");
            boolean isHardDecode = jsonObject.getBoolean("decodemode");
            bitrate = jsonObject.getInt("bitrate");
            accessToken = jsonObject.getString("accessToken");
            userId = jsonObject.getString("userid");
            userClick = jsonObject.getBoolean("userclick");
            if (isOldSdk())
                isHardDecode = false;
            hardDecode = isHardDecode;
            playType = playtype;
            partnerLogin = jsonObject.getBoolean("isLog");
            String ucInfoJsonStr = "";
            if (jsonObject.has("ucInfoJsonStr")) {
                ucInfoJsonStr = jsonObject.getString("ucInfoJsonStr");
            }
            // optString yields an empty string when the key is missing, which applyExtraInfo
            // treats as absent. ucInfoJsonStr gets the same default through the has() check.
            String spmInfoJsonStr = jsonObject.optString("spmInfoJsonStr");

            // The account reads the instance fields each time the SDK asks, so it reflects the
            // most recent request. The partner token is always null.
            SdkInitializer.setUserInfo(new UserAccount() {
                @Override
                public int isPartnerVip() {
                    return isVip ? 1 : 0;
                }

                @Override
                public String getAccessToken() {
                    return accessToken;
                }

                @Override
                public String getYoukuUserID() {
                    return userId;
                }

                @Override
                public boolean isPartnerLogin() {
                    return partnerLogin;
                }

                @Override
                public String getPartnerToken() {
                    return null;
                }
            });
            // Danmaku is set up for the new vid before playback starts. An existing manager is
            // released and reset rather than recreated.
            initDanmakuManager(vid);
            Log.d("YoukuVideoPlayer", "pluginvideo playvideo isHardDecode = " + isHardDecode + " setVipInfo mUserId = " + userId);
            // Type 1 plays a local path, 2 and 4 go online with 4 disabling ads, and 3 goes to
            // playLiveVideo. Any other value starts nothing.
            if (playtype == 1) {
                playLocalVideo(vid, jsonObject.getString("localpath"), jsonObject.getInt("startpos"),
                        ucInfoJsonStr, spmInfoJsonStr);
            } else if (playtype == 2 || playtype == 4) {
                int pos = jsonObject.getInt("startpos");
                boolean isYouku = jsonObject.getBoolean("youku");
                boolean isNoAdvVideo = playtype == 4 ? true : false;
                playOnlineVideo(vid, bitrate, pos, isYouku, isNoAdvVideo, ucInfoJsonStr, spmInfoJsonStr);
            } else if (playtype == 3) {
                playLiveVideo(vid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replays the vid stored by the last showInfo from the start, with ads disabled.
     */
    @Override
    public void show() {
        PlayVideoInfo playVideoInfo = new PlayVideoInfo.Builder(vid)
                .setNoAdv(true)
                .build();
        if (youkuPlayer != null) {
            youkuPlayer.play(playVideoInfo);
        }
    }

    /**
     * Attaches optional tracking data to the request. An empty string, or a JSON string that
     * parses to null, leaves that part unset.
     */
    private void applyExtraInfo(PlayVideoInfo videoInfo, String ucInfoJsonStr, String spmInfoJsonStr) {
        if (!StringUtils2.isEmpty(ucInfoJsonStr)) {
            UcInfoBean ucInfoBean = JsonParser2.parseObject(ucInfoJsonStr, new
                    TypeReference<UcInfoBean>() {
            });
            if (ucInfoBean != null) {
                // userClick here is the static flag from the latest request.
                videoInfo.setUcInfo(UcInfoManager.getInstance().buildUcInfo(ucInfoBean.getId(),
                        ucInfoBean.getCid(), ucInfoBean.getRecoId(), userClick));
            }
        }

        if (!StringUtils2.isEmpty(spmInfoJsonStr)) {
            SpmInfoBean spmInfoBean = JsonParser2.parseObject(spmInfoJsonStr, new
                    TypeReference<SpmInfoBean>() {
            });
            if (spmInfoBean != null) {
                SpmInfo spmInfo = new SpmInfo();
                String spm = spmInfoBean.getSpm();
                // Three click types get a fixed prefix before the spm value, and any other click
                // type keeps the value unchanged. The bean's scm becomes spmB.
                if (StringUtils2.contentEquals(spmInfoBean.getClickType(),
                        "精选页_banner")) {
                    spm = "a2h5u.9324748.banner." + spm;
                } else if (StringUtils2.contentEquals(spmInfoBean.getClickType(),
                        "会员页_banner")) {
                    spm = "a2h5u.9324869.banner." + spm;
                } else if (StringUtils2.contentEquals(spmInfoBean.getClickType(),
                        "播放记录点击")) {
                    spm = "recentplay_" + spm;
                }
                spmInfo.setSpmA(spm);
                spmInfo.setSpmB(spmInfoBean.getScm());
                videoInfo.setSpmInfo(spmInfo);
            }
        }
    }

    /**
     * Plays only when the path names an existing file; otherwise nothing plays and playState stays
     * 1. Local requests set setIsCache(true), where online ones set false, and they call play
     * directly instead of going through the handler.
     */
    private void playLocalVideo(final String vid, String path, final int pos, String ucInfoJsonStr, String spmInfoJsonStr) {
        Log.d("YoukuVideoPlayer", "pluginvideo playLocalVideo() path = " + path);
        playPosition = pos;
        localPlayback = true;
        playState = 1;
        if (path != null && !TextUtils.isEmpty(path)) {
            File file = new File(path);
            Log.d("YoukuVideoPlayer", "pluginvideo playLocalVideo file.exists() = " + file.exists());
            if (file.exists()) {
                PlayVideoInfo playVideoInfo = new PlayVideoInfo.Builder(vid)
                        .setPoint(pos)
                        .setIsCache(true)
                        .build();
                applyExtraInfo(playVideoInfo, ucInfoJsonStr, spmInfoJsonStr);
                if (youkuPlayer != null) {
                    youkuPlayer.play(playVideoInfo);
                }
            }
        }
    }

    /**
     * Sets the facade's default definition for keys 2, 3 and 4 and leaves the previous default for
     * any other key. It then posts the request to the main-thread handler. Pending 500 messages
     * are removed first, so only the newest of several quick requests is played.
     */
    private void playOnlineVideo(final String vid, final int bitrate, int pos,
                                 final boolean isYouku, final boolean isNoAdvVideo,
                                 String ucInfoJsonStr, String spmInfoJsonStr) {
        playPosition = pos;
        Log.d("YoukuVideoPlayer", "pluginvideo playVideo bitrate = " + bitrate + "  mPos = " + playPosition + "  pos = " + pos);
        if (bitrate == 2) {
            PlayerFacade.setDefaultDefinition(VideoDefinition.VIDEO_HD2);
        } else if (bitrate == 3) {
            PlayerFacade.setDefaultDefinition(VideoDefinition.VIDEO_HD);
        } else if (bitrate == 4) {
            PlayerFacade.setDefaultDefinition(VideoDefinition.VIDEO_STANDARD);
        }
        playState = 1;
        // The bundle carries every argument because the handler reads them later on the main
        // looper.
        Message message = new Message();
        message.what = 500;
        Bundle bundle = new Bundle();
        bundle.putString("vid", vid);
        bundle.putBoolean("isYouku", isYouku);
        bundle.putBoolean("isNoAdvVideo", isNoAdvVideo);
        bundle.putString("ucInfoJsonStr", ucInfoJsonStr);
        bundle.putString("spmInfoJsonStr", spmInfoJsonStr);
        bundle.putInt("pos", playPosition);
        message.setData(bundle);
        if (messageHandler != null) {
            messageHandler.removeMessages(500);
            messageHandler.sendMessage(message);
        }
    }

    /**
     * Only marks the request as issued by setting playState to 1.
     */
    private void playLiveVideo(String vid) {
        Log.d("YoukuVideoPlayer", "pluginvideo playLiveVideo()");
        playState = 1;
        if (youkuPlayer != null) {
        }
    }

    /**
     * After a release (state 8) the danmaku is rebuilt for the current vid and its visibility is
     * reapplied as in onVideoInfoReady; otherwise danmaku simply resumes. Either way the state
     * becomes 3 and playerReady becomes true, even when there is no facade.
     */
    @Override
    public void resume() {
        if (youkuPlayer != null)
            youkuPlayer.replayFromCache();
        if (playState != 8)
            resumeDanmaku();
        else {
            releaseDanmaku();
            if (danmakuManager != null)
                danmakuManager.reset(vid, accessToken);
            if (localPlayback) {
                if (isCompleted() && !isLocked())
                    setMuted(true);
                else
                    setMuted(false);
            } else {
                if (isCompleted() && !isLocked()) {
                    setMuted(true);
                    startDanmaku();
                }
            }
        }
        playState = 3;
        playerReady = true;
    }

    /**
     * Same danmaku handling as resume(), but it calls start on the facade where resume calls
     * replayFromCache.
     */
    @Override
    public void start() {
        Log.d("YoukuVideoPlayer", "pluginvideo start mCurrentState = " + playState);
        if (youkuPlayer != null) {
            Log.d("YoukuVideoPlayer", "pluginvideo start");
            youkuPlayer.start();
        }
        if (playState != 8)
            resumeDanmaku();
        else {
            releaseDanmaku();
            if (danmakuManager != null)
                danmakuManager.reset(vid, accessToken);
            if (localPlayback) {
                if (isCompleted() && !isLocked())
                    setMuted(true);
                else
                    setMuted(false);
            } else {
                if (isCompleted() && !isLocked()) {
                    setMuted(true);
                    startDanmaku();
                }
            }
        }
        playState = 3;
        playerReady = true;
    }

    /**
     * State 4 is stored only when a facade exists, but danmaku is paused either way.
     */
    @Override
    public void pause() {
        Log.d("YoukuVideoPlayer", "pluginvideo pause");
        if (youkuPlayer != null) {
            youkuPlayer.pause();
            playState = 4;
        }
        pauseDanmaku();
    }

    @Override
    public void onStop() {
        if (youkuPlayer != null)
            youkuPlayer.replayOrRestore();
    }

    /**
     * Marks state 8; onVideoInfoReady checks this and releases again if video info arrives
     * afterwards. The danmaku manager is kept, so resume or start can rebuild it.
     */
    @Override
    public void releasePlayer() {
        Log.d("YoukuVideoPlayer", "pluginvideo release");
        if (youkuPlayer != null) {
            youkuPlayer.release();
        }

        if (playerView != null) {
            playerView.releasePlayer();
        }
        playerReady = false;
        playState = 8;
    }

    /**
     * Danmaku is sought to the same millisecond so comments stay in step with the video.
     */
    @Override
    public void seekTo(int msec) {
        Log.d("YoukuVideoPlayer", "pluginvideo seekTo:" + msec);
        if (youkuPlayer != null) {
            youkuPlayer.seekTo(msec);
        }
        seekDanmaku(msec);
    }

    /**
     * Switches definition only after onRealVideoStart has listed more than one. Keys outside 2 to
     * 4 are logged and ignored.
     */
    @Override
    public void setProgress(int key) {
        Log.d("YoukuVideoPlayer", "pluginvideo youku switchPlayBitrate key ：" + key + "  mBiteRateMap = " + bitrateMap);
        if (bitrateMap != null && bitrateMap.size() > 1 && youkuPlayer != null) {
            if (key == 2) {
                youkuPlayer.selectDefinition(VideoDefinition.VIDEO_HD2);
            } else if (key == 3) {
                youkuPlayer.selectDefinition(VideoDefinition.VIDEO_HD);
            } else if (key == 4) {
                youkuPlayer.selectDefinition(VideoDefinition.VIDEO_STANDARD);
            } else {
                Log.e("YoukuVideoPlayer", "pluginvideo youku switchPlayBitrate key is Error：" + key);
            }
        }
    }

    @Override
    public void hide() {
        if (playerView != null) {
            playerView.resumePlayer();
        }
    }

    @Override
    public void lock() {
        if (playerView != null) {
            playerView.pausePlayer();
        }
    }

    /**
     * Full teardown. Both views leave the container, the player view is destroyed and emptied, and
     * the facade callbacks are cleared so later events no longer reach this object. The danmaku
     * manager and view are destroyed and all references dropped, so initialize must run again
     * before the next request. The static needPay flag is cleared too.
     */
    @Override
    public void unlock() {
        Log.d("YoukuVideoPlayer", "pluginvideo onDestory ");
        if (container != null) {
            if (danmakuView != null)
                container.removeView((View) danmakuView);
            if (playerView != null)
                container.removeView(playerView);
            container = null;
        }
        if (playerView != null) {
            playerView.destroyPlayer();
            playerView.removeAllViews();
        }
        if (youkuPlayer != null) {
            youkuPlayer.setPlayerInfoCallback(null);
            youkuPlayer.setPlayerListener(null);
        }
        releaseDanmaku();

        if (danmakuManager != null) {
            danmakuManager.onDestroy();
            danmakuManager = null;
        }
        if (danmakuView != null) {
            danmakuView.c();
            danmakuView.d();
            danmakuView = null;
        }
        danmakuOpened = false;
        playerView = null;
        youkuPlayer = null;
        coverView = null;
        context = null;
        PlayerFacade.setUserInfo(null);
        needPay = false;
        playerReady = false;
        adIndex = 0;
    }

    /**
     * Returns the URL at this index of the ad list. It gives an empty string for a negative index,
     * a missing list or an index past the end, and null when the entry itself is null. For
     * example, with two ads, index 2 gives an empty string. It expects the facade, its delegate
     * and the URL info to exist.
     */
    public String getAdUrl(int pos) {
        String url = "";
        if (pos < 0) {
            url = "";
        } else {
            VideoAdvInfo info = youkuPlayer.getMediaPlayerDelegate().getUrlInfo().videoAdvInfo;
            if (info != null && info.VAL != null && pos < info.VAL.size()) {
                AdvInfo AdvInfo = info.VAL.get(pos);
                url = AdvInfo != null ? AdvInfo.CU : null;
            }
        }
        return url;
    }

    /**
     * Below API 21. At these levels hard decoding is turned off, and panoramic video takes its own
     * path.
     */
    private boolean isOldSdk() {
        return (Build.VERSION.SDK_INT < 21);
    }

    private boolean isOldSdkPanoramic() {
        return isOldSdk() && isLocked();
    }

    /**
     * On first use, creates the manager with the current context, user, token and danmaku view.
     * Later calls release the old danmaku and reset the manager to the new vid and token.
     */
    private void initDanmakuManager(String vid) {
        Log.d("YoukuVideoPlayer", "video initDanmakuManager vid = " + vid + "  mIDanmakuView = " + danmakuView);
        if (danmakuManager == null) {
            danmakuManager = new DanmakuManager(context, userId, vid, accessToken, danmakuView, danmakuStream, true);
        } else {
            releaseDanmaku();
            danmakuManager.reset(vid, accessToken);
        }
    }

    private void startDanmaku() {
        Log.d("YoukuVideoPlayer", "video startDanmuku()");
        if (danmakuManager != null)
            danmakuManager.startDanmaku();
    }

    private void resumeDanmaku() {
        Log.d("YoukuVideoPlayer", "pluginvideo resumeDanmaku()");
        if (danmakuManager != null)
            danmakuManager.resumeDanmaku();
    }

    private void pauseDanmaku() {
        Log.d("YoukuVideoPlayer", "pluginvideo pauseDanmaku()");
        if (danmakuManager != null)
            danmakuManager.pauseDanmaku();
    }

    private void releaseDanmaku() {
        Log.d("YoukuVideoPlayer", "pluginvideo releaseDanmuku()");
        if (danmakuManager != null)
            danmakuManager.release();
    }

    private void seekDanmaku(int pos) {
        Log.d("YoukuVideoPlayer", "pluginvideo seekToDanmaku()");
        if (danmakuManager != null)
            danmakuManager.seekTo(pos);
    }

    /**
     * Called on every position update from the facade so danmaku follows playback.
     */
    private void updateDanmakuPosition(int pos) {
        if (danmakuManager != null) {
            danmakuManager.onPositionChanged(pos);
        }
    }

    /**
     * Sends one danmaku built from the JSON. Parsing stops at the first missing key, and the
     * values read so far are still sent, with the defaults (null content, position 0, colour -1,
     * size 0) for the rest. The log masks a non-empty token as ***.
     */
    @Override
    public void setVideoInfo(JSONObject jsonObject) {
        String content = null;
        int position = 0;
        int color = -1;
        int textSize = 0;
        String accessToken = null;
        try {
            accessToken = jsonObject.getString("accessToken");
            content = jsonObject.getString("content");
            position = jsonObject.getInt("position");
            color = jsonObject.getInt("textcolor");
            textSize = jsonObject.getInt("textsize");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (danmakuManager != null) {
            danmakuManager.sendDanmaku(content, position, color, textSize, accessToken);
        }
        Log.d("YoukuVideoPlayer", "pluginVideo sendDanmaku position = " + position + "  color = " + color + "  size = " + textSize + "  accessToken = " + (TextUtils.isEmpty(accessToken) ? accessToken : "***"));
    }

    @Override
    public void showDanmaku() {
        Log.d("YoukuVideoPlayer", "pluginvideo showDanmaku()");
        if (danmakuManager != null)
            danmakuManager.showDanmaku();
    }

    @Override
    public void hideDanmaku() {
        Log.d("YoukuVideoPlayer", "pluginvideo hideDanmaku()");
        if (danmakuManager != null)
            danmakuManager.hideDanmaku();
    }

    /**
     * Opens danmaku and records that in danmakuOpened. Nothing changes when there is no manager.
     */
    @Override
    public void stop() {
        Log.d("YoukuVideoPlayer", "pluginvideo openDanmaku()");
        if (danmakuManager != null) {
            danmakuOpened = true;
            danmakuManager.openDanmaku(context);
        }
    }

    /**
     * Closes danmaku and clears danmakuOpened. Nothing changes when there is no manager.
     */
    @Override
    public void release() {
        Log.d("YoukuVideoPlayer", "pluginvideo closeDanmaku()");
        if (danmakuManager != null) {
            danmakuOpened = false;
            danmakuManager.closeDanmaku(context);
        }
    }

    /**
     * Reports whether the danmaku manager is showing danmaku, and false when there is no manager.
     */
    @Override
    public boolean isPlaying() {
        Log.d("YoukuVideoPlayer", "pluginvideo isShowDanma()");
        if (danmakuManager != null)
            return danmakuManager.isShown();
        return false;
    }

    /**
     * Shows or hides the danmaku view. Without a manager it is hidden, whatever the argument.
     */
    @Override
    public void setMuted(boolean isVisible) {
        if (danmakuView != null) {
            Log.d("YoukuVideoPlayer", "pluginvideo setDanmakuIsVisible isVisible = " + isVisible);
            if (danmakuManager != null)
                danmakuView.setVisibility(isVisible == true ? View.VISIBLE : View.GONE);
            else
                danmakuView.setVisibility(View.GONE);
        }
    }

    /**
     * True when the current URL info supports danmu and the CPU check passes. Start, resume and
     * onVideoInfoReady use this to decide whether the danmaku layer is shown.
     */
    @Override
    public boolean isCompleted() {
        return youkuPlayer != null && youkuPlayer.getMediaPlayerDelegate() != null && youkuPlayer.getMediaPlayerDelegate().getUrlInfo() != null && youkuPlayer.getMediaPlayerDelegate().getUrlInfo().isSupportDanmu() && checkArmCpu();
    }

    /**
     * Reads only the first line of /proc/cpuinfo and returns the text after the first colon and
     * its whitespace, e.g. "Processor : AArch64 Processor" gives "AArch64 Processor". It returns
     * null when the file is missing, empty or unreadable, or when the line has no colon followed
     * by whitespace.
     */
    private String readCpuInfo() {
        try {
            FileReader fr = new FileReader("/proc/cpuinfo");
            BufferedReader br = new BufferedReader(fr);
            String text = br.readLine();
            br.close();
            fr.close();
            if (text != null) {
                String[] array = text.split(":\\s+", 2);
                if (array.length >= 2)
                    return array[1];
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Only a positive result is cached. Once a first cpuinfo line without x86 in any case has been
     * read, later calls return true at once. A null or x86 result is read again on every call, and
     * each uncached call reads the file twice.
     */
    private boolean checkArmCpu() {
        if (!isArmCpu) {
            if (readCpuInfo() != null && !readCpuInfo().toLowerCase().contains("x86"))
                isArmCpu = true;
            Log.d("YoukuVideoPlayer", "pluging video mIsArmCpu = " + isArmCpu);
            return isArmCpu;
        }
        return true;
    }

    /**
     * True when the URL info marks the video as panoramic. This drives the render-mode switch, the
     * old-SDK panoramic path and danmaku visibility.
     */
    @Override
    public boolean isLocked() {
        return youkuPlayer != null && youkuPlayer.getMediaPlayerDelegate() != null && youkuPlayer.getMediaPlayerDelegate().getUrlInfo() != null && youkuPlayer.getMediaPlayerDelegate().getUrlInfo().isPanoramic();
    }

    @Override
    public void toggleFullscreen() {
        if (playerView != null) {
            playerView.setTwoScreen();
        }
    }

    @Override
    public boolean isFullscreen() {
        boolean twoScreen = false;
        if (playerView != null) {
            twoScreen = playerView.isTwoScreen();
        }
        return twoScreen;
    }

    /**
     * Passes touches to the player view's touch tracker when it has one.
     */
    @Override
    public void onTouch(View v, MotionEvent event) {
        if (playerView != null && playerView.getTouchTracker() != null) {
            playerView.getTouchTracker().onTouch(v, event);
        }

    }

    /**
     * Runs on the main looper, so the facade's play call happens on the UI thread whichever thread
     * called showInfo. Message 500 rebuilds the online request from its bundle with
     * setIsCache(false) and the no-ad flag.
     */
    private final Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message != null) {
                switch (message.what) {
                    case 500:
                        Bundle bundle = message.getData();
                        String vid = bundle.getString("vid");
                        boolean isYouku = bundle.getBoolean("isYouku", false);
                        boolean isNoAdvVideo = bundle.getBoolean("isNoAdvVideo", false);
                        int pos = bundle.getInt("pos");
                        String ucInfoJsonStr = bundle.getString("ucInfoJsonStr");
                        String spmInfoJsonStr = bundle.getString("spmInfoJsonStr");

                        PlayVideoInfo playVideoInfo;
                        playVideoInfo = new PlayVideoInfo
                                .Builder(vid).setPoint(pos)
                                .setIsCache(false)
                                .setNoAdv(isNoAdvVideo)
                                .build();
                        applyExtraInfo(playVideoInfo, ucInfoJsonStr, spmInfoJsonStr);
                        if (youkuPlayer != null) {
                            youkuPlayer.play(playVideoInfo);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Facade callbacks update state and the definition map and pass events to viewCallback and
     * uiCallback. Those listeners are called without null checks, so both must be set before
     * playback.
     */
    private PlayerCallbacks playerCallbacks = new PlayerCallbacks() {
        @Override
        public void onVideoInfoReady(boolean isAutoPlay, VideoInfo videoInfo) {
            Log.d("YoukuVideoPlayer", "pluginvideo onVideoInfoGetted arg0 : " + isAutoPlay);
            if (youkuPlayer != null) {
                // A release that happened while the info was loading wins: the player is released
                // again instead of started.
                if (playState == 8) {
                    releasePlayer();
                } else {
                    if (playType == 1) {
                        // Local video: old-SDK panoramic sets USE_SYSTEM_PLAYER, other old-SDK local video
                        // passes false, and newer levels pass true.
                        if (isOldSdk()) {
                            if (isOldSdkPanoramic())
                                Profile.USE_SYSTEM_PLAYER = true;
                            else
                                PlayerFacade.setAdEnabled(false);
                        } else {
                            PlayerFacade.setAdEnabled(true);
                        }
                    } else if (playType == 2 || playType == 4) {
                        // Panoramic online video below API 21 sets USE_SYSTEM_PLAYER and is forced to the
                        // standard definition. On newer levels true is passed whatever decode mode
                        // was requested.
                        if (isLocked()) {
                            if (isOldSdkPanoramic()) {
                                Profile.USE_SYSTEM_PLAYER = true;
                                if (bitrate != 4) {
                                    bitrate = 4;
                                }

                                if (bitrate == 4)
                                    PlayerFacade.setDefaultDefinition(VideoDefinition.VIDEO_STANDARD);
                            } else {
                                PlayerFacade.setAdEnabled(true);
                            }
                        } else {
                            // Non-panoramic online video passes the requested decode mode, which
                            // showInfo already forced to false below API 21.
                            PlayerFacade.setAdEnabled(hardDecode);
                        }
                    } else if (playType == 3) {
                        // Live requests pass false.
                        PlayerFacade.setAdEnabled(false);
                    }
                    // The UI gets -1 and 0 when the video is not a VIP video, or when its trial
                    // type is none of the three handled below.
                    int tryType = -1;
                    int postLimitTime = 0;
                    Log.d("YoukuVideoPlayer", "pluginvideo onVideoInfoGetted videoInfo = " + videoInfo);
                    if (videoInfo != null && videoInfo.isVipVideo()) {
                        Log.d("YoukuVideoPlayer", "pluginvideo onVideoInfoGetted videoInfo.isVipVideo() = " + videoInfo.isVipVideo());
                        VideoInfo.TryType t = videoInfo.getTrailInfo().type;
                        Log.d("YoukuVideoPlayer", "pluginvideo onVideoInfoGetted tryType = " + t);
                        if (t == VideoInfo.TryType.TRY_TIME) {
                            Log.d("YoukuVideoPlayer", "pluginvideo trytime: " + videoInfo.getTrailInfo().time);
                            tryType = 0;
                            // Trial time arrives in seconds and is stored in ms, e.g. 360 becomes
                            // 360000. An episode trial stores the episode count instead.
                            postLimitTime = videoInfo.getTrailInfo().time * 1000;
                        } else if (t == VideoInfo.TryType.TRY_EPISODE) {
                            tryType = 1;
                            postLimitTime = videoInfo.getTrailInfo().episodes;
                            Log.d("YoukuVideoPlayer", "pluginvideo episode");
                        } else if (t == VideoInfo.TryType.TRY_NO_SUPPORT) {
                            tryType = 2;
                            Log.d("YoukuVideoPlayer", "pluginvideo not support");
                        }

                        if (userClick && playPosition > 0 && isVip == false) {
                            // Compares whole seconds, so a resume point in the same second as the
                            // trial limit counts as past it. For example, playPosition 360500
                            // against a 360000 ms limit gives 360 >= 360, and playback restarts
                            // from youkuPlayer.getHeadPosition(). With TRY_NO_SUPPORT the limit stays 0, so any
                            // positive position is reset.
                            if (playPosition / 1000 >= postLimitTime / 1000)
                                playPosition = youkuPlayer.getHeadPosition();
                        }
                    }

                    // Trial info reaches the UI before playback starts, including the -1 default.
                    viewCallback.onTrialInfo(tryType, postLimitTime);
                    Log.d("YoukuVideoPlayer", "video onVideoInfoGetted pos : " + getValidPosition(playPosition) + "  getDuration = " + getDuration());
                    // The start point is applied before starting. A position of 0 or less falls
                    // back to youkuPlayer.getHeadPosition().
                    youkuPlayer.getMediaPlayerDelegate().getUrlInfo().setProgress(getValidPosition(playPosition));
                    youkuPlayer.start();
                    // Local video only sets visibility. Online video also starts danmaku when it
                    // is supported and the video is not panoramic.
                    if (localPlayback) {
                        if (isCompleted() && !isLocked())
                            setMuted(true);
                        else
                            setMuted(false);
                    } else {
                        if (isCompleted() && !isLocked()) {
                            setMuted(true);
                            startDanmaku();
                        }
                    }
                    // Clearing needPay lets the next error be reported, and state 2 makes isActive
                    // true.
                    needPay = false;
                    playState = 2;
                    playerReady = true;
                }
            }
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
            Log.d("YoukuVideoPlayer", "pluginvideo size changed: " + width + " : " + height);
            uiCallback.onVideoSizeChanged(width, height);
        }

        // Errors are dropped while needPay is set. Otherwise the SDK code is mapped to a local
        // code, e.g. 1008 becomes 1004 and both 3001 and -4001 become 1010. Unlisted codes pass
        // through unchanged.
        @Override
        public void onError(int error, StringPair stringPair) {
            Log.d("YoukuVideoPlayer", "pluginvideo onError: " + error);
            if (!needPay) {
                int mCpNetErrorCode = 1006;
                String cpDetailCode = null;
                String cpDetailDesc = null;
                if (error == 1008) {
                    mCpNetErrorCode = 1004;
                } else if (error == 1) {
                    mCpNetErrorCode = 1009;
                } else if (error == 3001 || error == -4001) {
                    mCpNetErrorCode = 1010;
                } else if (error == 1002) {
                    mCpNetErrorCode = 1000;
                } else if (error == 1005) {
                    mCpNetErrorCode = 1001;
                } else if (error == 1006) {
                    mCpNetErrorCode = 1002;
                } else if (error == 1007) {
                    mCpNetErrorCode = 1003;
                } else if (error == 1010) {
                    mCpNetErrorCode = 1005;
                } else if (error == 1009) {
                    mCpNetErrorCode = 1006;
                } else if (error == 2004) {
                    mCpNetErrorCode = 1007;
                } else if (error == 2005) {
                    mCpNetErrorCode = 1008;
                } else if (error == 4001) {
                    mCpNetErrorCode = 1011;
                } else if (error == 1023) {
                    mCpNetErrorCode = 1012;
                } else {
                    mCpNetErrorCode = error;
                }

                // The pair's key becomes the detail code sent to the UI, and its value becomes the
                // description in the report.
                if (stringPair != null) {
                    cpDetailCode = stringPair.getKey();
                    cpDetailDesc = stringPair.getValue();
                }

                // Report body carrying both codes. org.json drops a key whose put value is null,
                // so a missing description leaves that key out.
                JSONObject json = new JSONObject();
                try {
                    json.put("aid", aid);
                    json.put("vid", vid);
                    json.put("videoTitle", VideoPlayerDataBean.getInstance().mCurrentTitle);
                    json.put("localErrorCode", String.valueOf(mCpNetErrorCode));
                    json.put("cpErrorCode", String.valueOf(error));
                    json.put("cpErrorModel", "");
                    json.put("cpDetailDesc", cpDetailDesc);
                    json.put("cpFrom", 16);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                final String errorJson = json.toString();

                // The report is sent on a background thread, and the UI is told about the error
                // right away without waiting for it.
                new AsyncTask<Void, Void, String>() {

                    @Override
                    protected String doInBackground(Void... params) {
                        // 调用接口在异步线程中
                        return queryReport(params);
                    }

                    @Override
                    protected void onPostExecute(String result) {
                        // 获得结果的回调 可以执行UI操作
                        handleReportResult(result);
                    }

                    protected String queryReport(Void... params) {

                        MZTotalEntity<String> result = MZRequestManager.getInstance().getErrorPlayReport(errorJson, null);

                        // A null result or an abnormal code yields an empty string.
                        if (result == null || !MZUtil.ifCodeNormal(result.getCode())) {
                            return "";
                        }

                        return result.getValue();

                    }

                    protected void handleReportResult(String result) {

                    }
                }.execute();
                uiCallback.onError(mCpNetErrorCode, cpDetailCode);
            }
        }

        // Each position tick goes to the view listener and to danmaku.
        @Override
        public void onCurrentPositionChanged(int position) {
            viewCallback.onPositionChanged(position);
            updateDanmakuPosition(position);
        }

        @Override
        public void onDecodeChanged(boolean isHardware) {
            Log.d("YoukuVideoPlayer", "pluginvideo onDecodeChanged: " + isHardware);
        }

        // Marks that payment is needed, which silences onError until the next video info arrives,
        // and passes the vid to the view listener.
        @Override
        public void onMessage(String vid) {
            Log.d("YoukuVideoPlayer", "pluginvideo needPay vid = " + vid);
            needPay = true;
            viewCallback.onNeedPay(vid);
        }

        @Override
        public void onPlayerEventStart() {
            uiCallback.onPlayerEventStart();
        }

        @Override
        public void onPlayerEventEnd() {
            uiCallback.onPlayerEventEnd();
        }

        @Override
        public void onBufferingUpdate(int persent) {
            viewCallback.onPercentChanged(persent);
        }

        // Reports the map built at real video start unchanged; only the current key is read fresh.
        // The supported list is only logged here.
        @Override
        public void onVideoDefinitionChanged() {
            if (youkuPlayer == null) {
                Log.d("YoukuVideoPlayer", "pluginvideo onVideoDefinitionChanged mYoukuPlayer null");
                return;
            }
            List<VideoDefinition> list = youkuPlayer.getSupportedDefinitions();
            for (VideoDefinition item : list) {
                Log.d("YoukuVideoPlayer", "pluginvideo onVideoDefinitionChanged item: " + item);
            }
            // The panel learns the definition now playing.
            uiCallback.onBitrateListReady(bitrateMap, getRealBitrateKey());
        }

        @Override
        public void onTimeout() {
            Log.d("YoukuVideoPlayer", "pluginvideo onTimeout");
            viewCallback.onTimeout();
        }

        @Override
        public void onPrepared() {
            Log.d("YoukuVideoPlayer", "pluginvideo onSeekComplete");
        }

        // Rebuilds bitrateMap from the definitions the facade supports, e.g. HD2, HD and standard
        // give keys 2, 3 and 4. HD2 is left out for panoramic video below API 21, which
        // onVideoInfoReady holds at standard. Panoramic video switches render mode, and then the
        // map and current key go to the UI, the state becomes 3, the watermark is added and the ad
        // index resets.
        @Override
        public void onRealVideoStart() {
            if (youkuPlayer == null) {
                Log.d("YoukuVideoPlayer", "pluginvideo onRealVideoStart mYoukuPlayer null");
                return;
            }

            List<VideoDefinition> list = youkuPlayer.getSupportedDefinitions();
            if (bitrateMap != null)
                bitrateMap.clear();
            for (VideoDefinition item : list) {
                Log.d("YoukuVideoPlayer", "pluginvideo onRealVideoStart item: " + item);
                if (item == VideoDefinition.VIDEO_HD2) {
                    if (!isOldSdkPanoramic())
                        bitrateMap.put(2, 2);
                } else if (item == VideoDefinition.VIDEO_HD)
                    bitrateMap.put(3, 3);
                else if (item == VideoDefinition.VIDEO_STANDARD)
                    bitrateMap.put(4, 4);
                else
                    Log.e("YoukuVideoPlayer", "pluginvideo onRealVideoStart VideoDefinition error Item: " + item);
            }

            if (isLocked() && playerView != null) {
                playerView.switchRenderMode();
            }
            uiCallback.onBitrateListReady(bitrateMap, getRealBitrateKey());
            playState = 3;
            addRenderLayout();
            adIndex = 0;
            uiCallback.onRealVideoStart();
        }

        @Override
        public void onSeekComplete() {
            Log.d("YoukuVideoPlayer", "pluginvideo onStartRenderVideo()");
        }

        @Override
        public void onStartRenderVideo() {
            Log.d("YoukuVideoPlayer", "pluginvideo onPrepared");
        }

        @Override
        public void onNetSpeedChanged(int i) {
            viewCallback.onPlayerUpdate(i);
        }

        // The loading start is always reported with 0.
        @Override
        public void onLoading() {
            Log.d("YoukuVideoPlayer", "pluginvideo onLoading");
            uiCallback.onLoadingStart(0);
        }

        @Override
        public void onLoaded() {
            Log.d("YoukuVideoPlayer", "pluginvideo onLoaded");
            uiCallback.onLoadingEnd();
        }

        // State 5 marks completion; isActive stays true.
        @Override
        public void onComplete() {
            Log.d("YoukuVideoPlayer", "pluginvideo onComplete");
            playState = 5;
            uiCallback.onCompletion();
        }

        @Override
        public void onInfo(int what) {
            uiCallback.onInfo(what);
        }

    };

    /**
     * Ad events: each begin stores state 6 and looks up the URL for the current index, and each
     * end advances the index so the next begin gets the next ad's URL.
     */
    private PlayerStateListener playerStateListener = new PlayerStateListener() {

        @Override
        public void onAdBegin(int ratio, boolean playable) {
            uiCallback.onAdStart(ratio, playable);
            playState = 6;
            adUrl = getAdUrl(adIndex);
        }

        @Override
        public void onAdEnd(int position) {
            uiCallback.onAdEnd(position);
            adIndex++;
        }

        // adDuration holds the first positive count seen since showInfo, e.g. counts 15, 14, 13
        // keep adDuration at 15 while count falls. The JSON sent to the UI also carries the
        // countdown and the current ad URL.
        @Override
        public void onAdCountUpdate(int adCount, int countDown) {
            Log.d("YoukuVideoPlayer", "pluginvideo onAdCountUpdate:" + adCount);
            if (firstAdPending && adCount > 0) {
                adDuration = adCount;
                firstAdPending = false;
            }
            JSONObject json = new JSONObject();
            try {
                json.put("adDuration", adDuration);
                json.put("count", adCount);
                json.put("trueviewCount", countDown);
                json.put("adUrl", adUrl);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            uiCallback.onAdCountUpdate(json);
        }
    };
}
