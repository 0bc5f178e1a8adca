/*
 * Requests video info from the UPS service for one play attempt and hands the outcome to a
 * PlayUrlCallback. fetch stores the callback and VideoUrlInfo, creates a new UpsClient, builds
 * parameters with buildUpsRequest and starts the request. The response callback either converts
 * the result into videoUrlInfo or fills the shared playResult with an error code and note. Both
 * outcomes are posted to resultHandler as message 0 or VIEW_VIDEOLIST, and handleMessage records
 * statistics and calls the listener. buildUpsRequest reads upsLoader and videoUrlInfo, so it
 * depends on fetch having assigned them first.
 */
package com.youku.player.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.draralor.network.UpsHttpTask;
import com.draralor.utils.LOG_MODULE;
import com.draralor.utils.Profile;
import com.draralor.utils.SDKLogger;
import com.ut.device.UTDevice;
import com.youku.analytics.utils.AnalyticsDeviceUtil;
import com.youku.antitheftchain.interfaces.AntiTheftChainClientType;
import com.youku.antitheftchain.interfaces.AntiTheftChainConfig;
import com.youku.player.analytics.PlayerCommonUtil;
import com.youku.player.base.PlayerError;
import com.youku.player.goplay.PlayUrlCallback;
import com.youku.player.module.PlayVideoInfo;
import com.youku.player.module.VideoUrlInfo;
import com.youku.service.net.IpAddressUtil;
import com.youku.service.net.NetworkUtil;
import com.youku.statistics.ut.play.PlayUtStatistics;
import com.youku.upsplayer.UpsClient;
import com.youku.upsplayer.VideoInfoCallback;
import com.youku.upsplayer.module.AntiTheftChainUtLogType;
import com.youku.upsplayer.module.PlayError;
import com.youku.upsplayer.module.VideoInfo;
import com.youku.upsplayer.data.ConnectStat;
import com.youku.upsplayer.request.PlayRequestParams;
import com.youku.upsplayer.request.RequestConfig;
import com.youku.upsplayer.util.AntiTheftChainUtUtil;
import com.youku.util.VideoIdUtil;

import java.util.Map;

public class VideoInfoFetcher {

    private static final LOG_MODULE LOG_TAG = LOG_MODULE.PLAY_FLOW;

    /**
     * Used for the UpsClient, the anti-theft config, device lookups and the encryption component.
     */
    private Context        context;

    /**
     * Assigned by fetch and filled by UpsConvert; this same object is later passed to
     * listener.onSuccess.
     */
    private VideoUrlInfo   videoUrlInfo;
    /**
     * Monotonic time from elapsedRealtime, so it is unaffected by wall-clock changes.
     */
    private long           requestStartTime;

    /**
     * Empty string when Profile has no user info.
     */
    private String         accessToken;

    /**
     * Set only after a successful conversion; the success statistics read it.
     */
    private VideoInfo      videoInfo;
    /**
     * One instance for the life of the fetcher; each error path sets its own fields on this same
     * object before posting message 0.
     */
    private PlayerError    playResult;

    /**
     * Empty until a response with a ConnectStat arrives; both success and failure statistics
     * receive it.
     */
    private String         upsRequestId = "";

    /**
     * Replaced on every fetch; buildUpsRequest calls applyAntiTheftConfig on it.
     */
    private UpsClient upsLoader;
    private PlayUrlCallback listener;

    public VideoInfoFetcher(Context context) {
        this.context = context;
        this.playResult = new PlayerError();
    }

    public void fetch(PlayVideoInfo playVideoInfo, VideoUrlInfo videoUrlInfo, Map<String, String> clientCache, PlayUrlCallback listener) {
        this.listener = listener;
        this.videoUrlInfo = videoUrlInfo;

        upsLoader = new UpsClient(context, new UpsHttpTask());
        accessToken = Profile.getUserInfo() != null ? Profile.getUserInfo().getAccessToken() : "";

        RequestConfig httpRequestConfig = new RequestConfig();
        httpRequestConfig.readTimeout = 10000;
        httpRequestConfig.connectTimeout = 10000;
        httpRequestConfig.userAgent = Profile.USER_AGENT;

        // Taken before buildUpsRequest, so the measured span includes building the request.
        requestStartTime = SystemClock.elapsedRealtime();

        // Must follow the assignments of upsLoader and videoUrlInfo above, since buildUpsRequest
        // reads both.
        PlayRequestParams requestForUps = buildUpsRequest(playVideoInfo);

        // Results reach the listener only through resultHandler messages, never directly from this
        // callback.
        upsLoader.requestVideoInfo(requestForUps, clientCache, httpRequestConfig, new VideoInfoCallback() {
            @Override
            public void onVideoInfoResult(VideoInfo videoInfo, ConnectStat connectStat) {

                // A missing ConnectStat falls through to the final branch, which reports error
                // 101.
                if(connectStat != null) {
                    // A ckey error is only logged; processing continues with the connection
                    // result.
                    if (connectStat.antiTheftInfo != null && connectStat.antiTheftInfo.ckeyError) {
                        AntiTheftChainUtUtil.utlog(AntiTheftChainClientType.Internal, AntiTheftChainUtLogType.CKEYERROR, connectStat.antiTheftInfo);
                    }

                    // Stored before branching so both success and failure statistics carry the
                    // request id.
                    upsRequestId = connectStat.requestId;

                    if (connectStat.connect_success) {
                        // Conversion runs before the error check, so its boolean result only
                        // decides the outcome when the response carries no error.
                        boolean isOK = UpsConvert.convert(videoInfo, VideoInfoFetcher.this.videoUrlInfo, VideoInfoFetcher.this.videoUrlInfo.getVideoLanguage());
                        // A server-reported error takes precedence over a failed conversion.
                        if (videoInfo.getError() != null) {
                            if (VideoInfoFetcher.this.videoUrlInfo == null) {
                                VideoInfoFetcher.this.videoUrlInfo = new VideoUrlInfo();
                            }
                            StringBuffer buffer = new StringBuffer();
                            buffer.append("videoInfo err code=").append(videoInfo.getError().code).append("\r\n");
                            buffer.append("videoInfo err note=").append(videoInfo.getError().note).append("\r\n");
                            buffer.append("videoInfo err link=").append(videoInfo.getError().link).append("\r\n");

                            SDKLogger.e(LOG_TAG, "ups videoInfo 获取失败:" + buffer.toString());
                            PlayError upsError = videoInfo.getError();
                            playResult.setVideoUrlInfo(VideoInfoFetcher.this.videoUrlInfo);
                            playResult.setResponseCode(connectStat.response_code);
                            playResult.setErrorCode(upsError.code);
                            playResult.setErrorNote(upsError.note);
                            playResult.setErrorLink(upsError.link);
                            // payInfo comes from videoUrlInfo after conversion, so it reflects
                            // whatever UpsConvert filled in.
                            playResult.payInfo = VideoInfoFetcher.this.videoUrlInfo.getPayInfo();
                            playResult.setConnectStat(connectStat);

                            resultHandler.sendEmptyMessage(0);
                        } else {
                            // Example: a connected response with no error that fails conversion is
                            // reported as error 102 with the response code from connectStat.
                            if (!isOK) {
                                playResult.setVideoUrlInfo(VideoInfoFetcher.this.videoUrlInfo);
                                playResult.setResponseCode(connectStat.response_code);
                                playResult.setErrorCode(102);
                                playResult.setErrorNote("parse ups json exception.");
                                playResult.setConnectStat(connectStat);
                                resultHandler.sendEmptyMessage(0);
                            } else {
                                SDKLogger.d(LOG_TAG, "ups get videoInfo success----videoInfo:" + videoInfo);
                                VideoInfoFetcher.this.videoInfo = videoInfo;
                                // Attaches the anti-theft info to the same object that onSuccess
                                // receives.
                                VideoInfoFetcher.this.videoUrlInfo.antiTheaftBean = connectStat.antiTheftInfo;
                                resultHandler.sendEmptyMessage(VIEW_VIDEOLIST);
                            }
                        }
                    } else {
                        StringBuffer buffer = new StringBuffer();
                        buffer.append("connect result=").append(connectStat.connect_success).append("\r\n");
                        buffer.append("connect response=").append(connectStat.response_code).append("\r\n");
                        buffer.append("connect msg=").append(connectStat.errMsg).append("\r\n");
                        buffer.append("connect time=").append(connectStat.connect_time).append("\r\n");
                        buffer.append("read time=").append(connectStat.read_time);

                        SDKLogger.e(LOG_TAG, "ups 连接失败:" + buffer.toString());
                        playResult.setVideoUrlInfo(VideoInfoFetcher.this.videoUrlInfo);
                        playResult.setResponseCode(connectStat.response_code);
                        // The response code doubles as the error code, e.g. a 404 response is
                        // reported as error 404.
                        playResult.setErrorCode(connectStat.response_code);
                        playResult.setErrorMessage(connectStat.errMsg);
                        playResult.setConnectStat(connectStat);

                        resultHandler.sendEmptyMessage(0);
                    }
                } else {
                    // With no ConnectStat there is no response code, so 101 fills both response
                    // and error codes.
                    playResult.setVideoUrlInfo(VideoInfoFetcher.this.videoUrlInfo);
                    playResult.setResponseCode(101);
                    playResult.setErrorCode(101);
                    playResult.setErrorMessage("ups stat is null");

                    resultHandler.sendEmptyMessage(0);
                }
            }
        });
    }

    /**
     * Builds the UPS request from the video id, the anti-theft config, device and network details,
     * and an encrypted seed. It reads upsLoader and videoUrlInfo, so it must run after fetch has
     * assigned them.
     */
    public PlayRequestParams buildUpsRequest(PlayVideoInfo playVideoInfo) {
        // Seconds since the epoch; passed to the config as its secret and read back into the
        // request after applyAntiTheftConfig.
        String str_time = String.valueOf(System.currentTimeMillis() / 1000);
        String str_ip = IpAddressUtil.getLocalIp();
        //防盗链
        AntiTheftChainConfig config = new AntiTheftChainConfig();
        config.setClientType(AntiTheftChainClientType.External);
        config.setMode(0);
        config.setDeviceId("YOUR_APP_ID");
        config.setAppKey(str_ip);
        config.setSecret(str_time);
        config.setContext(context);
        config.setToken(UTDevice.getUtdid(context));

        PlayRequestParams upsRequest = new PlayRequestParams();
        // An encoded vid goes into userId; any other vid is sent as rawVid with an empty userId.
        if(VideoIdUtil.isEncodedVid(playVideoInfo.getVid())) {
            upsRequest.userId = playVideoInfo.getVid();
            config.setUserId(upsRequest.userId);
        } else {
            upsRequest.userId = "";
            upsRequest.rawVid = playVideoInfo.getVid();
            config.setUserId("");

        }
        // fills the anti-theft values read back from the config below
        upsLoader.applyAntiTheftConfig(config);
        // A stage of 0 leaves videoStage unset.
        if (playVideoInfo.getVideoStage() != 0) {
            upsRequest.videoStage = String.valueOf(playVideoInfo.getVideoStage());
        }
        // Overwrites the userId set above with whatever the config holds after
        // applyAntiTheftConfig.
        upsRequest.userId = config.getUserId();
        upsRequest.language = videoUrlInfo.getVideoLanguage();           // 设置请求的语言
        upsRequest.appKey = config.getAppKey();
        upsRequest.secret = config.getSecret();
        upsRequest.deviceId = config.getDeviceId();
        upsRequest.token = NetworkUtil.urlEncode(config.getToken());
        upsRequest.deviceType = "1";
        upsRequest.encryptFlag = "1";
        upsRequest.playType = "standard";
        upsRequest.clientId = "YOUR_CLIENT_KEY";
        String local_mac = AnalyticsDeviceUtil.getMacAddress(context);
        String network_state = AnalyticsDeviceUtil.getNetworkType(context);
        // An empty or null MAC falls back to a fixed value so the field is never empty.
        if(TextUtils.isEmpty(local_mac)) {
            local_mac = "20:00:00:00:00:00";
        }
        String go_cast = "1000";
        // equals is case-sensitive, so any non-empty type other than exactly "WIFI", such as
        // "wifi", gives 4000; an empty type keeps 1000.
        if(!TextUtils.isEmpty(network_state)) {
            if(!network_state.equals("WIFI")) {
                go_cast = "4000";
            }
        }
        upsRequest.mac = NetworkUtil.urlEncode(local_mac);          // 本地mac地址
        upsRequest.network = go_cast;                                   // 1000 WIFI or unknown, 4000 other networks
        upsRequest.deviceModel = NetworkUtil.urlEncode(AnalyticsDeviceUtil.getDeviceName());
        upsRequest.systemVersion = NetworkUtil.urlEncode(AnalyticsDeviceUtil.getOsVersion());
        upsRequest.sdkVersion = "7.0.8.03";
        // src is sent only when the caller supplied a non-empty one.
        if(!TextUtils.isEmpty(playVideoInfo.getSrc())) {
           upsRequest.src = playVideoInfo.getSrc();
        }
        // If any step throws, the warning is logged and the request goes out without ueiEncrypted
        // or ueiSeed; ueiSeed is set after encryption, so neither is set alone.
        try {
            PlayerCommonUtil.init(context);
            String realUeiSeedStr = PlayerCommonUtil.getUeiSeed(context);
            upsRequest.ueiEncrypted = NetworkUtil.urlEncode(SecurityGuardManager.getInstance(context).getStaticDataEncryptComp().staticSafeEncrypt(16, realUeiSeedStr, PlayerCommonUtil.getUeiKey(), "019f"));
            upsRequest.ueiSeed = realUeiSeedStr;
        } catch (Exception e) {
            SDKLogger.w(LOG_TAG, PlayerCommonUtil.TAG + " Exception:" + e.toString());
        }
        upsRequest.appType = "3";
        return upsRequest;
    }

    /**
     * The failure message uses the literal 0; any other what value is only logged.
     */
    private static final int VIEW_VIDEOLIST = 1;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this fetcher, so
     * listener calls run on that thread, and construction fails on a thread without a Looper.
     */
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // On failure the listener is called before the failure statistics are tracked.
                    listener.onError(playResult);
                    PlayUtStatistics.trackUpsFailure(playResult.getVideoUrlInfo(), VideoInfoFetcher.this.playResult.getErrorCode(), VideoInfoFetcher.this.upsRequestId);
                    break;
                case VIEW_VIDEOLIST:
                    SDKLogger.d(LOG_TAG, "获取正片信息成功");
                    // On success the statistics are tracked before the listener is called.
                    PlayUtStatistics.trackUpsSuccess(VideoInfoFetcher.this.videoInfo, VideoInfoFetcher.this.upsRequestId, VideoInfoFetcher.this.videoUrlInfo);
                    listener.onSuccess(videoUrlInfo);
                    break;
                default:
                    SDKLogger.d(LOG_TAG, "unknown msg.what=" + msg.what);
                    break;
            }
        }
    };

}
