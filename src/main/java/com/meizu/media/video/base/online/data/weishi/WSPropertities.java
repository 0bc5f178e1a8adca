/*
 * Builds the endpoint URLs and parameter lists that WSRequestManager sends to the remote API.
 * WSRequestUrl holds URL templates plus default credentials, and WSConst holds protocol values and
 * the error codes and messages that WSUtil tests against. Every builder that takes an app key
 * falls back to the default key when the caller's key is empty. The two GET builders form-encode
 * their pairs in UTF-8 and pass the result with a template to CommonUtil.formatString. The play
 * report instead returns its pairs as OAuthParameter objects for a POST body. All methods are
 * static and keep no state.
 */
package com.meizu.media.video.base.online.data.weishi;

import com.meizu.media.common.utils.OAuthParameter;
import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.base.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class WSPropertities {
    /**
     * Fixed endpoint data. protocol and version are sent by getWSPlayVideoReportParam, and appKey
     * and appSecret are used only when a caller passes an empty key or secret.
     */
    public interface WSRequestUrl{
        public static final String doMain = "open.t.qq.com";
        public static final String protocol = "wbox";
        public static final String version = "1.0";
        public static final String appKey = "YOUR_WEISHI_APP_KEY";
        public static final String appSecret = "YOUR_WEISHI_APP_SECRET";
        /**
         * The %s receives the form-encoded client_id and client_secret pairs, appended after the
         * fixed response_type parameter.
         */
        public static final String tokenUrl = "https://open.t.qq.com/api/auth/token?response_type=code&%s";
        /**
         * The %s receives the seven encoded pairs from getWSPlayAddressUrl, appended after the
         * fixed protocol_type and version parameters.
         */
        public static final String playAddressUrl = "https://open.t.qq.com/api/weishi/getvideourl?protocol_type=wbox&version=1.0&%s";
        /**
         * Used as-is with no placeholder, because its parameters travel in the POST body.
         */
        public static final String playVideoReportUrl = "https://open.t.qq.com/api/weishi/playReport";
    }

    /**
     * Values the builders send and the codes replies are checked against. A ret of 0 counts as
     * success in WSUtil.ifRetSuccess, and a redirect count of 2 or more reaches the limit in
     * WSUtil.ifMaxRedirectNum.
     */
    public interface WSConst{
        public static final int retSuccess  = 0;
        public static final int maxRedirectNum  = 2;

        public static final String platformIos  = "1"; //IOS:1 Android:2
        public static final String platformAndroid  = "2";

        public static final String sourceWsid  = "wsid";
        public static final String sourceTag  = "tag";
        public static final String sourceChannle  = "channel";

        /**
         * Each play and device value is a label joined to a number by a hyphen and is sent
         * verbatim. Of these, the builders here use only playapp and deviceAndroidPhone.
         */
        public static final String playHtml5  = "HTML5-1";//播放渠道:1 HTML5
        public static final String playFlash  = "flash-2";//播放渠道:2 FLASH
        public static final String playClient  = "client-4";//播放渠道:4 客户端
        public static final String playapp  = "app-3";//播放渠道:3 app
        public static final String playActivex  = "activex-6";//播放渠道:6 activex控件
        public static final String playWap  = "WAP-5";//播放渠道:5 wap播放

        /**
         * Format names for the fmt parameter; getWSPlayAddressUrl substitutes fmtMp4 when the
         * caller passes an empty format.
         */
        public static final String fmtShd  = "shd";//标清
        public static final String fmtHd  = "hd";//高清
        public static final String fmtFhd  = "fhd";//超清
        public static final String fmtFlv  = "flv";//低清
        public static final String fmtMsd  = "msd";
        public static final String fmtMp4  = "mp4";
        public static final String fmtFlvsd  = "flvsd";

        public static final String videoTypeShort  = "1";//短视频
        public static final String videoTypeLong  = "1";//长视频

        /**
         * Spaces in these values become '+' after form encoding, so deviceAndroidPhone goes out as
         * android+phone-3.
         */
        public static final String deviceIphone  = "iphone-4";
        public static final String deviceIpad  = "ipad-1";
        public static final String deviceAndroidPhone  = "android phone-3";
        public static final String deviceAndroidPad  = "android pad-5";
        public static final String deviceWinPhone  = "win phone-7";
        public static final String deviceWinPad  = "win pad-8";
        public static final String devicePc  = "pc-2";
        public static final String deviceAndroidTv  = "android tv-6";

        /**
         * Error codes 2001 to 2006 each pair with the message declared right after them.
         * WSUtil.ifUserDelete requires both code 2004 and its message to match.
         */
        public static final int errcode2001 = 2001;
        public static final String msgParamsEmpty = "params empty";

        public static final int errcode2002 = 2002;
        public static final String msgProtocolError = "protocol error";

        public static final int errcode2003 = 2003;
        public static final String msgServerError = "server error";

        public static final int errcode2004 = 2004;
        public static final String msgWeishiResponseCodeError ="weishi response code error";

        public static final int errcode2005 = 2005;
        public static final String msgParamsError ="params error";

        public static final int errcode2006 = 2006;
        public static final String msgTypeError ="type error";

        /**
         * These messages have no paired code constant here.
         */
        public static final String msgIllegalParams ="illegal params";
        public static final String msgIllegalClientId ="illegal client_id";
        public static final String msgIllegalAccess_token ="illegal access_token";
        public static final String msgAccess_tokenOutOfTime ="access_token out of time";
        public static final String msgLimitChecked ="limit checked";

    }

    /**
     * Fills the token URL template. An empty appKey and an empty appSecret are each replaced by
     * their default independently, so a call that passes only a secret still uses the default key.
     * Example: key k1 and secret a b encode as client_id=k1&client_secret=a+b.
     */
    public static String getWSTokenUrl(String appKey, String appSecret){
        String appKeyR = appKey;
        if(StringUtils2.isEmpty(appKeyR)){
           appKeyR = WSRequestUrl.appKey;
        }
        String appSecretR = appSecret;
        if(StringUtils2.isEmpty(appSecretR)){
            appSecretR = WSRequestUrl.appSecret;
        }

        // Pairs are encoded in list order, so client_id always comes before client_secret in the
        // query.
        BasicNameValuePair clientId = new BasicNameValuePair("client_id", appKeyR);
        BasicNameValuePair clientSecret = new BasicNameValuePair("client_secret", appSecretR);
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(clientId);
        nvps.add(clientSecret);
        return CommonUtil.formatString(WSRequestUrl.tokenUrl,
                URLEncodedUtils.format(nvps,HTTP.UTF_8));
    }

    /**
     * Builds the play-address GET URL. Only appKey and fmt get defaults; accessToken, id and vid
     * are sent as given. An empty fmt sends fmt=mp4, and device and play are always the Android
     * phone and app constants.
     */
    public static String getWSPlayAddressUrl(String appKey, String accessToken,String id,String vid,String fmt){
        String appKeyR = appKey;
        if(StringUtils2.isEmpty(appKeyR)){
            appKeyR = WSRequestUrl.appKey;
        }

        String fmtR = fmt;
        if(StringUtils2.isEmpty(fmtR)){
            fmtR = WSConst.fmtMp4;
        }
        BasicNameValuePair clientId = new BasicNameValuePair("client_id", appKeyR);
        // URLEncodedUtils escapes every value, so a token containing & or = cannot split into
        // extra parameters.
        BasicNameValuePair clientAccessToken = new BasicNameValuePair("access_token", accessToken);
        BasicNameValuePair weishiId = new BasicNameValuePair("id", id);
        BasicNameValuePair weishiVid = new BasicNameValuePair("vid", vid);
        BasicNameValuePair weishiDevice = new BasicNameValuePair("device", WSConst.deviceAndroidPhone);
        BasicNameValuePair weishiPlay = new BasicNameValuePair("play", WSConst.playapp);
        BasicNameValuePair weishiFmt = new BasicNameValuePair("fmt", fmtR);
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(clientId);
        nvps.add(clientAccessToken);
        nvps.add(weishiId);
        nvps.add(weishiVid);
        nvps.add(weishiDevice);
        nvps.add(weishiPlay);
        nvps.add(weishiFmt);
        return CommonUtil.formatString(WSRequestUrl.playAddressUrl,
                URLEncodedUtils.format(nvps,HTTP.UTF_8));
    }

    /**
     * Returns the fixed report endpoint; it needs no arguments because the report data goes in the
     * POST body.
     */
    public static String getWSPlayVideoReportUrl(){
        return WSRequestUrl.playVideoReportUrl;
    }

    /**
     * Builds the POST body for a play report as nine name-value pairs. The resolved app key is
     * sent twice, as client_id and as appid, and platform is always the Android code.
     */
    public static List<OAuthParameter> getWSPlayVideoReportParam(String appKey, String accessToken,String idInfos,
                                                              String imei,String appVersion){
        List<OAuthParameter> params = new ArrayList<OAuthParameter>();
        String appKeyR = appKey;
        if(StringUtils2.isEmpty(appKeyR)){
            appKeyR = WSRequestUrl.appKey;
        }
        params.add(new OAuthParameter("protocol_type", WSRequestUrl.protocol));
        params.add(new OAuthParameter("version", WSRequestUrl.version));
        params.add(new OAuthParameter("client_id", appKeyR));
        params.add(new OAuthParameter("access_token", accessToken));
        params.add(new OAuthParameter("idinfos", idInfos));
        params.add(new OAuthParameter("platform", WSConst.platformAndroid));
        params.add(new OAuthParameter("imei", imei));
        params.add(new OAuthParameter("appversion", appVersion));
        params.add(new OAuthParameter("appid", appKeyR));
        return params;
    }
}
