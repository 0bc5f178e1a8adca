/*
 * Resolves a playable video URL for a PlayVideoInfo request. goPlay copies the request into the
 * manager's single VideoUrlInfo. Only when the item is not cached and the device is online does it
 * read play history. For requests from Youku it then builds a parameter map and hands it, with a
 * new VideoInfoFetcher and the caller's callback, onward for the fetch. The same VideoUrlInfo
 * instance is reused on every goPlay call, so fields not overwritten carry over between requests.
 * Any exception in goPlay reaches the callback as a PlayerError with code 107.
 */
package com.youku.player.goplay;

import android.content.Context;
import android.text.TextUtils;

import com.draralor.utils.LOG_MODULE;
import com.draralor.utils.Profile;
import com.draralor.utils.SDKLogger;
import com.draralor.utils.Util;
import com.ut.device.UTDevice;
import com.youku.analytics.data.AnalyticsConfig;
import com.youku.player.account.AccountManager2;
import com.youku.player.analytics.DeviceInfo;
import com.youku.player.analytics.PlayFlags;
import com.youku.player.util.MediaPlayerProxyUtil;
import com.youku.player.analytics.RequestToken;
import com.youku.player.base.MediaPlayerDelegate;
import com.youku.player.base.PlayerError;
import com.youku.player.config.PlayerConfig;
import com.youku.player.module.PlayVideoInfo;
import com.youku.player.module.VideoHistoryInfo;
import com.youku.player.module.VideoUrlInfo;
import com.youku.player.service.VideoInfoFetcher;
import com.youku.service.net.NetworkUtil;
import com.youku.util.DeviceUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class GoPlayerManager {

    private Context context;

    private VideoUrlInfo videoUrlInfo;

    public GoPlayerManager(Context context) {
        this.videoUrlInfo = new VideoUrlInfo();
        this.context = context;
    }

    /**
     * Here the callback is called only from the exception handler. When the item is cached, the
     * device is offline, or the request is not from Youku, no fetch is started.
     */
    public void goPlay(PlayVideoInfo playVideoInfo, PlayUrlCallback callback) {

        SDKLogger.d(LOG_MODULE.PLAY_FLOW, "MyGoPlayerManager-->goplayer()");

        try {
            videoUrlInfo.setVideoStage(playVideoInfo.getVideoStage());
            videoUrlInfo.setProgress(playVideoInfo.getPoint());
            videoUrlInfo.setCurrentVideoQuality(PlayConfig.getQuality());
            // id starts as the requested vid and may later be replaced by the history vid, while
            // vid keeps the requested value.
            videoUrlInfo.setid(playVideoInfo.getVid());
            videoUrlInfo.password = playVideoInfo.getPassword();
            videoUrlInfo.setVid(playVideoInfo.getVid());
            videoUrlInfo.setAlbum(playVideoInfo.isTudouAlbum());
            videoUrlInfo.playlistCode = playVideoInfo.getPlaylistCode();
            videoUrlInfo.playlistId = playVideoInfo.getPlaylistId();
            videoUrlInfo.albumID = playVideoInfo.getAlbumID();
            //add request play time
            videoUrlInfo.setRequestPlayTime(playVideoInfo.getRequestPlayTime());
            // Both play-experience start times are seeded with the request play time stored just
            // above.
            videoUrlInfo.mUTPlayExperience.setRequestPlayTime(videoUrlInfo.getRequestPlayTime());
            videoUrlInfo.mUTPlayExperience.setRequestRealVideoUrlStartTime(videoUrlInfo.getRequestPlayTime());

            // Set back to 1 on every request; PlayConfig.networkMode also defaults to 1.
            PlayConfig.networkMode = 1;
            boolean isNetWorkGood = Util.hasInternet();

            if (!playVideoInfo.isCache() && isNetWorkGood) {
                String historyVid = "";
                String historyLastPlayTime = "";
                String historyPlayTime = "";

                // Failures in the history lookup are caught here, so they do not reach the outer
                // 107 handler and playback goes on without history values.
                try {
                    if (MediaPlayerDelegate.getVideoHistoryProvider() != null) {
                        VideoHistoryInfo videoHistoryInfo = MediaPlayerDelegate.getVideoHistoryProvider().getVideoHistory(playVideoInfo.getVid());
                        if (videoHistoryInfo != null) {
                            historyVid = videoHistoryInfo.vid;
                            historyLastPlayTime = String.valueOf(videoHistoryInfo.lastPlayTime);
                            historyPlayTime = String.valueOf(videoHistoryInfo.playTime);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    historyPlayTime = "";
                }

                // A non-empty history vid takes over the id used for playback unless PlayFlags
                // says history is ignored; the request's Tudou album flag is then cleared.
                if (!PlayFlags.isHistoryIgnored() && historyVid != null && historyVid.length() != 0) {
                    videoUrlInfo.setid(historyVid);
                    playVideoInfo.setIsTudouAlbum(false);
                }

                videoUrlInfo.setPlayType("net");

                if (playVideoInfo.isFromYouku()) {
                    SDKLogger.d(LOG_MODULE.PLAY_FLOW, "获取播放信息 playVideoFormNetYouKu");
                    playVideoFromNetYouku(playVideoInfo, historyVid, historyLastPlayTime, historyPlayTime, callback);
                }
            }
        } catch (Exception e) {
            PlayerError playerError = new PlayerError();
            playerError.setErrorCode(107);
            callback.onError(playerError);
        }
    }

    /**
     * Passes the manager's shared videoUrlInfo, so the fetcher receives the same object goPlay
     * filled in.
     */
    private void playVideoFromNetYouku(PlayVideoInfo playVideoInfo, String historyVid, String historyLastPlayTime, String historyPlayTime, PlayUrlCallback playUrlCallback) {

        SDKLogger.d(LOG_MODULE.PLAY_FLOW, "MyGoPlayerManager-->playVideoFormNetYouKu()");
        getVideoUrl(playVideoInfo, videoUrlInfo, historyVid, historyLastPlayTime, historyPlayTime, playUrlCallback);
    }

    private void getVideoUrl(PlayVideoInfo playVideoInfo, VideoUrlInfo videoUrlInfo, String historyVid, String historyLastPlayTime, String historyPlayTime, PlayUrlCallback callback) {

        SDKLogger.d(LOG_MODULE.PLAY_FLOW,"获取正片信息 getVideoUrl");

        Map<String, String> request = null;
        // Device and ad parameters are built only when neither the request nor
        // PlayConfig.adDisabled turns ads off. Otherwise the map holds just needad=0 plus the
        // entries added below.
        if (!playVideoInfo.isNoAdv() && !PlayConfig.adDisabled) {
            request  = buildRequestParams(playVideoInfo.getAtm());
            request.put("needad", "1");
        } else {
            request = new HashMap<String, String>();
            request.put("needad", "0");
        }

        request.put("needbf", "1");

        String accessToken;
        // Huawei and Miguaikan builds take the token from AccountManager2, and others use the one
        // kept in Profile. A null or empty token leaves atoken out of the request.
        if (Profile.isHuawei || Profile.isMiguaikan) {
            accessToken = AccountManager2.getAccessToken(Profile.getContext());
        } else {
            accessToken = Profile.getAccessToken();
        }

        if (!TextUtils.isEmpty(accessToken)) {
            request.put("atoken", accessToken);
        }

        // A new fetcher is created for each request with the manager's Context and is handed the
        // caller's callback.
        VideoInfoFetcher fetcher = new VideoInfoFetcher(context);
        fetcher.fetch(playVideoInfo, videoUrlInfo, request, callback);
    }

    /**
     * 构建播放请求参数。
     */
    private Map<String, String> buildRequestParams(String atm) {
        String definition;
        // Maps the stored quality to a definition code: 0 gives hd2, 1 gives mp4, and 2 or any
        // other value gives flv. With the default quality of 2 the request asks for flv.
        switch (PlayConfig.getQuality()) {
            case 0:
                definition = "hd2";
                break;
            case 1:
                definition = "mp4";
                break;
            case 2:
            default:
                definition = "flv";
                break;
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("site", getSiteName());
        params.put("position", "7");
        params.put("is_fullscreen", "0");
        params.put("player_type", "mdevice");
        params.put("sessionid", RequestToken.getToken());
        params.put("device_type", "phone");
        params.put("device_brand", encodeUrl(android.os.Build.BRAND));
        params.put("net", String.valueOf(Util.getNetworkType()));
        params.put("mdl", encodeUrl(android.os.Build.MODEL));
        params.put("dvw", String.valueOf(DeviceInfo.getShortSidePixels()));
        params.put("dvh", String.valueOf(DeviceInfo.getLongSidePixels()));
        // Density is scaled so 160 dpi reads as 1000. For example 480 dpi gives 480 * 1000 / 160 =
        // 3000, and 213 dpi gives 1331 because integer division drops the fraction.
        params.put("dprm", String.valueOf(DeviceInfo.getDensityDpi() * 1000 / 160));
        params.put("osv", encodeUrl(android.os.Build.VERSION.RELEASE));
        params.put("aid", DeviceInfo.getAndroidId(context));
        params.put("aw", "a");
        params.put("rst", "flv");
        // noqt is 0 when the Uplayer proxy is supported and 1 otherwise.
        params.put("noqt", MediaPlayerProxyUtil.isUplayerSupported() ? "0" : "1");
        if (!TextUtils.isEmpty(definition)) {
            params.put("dq", definition);
        }
        params.put("version", "1.0");
        params.put("vc", "0");
        params.put("atm", atm);
        params.put("partnerid", "YOUR_PARTNER_ID");
        params.put("PID", "YOUR_PID");
        params.put("guid", AnalyticsConfig.guid);
        params.put("imei", DeviceUtil.encode(AnalyticsConfig.imei));

        if (!TextUtils.isEmpty(AnalyticsConfig.operator)) {
            params.put("isp", encodeUrl(AnalyticsConfig.operator));
            params.put("operator", encodeUrl(AnalyticsConfig.operator));
        }

        params.put("utdid", NetworkUtil.urlEncode(UTDevice.getUtdid(context)));
        params.put("isvert", "0");
        params.put("ua", "0");
        params.put("os", encodeUrl(AnalyticsConfig.os));
        params.put("ev", "0");
        // Replaces the "0" put under "ua" a few lines above, since the map keeps one value per
        // key; the encoded user agent is what gets sent.
        params.put("ua", encodeUrl(Profile.USER_AGENT));

        params.put("d", "");
        return params;
    }

    /**
     * Returns the UTF-8 URL-encoded form, so "Pixel 4" becomes "Pixel+4". Null or empty input
     * gives "", and if encoding throws the raw string is returned unchanged.
     */
    public static String encodeUrl(String param) {
        if (null != param && !("".equals(param))) {
            try {
                return URLEncoder.encode(param, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            return param;
        }
        return "";
    }

    /**
     * The site value comes from the source factory held by the PlayerConfig singleton.
     */
    private static String getSiteName() {
        return PlayerConfig.getInstance().sourceFactory.getSite();
    }
}
