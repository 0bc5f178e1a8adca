/*
 * Requests play information for one video from the UPS service for downloading. Callers set the
 * video id and player parameter through the chainable setters before calling requestPlayInfo,
 * because buildRequestParams reads both fields at request time. requestPlayInfo sets timeouts,
 * user agent and headers, builds the request parameters, and passes them with the callback to
 * UpsClient.requestVideoInfo.
 */
package com.youku.service.download;

import android.content.Context;
import android.text.TextUtils;

import com.draralor.network.UpsHttpTask;
import com.draralor.utils.HwLogger;
import com.draralor.utils.PreferenceUtil;
import com.draralor.utils.Profile;
import com.ut.device.UTDevice;
import com.youku.analytics.utils.AnalyticsDeviceUtil;
import com.youku.antitheftchain.interfaces.AntiTheftChainClientType;
import com.youku.antitheftchain.interfaces.AntiTheftChainConfig;
import com.youku.service.net.IpAddressUtil;
import com.youku.service.net.NetworkUtil;
import com.youku.upsplayer.VideoInfoCallback;
import com.youku.upsplayer.UpsClient;
import com.youku.upsplayer.request.PlayRequestParams;
import com.youku.upsplayer.request.RequestConfig;

import java.util.HashMap;
import java.util.Map;

public class UpsDownloadClient {
    /**
     * Created once per instance with a new UpsHttpTask and reused by every request.
     */
    private final UpsClient upsClient;
    private Context context;
    private String videoId;
    private String playerParam;

    public UpsDownloadClient(Context context) {
        this.context = context;
        this.upsClient = new UpsClient(context, new UpsHttpTask());
    }

    public UpsDownloadClient setVideoId(String videoId) {
        this.videoId = videoId;
        return this;
    }

    public UpsDownloadClient setPlayerParam(String playerParam) {
        this.playerParam = playerParam;
        return this;
    }

    public void requestPlayInfo(VideoInfoCallback callback) {
        RequestConfig bConfig = new RequestConfig();
        bConfig.readTimeout = 10000;
        bConfig.connectTimeout = 10000;
        bConfig.cookie = "";
        bConfig.userAgent = Profile.USER_AGENT;

        Map<String, String> headers = new HashMap<>();
        headers.put("needad", "1");
        headers.put("needbf", "1");

        // Huawei and Miguaikan builds read the token saved under sdk_ykat, with an empty default;
        // other builds use Profile's access token. An empty token leaves the header out and is
        // only logged.
        String atoken = Profile.isHuawei||Profile.isMiguaikan ? PreferenceUtil.getPreference(Profile.getContext(), "sdk_ykat", "") : Profile.getAccessToken();

        if (!TextUtils.isEmpty(atoken)) {
            headers.put("atoken", atoken);
        } else {
            HwLogger.LogI("UpsDownloadService get atoken is null");
        }
        upsClient.requestVideoInfo(buildRequestParams(), headers, bConfig, callback);
    }

    /**
     * Builds a fresh anti-theft config on each call and copies its values into the request, so the
     * signature follows the current time.
     */
    private PlayRequestParams buildRequestParams() {
        // The current Unix time in seconds serves as the secret, and the local IP address as the
        // app key.
        String sign = String.valueOf(System.currentTimeMillis() / 1000);
        String appKey = IpAddressUtil.getLocalIp();

        // Create anti theft config.
        AntiTheftChainConfig config = new AntiTheftChainConfig();
        config.setClientType(AntiTheftChainClientType.External);
        config.setMode(0);
        config.setDeviceId("YOUR_CCODE");
        config.setAppKey(appKey);
        config.setSecret(sign);
        config.setContext(context);
        // The video id is passed as the user id, and the device's UTDID as the token.
        config.setUserId(videoId);
        String utdid = UTDevice.getUtdid(context);
        config.setToken(utdid);

        // Applied to upsClient before the request is built; the request then reads the same values
        // back through the config getters.
        upsClient.applyAntiTheftConfig(config);

        PlayRequestParams upsRequest = new PlayRequestParams();
        upsRequest.userId = config.getUserId();
        upsRequest.appKey = config.getAppKey();
        upsRequest.secret = config.getSecret();
        upsRequest.deviceId = config.getDeviceId();
        // The token, MAC, brand and model are URL-encoded; the network type is not.
        upsRequest.token = NetworkUtil.urlEncode(config.getToken());
        upsRequest.requestMode = "1";
        upsRequest.download = "1";
        upsRequest.quality = "standard";
        upsRequest.playerParam = playerParam;
        upsRequest.clientId = "YOUR_CLIENT_ID";

        String mac = AnalyticsDeviceUtil.getMacAddress(context);
        String network = AnalyticsDeviceUtil.getNetworkType(context);
        // Empty device data falls back to a fixed MAC and to WIFI, so these parameters are never
        // empty.
        if (TextUtils.isEmpty(mac)) {
            mac = "20:00:00:00:00:00";
        }
        if (TextUtils.isEmpty(network)) {
            network = "WIFI";
        }

        upsRequest.mac = NetworkUtil.urlEncode(mac);// mac地址
        upsRequest.network = network;
        upsRequest.deviceBrand = NetworkUtil.urlEncode(AnalyticsDeviceUtil.getDeviceBrand());
        upsRequest.deviceModel = NetworkUtil.urlEncode(AnalyticsDeviceUtil.getDeviceModel());
        upsRequest.sdkVersion = "7.0.8.03"; // sdk

        return upsRequest;
    }
}
