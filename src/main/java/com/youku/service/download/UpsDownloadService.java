/*
 * Requests playback information for one video id from the UPS service through GetUps, asking for
 * no ads. setVid() must come before get(), because get() builds the request with createPlay(),
 * which reads the stored id, sets an anti-theft-chain parameter on the GetUps instance and fills a
 * PlayVideoInfo with client time, IP, device and app details. The result goes straight to the
 * caller's IVideoInfoCallBack.
 */
package com.youku.service.download;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.draralor.network.UpsHttpTask;
import com.draralor.utils.Logger;
import com.draralor.utils.Profile;
import com.download.other.BaseApplication;
import com.ut.device.UTDevice;
import com.youku.analytics.utils.Tools;
import com.youku.antitheftchain.interfaces.AntiTheftChainClientType;
import com.youku.antitheftchain.interfaces.AntiTheftChainParam;
import com.youku.service.util.YoukuUtil;
import com.youku.upsplayer.GetUps;
import com.youku.upsplayer.IVideoInfoCallBack;
import com.youku.upsplayer.request.NetworkParameter;
import com.youku.upsplayer.request.PlayVideoInfo;

import java.util.HashMap;
import java.util.Map;

public class UpsDownloadService {

    private final GetUps mUps;
    private String mVid;
    private Context mContext;
    private String mCookie;

    public UpsDownloadService(Context context) {
        mContext = context;
        mUps = new GetUps(context, new UpsHttpTask());
    }

    /**
     * Returns this so the call can be chained with get().
     */
    public UpsDownloadService setVid(String vid) {
        mVid = vid;
        return this;
    }

    public void get(IVideoInfoCallBack callback) {
        NetworkParameter parameter = new NetworkParameter();
        // Connect and read timeouts are both 10000 ms, and the cookie is always sent empty.
        parameter.connect_timeout = 10000;
        parameter.read_timeout = 10000;
        parameter.cookie = "";
        parameter.userAgent = BaseApplication.USER_AGENT;

        Map<String, String> adParameterMap = new HashMap<String, String>();
        adParameterMap.put("needad", "0");
    	// needad is always 0; the access token is added only when it is non-empty.
    	if (!TextUtils.isEmpty(BaseApplication.access_token)) {
    		adParameterMap.put("atoken", BaseApplication.access_token);
        }
        mUps.getUrlInfo(createPlay(), adParameterMap, parameter, callback);

    }

    private PlayVideoInfo createPlay() {
        // Time in whole seconds, e.g. 1234567890123 ms becomes "1234567890".
        String client_ts = String.valueOf(System.currentTimeMillis() / 1000);
        String ip =  YoukuUtil.getIp();

        AntiTheftChainParam param = new AntiTheftChainParam();
        param.setAntiTheftChainClientType(AntiTheftChainClientType.External);
        param.setServerEnv(0);
        param.setCcode("YOUR_CCODE");
        param.setClientIP(ip);
        param.setClientTs(client_ts);
        param.setContext(mContext);
        param.setVid(mVid);
        param.setUtid(UTDevice.getUtdid(mContext));
        // The parameter is set on mUps before the PlayVideoInfo is built, and vid, IP, time and
        // ccode are read back from it, so both carry the same values.
        mUps.setAntiTheftChainParam(param);

        PlayVideoInfo play = new PlayVideoInfo();

        play.vid = param.getVid();
        play.client_ip = param.getClientIP();
        play.client_ts = param.getClientTs();
        play.ccode = param.getCcode();
        play.utid = YoukuUtil.getTextEncoder(param.getUtid());
        play.point = "1";
        play.audiolang = "1";
        play.media_type = "standard";
        play.client_id = getClientId(mContext);
        String mac = Tools.getMacAddress(mContext);
        String network = Tools.getNetworkType(mContext);
        // An empty MAC address or network type falls back to a fixed default, so neither field is
        // sent empty.
        if (TextUtils.isEmpty(mac)) {
            mac = "20:00:00:00:00:00";
        }
        if (TextUtils.isEmpty(network)) {
            network = "WIFI";
        }
        play.mac = mac;
        play.network = network;
        play.brand = Tools.getBrand();
        play.os_ver = Tools.getOs();
        play.app_ver = Profile.meizuVer;

        return play;
    }

    /**
     * Reads the client_id meta-data entry from the app manifest; if the package lookup fails, it
     * logs the error and returns an empty string.
     */
    public static String getClientId(Context mContext) {
        String ret = "";
        try {
            ApplicationInfo appInfo = mContext.getPackageManager()
                    .getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            Object content = appInfo.metaData.get("client_id");
            Logger.d("clientId", "client_id: " + content.toString());
            ret = content.toString();
            // AndroidManifest.xml配置的client_id
            return ret;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e("clientId", "get client_id failed");
            e.printStackTrace();
        }
        return ret;
    }

}
