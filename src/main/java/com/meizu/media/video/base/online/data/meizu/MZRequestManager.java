/*
 * Talks to the video service's HTTP APIs. A singleton builds each request URL through MZProperties
 * unless the caller passes a ready redirect URL, sends it with HttpRequester, and parses the JSON
 * reply with JsonParser2 into an MZTotalEntity of the right payload type. Calls through doHttpGet,
 * doHttpPost and doHttpGetByAccessToken each belong to one of two families, member or SN. The
 * family picks the OAuth signer, the cached token pair it signs with and the TokenChecker that
 * replaces that pair after a 401. The nested header enumeraters write Authorization and device
 * headers for each request and read the cached tokens back through the outer instance. The paged
 * sync methods loop over single-page fetchers and merge their lists into the first page's entity.
 */
package com.meizu.media.video.base.online.data.meizu;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.meizu.media.common.data.ResponseInfo;
import com.meizu.media.common.utils.CommonUtils2;
import com.meizu.media.common.utils.HttpRequester;
import com.meizu.media.common.utils.JsonParser2;
import com.meizu.media.common.utils.OAuthParameter;
import com.meizu.media.common.utils.OAuthSigner;
import com.meizu.media.common.utils.TokenChecker;
import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.Interfaces.UserOAuthToken;
import com.meizu.media.video.Interfaces.stats.StatsReporterProxy;
import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.AppConfig;
import com.meizu.media.video.base.online.data.RequestManagerBusiness;
import com.meizu.media.video.base.online.data.meizu.account.MzAccountBaseManager;
import com.meizu.media.video.base.online.data.meizu.entity.MZBaseEntity;
import com.meizu.media.video.base.online.data.meizu.entity.MZBlacklistEntity;
import com.meizu.media.video.base.online.data.meizu.entity.MZChannelEntity;
import com.meizu.media.video.base.online.data.meizu.entity.MZRecommendEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZADPlatfromReportParamBean;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZAlbumDataEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZBatchDelParam;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZBehaviorInfoEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZBroadcastEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZChannelCategoryEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZChannelFilterItemEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZChannelFilterOptionItemEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZChannelOptionEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZChannelResultEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZCheckResultEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZComboDataEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZCommentDataListEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZCommentMessageEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConfigEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZDiscoveryVideoEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZHotWordSimpleDataEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZListViewResultEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZMemberInfoEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZMemberInfoOauth1Entity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZMyPointEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZOrderInfoEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZPlayListEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZPlayNextVideoEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZPushContentEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZRecommendDataListEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZRecommendUserEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZServerInfoEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZSimpleDataEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZSimpleDataListEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZStarVoteDetailListEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZSubjectDataEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZTotalEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZTuDouRegisterSecretEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZTudouDownloadFlagUrlEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZUserChannelDataEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZUserInfoEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZUserOauth2InfoEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZVideoDataEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZVideoFeedpageEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZVideoPlayList;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZVipInfoEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZYoukuBaseInfoEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.search.MZSearchAssociationEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.search.MZSearchResult;
import com.meizu.media.video.base.online.data.meizu.entity_mix.search.MZSearchResultPlayParamEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.search.MZSearchVideoEntity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZAlbumDataV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZAlbumListV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZChannelResultV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZListViewResultV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZProxyIdV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZProxySubscriptionSimpleV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZRecommendUserV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZRecommendV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZSimpleDataListV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZSimpleDataV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZStarVoteDeatilListV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZVideoListV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MzPlayHistoryV3Entity;
import com.meizu.media.video.base.online.data.tencent.TCRequestManager;
import com.meizu.media.video.base.online.data.youku.YKRequestManager;
import com.meizu.media.video.base.online.ui.bean.AssistantCardBean;
import com.meizu.media.video.base.online.ui.bean.SLoginBean;
import com.meizu.media.video.base.online.ui.bean.adpagebean.AdBean;
import com.meizu.media.video.base.online.ui.bean.shortbean.InstallBean;
import com.meizu.media.video.base.util.XxteaCipher;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.SignUtil;
import com.meizu.media.video.base.util.VideoDataStore;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class MZRequestManager{
    /**
     * Key in Settings.System that initHostName reads to find the member host. getSnOAuthToken
     * appends the same path as GET_ACCESS_TOKEN to that host when it has to request an SN token.
     */
    public static final String SETTING_MEIZU_MEMBER_HOST = "member_host";
    /**
     * Fallback that initHostName uses when the system setting is absent, so mMemberHost is never
     * left null.
     */
    public static final String DEFAULT_MEMBER_HOST = "";
    public static final String GET_ACCESS_TOKEN = "/oauth/access_token_json";
    /**
     * Process-wide instance. It is created lazily by createInstance, either directly or through
     * getInstance, and is never replaced afterwards.
     */
    private static MZRequestManager sInstance;
    /**
     * Context from the first createInstance call. It supplies the content resolver, the
     * preferences file and several header values, and the singleton holds on to it for the rest of
     * the process.
     */
    private Context mContext;
    private String TAG ="MZRequestManager";
    /**
     * Base URL for the SN token request. It is set by initHostName at construction and again on
     * each later initHostName call.
     */
    private String mMemberHost;
    /**
     * Signer for member-family requests. HttpGetHeaderEnumerater.getOAuth returns it when
     * mIsMemberApi is true and returns mSnOAuth otherwise.
     */
    private com.meizu.media.common.utils.OAuthSigner mMemberOAuth = new com.meizu.media.common.utils.OAuthSigner("", "", "", 1);
    /**
     * Cached member token pair. It is read and replaced only under mMemberTokenLock, by
     * getMemberOAuthToken and resetMemberOAuthToken.
     */
    private OAuthSigner.Token2 mMemberOAuthToken;
    /**
     * Guards mMemberOAuthToken. It is separate from the SN lock, so a slow member lookup does not
     * block SN-family signing.
     */
    private Object mMemberTokenLock = new Object();
    /**
     * Signer for SN-family requests, including the request that fetches the SN token itself.
     */
    private com.meizu.media.common.utils.OAuthSigner mSnOAuth = new com.meizu.media.common.utils.OAuthSigner("", "", "", 1);
    /**
     * Cached SN token pair. It is read and replaced only under mSnOAuthTokenLock, by
     * getSnOAuthToken and mSnTokenHandler.updateToken.
     */
    private OAuthSigner.Token2 mSnOAuthToken;
    private Object mSnOAuthTokenLock = new Object();


    /**
     * TokenChecker passed to HttpRequester for SN-family calls. It treats a 401 status as an
     * invalid token and treats every other status as valid. Its updateToken drops the cached pair
     * and fetches a fresh one from the server.
     */
    private TokenChecker mSnTokenHandler = new TokenChecker() {
        public boolean isTokenValid(int responseCode) {
            return responseCode != 401;
        }

        // The pair must be cleared first because getSnOAuthToken returns any cached pair without
        // checking it. Passing false then skips the copy in preferences and forces a server
        // request. The lock is released between the two steps, so another thread may refill the
        // cache first, and that pair is what gets returned. The method reports false when no pair
        // can be obtained.
        public boolean updateToken() {
            synchronized (mSnOAuthTokenLock) {
                mSnOAuthToken = null;
            }
            return getSnOAuthToken(false) != null;
        }
        };


        /**
         * Member-family TokenChecker. A 401 marks the token invalid, and updateToken asks the
         * account manager again with the invalid flag set. It returns true whenever a pair is
         * cached after that call.
         */
        private TokenChecker mMemberTokenHandler = new TokenChecker() {
            public boolean isTokenValid(int responseCode) {
                return responseCode != 401;
            }

            public boolean updateToken() {
                return MZRequestManager.this.getMemberOAuthToken(true) != null;
            }
        };

        /**
         * Set by each doHttpGet and doHttpGetByAccessToken call. It is true when HttpRequester
         * returned no ResponseInfo and false otherwise. doHttpPost leaves it untouched, so it
         * describes the latest GET only.
         */
        private boolean mIsNetError = false;
        /**
         * Guards mIsNetError so that setNetError and isNetError see a consistent value across
         * threads.
         */
        private Object mErrorLock = new Object();

        /**
         * Private so that instances come only from createInstance. The host is read once here, and
         * initHostName must be called again to pick up a changed setting.
         */
        private MZRequestManager(Context context) {
            this.mContext = context;
            initHostName();
        }

        /**
         * Synchronized on the class, so concurrent first calls build only one instance. Calls
         * after that are ignored, even when they pass a different context.
         */
        public static synchronized void createInstance(Context context) {
            if (sInstance == null) {
                sInstance = new MZRequestManager(context);
            }

        }

        /**
         * Checks for an instance without locking, then falls into createInstance, which checks
         * again under the class lock. When nothing has created the instance yet, the application
         * context from AppConfig is used.
         */
        public static MZRequestManager getInstance() {
            if (sInstance == null)
                createInstance(AppConfig.getAppContext());
            return sInstance;
        }

        /**
         * Reads the member host from system settings on every call. A null result falls back to
         * DEFAULT_MEMBER_HOST, so later string concatenation never produces the text "null" as the
         * host.
         */
        public void initHostName() {
            this.mMemberHost = Settings.System.getString(this.mContext.getContentResolver(),SETTING_MEIZU_MEMBER_HOST);
            if (this.mMemberHost == null)
                this.mMemberHost = DEFAULT_MEMBER_HOST;
        }

        /**
         * Returns the cached member pair. It asks MzAccountBaseManager for a new one when nothing
         * is cached or when isInvalidToken is true, and passes the flag through. If the account
         * manager returns null, whatever was cached, possibly null, is returned unchanged. The
         * whole lookup runs under mMemberTokenLock, so a slow account call blocks other signers of
         * the member family.
         */
        public OAuthSigner.Token2 getMemberOAuthToken(boolean isInvalidToken) {
            synchronized (this.mMemberTokenLock) {
                if ((this.mMemberOAuthToken == null) || (isInvalidToken)) {
                    UserOAuthToken userOAuthToken = MzAccountBaseManager.getInstance().getUserOAuthToken(isInvalidToken);
                    if (userOAuthToken != null)
                        this.mMemberOAuthToken = new OAuthSigner.Token2(userOAuthToken.getUserToken(),userOAuthToken.getUserTokenSecret());
                }
                return  mMemberOAuthToken;
            }
        }

        /**
         * Drops the cached pair, so the next getMemberOAuthToken call goes back to the account
         * manager even when its flag is false.
         */
        public void resetMemberOAuthToken() {
            synchronized (this.mMemberTokenLock) {
                this.mMemberOAuthToken =  null;
            }
            return;
        }


        /**
         * Returns the cached SN pair, or builds one. With useStoredToken true it first tries the
         * pair saved in preferences. If either part is missing or empty, or if useStoredToken is
         * false, it POSTs device details to the member host and saves the pair it gets back.
         * Header enumeraters call it with true and mSnTokenHandler calls it with false. The whole
         * lookup, network call included, holds mSnOAuthTokenLock, so concurrent callers wait and
         * then receive the newly cached pair. It returns null when the request or parsing fails.
         */
        public OAuthSigner.Token2 getSnOAuthToken(boolean useStoredToken) {
            // Stays null unless stored tokens were read, so the save step below opens the
            // preferences file only when it has not been opened already.
            SharedPreferences prefs = null;
            String token = null;
            String tokenSecret = null;
            synchronized (this.mSnOAuthTokenLock) {
                if (this.mSnOAuthToken == null) {
                    if (useStoredToken) {
                        prefs = this.mContext.getSharedPreferences("com.meizu.media.video.preferences", 0);
                        token = prefs.getString("sn_token", null);
                        tokenSecret = prefs.getString("sn_token_secret", null);
                    }

                    // TextUtils.isEmpty counts null as empty, so this branch also runs when
                    // useStoredToken was false and nothing was read. An empty token or an empty
                    // secret each forces a new request.
                    if ((TextUtils.isEmpty(token)) || (TextUtils.isEmpty(tokenSecret))) {
                        // Request parameters for the SN token: the device serial, the auth mode,
                        // the device model and the device identifier. The
                        // NoOAuthTokenPostHeaderEnumerater signs the request over this list.
                        ArrayList params = new ArrayList();
                        params.add(new OAuthParameter("", CommonUtil.getSerial()));
                        params.add(new OAuthParameter("x_auth_mode", "sn_auth"));
                        params.add(new OAuthParameter("device_model", Build.MODEL));
                        params.add(new OAuthParameter("imei", CommonUtil.getDeviceIdentifier(this.mContext)));
                        String url = this.mMemberHost + "/oauth/access_token_json";
                        // This call passes a null TokenChecker, so mSnTokenHandler plays no part
                        // in it. The flags select the SN signer, no JSON content type and the
                        // member-center header set. In that header set, Authorization comes from
                        // the overridden getAuthorization, which signs over these parameters with
                        // no token.
                        ResponseInfo responseInfo = HttpRequester.request("POST", url, params, new NoOAuthTokenPostHeaderEnumerater(false, url, params , false, true, false), null);
                        // doGetHttpResultContent returns the body even for non-200 statuses, so
                        // success is decided below by the JSON code field, not by a non-null
                        // string.
                        String jsonStr = doGetHttpResultContent(url, responseInfo, null);
                        if (null != jsonStr) {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(jsonStr);
                                int SN_OAUTH_SUCCESSFUL = 200;
                                JSONObject valueJSON = null;
                                // Only a JSON code of 200 yields a pair. Any other code leaves
                                // mSnOAuthToken null, and the method returns null without saving
                                // anything.
                                if (jsonObject.getInt("code") == SN_OAUTH_SUCCESSFUL) {
                                    valueJSON = jsonObject.getJSONObject("value");
                                    token = valueJSON.getString("oauth_token");
                                    tokenSecret = valueJSON.getString("oauth_token_secret");

                                    this.mSnOAuthToken = new OAuthSigner.Token2(token, tokenSecret);
                                    if (prefs == null)
                                        prefs = this.mContext.getSharedPreferences("com.meizu.media.video.preferences", 0);
                                    // commit writes synchronously, so the pair is saved before the
                                    // lock is released. Later calls with useStoredToken true,
                                    // including after a process restart, can then skip the
                                    // network.
                                    prefs.edit().putString("sn_token", token).putString("sn_token_secret", tokenSecret).commit();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // The stored pair is used without contacting the server. If a response is
                        // later rejected with 401, mSnTokenHandler marks the pair invalid and its
                        // updateToken replaces it.
                        this.mSnOAuthToken = new OAuthSigner.Token2(token, tokenSecret);
                    }
                }
                return  mSnOAuthToken ;
            }

            }

            /**
             * Shared fetch for the Worker-based methods. It GETs the worker's URL as a
             * member-family call with standard headers and parses a non-empty body using the
             * worker's TypeReference. The requested URL is stamped on the result as its data URL.
             * It returns null for a missing or empty body, or when parsing yields null.
             */
            public <T> MZTotalEntity<T> responser(Worker<T> worker) {
                MZTotalEntity<T> mzTotalEntity = null;
                String url = worker.getUrl();
                String jsonStr = doHttpGet(true, url, false);
                Log.d(TAG,"responser : jsonStr="+jsonStr);
                if(jsonStr!=null&&!jsonStr.equals("")){
                    mzTotalEntity = JsonParser2.parse(jsonStr, worker.getType());
                    if(mzTotalEntity!=null){
                        mzTotalEntity.setDataUrl(url);
                    }
                }
                return mzTotalEntity;
            }

            /**
             * Core GET. The member flag picks the TokenChecker here and, inside the header
             * enumerater, the signer and token. isMerberCenterApi switches to the member-center
             * header set, and isInitCp sends a cp id of 0 instead of the cached one. The body
             * comes back through doGetHttpResultContent, so a non-200 reply still yields its body,
             * and a result of null means no response arrived.
             */
            public String doHttpGet(boolean isMemberApi , String url , boolean isMerberCenterApi , boolean isInitCp) {
                TokenChecker tokenChecker;
                if (isMemberApi)
                    tokenChecker = this.mMemberTokenHandler;
               else
                    tokenChecker = this.mSnTokenHandler;
                // GET requests are never given a JSON Content-Type header, because contentTypeJson
                // is fixed false here.
                ResponseInfo responseInfo = HttpRequester.request("GET", url, null, new HttpGetHeaderEnumerater(isMemberApi, url, false,isMerberCenterApi , isInitCp), tokenChecker);
                // Every GET overwrites the shared flag, so isNetError reports only the outcome of
                // the most recent GET made by any thread.
                if (responseInfo == null)
                    setNetError(true);
                else
                    setNetError(false);
                return doGetHttpResultContent(url , responseInfo , null);
            }

            /**
             * The form most callers use. It keeps the cached cp id in the headers, with isInitCp
             * set to false.
             */
            public String doHttpGet(boolean isMemberApi, String url, boolean isMerberCenterApi)
            {
                return doHttpGet(isMemberApi, url, isMerberCenterApi, false);
            }

            /**
             * Like doHttpGet but without the member-center headers or isInitCp. It adds an
             * access_token header from the given token, and a token that StringUtils2.isEmpty
             * reports as empty is simply left out.
             */
            public String doHttpGetByAccessToken(boolean isMemberApi, String url, String accessToken)
            {
                TokenChecker tokenChecker;
                if (isMemberApi)
                    tokenChecker = this.mMemberTokenHandler;
                else
                    tokenChecker = this.mSnTokenHandler;
                ResponseInfo responseInfo = HttpRequester.request("GET", url, null, new HttpGetHeaderAddTokenEnumerater(isMemberApi, url, false, false,false , accessToken), tokenChecker);
                if (responseInfo == null)
                    setNetError(true);
                else
                    setNetError(false);
                return doGetHttpResultContent(url, responseInfo, null);
            }

            /**
             * Hands postParams to HttpRequester as the POST parameters, and contentTypeJson adds a
             * JSON Content-Type header. Signing goes through HttpPostHeaderEnumerater, whose
             * Authorization covers the method and URL but not the parameters. Unlike the GET
             * helpers it does not update the network-error flag, and isInitCp is fixed false.
             */
            public String doHttpPost(boolean isMemberApi, String url, List<OAuthParameter> postParams, boolean contentTypeJson,boolean isMerberCenterApi)
            {
                TokenChecker tokenChecker;
                if (isMemberApi)
                    tokenChecker = this.mMemberTokenHandler;
                else
                    tokenChecker = this.mSnTokenHandler;
                ResponseInfo responseInfo = HttpRequester.request("POST", url, postParams, new HttpPostHeaderEnumerater(isMemberApi ,url ,postParams,contentTypeJson,isMerberCenterApi,false), tokenChecker);
                // postParams are passed on so that a failed POST can include them in the stats
                // report.
                return doGetHttpResultContent(url, responseInfo, postParams);
            }

            /**
             * Turns a ResponseInfo into body text. Status 200 returns the content held in
             * getName(). Any other status also returns that content, but first, when the device is
             * online, it reports the URL, status, response type and joined post parameters to
             * StatsReporterProxy. A null responseInfo returns null.
             */
            public String doGetHttpResultContent(String url, ResponseInfo responseInfo, List<OAuthParameter> postParams) {
                String result = null;
                if ((responseInfo != null) && (!responseInfo.equals(""))) {
                    TypeReference typeReference = new TypeReference<ResponseInfo>(){};
                    if (responseInfo != null) {
                        int code = responseInfo.getStatusCode();
                        String content = responseInfo.getName();
                        int CODE = 200;
                        // Only exactly 200 counts as success here. Other 2xx codes still go
                        // through the reporting branch, although their body is returned the same
                        // way.
                        if (code == CODE) {
                            result = content;
                        } else {
                            // Reporting is skipped while offline, so connection failures do not
                            // flood the stats reporter. The body is returned either way.
                            if (CommonUtil.isNetworkConnected(AppConfig.getAppContext())) {
                                // Joins the parameters as a query string. For example, parameters
                                // a=1 and b=2 become "a=1&b=2". Null entries are skipped, and a
                                // parameter whose name is null or of length zero contributes only
                                // its encoded value, with no "=".
                                if ((postParams != null) && (postParams.size() > 0)) {
                                    StringBuilder builder = new StringBuilder();
                                    Iterator iterator = postParams.iterator();
                                    while (true) {
                                        if (!iterator.hasNext()) {
                                            result = builder.toString();
                                            break;
                                        }
                                        OAuthParameter parameter = (OAuthParameter) iterator.next();
                                        if (parameter != null) {
                                            if (builder.length() > 0) {
                                                builder.append('&');
                                            }
                                            if ((parameter.getName() == null) || (parameter.getName().length() == 0)) {
                                                builder.append(parameter.getEncodedValue());
                                            } else {
                                                builder.append(parameter.getName()).append('=').append(parameter.getEncodedValue());
                                            }
                                        }
                                    }
                                }

                                String type = responseInfo.getType();
                                // The joined string travels as the report detail. For GETs, which
                                // pass no post parameters, result is still null at this point, so
                                // their report carries null.
                                StatsReporterProxy.getInstance().reportDetail(AppConfig.getAppContext() , "" , url , "" + code, type, result);
                            }
                            // The caller receives the error body whether or not anything was
                            // reported. Callers must therefore check the parsed code field instead
                            // of treating a non-null string as success.
                            result = content;
                        }
                    }
                    return result;
                }
                return result;
            }

            /**
             * Written by the GET helpers on every call, and public so that other code can reset
             * it.
             */
            public void setNetError(boolean netError) {
                synchronized (this.mErrorLock) {
                    this.mIsNetError = netError;
                    return;
                }
            }

            /**
             * Reflects only the most recent GET across all threads, since the singleton's single
             * flag is shared.
             */
            public boolean isNetError() {
                synchronized (this.mErrorLock) {
                    return this.mIsNetError;
                }
            }

            public MZBaseEntity<MZRecommendEntity> getRecommendFromMZ() {
                return null;
            }

            public MZBaseEntity<MZChannelEntity> getChannelFromMZ() {
                return null;
            }

            public MZBaseEntity<MZBlacklistEntity> getBlackListFromMZ() {
                return null;
            }

            /**
             * Template for most fetchers below. An empty redirectUrl is replaced by one built from
             * the arguments, and the original is logged next to the URL actually used. An
             * SN-family GET is sent and a non-empty body is parsed. Here paramInt feeds
             * MZProperties.getMZHomeUrl. The URL actually requested is stored on the result, so a
             * later page or refresh can reuse it.
             */
            public MZTotalEntity<MZListViewResultEntity> getHomeFromMZ(boolean paramBoolean, String paramString1, int paramInt, String redirectUrl) {
                String originalRedirectUrl = redirectUrl;
                if (StringUtils2.isEmpty(redirectUrl))
                    redirectUrl = MZProperties.getMZHomeUrl(paramInt);
                Log.d(this.TAG, "getHomeFromMZ url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
                String jsonStr = doHttpGet(false, redirectUrl, false);
                Log.d(this.TAG, "getHomeFromMZ jsonStr=" + jsonStr);
                MZTotalEntity mzEntity  = null;
                // Both null and an empty body skip parsing, so callers get null rather than an
                // empty entity.
                if((null!=jsonStr)&&!jsonStr.equals("")){
                    mzEntity  =  JsonParser2.parse(jsonStr, new TypeReference<MZTotalEntity<MZListViewResultEntity>>(){});
                    if(null!=mzEntity ){
                        mzEntity .setDataUrl(redirectUrl);
                    }
                }
                return mzEntity;
            }

            /**
             * Proxy version of the home page. When the URL has to be built, its request-parameter
             * string comes from TCRequestManager, keyed by pageContext, for a special cp, and from
             * YKRequestManager's JSON otherwise. A given redirectUrl skips both.
             */
            public MZTotalEntity<MZListViewResultV3Entity> getHomeFromProxy(String pageContext, int paramInt, String redirectUrl) {
                String originalRedirectUrl = redirectUrl;
                if (StringUtils2.isEmpty(redirectUrl)) {
                    String requestParam = CommonUtil.isSpecialCp() ? TCRequestManager.getInstance().getProxyHomeRequestParamStr(pageContext) : YKRequestManager.getInstance().getProxyRequestParamJsonStr();
                    redirectUrl = MZProperties.getProxyHomeUrl(paramInt, requestParam);
                }
                Log.d(TAG, "getHomeFromProxy url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
                String jsonStr = doHttpGet(false, redirectUrl, false);
                Log.d(TAG, "getHomeFromProxy jsonStr=" + jsonStr);
                MZTotalEntity mzEntity  = null;
                if((null!=jsonStr)&&!jsonStr.equals("")){
                    mzEntity  =  JsonParser2.parse(jsonStr, new TypeReference<MZTotalEntity<MZListViewResultV3Entity>>(){});
                    if(null!=mzEntity ){
                        mzEntity .setDataUrl(redirectUrl);
                    }
                }
                return mzEntity;
            }

    /**
     * Fetches assistant cards with the same cp-dependent parameter choice as getHomeFromProxy,
     * built into MZProperties.getAssistantCardUrl. It is an SN-family GET, and the data URL is set
     * on the parsed result.
     */
    public MZTotalEntity<AssistantCardBean> getAssistantCard(String pageContext , String redirectUrl) {
                String originalRedirectUrl = redirectUrl;
                if (StringUtils2.isEmpty(redirectUrl)) {
                    String requestParam = CommonUtil.isSpecialCp() ? TCRequestManager.getInstance().getProxyHomeRequestParamStr(pageContext) : YKRequestManager.getInstance().getProxyRequestParamJsonStr();
                    redirectUrl  = MZProperties.getAssistantCardUrl(requestParam);
                }
                Log.d(TAG , "getAssistantCard: url ="+redirectUrl+" redirectUrl = "+originalRedirectUrl);
                String jsonStr = doHttpGet(false, redirectUrl, false);
                Log.d(TAG , "getAssistantCard: jsonStr = "+jsonStr);
                MZTotalEntity mzEntity  = null;
                if((null!=jsonStr)&&!jsonStr.equals("")){
                    mzEntity  =  JsonParser2.parse(jsonStr, new TypeReference<MZTotalEntity<AssistantCardBean>>(){});
                    if(null!=mzEntity ){
                        mzEntity .setDataUrl(redirectUrl);
                    }
                }
                return mzEntity;
    }


    /**
     * Same flow as getHomeFromMZ, but the URL comes from paramString1 and the parsed entity gets
     * no data URL. Callers that need the URL must keep their own copy.
     */
    public MZTotalEntity<com.meizu.media.video.base.online.data.meizu.entity_mix.MZListViewResultEntity> getRankFromMZ(String paramString1, String redirectUrl) {
                String originalRedirectUrl = redirectUrl;
                if (StringUtils2.isEmpty(redirectUrl))
                    redirectUrl = MZProperties.getMZRankUrl(paramString1);
                Log.d(TAG, "getRankFromMZ url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
                String jsonStr = doHttpGet(false, redirectUrl, false);
                Log.d(TAG, "getRankFromMZ jsonStr=" + jsonStr);
                MZTotalEntity mzEntity  = null;
                if((null!=jsonStr)&&!jsonStr.equals("")){
                    mzEntity  =  JsonParser2.parse(jsonStr, new TypeReference<MZTotalEntity<MZListViewResultEntity>>(){});
                }
                return  mzEntity ;
            }


            /**
             * Hot listing built from paramString1. It is an SN-family GET, parsed into the
             * list-view envelope without a data URL.
             */
            public MZTotalEntity<MZListViewResultEntity> getHotFromMZ(String paramString1, String redirectUrl)
            {
                String originalRedirectUrl = redirectUrl;
                if (StringUtils2.isEmpty(redirectUrl))
                    redirectUrl = MZProperties.getMZHotUrl(paramString1);
                Log.d(TAG, "getHotFromMZ url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
                String jsonStr = doHttpGet(false, redirectUrl, false);
                Log.d(TAG, "getHotFromMZ jsonStr=" + jsonStr);
                MZTotalEntity mzEntity  = null;
                if((null!=jsonStr)&&!jsonStr.equals("")){
                    mzEntity  =  JsonParser2.parse(jsonStr, new TypeReference<MZTotalEntity<MZListViewResultEntity>>(){});
                }
                return  mzEntity ;
            }

            /**
             * Subject listing built from paramString1. It behaves like getHotFromMZ and likewise
             * leaves the data URL unset.
             */
            public MZTotalEntity<MZListViewResultEntity> getSubjectFromMZ(String paramString1, String redirectUrl)
            {
                String originalRedirectUrl = redirectUrl;
                if (StringUtils2.isEmpty(redirectUrl))
                    redirectUrl = MZProperties.getMZSubjectUrl(paramString1);
                Log.d(TAG, "getSubjectFromMZ url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
                String jsonStr = doHttpGet(false, redirectUrl, false);
                Log.d(TAG, "getSubjectFromMZ jsonStr=" + jsonStr);
                MZTotalEntity mzEntity  = null;
                if((null!=jsonStr)&&!jsonStr.equals("")){
                    mzEntity  =  JsonParser2.parse(jsonStr, new TypeReference<MZTotalEntity<MZListViewResultEntity>>(){});
                }
                return  mzEntity ;
            }

            /**
             * Movie listing built from paramString1. It is an SN-family GET parsed into the
             * list-view envelope, with no data URL.
             */
            public MZTotalEntity<MZListViewResultEntity> getMovieFromMZ(String paramString1, String redirectUrl)
            {
                String originalRedirectUrl = redirectUrl;
                if (StringUtils2.isEmpty(redirectUrl))
                    redirectUrl = MZProperties.getMZMovieUrl(paramString1);
                Log.d(TAG, "getMovieFromMZ url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
                String jsonStr = doHttpGet(false, redirectUrl, false);
                Log.d(TAG, "getMovieFromMZ jsonStr=" + jsonStr);
                MZTotalEntity mzEntity  = null;
                if((null!=jsonStr)&&!jsonStr.equals("")){
                    mzEntity  =  JsonParser2.parse(jsonStr, new TypeReference<MZTotalEntity<MZListViewResultEntity>>(){});
                }
                return  mzEntity ;
            }

            /**
             * Rank list as a list of simple entries. paramString1 and both ints go unchanged into
             * MZProperties.getMZRankListUrl, and the requested URL is stored on the result.
             */
            public MZTotalEntity<List<MZSimpleDataEntity>> getRankListFromMZ(String paramString1, String redirectUrl, int paramInt1, int paramInt2) {
                MZTotalEntity mz = null;
                String originalRedirectUrl = redirectUrl;
                if (StringUtils2.isEmpty(redirectUrl))
                    redirectUrl = MZProperties.getMZRankListUrl(paramString1, paramInt1, paramInt2);
                Log.d(TAG, "getRankListFromMZ url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
                String str = doHttpGet(false, redirectUrl, false);
                Log.d(TAG, "getRankListFromMZ jsonStr=" + str);
                if((null!=str)&&!str.equals(""))   {
                    mz = JsonParser2.parse(str, new TypeReference<MZTotalEntity<List<MZSimpleDataEntity>>>(){});
                    if(mz!=null){
                        mz.setDataUrl(redirectUrl);
                    }
                }
              return mz;
            }


            /**
             * Hot list counterpart of getRankListFromMZ. It has the same argument handling, the
             * same SN-family GET and the same data URL stamping.
             */
            public MZTotalEntity<List<MZSimpleDataEntity>> getHotListFromMZ(String paramString1, String redirectUrl, int paramInt1, int paramInt2) {
                MZTotalEntity mz = null;
                String originalRedirectUrl = redirectUrl;
                 if (StringUtils2.isEmpty(redirectUrl))
                    redirectUrl = MZProperties.getMZHotListUrl(paramString1, paramInt1, paramInt2);
                Log.d(TAG, "getHotListFromMZ url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
                String str = doHttpGet(false, redirectUrl, false);
                Log.d(TAG, "getHotListFromMZ jsonStr=" + str);
                if((null!=str)&&!str.equals(""))   {
                    mz = JsonParser2.parse(str, new TypeReference<MZTotalEntity<List<MZSimpleDataEntity>>>(){});
                    if(mz!=null){
                        mz.setDataUrl(redirectUrl);
                    }
                }
                return mz;
            }

            /**
             * Subject list built from paramString1 and both ints. The parsed list envelope carries
             * the requested URL.
             */
            public MZTotalEntity<List<MZSimpleDataEntity>> getSubjectListFromMZ(String paramString1 , String redirectUrl ,int paramInt1, int paramInt2) {
                MZTotalEntity mz = null;
                String originalRedirectUrl = redirectUrl;
                if (StringUtils2.isEmpty(redirectUrl))
                    redirectUrl =  MZProperties.getMZSubjectListUrl(paramString1 , paramInt1, paramInt2);
                Log.d(TAG, "getSubjectListFromMZ url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
                String str = doHttpGet(false, redirectUrl, false);
                Log.d(TAG, "getSubjectListFromMZ jsonStr=" + str);
                if((null!=str)&&!str.equals(""))   {
                    mz = JsonParser2.parse(str, new TypeReference<MZTotalEntity<List<MZSimpleDataEntity>>>(){});
                    if(mz!=null){
                        mz.setDataUrl(redirectUrl);
                    }
                }
                return mz;
            }

            /**
             * Movie list built from paramString1 and both ints. It is an SN-family GET, and the
             * data URL is set when parsing succeeds.
             */
            public MZTotalEntity<List<MZSimpleDataEntity>> getMovieListFromMZ(String paramString1 , String redirectUrl ,int paramInt1, int paramInt2) {
                MZTotalEntity mz = null;
                String originalRedirectUrl = redirectUrl;
                if (StringUtils2.isEmpty(redirectUrl))
                    redirectUrl =  MZProperties.getMZMovieListUrl(paramString1 , paramInt1, paramInt2);
                Log.d(TAG, "getMovieListFromMZ url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
                String str = doHttpGet(false, redirectUrl, false);
                Log.d(TAG, "getMovieListFromMZ jsonStr=" + str);
                if((null!=str)&&!str.equals(""))   {
                    mz = JsonParser2.parse(str, new TypeReference<MZTotalEntity<List<MZSimpleDataEntity>>>(){});
                    if(mz!=null){
                        mz.setDataUrl(redirectUrl);
                    }
                }
              return mz;
            }


            /**
             * Subject detail built from paramString1, parsed into a single MZSubjectDataEntity
             * payload with its data URL set.
             */
            public MZTotalEntity<MZSubjectDataEntity> getSubjectDetailFromMZ(String paramString1, String redirectUrl) {
                MZTotalEntity mz = null;
                String originalRedirectUrl = redirectUrl;
                if (StringUtils2.isEmpty(redirectUrl))
                    redirectUrl = MZProperties.getMZSubjectDetailUrl(paramString1);
                Log.d(TAG, "getSubjectDetailFromMZ url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
                String str = doHttpGet(false, redirectUrl, false);
                Log.d(TAG, "getSubjectDetailFromMZ jsonStr=" + str);
                if((null!=str)&&!str.equals(""))   {
                    mz = JsonParser2.parse(str, new TypeReference<MZTotalEntity<MZSubjectDataEntity>>(){});
                    if(mz!=null){
                        mz.setDataUrl(redirectUrl);
                    }
                }
                return mz;
            }

            /**
             * Newly updated list built from paramString1 and both ints, parsed into a list of
             * simple entries with the data URL set.
             */
            public MZTotalEntity<List<MZSimpleDataEntity>> getNewUpdateListFromMZ(String paramString1 , String redirectUrl, int paramInt1, int paramInt2) {
                MZTotalEntity mz = null;
                String originalRedirectUrl = redirectUrl;
                if (StringUtils2.isEmpty(redirectUrl))
                    redirectUrl =  MZProperties.getMZNewUpdateListUrl(paramString1,  paramInt1, paramInt2);
                Log.d(TAG, "getNewUpdateListFromMZ url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
                String str = doHttpGet(false, redirectUrl, false);
                Log.d(TAG, "getNewUpdateListFromMZ jsonStr=" + str);
                if((null!=str)&&!str.equals(""))   {
                    mz = JsonParser2.parse(str, new TypeReference<MZTotalEntity<List<MZSimpleDataEntity>>>(){});
                    if(mz!=null){
                        mz.setDataUrl(redirectUrl);
                    }
                }
                return mz;
            }

            /**
             * Video detail built from the two string arguments. It is an SN-family GET, and the
             * result is stamped with its URL.
             */
            public MZTotalEntity<MZVideoDataEntity> getVideoDetailFromMZ(String paramString1, String paramString2, String redirectUrl) {
                MZTotalEntity mz = null;
                String originalRedirectUrl = redirectUrl;
                if (StringUtils2.isEmpty(redirectUrl))
                    redirectUrl = MZProperties.getMZVideoDetailUrl(paramString1, paramString2);
                Log.d(TAG, "getVideoDetailFromMZ url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
                String str = doHttpGet(false, redirectUrl, false);
                Log.d(TAG, "getVideoDetailFromMZ jsonStr=" + str);
                if((null!=str)&&!str.equals(""))   {
                    mz = JsonParser2.parse(str, new TypeReference<MZTotalEntity<MZVideoDataEntity>>(){});
                    if(mz!=null){
                        mz.setDataUrl(redirectUrl);
                    }
                }
                return mz;
            }

            /**
             * Album detail through the proxy. The built URL comes from albumId, cpId and vid, and
             * may get a query suffix. A given redirectUrl is used exactly as passed.
             */
            public MZTotalEntity<MZAlbumDataV3Entity> getAlbumDetailProxyFromMZ(String albumId, String cpId, String vid , String redirectUrl) {
                MZTotalEntity mz = null;
                String originalRedirectUrl = redirectUrl;
                if (StringUtils2.isEmpty(redirectUrl)) {
                    // For a special cp nothing is appended. Otherwise "?reqJson=" plus
                    // YKRequestManager's JSON is added after the built URL.
                    String params = CommonUtil.isSpecialCp() ? "" : "?reqJson=" + YKRequestManager.getInstance().getProxyRequestParamJsonStr();
                    redirectUrl = MZProperties.getMZAlbumDetailProxyUrl(albumId, cpId, vid);
                    redirectUrl = redirectUrl + params;
                }
                Log.d(TAG, "getAlbumDetailProxyFromMZ url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
                String str = doHttpGet(false, redirectUrl, false);
                Log.d(TAG, "getAlbumDetailProxyFromMZ jsonStr=" + str);
                if((null!=str)&&!str.equals("")) {
                    mz = JsonParser2.parse(str, new TypeReference<MZTotalEntity<MZAlbumDataV3Entity>>(){});
                    if (mz != null) {
                        mz.setDataUrl(redirectUrl);
                    }
                }
                return mz;
            }

            /**
             * Maps an id to its proxy id. All nine values, including the timestamp and sign longs,
             * go to MZProperties.getConvertProxyIdUrl in the order given. The result is an
             * SN-family GET with its data URL set.
             */
            public MZTotalEntity<MZProxyIdV3Entity> convertMZIdToProxyId(int type, String id , String vid, String src, String type3
                    , long timestamp, long sign , String extral1 , String extral2, String redirectUrl) {
                MZTotalEntity mz = null;
                String originalRedirectUrl = redirectUrl;
                if (StringUtils2.isEmpty(redirectUrl))
                    redirectUrl = MZProperties.getConvertProxyIdUrl(type, id, vid, src, type3, timestamp, sign, extral1, extral2);
                Log.d(TAG, "convertMZIdToProxyId url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
                String str = doHttpGet(false, redirectUrl, false);
                Log.d(TAG, "convertMZIdToProxyId jsonStr=" + str);
                if((null!=str)&&!str.equals("")) {
                    mz = JsonParser2.parse(str, new TypeReference<MZTotalEntity<MZProxyIdV3Entity>>(){});
                    if (mz != null) {
                        mz.setDataUrl(redirectUrl);
                    }
                }
                return mz;
            }

            /**
             * Album detail from three string arguments, parsed into MZAlbumDataEntity with the
             * data URL set.
             */
            public MZTotalEntity<MZAlbumDataEntity> getAlbumDetailFromMZ(String paramString1 , String paramString2 ,String paramString3 , String redirectUrl) {
                MZTotalEntity mz = null;
                String originalRedirectUrl = redirectUrl;
                if (StringUtils2.isEmpty(redirectUrl))
                    redirectUrl =  MZProperties.getMZAlbumDetailUrl(paramString1 , paramString2 ,paramString3);
                Log.d(TAG, "getAlbumDetailFromMZ url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
                String str = doHttpGet(false, redirectUrl, false);
                Log.d(TAG, "getAlbumDetailFromMZ jsonStr=" + str);
                if((null!=str)&&!str.equals(""))   {
                    mz = JsonParser2.parse(str, new TypeReference<MZTotalEntity<MZAlbumDataEntity>>(){});
                    if(mz!=null){
                        mz.setDataUrl(redirectUrl);
                    }
                }
                return mz;
            }

            /**
             * Album play history from three string arguments, parsed into a play-list payload and
             * stamped with its URL.
             */
            public MZTotalEntity<MZPlayListEntity> getAlbumHistoryFromMZ(String paramString1 , String paramString2 ,String paramString3 , String redirectUrl) {
                MZTotalEntity mz = null;
                String originalRedirectUrl = redirectUrl;
                if (StringUtils2.isEmpty(redirectUrl))
                    redirectUrl =  MZProperties.getMZAlbumHistoryUrl(paramString1 , paramString2 ,paramString3);
                Log.d(TAG, "getAlbumHistoryFromMZ url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
                String str = doHttpGet(false, redirectUrl, false);
                Log.d(TAG, "getAlbumHistoryFromMZ jsonStr=" + str);
                if((null!=str)&&!str.equals("")) {
                    mz = JsonParser2.parse(str, new TypeReference<MZTotalEntity<MZPlayListEntity>>(){});
                    if (mz != null) {
                        mz.setDataUrl(redirectUrl);
                    }
                }
                return mz;
            }

            /**
             * Proxy album history list keyed by albumId and vid. It is an SN-family GET parsed
             * into MZAlbumListV3Entity.
             */
            public MZTotalEntity<MZAlbumListV3Entity> getAlbumHistoryListProxyFromMZ(String albumId, String vid, String redirectUrl) {
                MZTotalEntity mz = null;
                String originalRedirectUrl = redirectUrl;
                if (StringUtils2.isEmpty(redirectUrl))
                    redirectUrl = MZProperties.getMZAlbumHistoryProxyUrl(albumId, vid);
                Log.d(TAG, "getAlbumHistoryListProxyFromMZ url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
                String str = doHttpGet(false, redirectUrl, false);
                Log.d(TAG, "getAlbumHistoryListProxyFromMZ jsonStr=" + str);
                if ((null != str) && !str.equals("")) {
                    mz = JsonParser2.parse(str, new TypeReference<MZTotalEntity<MZAlbumListV3Entity>>() {
                    });
                    if (mz != null) {
                        mz.setDataUrl(redirectUrl);
                    }
                }
                return mz;
            }

            /**
             * Video play list. Paging, sort and type all go into MZProperties.getVideoPlayListUrl,
             * and the data URL is set on success.
             */
            public MZTotalEntity<MZPlayListEntity> getVideoPlayListFromMZ(String albumId, String cpId, String vid, int page, int pageSize, String sort, int type, String redirectUrl) {
                MZTotalEntity mz = null;
                String originalRedirectUrl = redirectUrl;
                if (StringUtils2.isEmpty(redirectUrl))
                    redirectUrl = MZProperties.getVideoPlayListUrl(albumId, cpId, vid, page, pageSize, sort, type);
                Log.d(TAG, "getVideoPlayListFromMZ url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
                String str = doHttpGet(false, redirectUrl, false);
                Log.d(TAG, "getVideoPlayListFromMZ jsonStr=" + str);
                if((null!=str)&&!str.equals("")) {
                    mz = JsonParser2.parse(str, new TypeReference<MZTotalEntity<MZPlayListEntity>>(){});
                    if (mz != null) {
                        mz.setDataUrl(redirectUrl);
                    }
                }
                return mz;
            }

            /**
             * Proxy video list. The base URL comes from albumId, cpId and vid. When
             * CommonUtil.isCpIdMatched is false, page, pageSize, a component_id taken from order,
             * and YKRequestManager's JSON are appended. When it is true, the bare proxy URL is
             * used and the paging arguments do not reach the request.
             */
            public MZTotalEntity<MZVideoListV3Entity> getVideoPlayListFromProxy(String albumId, String cpId, String vid, String page, String pageSize, String order, String redirectUrl) {
                MZTotalEntity mz = null;
                String originalRedirectUrl = redirectUrl;
                if (StringUtils2.isEmpty(redirectUrl)) {
                    redirectUrl = MZProperties.getVideoListProxyUrl(albumId, cpId, vid);
                    if (!CommonUtil.isCpIdMatched()) {
                        String params = "";
                        params = params + "" + page;
                        params = params + "" + pageSize + "&component_id=" + order + "&reqJson=" + YKRequestManager.getInstance().getProxyRequestParamJsonStr();
                        redirectUrl = redirectUrl + params;
                    }
                }
                Log.d(TAG, "getVideoPlayListFromProxy url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
                String str = doHttpGet(false, redirectUrl, false);
                Log.d(TAG, "getVideoPlayListFromProxy jsonStr=" + str);
                if((null!=str)&&!str.equals("")) {
                    mz = JsonParser2.parse(str, new TypeReference<MZTotalEntity<MZVideoListV3Entity>>(){});
                    if (mz != null) {
                        mz.setDataUrl(redirectUrl);
                    }
                }
                return mz;
            }

            /**
             * Detail-page recommendations. The URL builder also receives TCRequestManager's
             * short-video parameter string, requested with false and 0. It is an SN-family GET,
             * and the data URL is set.
             */
            public MZTotalEntity<MZRecommendDataListEntity> getDetailRecommendFromMZ(String videoId, String cpId, String albumId, int page, String extral, String redirectUrl) {
                MZTotalEntity mz = null;
                String originalRedirectUrl = redirectUrl;
                if (StringUtils2.isEmpty(redirectUrl))
                    redirectUrl = MZProperties.getDetailRecommendUrl(videoId, cpId, albumId, page, extral, TCRequestManager.getInstance().getShortVideoRequestParamStr(false, 0));
                Log.d(TAG, "getDetailRecommendFromMZ url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
                String str = doHttpGet(false, redirectUrl, false);
                Log.d(TAG, "getDetailRecommendFromMZ jsonStr=" + str);
                if((null!=str)&&!str.equals("")) {
                    mz = JsonParser2.parse(str, new TypeReference<MZTotalEntity<MZRecommendDataListEntity>>(){});
                    if (mz != null) {
                        mz.setDataUrl(redirectUrl);
                    }
                }
                return mz;
                }

            /**
             * Proxy detail recommendations. "?reqJson=" plus TCRequestManager's short-video string
             * is always appended to the built URL, whatever the cp.
             */
            public MZTotalEntity<MZRecommendV3Entity> getDetailRecommendFromProxy(String albumId, String cpId, String vid, String redirectUrl) {
                MZTotalEntity mz = null;
                String originalRedirectUrl = redirectUrl;
                if (StringUtils2.isEmpty(redirectUrl)) {
                    String params = TCRequestManager.getInstance().getShortVideoRequestParamStr(false, 0);
                    redirectUrl = MZProperties.getDetailRecommendProxyUrl(albumId, cpId, vid);
                    redirectUrl = redirectUrl + "?reqJson=" + params;
                }
                Log.d(TAG, "getDetailRecommendFromProxy url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
                String str = doHttpGet(false, redirectUrl, false);
                Log.d(TAG, "getDetailRecommendFromProxy jsonStr=" + str);
                if((null!=str)&&!str.equals("")) {
                    mz = JsonParser2.parse(str, new TypeReference<MZTotalEntity<MZRecommendV3Entity>>(){});
                    if (mz != null) {
                        mz.setDataUrl(redirectUrl);
                    }
                }
                return mz;
            }

            /**
             * Paged proxy recommendations. The paging and order strings go into the URL builder,
             * and the same "?reqJson=" suffix as getDetailRecommendFromProxy follows.
             */
            public MZTotalEntity<MZRecommendV3Entity> getDetailRecommendListFromProxy(String albumId, String cpId, String vid, String page, String pageSize, String order, String redirectUrl) {
                MZTotalEntity mz = null;
                String originalRedirectUrl = redirectUrl;
                if (StringUtils2.isEmpty(redirectUrl)) {
                    String params = TCRequestManager.getInstance().getShortVideoRequestParamStr(false, 0);
                    redirectUrl = MZProperties.getDetailRecommendListProxyUrl(albumId, cpId, vid, page, pageSize, order);
                    redirectUrl = redirectUrl + "?reqJson=" + params;
                }
                Log.d(TAG, "getDetailRecommendListFromProxy url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
                String str = doHttpGet(false, redirectUrl, false);
                Log.d(TAG, "getDetailRecommendListFromProxy jsonStr=" + str);
                if((null!=str)&&!str.equals("")) {
                    mz = JsonParser2.parse(str, new TypeReference<MZTotalEntity<MZRecommendV3Entity>>(){});
                    if (mz != null) {
                        mz.setDataUrl(redirectUrl);
                    }
                }
                return mz;
            }

            public MZTotalEntity<ArrayList<MZChannelCategoryEntity>> getChannelCateoryFromMZ(String paramString) {
                return null;
            }

            /**
             * Channel filter options for paramString1, parsed into an ArrayList payload. No data
             * URL is set.
             */
            public MZTotalEntity<ArrayList<MZChannelFilterItemEntity>> getChannelFilterFromMZ(String paramString1 , String redirectUrl) {
                MZTotalEntity mz = null;
                String originalRedirectUrl = redirectUrl;
                if (StringUtils2.isEmpty(redirectUrl))
                    redirectUrl = MZProperties.getMZChannelFilterUrl(paramString1);
                Log.d(TAG, "getChannelFilterFromMZ url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
                String str = doHttpGet(false, redirectUrl, false);
                Log.d(TAG, "getChannelFilterFromMZ jsonStr=" + str);
                if((null!=str)&&!str.equals("")) {
                    mz = JsonParser2.parse(str, new TypeReference<MZTotalEntity<ArrayList<MZChannelFilterItemEntity>>>(){});
                    }
                return mz;
            }

            /**
             * Channel listing. The filter map and both ints go to MZProperties.getMZChannelListUrl
             * together with the three strings. It is an SN-family GET with the data URL set.
             */
            public MZTotalEntity<MZListViewResultEntity> getChannelListFromMZ(String channelId, String paramString2, String paramString3, Map<String, String> map , int paramInt1, int paramInt2, String redirectUrl) {
                MZTotalEntity mz = null;
                String originalRedirectUrl = redirectUrl;
                if (StringUtils2.isEmpty(redirectUrl))
                    redirectUrl = MZProperties.getMZChannelListUrl(channelId, paramString2 ,paramString3 , map ,paramInt1 , paramInt2);
                Log.d(TAG, "getChannelListFromMZ url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
                String str = doHttpGet(false, redirectUrl, false);
                Log.d(TAG, "getChannelListFromMZ jsonStr=" + str);
                if((null!=str)&&!str.equals("")) {
                    mz = JsonParser2.parse(str, new TypeReference<MZTotalEntity<MZListViewResultEntity>>(){});
                    if (mz != null) {
                        mz.setDataUrl(redirectUrl);
                    }
                }
                return mz;
            }

            /**
             * Short-video guide data. Unlike the GET fetchers, it POSTs jsonArg as the single
             * parameter with a JSON content type. It runs on the member family, so the member
             * TokenChecker handles a 401.
             */
            public MZTotalEntity<InstallBean> getShortVideoFromMZ(String redirectUrl, boolean isJson , String cpid ,String vid ,String sence ,String jsonArg) {
                MZTotalEntity mz = null;
                String originalRedirectUrl = redirectUrl;
                if (StringUtils2.isEmpty(redirectUrl))
                    redirectUrl = MZProperties.getShortVideoGuideUrl(isJson , cpid ,vid ,sence);
                Log.d(TAG, "getShortVideoFromMZ url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
                List params = new ArrayList();
                params.add(new OAuthParameter("", jsonArg));
                String str = doHttpPost(true, redirectUrl, params, true, false);
                Log.d(TAG, "getShortVideoFromMZ jsonStr=" + str);
                if((null!=str)&&!str.equals("")) {
                    mz = JsonParser2.parse(str, new TypeReference<MZTotalEntity<InstallBean>>(){});
                    if (mz != null) {
                        mz.setDataUrl(redirectUrl);
                    }
                }
                return  mz;
            }

            /**
             * Open-screen ad page. The URL takes no arguments when built. It is an SN-family GET,
             * parsed into AdBean with the data URL set.
             */
            public MZTotalEntity<AdBean> getOpenScreenAdpageFromMZ(String redirectUrl) {
                MZTotalEntity mz = null;
                String originalRedirectUrl = redirectUrl;
                if (StringUtils2.isEmpty(redirectUrl))
                    redirectUrl = MZProperties.getOpenScreenAdPageUrl();
                Log.d(TAG, "getOpenScreenAdpageFromMZ url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
                String str = doHttpGet(false, redirectUrl, false);
                Log.d(TAG, "getOpenScreenAdpageFromMZ jsonStr=" + str);
                if((null!=str)&&!str.equals("")) {
                    mz = JsonParser2.parse(str, new TypeReference<MZTotalEntity<AdBean>>(){});
                    if (mz != null) {
                        mz.setDataUrl(redirectUrl);
                    }
                }
                return  mz;
            }

            public MZTotalEntity<MZCheckResultEntity> getMZSearchCheckFromMZ(String paramString1, String paramString2) {
                return null;
            }

            /**
             * Search is a member-family POST that sends searchParamJson as one JSON parameter.
             * redirectUrl is overwritten without keeping the original, so only the URL actually
             * used is logged. Emptiness is checked with StringUtils2 here rather than equals("").
             */
            public MZTotalEntity<MZSearchResult> getSearchFromMZ(String redirectUrl, String searchParamJson) {
                MZTotalEntity mz = null;
                if (StringUtils2.isEmpty(redirectUrl))
                    redirectUrl = MZProperties.getMZSearchUrl();
                Log.d(TAG, "getSearchFromMZ url=" + redirectUrl);
                Log.d(TAG, "getSearchFromMZ searchParamJson=" + searchParamJson);
                List params = new ArrayList();
                params.add(new OAuthParameter("", searchParamJson));
                String str = doHttpPost(true, redirectUrl, params, true, false);
                Log.d(TAG, "getSearchFromMZ jsonStr=" + str);
                if((null!=str)&&!StringUtils2.isEmpty(str)) {
                    mz = JsonParser2.parse(str, new TypeReference<MZTotalEntity<MZSearchResult>>(){});
                    if (mz != null) {
                        mz.setDataUrl(redirectUrl);
                    }
                }
              return mz;
            }

            public MZTotalEntity<List<MZSearchVideoEntity>> getSearchVideoInfos(String paramString1, String paramString2) {
                return null;
            }

            /**
             * Search suggestions for paramString2, sent as an SN-family GET. Only the URL used is
             * logged, and the data URL is set on the parsed result.
             */
            public MZTotalEntity<MZSearchAssociationEntity> getSearchAssociationFromMZ(String redirectUrl , String paramString2) {
                MZTotalEntity mz = null;
                if (StringUtils2.isEmpty(redirectUrl))
                    redirectUrl =  MZProperties.getMZSearchAssociationUrl(paramString2);
                Log.d(TAG, "getSearchAssociationFromMZ url=" + redirectUrl);
                String str = doHttpGet(false, redirectUrl, false);
                Log.d(TAG, "getSearchAssociationFromMZ jsonStr=" + str);
                if((null!=str)&&!StringUtils2.isEmpty(str)) {
                    mz = JsonParser2.parse(str, new TypeReference<MZTotalEntity<MZSearchAssociationEntity>>(){});
                    if (mz != null) {
                        mz.setDataUrl(redirectUrl);
                    }
                }
                return  mz;
            }


    /**
     * One page of favorites as V3 entries. The builder receives offset, num, true and userId. It
     * is a member-family GET, so the member token signs it when the account is not on OAuth2.
     */
    public MZTotalEntity<List<MZSimpleDataV3Entity>> getFaovriteListV3SyncFromMZ(int offset, int num, String userId, String redirectUrl) {
                MZTotalEntity mz = null;
                String originalRedirectUrl = redirectUrl;
                if (StringUtils2.isEmpty(redirectUrl))
                                redirectUrl = MZProperties.getMZFavoriteListSyncUrl(offset , num , true , userId);

                Log.d(TAG, "getFaovriteListV3SyncFromMZ url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
                String str = doHttpGet(true, redirectUrl, false);
                Log.d(TAG, "getFaovriteListV3SyncFromMZ jsonStr=" + str);
                if((null!=str)&&!str.equals("")) {
                            mz = JsonParser2.parse(str, new TypeReference<MZTotalEntity<List<MZSimpleDataV3Entity>>>(){});
                    if (mz != null) {
                                    mz.setDataUrl(redirectUrl);
                    }
                }
                   return mz;
            }

    /**
     * Fetches favorites page by page into the first page's entity. The page count is a ceiling of
     * totalCount over pageSize: 45 and 20 give 44/20+1 = 3 pages, at offsets 0, 20 and 40. A
     * totalCount of 0 still gives one request, because -1/20 is 0 in Java, and a pageSize of 0
     * throws ArithmeticException. A non-empty redirectUrl is sent unchanged on every page.
     */
    public MZTotalEntity<List<MZSimpleDataV3Entity>>  getFavoriteListV3SyncFromMZByPage(int pageSize, int totalCount, String userId, String redirectUrl) {
                MZTotalEntity merged = null;
                int uCount = (totalCount - 1) / pageSize + 1;
                int i = 0;
                while (i < uCount) {
                                int start = i * pageSize;
                    Log.d(TAG, "getFavoriteListV3SyncFromMZByPage  start:" + start);
                    MZTotalEntity mz = getFaovriteListV3SyncFromMZ(i * pageSize, pageSize, userId, redirectUrl);
                    if (mz == null)
                                    break;
                    // The first non-null page becomes the result object itself, and later pages
                    // append their lists to its value list. The merged entity therefore keeps the
                    // first page's data URL and message.
                    if (null==merged) {
                        merged = mz;
                    } else if (mz.getValue() != null) {
                                    ((List) merged.getValue()).addAll((List) mz.getValue());
                    }
                                int codeNumber = mz.getCode();
                    int len = 0;
                    // A rejected code ends the loop after that page's items were already merged.
                    // Callers can get partial data together with the error code copied onto the
                    // merged entity.
                    if (!MZUtil.ifCodeNormal(codeNumber)) {
                       merged.setCode(codeNumber);
                       Log.d(TAG, "getFavoriteListV3SyncFromMZByPage  error:" + codeNumber);
                       break;
                    }
                               if(mz.getValue()!=null)
                                    len = ((List) mz.getValue()).size();
                               Log.d(TAG, "getFavoriteListV3SyncFromMZByPage  size:" + len);
                                // A page with fewer than pageSize items ends the loop before
                                // pageCount is reached. For example, 45 items with pageSize 20
                                // stop after the third page of 5.
                                if (len < pageSize)
                                    break;
                                    ++i;
                }

                if ((null != merged) && (merged.getValue() != null)) {
                    Log.d(TAG, "getFavoriteListV3SyncFromMZByPage: return size:" + ((List) merged.getValue()).size());
                }
                return  merged;
            }

            /**
             * One page of favorites as plain entries. It matches getFaovriteListV3SyncFromMZ,
             * except that the builder's flag is false.
             */
            public MZTotalEntity<List<MZSimpleDataEntity>> getFavoriteListSyncFromMZ(int offset, int num, String userId, String redirectUrl) {
               MZTotalEntity mz = null;
                String originalRedirectUrl = redirectUrl;
                if (StringUtils2.isEmpty(redirectUrl))
                                redirectUrl = MZProperties.getMZFavoriteListSyncUrl(offset , num ,false , userId);

                Log.d(TAG, "getFavoriteListSyncFromMZ url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
                String str = doHttpGet(true, redirectUrl, false);
                Log.d(TAG, "getFavoriteListSyncFromMZ jsonStr=" + str);
                if((null!=str)&&!str.equals("")) {
                        mz = JsonParser2.parse(str, new TypeReference<MZTotalEntity< List<MZSimpleDataEntity> >>(){});
                        if (mz != null) {
                                        mz.setDataUrl(redirectUrl);
                        }
                }
                   return mz;
            }

    /**
     * Same paging and merging as getFavoriteListV3SyncFromMZByPage, over
     * getFavoriteListSyncFromMZ. For example, totalCount 20 with pageSize 20 gives 19/20+1 = 1
     * page. A full page of exactly 20 therefore makes no second request, because pageCount is
     * reached.
     */
    public MZTotalEntity<List<MZSimpleDataEntity>> getFavoriteListSyncFromMZByPage(int pageSize, int totalCount, String userID, String redirectUrl) {
                MZTotalEntity merged = null;
                int pageCount  = (totalCount - 1) / pageSize + 1;
                int i= 0;
                while (i < pageCount) {
                    int pageIndex = i * pageSize;
                    Log.d(TAG, "getFavoriteListSyncFromMZByPage  start:" + pageIndex);
                    MZTotalEntity pageEntity = getFavoriteListSyncFromMZ(i * pageSize, pageSize, userID, redirectUrl);

                    if(pageEntity==null)
                      break;
                    if (null==merged) {
                        merged = pageEntity;
                    } else if (pageEntity.getValue() != null) {
                        ((List) merged.getValue()).addAll((List) pageEntity.getValue());
                    }

                    int codeNumber = pageEntity.getCode();
                    int len = 0;
                    if (!MZUtil.ifCodeNormal(codeNumber)) {
                        merged.setCode(codeNumber);
                        Log.d(TAG, "getFavoriteListSyncFromMZByPage  error:" + codeNumber);
                        break;
                    }
                    if(null!=pageEntity.getValue())
                      len = ((List) pageEntity.getValue()).size();
                    Log.d(TAG, "getFavoriteListSyncFromMZByPage  size:" + len);
                    if(len < pageSize)
                        break;
                    ++i;
                }

                if ((null != merged) && (merged.getValue() != null))
                        Log.d(TAG, "getFavoriteListSyncFromMZByPage  return size:" + ((List) merged.getValue()).size());
                 return  merged;
            }

    /**
     * Behaviour report sent as a member-family GET. Every argument before redirectUrl, and the
     * later sequence values, go to MZProperties.getMZUserDataReportSyncUrl in the listed order.
     * The reply's value is kept as a String, and no data URL is set.
     */
    public MZTotalEntity<String> getUserDataReportSyncFromMZ(String userid, String albumid, String vid, String type , String cpid, String cpVid, String cpSource, int bhvType
                                                , int opType , int isPlayAd , int playtime , String imei, String sessionId , String net , int rate
                                                , int startposition , int endposition , int ifpull , String categoryId , String refer , String sequence1
                                                , String sequence2 , String sequence3 , int sequence4 , long sequence5 , String sequence6 , int sequence7
                                                , String redirectUrl , int sequence8 , int sequence9 , String sequence10 , String sequence11 , String sequence12) {
                MZTotalEntity mz = null;
                String originalRedirectUrl = redirectUrl;
                if (StringUtils2.isEmpty(redirectUrl))
                                redirectUrl = MZProperties.getMZUserDataReportSyncUrl(userid, albumid, vid, type, cpid , cpVid
                                                                                , cpSource , bhvType , opType , isPlayAd , playtime , imei
                                                                                , sessionId , net , rate , startposition , endposition , ifpull
                                                                                , categoryId , refer , sequence1 , sequence2 , sequence3 , sequence4 ,sequence5
                                                                                , sequence6 , sequence7 , sequence8 , sequence9 , sequence10 , sequence11 , sequence12);
                Log.d(TAG, "getUserDataReportSyncFromMZ url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
                String str = doHttpGet(true, redirectUrl, false);
                Log.d(TAG, "getUserDataReportSyncFromMZ jsonStr=" + str);
                if((null!=str)&&!str.equals("")) {
                       mz = JsonParser2.parse(str, new TypeReference<MZTotalEntity<String>>(){});
                }
                return mz;
            }

            /**
             * Play-list data report through the proxy. All arguments go unchanged into
             * MZProperties.getMZUserDataPlayListProxyUrl, with paramlong last. It is a
             * member-family GET parsed as a String envelope.
             */
            public MZTotalEntity<String> getUserDataPlayListFromProxy(String paramString1 , String paramString2 , String paramString3 , int paramInt1 , int paramInt2
                                            , String paramString4 , String paramString5 , String paramString6 , int paramInt3
                                            , int paramInt4 , int paramInt5 , int paramInt6 , String paramString7, String paramString8 , String paramString9 , int paramInt7, long paramlong1, int paramInt8
                                            , int paramInt9 , int paramInt10 , String paramString10 , String paramString11 , String paramString12 , String redirectUrl , long paramlong) {
                MZTotalEntity mz = null;
                String originalRedirectUrl = redirectUrl;
                if (StringUtils2.isEmpty(redirectUrl))
                                redirectUrl = MZProperties.getMZUserDataPlayListProxyUrl(paramString1, paramString2, paramString3, paramInt1, paramInt2, paramString4, paramString5 , paramString6
                                                                                ,paramInt3 , paramInt4 , paramInt5 , paramInt6 , paramString7 , paramString8 , paramString9 , paramInt7 , paramlong1 , paramInt8
                                                                                , paramInt9 , paramInt10 , paramString10 , paramString11 , paramString12 , paramlong);
                Log.d(TAG, "getUserDataPlayListFromProxy url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
                String str = doHttpGet(true, redirectUrl, false);
                Log.d(TAG, "getUserDataPlayListFromProxy jsonStr=" + str);
                if((null!=str)&&!str.equals("")) {
                              mz = JsonParser2.parse(str, new TypeReference<MZTotalEntity<String>>(){});
                }
                return mz;
            }

            /**
             * Login report built from the user id, device identifier, version and device info. It
             * is a member-family GET, and the reply is parsed with a String payload and no data
             * URL.
             */
            public MZTotalEntity<String> getMZUserDataLoginFromMZ(String userId, String imei, String version, String deviceInfo, String paramString5, String redirectUrl) {
                MZTotalEntity mz = null;
                String originalRedirectUrl = redirectUrl;
                if (StringUtils2.isEmpty(redirectUrl))
                                  redirectUrl = MZProperties.getMZUserDataLoginUrl(userId , imei , version , deviceInfo , paramString5);
               Log.d(TAG, "getMZUserDataLoginFromMZ url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
               String str = doHttpGet(true, redirectUrl, false);
               Log.d(TAG, "getMZUserDataLoginFromMZ jsonStr=" + str);
               if((null!=str)&&!str.equals("")) {
                                     mz = JsonParser2.parse(str, new TypeReference<MZTotalEntity<String>>(){});
                }
                return mz;
            }

            /**
             * Ad report sent as a member-family GET. The ten report values go to
             * MZProperties.getMZUserAdverReportUrl in order, and the reply is returned as a String
             * envelope.
             */
            public MZTotalEntity<String> getMZUserAdverReportFromMZ(String paramString1, int paramInt1, String pageId, String paramString2, String imei
                                    , String paramString4, String paramString5, String paramString6, String paramString7, int paramInt2 , String redirectUrl) {
                   MZTotalEntity mz = null;
                   String originalRedirectUrl = redirectUrl;
                   if (StringUtils2.isEmpty(redirectUrl))
                             redirectUrl = MZProperties.getMZUserAdverReportUrl(paramString1, paramInt1, pageId, paramString2, imei, paramString4, paramString5, paramString6, paramString7, paramInt2);
                   Log.d(TAG, "getMZUserAdverReportFromMZ url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
                   String str = doHttpGet(true, redirectUrl, false);
                   Log.d(TAG, "getMZUserAdverReportFromMZ jsonStr=" + str);
                   if((null!=str)&&!str.equals("")) {
                                       mz = JsonParser2.parse(str, new TypeReference<MZTotalEntity<String>>(){});
                   }
                   return mz;
             }

            public MZTotalEntity<String> getMZUserWeishiDeleteShorVideoFromMZ(String paramString1 , String paramString2, String paramString3, String paramString4) {
                    return  null;
            }

            /**
             * User info in two stages. The envelope is parsed with its value as a String, and that
             * string is parsed again as MZUserInfoEntity only when it is non-empty and
             * MZUtil.ifCodeNormal accepts the code. On a rejected code the returned entity carries
             * the code, message and redirect but no value. A missing body or a failed envelope
             * parse returns null.
             */
            public MZTotalEntity<MZUserInfoEntity> getUserInfoFromMZ(String userId , String redirectUrl) {
                MZTotalEntity mz = null;
                MZTotalEntity mzUserInfo = null;
                String originalRedirectUrl = redirectUrl;
                if (StringUtils2.isEmpty(redirectUrl))
                            redirectUrl = MZProperties.getMZUserInfoUrl(userId);
                Log.d(TAG, "getUserInfoFromMZ url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
                // Member-center headers (Accept-Language, firmware, network and app version) are
                // sent, and Authorization is always signed with the member token.
                String str = doHttpGet(true, redirectUrl, true);
                Log.d(TAG, "getUserInfoFromMZ jsonStr=" + str);
                if((null!=str)&&!str.equals("")) {
                           mz = JsonParser2.parse(str, new TypeReference<MZTotalEntity<String>>(){});
                           if (mz != null) {
                                    mzUserInfo = new MZTotalEntity<MZUserInfoEntity>();
                                    // Only the code, message and redirect are copied to the new
                                    // envelope, and the data URL stays unset.
                                    mzUserInfo.setCode(mz.getCode());
                                    mzUserInfo.setMessage(mz.getMessage());
                                    mzUserInfo.setRedirect(mz.getRedirect());
                                    String value = (String) mz.getValue();
                                    if (!StringUtils2.isEmpty(value) && MZUtil.ifCodeNormal(mzUserInfo.getCode())) {
                                        MZUserInfoEntity userInfoEntity = JsonParser2.parse(value, new TypeReference<MZUserInfoEntity>(){});
                                        mzUserInfo.setValue(userInfoEntity);
                                    }
                           }
                }
                return mzUserInfo;
            }

            /**
             * OAuth2 user info, built from the token. It uses the same two-stage parse as
             * getUserInfoFromMZ, with MZUserOauth2InfoEntity as the inner type and member-center
             * headers.
             */
            public MZTotalEntity<MZUserOauth2InfoEntity> getUserOauth2InfoFromMZ(String token , String redirectUrl) {
                MZTotalEntity mz = null;
                MZTotalEntity mzUserInfo = null;
                String originalRedirectUrl = redirectUrl;
                if (StringUtils2.isEmpty(redirectUrl))
                            redirectUrl = MZProperties.getMZUserInfoOauth21Url(token);
                Log.d(TAG, "getUserOauth2InfoFromMZ url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
                String str = doHttpGet(true, redirectUrl, true);
                Log.d(TAG, "getUserOauth2InfoFromMZ jsonStr=" + str);
                if((null!=str)&&!str.equals("")) {
                            mz = JsonParser2.parse(str, new TypeReference<MZTotalEntity<String>>(){});
                            if (mz != null) {
                                        mzUserInfo = new MZTotalEntity<MZUserOauth2InfoEntity>();
                                        mzUserInfo.setCode(mz.getCode());
                                        mzUserInfo.setMessage(mz.getMessage());
                                        mzUserInfo.setRedirect(mz.getRedirect());

                                        String value = (String) mz.getValue();

                                        if (!StringUtils2.isEmpty(value) && MZUtil.ifCodeNormal(mzUserInfo.getCode())) {
                                            MZUserOauth2InfoEntity oauth2infoEntity = JsonParser2.parse(value, new TypeReference<MZUserOauth2InfoEntity>(){});
                                            mzUserInfo.setValue(oauth2infoEntity);
                                        }
                            }
                }
                return mzUserInfo;
            }

            /**
             * OAuth1 user info from the token. It uses the same two-stage parse and header set as
             * getUserInfoFromMZ and yields MZUserInfoEntity.
             */
            public MZTotalEntity<MZUserInfoEntity> getUserInfoOauth1FromMZ(String token , String redirectUrl) {
                MZTotalEntity mz = null;
                MZTotalEntity mzUserInfo = null;
                String originalRedirectUrl = redirectUrl;
                if (StringUtils2.isEmpty(redirectUrl))
                            redirectUrl = MZProperties.getMZUserInfoOauth1Url(token);
                Log.d(TAG, "getUserInfoOauth1FromMZ url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
                String str = doHttpGet(true, redirectUrl, true);
                Log.d(TAG, "getUserInfoOauth1FromMZ jsonStr=" + str);
                if((null!=str)&&!str.equals("")) {
                            mz = JsonParser2.parse(str, new TypeReference<MZTotalEntity<String>>(){});
                            if (mz != null) {
                                        mzUserInfo = new MZTotalEntity<MZUserInfoEntity>();
                                        mzUserInfo.setCode(mz.getCode());
                                        mzUserInfo.setMessage(mz.getMessage());
                                        mzUserInfo.setRedirect(mz.getRedirect());

                                        String value = (String) mz.getValue();

                                        if (!StringUtils2.isEmpty(value) && MZUtil.ifCodeNormal(mzUserInfo.getCode())) {
                                            MZUserInfoEntity oauth2infoEntity = JsonParser2.parse(value, new TypeReference<MZUserInfoEntity>(){});
                                            mzUserInfo.setValue(oauth2infoEntity);
                                        }
                            }
                }
                return mzUserInfo;
            }

            /**
             * Play history page on the main API. num, offset and port go into the builder in that
             * order, as a member-family GET with the data URL set.
             */
            public MZTotalEntity<List<MZSimpleDataEntity>> getPlayHistoryListSyncFromMZ(int num , int offset, String port , String redirectUrl) {
                MZTotalEntity mz = null;
                String originalRedirectUrl = redirectUrl;
                if (StringUtils2.isEmpty(redirectUrl))
                            redirectUrl = MZProperties.getMZPlayHistoryListSyncUrl(num , offset , port );
                Log.d(TAG, "getPlayHistoryListSyncFromMZ url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
                String str = doHttpGet(true, redirectUrl, false);
                Log.d(TAG, "getPlayHistoryListSyncFromMZ jsonStr=" + str);
                if((null!=str)&&!str.equals("")) {
                           mz = JsonParser2.parse(str, new TypeReference<MZTotalEntity< List <MZSimpleDataEntity> >>(){});
                           if (mz != null) {
                                       mz.setDataUrl(redirectUrl);
                           }
                }
                return mz;
            }

            /**
             * Play history page through the proxy. The boolean goes to the URL builder with num,
             * offset and port, and the result holds MzPlayHistoryV3Entity items.
             */
            public MZTotalEntity<List<MzPlayHistoryV3Entity>> getPlayHistoryListSyncProxy(int num , int offset, boolean paramBoolean , String port  , String redirectUrl) {
                MZTotalEntity mz = null;
                String originalRedirectUrl = redirectUrl;
                if (StringUtils2.isEmpty(redirectUrl))
                            redirectUrl = MZProperties.getProxyPlayHistoryListSyncUrl(num , offset , paramBoolean , port);
                Log.d(TAG, "getPlayHistoryListSyncProxy url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
                String str = doHttpGet(true, redirectUrl, false);
                Log.d(TAG, "getPlayHistoryListSyncProxy jsonStr=" + str);
                if((null!=str)&&!str.equals("")) {
                           mz = JsonParser2.parse(str, new TypeReference<MZTotalEntity< List <MzPlayHistoryV3Entity> >>(){});
                           if (mz != null) {
                                       mz.setDataUrl(redirectUrl);
                           }
                }
                return mz;
            }

            /**
             * Merges play-history pages from getPlayHistoryListSyncProxy. offset acts as the total
             * and num as the page size: offset 25 and num 10 give 24/10+1 = 3 pages. Each
             * iteration passes i*num as the first argument, num as the second and true as the
             * flag. The loop stops on a null page, a rejected code or a short page, as in the
             * favorites merge.
             */
            public MZTotalEntity<List<MzPlayHistoryV3Entity>> getPlayHistoryListSyncFromMZByPage(int num , int offset, String port , String redirectUrl) {
                    MZTotalEntity merged = null;
                    int pageCount = (offset - 1) / num + 1;
                    int i = 0;
                    while (true) {
                                    if (i >= pageCount)
                                            break;
                                    int pageIndex = i * num;
                                    Log.d(TAG, "getPlayHistoryListSyncFromMZByPage  start:" + pageIndex);
                                    MZTotalEntity pageEntity = getPlayHistoryListSyncProxy(i * num, num, true, port, redirectUrl);

                                    if(pageEntity==null)
                                            break;

                                    // Later pages append into the first page's list, so the merged
                                    // result carries the first page's data URL.
                                    if (null==merged) {
                                        merged = pageEntity;
                                    } else if (pageEntity.getValue() != null) {
                                        ((List)merged.getValue()).addAll( (List) pageEntity.getValue());
                                    }

                                    int codeNumber = pageEntity.getCode();
                                    int len = 0;
                                    if (!MZUtil.ifCodeNormal(codeNumber)) {
                                            merged.setCode(codeNumber);
                                            Log.d(TAG, "getPlayHistoryListSyncFromMZByPage  error:" + codeNumber);
                                            break;
                                    }
                                    if(null!=pageEntity.getValue())
                                            len = ((List) pageEntity.getValue()).size();
                                    Log.d(TAG, "getPlayHistoryListSyncFromMZByPage  size:" + len);
                                    if(len < num)
                                        break;
                                    ++i;

                    }

                    if ((null != merged) && (merged.getValue() != null))
                                    Log.d(TAG, "getPlayHistoryListSyncFromMZByPage  return size:" + ((List)merged.getValue()).size());
                    return merged;
            }

            /**
             * Batch delete of user data. The URL is built from paramString4 alone. The page number
             * and cp id types go in an MZBatchDelParam that is POSTed as JSON on the member
             * family.
             */
            public MZTotalEntity<String> getUserDataDeleteSyncProxy(int page, String paramString2, String cpIdTypes, String paramString4, String redirectUrl) {
                        MZTotalEntity mz = null;
                        String originalRedirectUrl = redirectUrl;
                        if (StringUtils2.isEmpty(redirectUrl))
                                    redirectUrl = MZProperties.getUserDataDeleteProxyUrl(paramString4);
                        Log.d(TAG, "getUserDataDeleteSyncProxy url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);

                        // The page number is turned into text before serialization; for example, 3
                        // becomes "3".
                        String paramStr = com.alibaba.fastjson.JSONObject.toJSONString(new MZBatchDelParam(""+page, cpIdTypes));
                        Log.d(TAG, "getUserDataDeleteSyncProxy paramStr=" + paramStr);
                        List params = new ArrayList();
                        params.add(new OAuthParameter("", paramStr));
                        String str = doHttpPost(true, redirectUrl, params, true, false);
                        Log.d(TAG, "getUserDataDeleteSyncProxy jsonStr=" + str);
                        if((null!=str)&&!str.equals("")) {
                                    mz = JsonParser2.parse(str, new TypeReference<MZTotalEntity<String>>(){});
                        }
                        return mz;
            }

            /**
             * User-data collect call. All seven values go to MZProperties.getUserDataCollectV3Url,
             * and it is a member-family GET parsed as a String envelope with no data URL.
             */
            public MZTotalEntity<String> doMZUserDataCollect(String paramString1, String paramString2, String paramString3, int paramInt, String paramString4, String paramString5, int paramInt2 , String redirectUrl) {
                MZTotalEntity mz = null;
                String originalRedirectUrl = redirectUrl;
                if (StringUtils2.isEmpty(redirectUrl))
                            redirectUrl = MZProperties.getUserDataCollectV3Url(paramString1 , paramString2 , paramString3 , paramInt,  paramString4, paramString5 , paramInt2);
                Log.d(TAG, "doMZUserDataCollect url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
                String str = doHttpGet(true, redirectUrl, false);
                Log.d(TAG, "doMZUserDataCollect jsonStr=" + str);
                if((null!=str)&&!str.equals("")) {
                            mz = JsonParser2.parse(str, new TypeReference<MZTotalEntity<String>>(){});
                }
                return mz;
            }

            /**
             * Registration request. The device and account fields go into an entity, which is
             * serialized to JSON, encrypted to hex with XxteaCipher and URL-encoded as the secret
             * parameter. A separate sign parameter is computed from the same fields. Both are
             * POSTed as form parameters on the member family.
             */
            public MZTotalEntity<String> getTuDouRegisterFromMZ(String meizuImei, String meizuVersion, int meizuSdk, String meizuDevice, String authToken, String clientVersion, long timestamp, String pageId, String redirectUrl) {
                MZTuDouRegisterSecretEntity tuDouRegisterEntity = new MZTuDouRegisterSecretEntity();
                tuDouRegisterEntity.setImei(meizuImei);
                tuDouRegisterEntity.setVersion(meizuVersion);
                tuDouRegisterEntity.setSdkSupport(""+meizuSdk);
                tuDouRegisterEntity.setDeviceType(meizuDevice);
                tuDouRegisterEntity.setAccessToken(authToken);
                tuDouRegisterEntity.setType(clientVersion);
                tuDouRegisterEntity.setTimestamp(timestamp);
                tuDouRegisterEntity.setPreFromPage(pageId);

                // Serialized before encryption, so the secret parameter holds every field set
                // above.
                String secretParamJson = com.alibaba.fastjson.JSONObject.toJSONString(tuDouRegisterEntity);

                // The sign input is the field values concatenated in this fixed order. The
                // timestamp long is appended in decimal and a null field appears as "null".
                // Changing the order changes the string that SignUtil.sign receives.
                String sign = tuDouRegisterEntity.getImei() + tuDouRegisterEntity.getVersion() +
                        tuDouRegisterEntity.getSdkSupport() + tuDouRegisterEntity.getDeviceType() +
                        tuDouRegisterEntity.getAccessToken() + tuDouRegisterEntity.getType() +
                        tuDouRegisterEntity.getTimestamp() + tuDouRegisterEntity.getPreFromPage();
                Log.d(TAG, "getTuDouRegisterUrl secretParamJson=" + secretParamJson);

               // Encrypted before URL encoding, so the hex text is what gets escaped.
               secretParamJson = XxteaCipher.encryptToHex(secretParamJson , "");
               Log.d(TAG, "getTuDouRegisterFromMZ secretParamJson=" + secretParamJson);

                    try {
                                // UTF-8 is a charset every Java platform must support, so this
                                // catch should never run. If it did, the hex would be sent
                                // unescaped.
                                secretParamJson = URLEncoder.encode(secretParamJson , "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                    }
                String signStr = SignUtil.sign(sign);

                Log.d(TAG, "getTuDouRegisterFromMZ secretParamJson=" + secretParamJson);
                Log.d(TAG, "getTuDouRegisterFromMZ sign=" + signStr);
                List params = new ArrayList();
                // Both parameters are named, so a failed POST's stats report shows
                // "secret=...&sign=...".
                params.add(new OAuthParameter("secret", secretParamJson));
                params.add(new OAuthParameter("sign", signStr));
                String originalRedirectUrl = redirectUrl;
                // The URL builder receives the parameter list itself, so a built URL can use the
                // secret and sign values.
                if (StringUtils2.isEmpty(redirectUrl))
                                redirectUrl = MZProperties.getTuDouRegisterUrl(params);

                Log.d(TAG, "getTuDouRegisterFromMZ url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
                // contentTypeJson is false here, so no JSON Content-Type header is sent, unlike
                // the JSON-body POSTs.
                String str = doHttpPost(true, redirectUrl, params, false, false);
                Log.d(TAG, "getTuDouRegisterFromMZ jsonStr=" + str);
                MZTotalEntity mz = null;
                if((null!=str)&&!str.equals("")) {
                                mz = JsonParser2.parse(str, new TypeReference<MZTotalEntity<String>>(){});
                }
                return mz;
            }

            /**
             * Server time, parsed as a Long payload. It is an SN-family GET with no data URL.
             */
            public MZTotalEntity<Long> getSystemTimeFromMZ(String redirectUrl) {
                MZTotalEntity mz = null;
                String originalRedirectUrl = redirectUrl;
                if (StringUtils2.isEmpty(redirectUrl))
                                  redirectUrl =  MZProperties.getSystemTimeUrl();
                Log.d(TAG, "getSystemTimeFromMZ url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
                String str = doHttpGet(false, redirectUrl, false);
                Log.d(TAG, "getSystemTimeFromMZ jsonStr=" + str);
                if((null!=str)&&!str.equals("")) {
                            mz = JsonParser2.parse(str, new TypeReference<MZTotalEntity<Long>>(){});
                }
                return mz;
            }

            public MZTotalEntity<MZServerInfoEntity> getServerInfoFromMZ(String paramString1, String paramString2) {
                return  null;
            }

            /**
             * Favorite check for one album and video. It is a member-family GET with a Boolean
             * payload, and the data URL is set on success.
             */
            public MZTotalEntity<Boolean> isCollected(String userId, String albumId, String cpId , String vid , String redirectUrl) {
                MZTotalEntity mzBoolean = null;
                String originalRedirectUrl = redirectUrl;
                if (StringUtils2.isEmpty(redirectUrl))
                             redirectUrl =  MZProperties.getMZIsColletedUrl(userId , albumId , cpId , vid);
                Log.d(TAG, "isCollected url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
                String str = doHttpGet(true, redirectUrl, false);
                Log.d(TAG, "isCollected jsonStr=" + str);
               if((null!=str)&&!str.equals("")) {
                              mzBoolean = JsonParser2.parse(str, new TypeReference<MZTotalEntity<Boolean>>(){});
                              if(null!=mzBoolean){
                                        mzBoolean.setDataUrl(redirectUrl);
                              }
               }
                return mzBoolean;
            }

            /**
             * User play list from the two string arguments, sent as a member-family GET. The
             * result is stamped with its URL.
             */
            public MZTotalEntity<MZVideoPlayList> getMZUserPlayList(String paramString1, String paramString2, String redirectUrl) {
                MZTotalEntity mzBoolean = null;
                String originalRedirectUrl = redirectUrl;
                if (StringUtils2.isEmpty(redirectUrl))
                            redirectUrl = MZProperties.getMZUserPlayListUrl(paramString1, paramString2);
                Log.d(TAG, "getMZUserPlayList url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
                String str = doHttpGet(true, redirectUrl, false);
                Log.d(TAG, "getMZUserPlayList jsonStr=" + str);
                if((null!=str)&&!str.equals("")) {
                              mzBoolean = JsonParser2.parse(str, new TypeReference<MZTotalEntity< MZVideoPlayList>>(){});
                              if(mzBoolean!=null){
                                        mzBoolean.setDataUrl(redirectUrl);
                              }
                }
                return mzBoolean;
            }

            public MZTotalEntity<MZTudouDownloadFlagUrlEntity> getMZTudouDownloadFlagUrl() {
                    return  null;
            }

            /**
             * Self-channel filter options. The URL takes no arguments when built, and the reply is
             * parsed into an ArrayList without a data URL.
             */
            public MZTotalEntity<ArrayList<MZChannelFilterOptionItemEntity>> getSelfChannelFilterFromMZ(String redirectUrl) {
                MZTotalEntity mzEntity = null;
                String originalRedirectUrl = redirectUrl;
                if (StringUtils2.isEmpty(redirectUrl))
                            redirectUrl = MZProperties.getMZSelfChannelFilterUrl();
                Log.d(TAG, "getSelfChannelFilterFromMZ url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
                String str = doHttpGet(false, redirectUrl, false);
                Log.d(TAG, "getSelfChannelFilterFromMZ jsonStr=" + str);
                if((null!=str)&&!str.equals("")) {
                              mzEntity = JsonParser2.parse(str, new TypeReference<MZTotalEntity<ArrayList<MZChannelFilterOptionItemEntity>>>(){});
                }
                return mzEntity;
            }

            /**
             * Self-channel list from paramString1 and both ints. It is an SN-family GET with no
             * data URL.
             */
            public MZTotalEntity<MZSimpleDataListEntity> getSelfChannelListFromMZ(String paramString1, int paramInt1, int paramInt2, String redirectUrl) {
                MZTotalEntity mzEntity = null;
                String originalRedirectUrl = redirectUrl;
                if (StringUtils2.isEmpty(redirectUrl))
                             redirectUrl = MZProperties.getMZSelfChannelListUrl(paramString1 , paramInt1 ,paramInt2);
                Log.d(TAG, "getSelfChannelListFromMZ url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
                String str = doHttpGet(false, redirectUrl, false);
                Log.d(TAG, "getSelfChannelListFromMZ jsonStr=" + str);
                if((null!=str)&&!str.equals("")) {
                             mzEntity = JsonParser2.parse(str, new TypeReference<MZTotalEntity< MZSimpleDataListEntity>>(){});
                }
                return mzEntity;
            }

            /**
             * Detail of one self channel. It is an SN-family GET parsed into
             * MZUserChannelDataEntity.
             */
            public MZTotalEntity<MZUserChannelDataEntity> getSelfChannelDetailFromMZ(String channelId, String redirectUrl) {
                MZTotalEntity mzEntity = null;
                String originalRedirectUrl = redirectUrl;
                if (StringUtils2.isEmpty(redirectUrl))
                             redirectUrl =  MZProperties.getMZSelfChannelDetailUrl(channelId);
                Log.d(TAG, "getSelfChannelDetailFromMZ url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
                String str = doHttpGet(false, redirectUrl, false);
                Log.d(TAG, "getSelfChannelDetailFromMZ jsonStr=" + str);
                if((null!=str)&&!str.equals("")) {
                            mzEntity = JsonParser2.parse(str, new TypeReference<MZTotalEntity<MZUserChannelDataEntity>>(){});
                }
                return mzEntity;
            }

            /**
             * Videos of a self-channel column. The channel id, column id, page and pageSize go
             * into the builder.
             */
            public MZTotalEntity<MZSimpleDataListEntity> getSelfChannelVideosFromMZ(String channelId, String columnId, int page, int pageSize, String redirectUrl) {
                MZTotalEntity mzEntity = null;
                String originalRedirectUrl = redirectUrl;
                if (StringUtils2.isEmpty(redirectUrl))
                              redirectUrl =  MZProperties.getMZSelfChannelVideosUrl(channelId , columnId , page , pageSize);
                Log.d(TAG, "getSelfChannelVideosFromMZ url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
                String str = doHttpGet(false, redirectUrl, false);
                Log.d(TAG, "getSelfChannelVideosFromMZ jsonStr=" + str);
                if((null!=str)&&!str.equals("")) {
                              mzEntity = JsonParser2.parse(str, new TypeReference<MZTotalEntity<MZSimpleDataListEntity>>(){});
                }
                return mzEntity;
            }

            /**
             * Self-channel categories from paramString1 and both ints, parsed into a simple-data
             * list envelope.
             */
            public MZTotalEntity<MZSimpleDataListEntity> getSelfChannelCategorysFromMZ(String paramString1, int paramInt1, int paramInt2, String redirectUrl) {
                 MZTotalEntity mzEntity = null;
                String originalRedirectUrl = redirectUrl;
                if (StringUtils2.isEmpty(redirectUrl))
                               redirectUrl =  MZProperties.getMZSelfChannelCategorysUrl(paramString1 , paramInt1 , paramInt2);
                Log.d(TAG, "getSelfChannelCategorysFromMZ url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
                String str = doHttpGet(false, redirectUrl, false);
                Log.d(TAG, "getSelfChannelCategorysFromMZ jsonStr=" + str);
                if((null!=str)&&!str.equals("")) {
                               mzEntity = JsonParser2.parse(str, new TypeReference<MZTotalEntity<MZSimpleDataListEntity>>(){});
                }
                return mzEntity;
            }

            /**
             * Behaviour info for a piece of content. All nine identifiers go into the builder, and
             * it is a member-family GET without a data URL.
             */
            public MZTotalEntity<MZBehaviorInfoEntity> getBehaviorInforFromMZ(String userToken, String contentId,
                                                                              String categoryId, String mediaType, String channelId
                                                                              , int cpId, String cpVid, String cpAid, String cpUserColumnId,
                                                                              String redirectUrl) {
                MZTotalEntity mzEntity = null;
                String originalRedirectUrl = redirectUrl;
                if (StringUtils2.isEmpty(redirectUrl))
                               redirectUrl =  MZProperties.getMZBehaviorInforUrl(userToken, contentId, categoryId, mediaType, channelId ,
                                                                                cpId, cpVid, cpAid, cpUserColumnId);
                Log.d(TAG, "getBehaviorInforFromMZ url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
                String str = doHttpGet(true, redirectUrl, false);
                Log.d(TAG, "getBehaviorInforFromMZ jsonStr=" + str);
                if((null!=str)&&!str.equals("")) {
                               mzEntity = JsonParser2.parse(str, new TypeReference<MZTotalEntity<MZBehaviorInfoEntity>>(){});
                }
                return mzEntity;
            }

            /**
             * Proxy counterpart of getBehaviorInforFromMZ, built from six identifiers and sent on
             * the member family.
             */
            public MZTotalEntity<MZBehaviorInfoEntity> getBehaviorInfoFromProxy(String userToken, String cpUserChannelId, int cpId, String cpVid, String cpAid,
                                                                                String cpUserColumnId, String redirectUrl) {
                MZTotalEntity mzEntity = null;
                String originalRedirectUrl = redirectUrl;
                if (StringUtils2.isEmpty(redirectUrl))
                             redirectUrl =  MZProperties.getBehaviorInfoProxyUrl(userToken, cpUserChannelId, cpId, cpVid, cpAid, cpUserColumnId);
                Log.d(TAG, "getBehaviorInfoFromProxy url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
                String str = doHttpGet(true, redirectUrl, false);
                Log.d(TAG, "getBehaviorInfoFromProxy jsonStr=" + str);
                if((null!=str)&&!str.equals("")) {
                              mzEntity = JsonParser2.parse(str, new TypeReference<MZTotalEntity<MZBehaviorInfoEntity>>(){});
                }
                return mzEntity;
            }

            /**
             * Album play list through the proxy, built from page, albumId and token. It is a
             * member-family GET.
             */
            public MZTotalEntity<MzPlayHistoryV3Entity> getAlbumPlayListProxy(int page, String albumId, String token, String redirectUrl) {
                MZTotalEntity mzEntity = null;
                String originalRedirectUrl = redirectUrl;
                if (StringUtils2.isEmpty(redirectUrl))
                            redirectUrl =  MZProperties.getAlbumPlayListProxyUrl(page, albumId, token);
                Log.d(TAG, "getAlbumPlayListProxy url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
                String str = doHttpGet(true, redirectUrl, false);
                Log.d(TAG, "getAlbumPlayListProxy jsonStr=" + str);
                if((null!=str)&&!str.equals("")) {
                           mzEntity = JsonParser2.parse(str, new TypeReference<MZTotalEntity<MzPlayHistoryV3Entity>>(){});
                }
                return mzEntity;
            }


            /**
             * Subscribe call. The eight values go to MZProperties.getMZSubcribeUrl in order, and
             * the reply is kept as a String envelope.
             */
            public MZTotalEntity<String> getSubcribeFromMZ(String userId, String paramString2, int paramInt,
                                                           String title, String imei, String version
                                                           ,String deviceType, String paramString7, String redirectUrl) {
                MZTotalEntity mzEntity = null;
                String originalRedirectUrl = redirectUrl;
                if (StringUtils2.isEmpty(redirectUrl))
                               redirectUrl =  MZProperties.getMZSubcribeUrl(userId, paramString2, paramInt ,title , imei ,
                                                                                version , deviceType , paramString7);
                Log.d(TAG, "getSubcribeFromMZ url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
                String str = doHttpGet(true, redirectUrl, false);
                Log.d(TAG, "getSubcribeFromMZ jsonStr=" + str);
                if((null!=str)&&!str.equals("")) {
                              mzEntity = JsonParser2.parse(str, new TypeReference<MZTotalEntity<String>>(){});
                }
                return mzEntity;
            }

            /**
             * Proxy subscribe call built from the token, id, type, op type, user-channel flag and
             * device identifier. It is a member-family GET.
             */
            public MZTotalEntity<String> getSubscribeFromProxy(String token, String id, String type, int opType, int isUserChannel, String imei, String redirectUrl) {
                MZTotalEntity mzEntity = null;
                String originalRedirectUrl = redirectUrl;
                if (StringUtils2.isEmpty(redirectUrl))
                                  redirectUrl =  MZProperties.getSubscribeProxyUrl(token, id, type, opType, isUserChannel, imei);
                Log.d(TAG, "getSubscribeFromProxy url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
                String str = doHttpGet(true, redirectUrl, false);
                Log.d(TAG, "getSubscribeFromProxy jsonStr=" + str);
                if((null!=str)&&!str.equals("")) {
                              mzEntity = JsonParser2.parse(str, new TypeReference<MZTotalEntity<String>>(){});
                }
                return mzEntity;
            }

            /**
             * Subscribed ids for a user, parsed into a list of Long values.
             */
            public MZTotalEntity<List<Long>> getSubscribeIdsFromMZ(String userId, String content, String redirectUrl) {
                MZTotalEntity mzEntity = null;
                String originalRedirectUrl = redirectUrl;
                if (StringUtils2.isEmpty(redirectUrl))
                                redirectUrl =  MZProperties.getMZSubscribeIdsUrl(userId , content);
                Log.d(TAG, "getSubscribeIdsFromMZ url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
                String str = doHttpGet(true, redirectUrl, false);
                Log.d(TAG, "getSubscribeIdsFromMZ jsonStr=" + str);
                if((null!=str)&&!str.equals("")) {
                              mzEntity = JsonParser2.parse(str, new TypeReference<MZTotalEntity<List<Long>>>(){});
                          }
                return mzEntity;
            }

            /**
             * This method parses the body without the null-or-empty guard the other fetchers use,
             * so the result is whatever JsonParser2.parse returns for a missing body. No data URL
             * is set.
             */
            public MZTotalEntity<List<MZSimpleDataEntity>> getSubscribeListFromMZ(String userId, String redirectUrl) {
                MZTotalEntity mzEntity = null;
                String originalRedirectUrl = redirectUrl;
                if (StringUtils2.isEmpty(redirectUrl))
                              redirectUrl = MZProperties.getMZSubscribeListUrl(userId);
                Log.d(TAG, "getSubscribeListFromMZ url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
                String str = doHttpGet(true, redirectUrl, false);
                Log.d(TAG, "getSubscribeListFromMZ jsonStr=" + str);
                mzEntity = JsonParser2.parse(str, new TypeReference<MZTotalEntity<List<MZSimpleDataEntity>>>(){});
                return mzEntity;
            }

            /**
             * Proxy subscription list. It has the same unguarded parse as getSubscribeListFromMZ,
             * and its log lines share that method's tag text.
             */
            public MZTotalEntity<List<MZProxySubscriptionSimpleV3Entity>> getSubscribeListFromProxy(String userId, String redirectUrl) {
                MZTotalEntity mzEntity = null;
                String originalRedirectUrl = redirectUrl;
                if (StringUtils2.isEmpty(redirectUrl))
                              redirectUrl =  MZProperties.getMZSubscribeListProxyUrl(userId);
                Log.d(TAG, "getSubscribeListFromMZ url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
                String str = doHttpGet(true, redirectUrl, false);
                Log.d(TAG, "getSubscribeListFromMZ jsonStr=" + str);
                mzEntity = JsonParser2.parse(str, new TypeReference<MZTotalEntity<List<MZProxySubscriptionSimpleV3Entity>>>(){});
                return mzEntity;
            }

            /**
             * Subscription management list. userId and paramString1 go into the builder in that
             * order, and the body is parsed without an emptiness check.
             */
            public MZTotalEntity<MZSimpleDataListEntity> getSubscribeManagerListFromMZ(String paramString1, String userId, String redirectUrl) {
                MZTotalEntity mzEntity = null;
                String originalRedirectUrl = redirectUrl;
                if (StringUtils2.isEmpty(redirectUrl))
                             redirectUrl =  MZProperties.getMZSubscribeManageListUrl(userId , paramString1);
                Log.d(TAG, "getSubscribeManagerListFromMZ url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
                String str = doHttpGet(true, redirectUrl, false);
                Log.d(TAG, "getSubscribeManagerListFromMZ jsonStr=" + str);
                mzEntity = JsonParser2.parse(str, new TypeReference<MZTotalEntity<MZSimpleDataListEntity>>(){});
                return mzEntity;
            }

            /**
             * Proxy management list with the same argument order as getSubscribeManagerListFromMZ
             * and the same unguarded parse.
             */
            public MZTotalEntity<MZSimpleDataListV3Entity> getSubscribeManagerListFromProxy(String paramString1, String userId, String redirectUrl) {
                MZTotalEntity mzEntity = null;
                String originalRedirectUrl = redirectUrl;
                if (StringUtils2.isEmpty(redirectUrl))
                              redirectUrl = MZProperties.getMZSubscribeManageListProxyUrl(userId , paramString1);
                Log.d(TAG, "getSubscribeManagerListFromProxy url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
                String str = doHttpGet(true, redirectUrl, false);
                Log.d(TAG, "getSubscribeManagerListFromProxy jsonStr=" + str);
                mzEntity = JsonParser2.parse(str, new TypeReference<MZTotalEntity<MZSimpleDataListV3Entity>>(){});
                return mzEntity;
            }

            /**
             * Subscription tabs. It is an SN-family GET, and the body is parsed directly into a
             * list of MZChannelOptionEntity.
             */
            public MZTotalEntity<List<MZChannelOptionEntity>> getSubscribeTabsFromMZ(String redirectUrl) {
                MZTotalEntity mzEntity = null;
                String originalRedirectUrl = redirectUrl;
                if (StringUtils2.isEmpty(redirectUrl))
                             redirectUrl =   MZProperties.getMZSubscribeTabsUrl();
                Log.d(TAG, "getSubscribeTabsFromMZ url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
                String str = doHttpGet(false, redirectUrl, false);
                Log.d(TAG, "getSubscribeTabsFromMZ jsonStr=" + str);
                mzEntity = JsonParser2.parse(str, new TypeReference<MZTotalEntity<List<MZChannelOptionEntity> >>(){});
                return mzEntity;
            }

            /**
             * Checks for subscription updates through the proxy. It is a member-family GET with an
             * Integer payload, parsed without an emptiness check.
             */
            public MZTotalEntity<Integer> checkIsSubscribeUpdateProxy(String userId, String redirectUrl) {
                MZTotalEntity mzEntity = null;
                String originalRedirectUrl = redirectUrl;
                if (StringUtils2.isEmpty(redirectUrl))
                             redirectUrl =   MZProperties.getProxySubscribeCheckUrl(userId);
                Log.d(TAG, "checkIsSubscribeUpdateProxy url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
                String str = doHttpGet(true, redirectUrl, false);
                Log.d(TAG, "checkIsSubscribeUpdateProxy jsonStr=" + str);
                mzEntity = JsonParser2.parse(str, new TypeReference<MZTotalEntity<Integer>>(){});
                return mzEntity;
            }

            /**
             * Unread-comment check. The URL is always built, because there is no redirect
             * parameter. The request is an SN-family GET that adds the caller's access token as an
             * access_token header, and the reply is parsed without an emptiness check.
             */
            public MZTotalEntity<Integer> checkHasUnreadMessage(String accessToken) {
                MZTotalEntity mzEntity = null;
                String url = MZProperties.getCommentUnreadMessageUrl();
                String jsonStr = doHttpGetByAccessToken(false, url, accessToken);
                Log.d(TAG, "checkHasUnreadMessage jsonStr=" + jsonStr);
                mzEntity = JsonParser2.parse(jsonStr, new TypeReference<MZTotalEntity<Integer>>(){});
                return mzEntity;

            }

            /**
             * Member info from the token, sent with member-center headers. The envelope is parsed
             * directly into MZMemberInfoEntity.
             */
            public MZTotalEntity<MZMemberInfoEntity> getMemberInfoFromMZ(String token, String  redirectUrl) {
                MZTotalEntity mzEntity = null;
                String originalRedirectUrl = redirectUrl;
                if (StringUtils2.isEmpty(redirectUrl))
                             redirectUrl =  MZProperties.getMZMemberInfoUrl(token);
                Log.d(TAG, "getMemberInfoFromMZ url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
                String str = doHttpGet(true, redirectUrl, true);
                Log.d(TAG, "getMemberInfoFromMZ jsonStr=" + str);
                if((null!=str)&&!str.equals("")) {
                              mzEntity = JsonParser2.parse(str, new TypeReference<MZTotalEntity<MZMemberInfoEntity>>(){});
                }
                return mzEntity;
            }


            /**
             * Returns a bare MZMemberInfoOauth1Entity instead of an MZTotalEntity envelope, so
             * callers read its fields directly. It is sent with member-center headers.
             */
            public MZMemberInfoOauth1Entity getMemberInfoOauth1FromMZ(String userId, String redirectUrl) {
                MZMemberInfoOauth1Entity mzEntity = null;
                String originalRedirectUrl = redirectUrl;
                if (StringUtils2.isEmpty(redirectUrl))
                             redirectUrl =  MZProperties.getMZMemberInfoOauth1Url(userId);
                Log.d(TAG, "getMemberInfoOauth1FromMZ url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
                String str = doHttpGet(true, redirectUrl, true);
                Log.d(TAG, "getMemberInfoOauth1FromMZ="+str);
                if((null!=str)&&!str.equals("")) {
                              mzEntity = JsonParser2.parse(str, new TypeReference<MZMemberInfoOauth1Entity>(){});
                }
                return mzEntity;
            }

            /**
             * VIP info from the token. It is a member-family GET with standard headers rather than
             * member-center headers.
             */
            public MZTotalEntity<MZVipInfoEntity> getVipInfoFromMZ(String token, String redirectUrl) {
                MZTotalEntity mzEntity = null;
                String originalRedirectUrl = redirectUrl;
                if (StringUtils2.isEmpty(redirectUrl))
                                redirectUrl =  MZProperties.getMZVipInfoUrl(token);
                Log.d(TAG, "getVipInfoFromMZ url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
                String str = doHttpGet(true, redirectUrl, false);
                Log.d(TAG, "getVipInfoFromMZ jsonStr=" + str);
                if((null!=str)&&!str.equals("")) {
                               mzEntity = JsonParser2.parse(str, new TypeReference<MZTotalEntity<MZVipInfoEntity>>(){});
                }
                return mzEntity;
            }

            /**
             * Builds VIP info from the stored login bean without any network call. It returns null
             * when no login bean is stored.
             */
            public MZTotalEntity<MZVipInfoEntity> getVipInfoFromPrefs() {
                    MZTotalEntity mzEntity = null;
                    SLoginBean loginBean = VideoDataStore.getLoginBean();
                    MZVipInfoEntity vipInfoEntity = new MZVipInfoEntity();
                    if (loginBean != null) {
                        vipInfoEntity.setVIP(loginBean.isVip());
                        vipInfoEntity.setVidEndTime(loginBean.getVipEndTime());
                        // One literal comparison on the main login value selects the QQ icon and a
                        // second selects the WeChat icon. Any other value leaves the icon id
                        // unset.
                        if (StringUtils2.contentEquals(loginBean.getMainLogin(), "qq")) {
                            vipInfoEntity.setVipIconId(AppResources.DrawableRes2.ic_bind_qq);
                        } else if (StringUtils2.contentEquals(loginBean.getMainLogin(), "")) {
                            vipInfoEntity.setVipIconId(AppResources.DrawableRes2.ic_bind_wx);
                        }
                        // The code is set to 200 by hand, so callers can treat this like a
                        // successful server reply.
                        mzEntity = new MZTotalEntity();
                        mzEntity.setCode(200);
                        mzEntity.setValue (vipInfoEntity);
                    }
                    return mzEntity;
            }
            /**
             * Combo list for a cp. It is an SN-family GET parsed into a list of MZComboDataEntity.
             */
            public MZTotalEntity<List<MZComboDataEntity>> getComboFromMZ(String cp , String redirectUrl) {
                MZTotalEntity mzEntity = null;
                String originalRedirectUrl = redirectUrl;
                if (StringUtils2.isEmpty(redirectUrl))
                                redirectUrl = MZProperties.getMZComboUrl(cp);
                Log.d(TAG, "getComboFromMZ url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
                String str = doHttpGet(false, redirectUrl, false);
                Log.d(TAG, "getComboFromMZ jsonStr=" + str);
                if((null!=str)&&!str.equals("")) {
                                 mzEntity = JsonParser2.parse(str, new TypeReference<MZTotalEntity <List<MZComboDataEntity>>>(){});
                }
                return mzEntity;
            }

            /**
             * Order request. The ids, count, device identifier, version and token go into the
             * builder, and it is a member-family GET.
             */
            public MZTotalEntity<MZOrderInfoEntity> getOrderFromMZ(String tudouId, String comboId, int count, String imei, String version, String token, String redirectUrl) {
                MZTotalEntity mzEntity = null;
                String originalRedirectUrl = redirectUrl;
                if (StringUtils2.isEmpty(redirectUrl))
                              redirectUrl =  MZProperties.getMZOrderUrl(tudouId, comboId, count, imei, version ,token);
                Log.d(TAG, "getOrderFromMZ url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
                String str = doHttpGet(true, redirectUrl, false);
                Log.d(TAG, "getOrderFromMZ jsonStr=" + str);
                if((null!=str)&&!str.equals("")) {
                              mzEntity = JsonParser2.parse(str, new TypeReference<MZTotalEntity <MZOrderInfoEntity>>(){});
                }
                return mzEntity;
            }

            /**
             * User-based recommendations. It is an SN-family GET whose result carries its data
             * URL, so the URL can be reused for refreshes.
             */
            public MZTotalEntity<MZRecommendUserEntity> getRecommendByUser(String redirectUrl) {
                MZTotalEntity mzEntity = null;
                String originalRedirectUrl = redirectUrl;
                if (StringUtils2.isEmpty(redirectUrl))
                             redirectUrl =  MZProperties.getRecommendByUserUrl();
                Log.d(TAG, "getRecommendByUser url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
                String str = doHttpGet(false, redirectUrl, false);
                Log.d(TAG, "getRecommendByUser jsonStr=" + str);
                if((null!=str)&&!str.equals("")) {
                              mzEntity = JsonParser2.parse(str, new TypeReference<MZTotalEntity <MZRecommendUserEntity>>(){});
                              if(mzEntity!=null){
                                       mzEntity.setDataUrl(redirectUrl);
                              }
                }
                return mzEntity;
            }

            /**
             * All-user recommendations, handled the same way as getRecommendByUser with a
             * different URL builder.
             */
            public MZTotalEntity<MZRecommendUserEntity> getRecommendAllByUser(String redirectUrl) {
                MZTotalEntity mzEntity = null;
                String originalRedirectUrl = redirectUrl;
                if (StringUtils2.isEmpty(redirectUrl))
                                redirectUrl =  MZProperties.getRecommendAllByUserUrl();
                Log.d(TAG, "getRecommendAllByUser url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
                String str = doHttpGet(false, redirectUrl, false);
                Log.d(TAG, "getRecommendAllByUser jsonStr=" + str);
                if((null!=str)&&!str.equals("")) {
                                mzEntity = JsonParser2.parse(str, new TypeReference<MZTotalEntity <MZRecommendUserEntity>>(){});
                                if(mzEntity!=null){
                                   mzEntity.setDataUrl(redirectUrl);
                                }
                }
                return mzEntity;
            }

            public void getADPlatformReport(MZADPlatfromReportParamBean bean, String action) {
                    return ;
            }

            /**
             * Comment list. For contentType 9 the channel id sent to the builder is replaced with
             * "0". For example, channel "123" with type 9 is requested as "0".
             */
            public MZTotalEntity<MZCommentDataListEntity> getCommentDataListFromMZ(String channelId, int contentType, long lastPostTime
                    , int pageOffset, int pageSize, String vid
                    , String cpVid, int cpId, String redirectUrl) {
                    MZTotalEntity mzEntity = null;
                    String originalRedirectUrl = redirectUrl;
                    if (StringUtils2.isEmpty(redirectUrl))
                            redirectUrl =  MZProperties.getMZCommentListUrl(contentType == 9?"0":channelId, contentType
                                                                , lastPostTime, pageOffset, pageSize, vid, cpVid, cpId);
                    Log.d(TAG, "getCommentDataListFromMZ url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
                    String str = doHttpGet(false, redirectUrl, false);
                    Log.d(TAG, "getCommentDataListFromMZ jsonStr=" + str);
                    if((null!=str)&&!str.equals("")) {
                            mzEntity = JsonParser2.parse(str, new TypeReference<MZTotalEntity <MZCommentDataListEntity>>(){});
                    }
                    return mzEntity;
            }

            /**
             * Posts a comment as JSON on the member family. The URL is built from the token and
             * sign.
             */
            public MZTotalEntity<String> addCommentMessage(String token, String redirectUrl, MZCommentMessageEntity mzCommentMessageEntity , String sign) {
                    MZTotalEntity mzEntity = null;
                    String originalRedirectUrl = redirectUrl;
                    if (StringUtils2.isEmpty(redirectUrl))
                            redirectUrl =  MZProperties.getMZCommentAddUrl(token , sign);
                    Log.d(TAG, "addCommentMessage url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
                    List params = new ArrayList();
                    // For contentType 9 the caller's entity is changed in place: its content id
                    // becomes 0 before serialization, and the change persists after the call.
                    if (mzCommentMessageEntity.getContentType() == 9) {
                        mzCommentMessageEntity.setContentId(0l);
                    }
                    String commentMessageJson = JSON.toJSONString(mzCommentMessageEntity);
                    params.add(new OAuthParameter("", commentMessageJson));
                    Log.d(TAG, "addCommentMessage commentMessageJson=" + commentMessageJson);
                    String str = doHttpPost(true, redirectUrl, params, true, false);
                    Log.d(TAG, "addCommentMessage jsonStr=" + str);
                    if((null!=str)&&!str.equals("")) {
                            mzEntity = JsonParser2.parse(str, new TypeReference<MZTotalEntity <String>>(){});
                    }
                    return mzEntity;
            }

            /**
             * Fetches a comment token with an SN-family GET built from the behaviour type, device
             * id and serial.
             */
            public MZTotalEntity<String> getCommentTokentFromMZ(int behaviorType, String deviceId, String serial, String redirectUrl) {
                    MZTotalEntity mzEntity = null;
                    String originalRedirectUrl = redirectUrl;
                    if (StringUtils2.isEmpty(redirectUrl))
                            redirectUrl =  MZProperties.getMZGetTokenUrl(behaviorType , deviceId , serial);
                    Log.d(TAG, "getCommentTokentFromMZ url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
                    String str = doHttpGet(false, redirectUrl, false);
                    Log.d(TAG, "getCommentTokentFromMZ jsonStr=" + str);
                    if((null!=str)&&!str.equals("")) {
                            mzEntity = JsonParser2.parse(str, new TypeReference<MZTotalEntity <String>>(){});
                    }

                    if (mzEntity != null && mzEntity.getValue() != null) {
                        // Logs only that a token arrived, so the token value itself stays out of
                        // the log.
                        Log.i(TAG, "getCommentToken: token received");
                    }
                    return mzEntity;

    }

            /**
             * Like request. The builder receives paramString1, paramInt1, paramString4, paramInt2
             * and paramString5 through paramString8, then paramString2 and paramString3. That
             * order differs from the parameter list. It is an SN-family GET.
             */
            public MZTotalEntity<String> addLikeFromMZ(String paramString1, String paramString2, String paramString3
                    , int paramInt1, String paramString4, int paramInt2
                    , String paramString5, String paramString6, String paramString7, String paramString8, String redirectUrl) {
                    MZTotalEntity mzEntity = null;
                    String originalRedirectUrl = redirectUrl;
                    if (StringUtils2.isEmpty(redirectUrl))
                            redirectUrl =  MZProperties.getMZLikeUrl(paramString1, paramInt1, paramString4, paramInt2, paramString5, paramString6, paramString7, paramString8, paramString2, paramString3);
                    Log.d(TAG, "addLikeFromMZ url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
                    String str = doHttpGet(false, redirectUrl, false);
                    Log.d(TAG, "addLikeFromMZ jsonStr=" + str);
                    if((null!=str)&&!str.equals("")) {
                              mzEntity = JsonParser2.parse(str, new TypeReference<MZTotalEntity <String>>(){});
                    }
                    return mzEntity;
            }

            /**
             * Proxy like request. The builder receives cpVid, behaviorType, paramInt2, id and
             * isLoggedIn in that order, and it is an SN-family GET.
             */
            public MZTotalEntity<String> addLikeFromProxy(String cpVid, String id, int behaviorType
                    , int paramInt2, boolean isLoggedIn, String redirectUrl) {
                    MZTotalEntity mzEntity = null;
                    String originalRedirectUrl = redirectUrl;
                    if (StringUtils2.isEmpty(redirectUrl))
                        redirectUrl =  MZProperties.getMZLikeProxyUrl(cpVid, behaviorType,paramInt2, id, isLoggedIn);
                    Log.d(TAG, "addLikeFromProxy url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
                    String str = doHttpGet(false, redirectUrl, false);
                    Log.d(TAG, "addLikeFromProxy jsonStr=" + str);
                    if((null!=str)&&!str.equals("")) {
                        mzEntity = JsonParser2.parse(str, new TypeReference<MZTotalEntity <String>>(){});
                    }
                    return mzEntity;
            }

            /**
             * Search play report, POSTed as JSON on the SN family. The entity is serialized with
             * fastjson as the only parameter.
             */
            public MZTotalEntity<String> doSearchPlayReport(MZSearchResultPlayParamEntity searchResultPlayParamEntity, String redirectUrl) {
                    MZTotalEntity mzEntity = null;
                    String originalRedirectUrl = redirectUrl;
                    if (StringUtils2.isEmpty(redirectUrl))
                            redirectUrl =  MZProperties.getMZSearchReportUrl();
                    Log.d(TAG, "doSearchPlayReport url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
                    String paramStr = JSON.toJSONString(searchResultPlayParamEntity);
                    List params = new ArrayList();
                    params.add(new OAuthParameter("", paramStr));
                    String str = doHttpPost(false, redirectUrl, params, true, false);
                    Log.d(TAG, "doSearchPlayReport jsonStr=" + str);
                    if((null!=str)&&!str.equals("")) {
                            mzEntity = JsonParser2.parse(str, new TypeReference<MZTotalEntity <String>>(){});
                    }
                    return mzEntity;
              }

            /**
             * Parses a push payload string handed in by the caller, with no network call. It
             * returns null for a null or empty string.
             */
            public MZPushContentEntity getPushContentFromMZ(String dataStr) {
                Object pushContent = null;
                Log.d(TAG, "getPushContentFromMZ dataStr=" + dataStr);
                if((null!=dataStr)&&!dataStr.equals("")) {
                                pushContent = JsonParser2.parse(dataStr , new TypeReference<MZPushContentEntity >(){});
                }
                return (MZPushContentEntity)pushContent;
            }

            public Boolean getPushReport(int paramInt1, int paramInt2, String paramString){
                    return true;
            }

            /**
             * Channel index for one channel. It is an SN-family GET, and the requested URL is
             * stored on the result.
             */
            public MZTotalEntity<MZListViewResultEntity> getChannelIndex(String channelId, String redirectUrl) {
                    MZTotalEntity mzEntity = null;
                    String originalRedirectUrl = redirectUrl;
                    if (StringUtils2.isEmpty(redirectUrl))
                           redirectUrl = MZProperties.getMZChannelIndexUrl(channelId);
                    Log.d(TAG, "getChannelIndex url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
                    String str = doHttpGet(false, redirectUrl, false);
                    Log.d(TAG, "getChannelIndex jsonStr=" + str);
                    if((null!=str)&&!str.equals("")) {
                            mzEntity = JsonParser2.parse(str, new TypeReference<MZTotalEntity <MZListViewResultEntity>>(){});
                            if(null!=mzEntity){
                                  mzEntity.setDataUrl(redirectUrl);
                            }
                    }
                    return mzEntity;
            }

            /**
             * Proxy channel index. The parameter string comes from TCRequestManager, keyed by
             * userId, for a special cp, and from YKRequestManager's JSON otherwise.
             */
            public MZTotalEntity<MZListViewResultV3Entity> getChannelIndexProxy(int page, int pageSize, int type, String userId, String redirectUrl) {
                    MZTotalEntity mzEntity = null;
                    String originalRedirectUrl = redirectUrl;
                    if (StringUtils2.isEmpty(redirectUrl))
                           redirectUrl =  MZProperties.getProxyChannelIndexUrl(page, pageSize, type ,CommonUtil.isSpecialCp() ? TCRequestManager.getInstance().getProxyHomeRequestParamStr(userId) : YKRequestManager.getInstance().getProxyRequestParamJsonStr());
                    Log.d(TAG, "getChannelIndexProxy url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
                    String str = doHttpGet(false, redirectUrl, false);
                    Log.d(TAG, "getChannelIndexProxy jsonStr=" + str);
                    if((null!=str)&&!str.equals("")) {
                                mzEntity = JsonParser2.parse(str, new TypeReference<MZTotalEntity <MZListViewResultV3Entity>>(){});
                                if(null!=mzEntity){
                                          mzEntity.setDataUrl(redirectUrl);
                                }
                    }
                    return mzEntity;
            }

            /**
             * Channel videos for one page. pageIndex and pageSize go into the builder, and the
             * data URL is set.
             */
            public MZTotalEntity<MZSimpleDataListEntity> getChannelVideos(String channelId, String redirectUrl, int pageIndex, int pageSize) {
                MZTotalEntity mzEntity = null;
                String originalRedirectUrl = redirectUrl;
                if (StringUtils2.isEmpty(redirectUrl))
                        redirectUrl =  MZProperties.getMZChannelVideoUrl(channelId, pageIndex, pageSize);
                Log.d(TAG, "getChannelVideos url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
                String str = doHttpGet(false, redirectUrl, false);
                Log.d(TAG, "getChannelVideos jsonStr=" + str);
                if((null!=str)&&!str.equals("")) {
                        mzEntity = JsonParser2.parse(str, new TypeReference<MZTotalEntity <MZSimpleDataListEntity>>(){});
                        if(null!=mzEntity){
                           mzEntity.setDataUrl(redirectUrl);
                        }
                }
                return mzEntity;
            }

            /**
             * Player-side recommendations built from the current video, type, title, position,
             * source page and network type.
             */
            public MZTotalEntity<MZRecommendUserEntity> getRecommendByPlayer(String currentVideoId,
                                                                             String typeStr, String videoTitle, long currentPos ,
                                                                             String preFromPage, String netType, String redirectUrl) {
                    MZTotalEntity mzEntity = null;
                    String originalRedirectUrl = redirectUrl;
                    if (StringUtils2.isEmpty(redirectUrl)) {
                        redirectUrl = MZProperties.getRecommendByPlayerUrl(currentVideoId, typeStr, videoTitle, currentPos, preFromPage, netType);
                        // The argument log is written only when the URL is built here. With a
                        // given redirectUrl, only the URL line below is logged.
                        Log.d(TAG, "getRecommendByPlayer called with: id = [" + currentVideoId + "], type = [" + typeStr
                                + "], title = [" + videoTitle + "], duration = [" + currentPos + "], preFromPage = [" + preFromPage
                                + "], netType = [" + netType);
                    }
                    Log.d(TAG, "getRecommendByPlayer url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
                    String str = doHttpGet(false, redirectUrl, false);
                    Log.d(TAG, "getRecommendByPlayer jsonStr=" + str);
                    if((null!=str)&&!str.equals("")) {
                            mzEntity = JsonParser2.parse(str, new TypeReference<MZTotalEntity <MZRecommendUserEntity>>(){});
                            if(null!=mzEntity){
                                mzEntity.setDataUrl(redirectUrl);
                            }
                    }
                    return mzEntity;
            }

    /**
     * V3 player recommendations keyed by videoId alone. It is an SN-family GET with the data URL
     * set.
     */
    public MZTotalEntity<MZRecommendUserV3Entity> getRecommendProxyByPlayer(String videoId, String redirectUrl) {
                    MZTotalEntity mzEntity = null;
                    String originalRedirectUrl = redirectUrl;
                    if (StringUtils2.isEmpty(redirectUrl))
                            redirectUrl = MZProperties.getRecommendByPlayerV3Url(videoId);
                    Log.d(TAG, "getRecommendProxyByPlayer: url="+redirectUrl+" redirectUrl="+originalRedirectUrl);
                    String str = doHttpGet(false, redirectUrl, false);
                    Log.d(TAG, "getRecommendProxyByPlayer: jsonStr="+str);
                    if((null!=str)&&!str.equals("")) {
                            mzEntity= JsonParser2.parse(str, new TypeReference<MZTotalEntity <MZRecommendUserV3Entity>>(){});
                            if(null!=mzEntity){
                                  mzEntity.setDataUrl(redirectUrl);
                            }
                    }
                    return mzEntity;
            }

            /**
             * Third-party login info. It is a member-family GET built from the user id, device
             * identifier, version and device info, with the data URL set.
             */
            public MZTotalEntity<MZYoukuBaseInfoEntity> getYoukuLoginFromMZ(String userId, String imei, String version, String deviceInfo, String redirectUrl) {
                    MZTotalEntity mzEntity = null;
                    String originalRedirectUrl = redirectUrl;
                    if (StringUtils2.isEmpty(redirectUrl))
                           redirectUrl =  MZProperties.getMZYoukuLogin(userId, imei, version , deviceInfo);
                    Log.d(TAG, "getYoukuLoginFromMZ url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
                    String str = doHttpGet(true, redirectUrl, false);
                    Log.d(TAG, "getYoukuLoginFromMZ jsonStr=" + str);
                    if((null!=str)&&!str.equals("")) {
                               mzEntity = JsonParser2.parse(str, new TypeReference<MZTotalEntity <MZYoukuBaseInfoEntity>>(){});
                               if(null!=mzEntity){
                                    mzEntity.setDataUrl(redirectUrl);
                               }
                    }
                    return mzEntity;
            }

            /**
             * Points for a user. It is a member-family GET parsed into MZMyPointEntity.
             */
            public MZTotalEntity<MZMyPointEntity> getMyPointFromMZ(String userId, String redirectUrl) {
                    MZTotalEntity mzEntity = null;
                    String originalRedirectUrl = redirectUrl;
                    if (StringUtils2.isEmpty(redirectUrl))
                              redirectUrl =  MZProperties.getMZMyPoint(userId);
                    Log.d(TAG, "getMyPointFromMZ url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
                    String str = doHttpGet(true, redirectUrl, false);
                    Log.d(TAG, "getMyPointFromMZ jsonStr=" + str);
                    if((null!=str)&&!str.equals("")) {
                              mzEntity = JsonParser2.parse(str, new TypeReference<MZTotalEntity <MZMyPointEntity>>(){});
                              if(null!=mzEntity){
                                        mzEntity.setDataUrl(redirectUrl);
                              }
                    }
                    return mzEntity;
            }

            /**
             * Voter list for a vote. voteId and page go into the builder, and it is a
             * member-family GET with the data URL set.
             */
            public MZTotalEntity<MZStarVoteDetailListEntity> getVoterListFromMZ(String voteId, String page, String redirectUrl) {
                    MZTotalEntity mzEntity = null;
                    String originalRedirectUrl = redirectUrl;
                    if (StringUtils2.isEmpty(redirectUrl))
                              redirectUrl =  MZProperties.getMZVoterListURL(voteId, page);
                    Log.d(TAG, "getVoterListFromMZ url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
                    String str = doHttpGet(true, redirectUrl, false);
                    Log.d(TAG, "getVoterListFromMZ jsonStr=" + str);
                    if((null!=str)&&!str.equals("")) {
                                mzEntity = JsonParser2.parse(str, new TypeReference<MZTotalEntity <MZStarVoteDetailListEntity>>(){});
                                if(null!=mzEntity){
                                          mzEntity.setDataUrl(redirectUrl);
                                }
                    }
                    return mzEntity;
            }

            /**
             * Proxy voter list for voteId. It is a member-family GET, and the result is stamped
             * with its URL.
             */
            public MZTotalEntity<MZStarVoteDeatilListV3Entity> getVoterListFromProxy(String voteId, String page, String redirectUrl) {
                    MZTotalEntity mzEntity = null;
                    String originalRedirectUrl = redirectUrl;
                    if (StringUtils2.isEmpty(redirectUrl))
                                 redirectUrl =  MZProperties.getMZVoterListProxyURL(voteId);
                    Log.d(TAG, "getVoterListFromProxy url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
                    String str = doHttpGet(true, redirectUrl, false);
                    Log.d(TAG, "getVoterListFromProxy jsonStr=" + str);
                    if((null!=str)&&!str.equals("")) {
                               mzEntity = JsonParser2.parse(str, new TypeReference<MZTotalEntity <MZStarVoteDeatilListV3Entity>>(){});
                               if(null!=mzEntity){
                                         mzEntity.setDataUrl(redirectUrl);
                               }
                    }
                    return mzEntity;
            }

            /**
             * Casts a vote. All eight values go to MZProperties.getMZVoteURL in order, and the
             * reply is a String envelope with its data URL set.
             */
            public MZTotalEntity<String> addVote(int type, int optionId, String userId, String albumId, String cpId, String imei, String version, String deviceType, String redirectUrl) {
                    MZTotalEntity mzEntity = null;
                    String originalRedirectUrl = redirectUrl;
                    if (StringUtils2.isEmpty(redirectUrl))
                            redirectUrl =  MZProperties.getMZVoteURL(type, optionId, userId, albumId, cpId, imei, version, deviceType);
                    Log.d(TAG, "addVote url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
                    String str = doHttpGet(true, redirectUrl, false);
                    Log.d(TAG, "addVote jsonStr=" + str);
                    if((null!=str)&&!str.equals("")) {
                            mzEntity = JsonParser2.parse(str, new TypeReference<MZTotalEntity <String>>(){});
                            if(null!=mzEntity){
                                        mzEntity.setDataUrl(redirectUrl);
                            }
                    }
                    return mzEntity;
            }

            /**
             * Proxy vote. The builder receives voteId, userId, num and albumId in that order, and
             * the reply's value is parsed as a Long.
             */
            public MZTotalEntity<Long> addVoteProxy(int voteId, int num, String userId, String albumId, String redirectUrl) {
                    MZTotalEntity mzEntity = null;
                    String originalRedirectUrl = redirectUrl;
                    if (StringUtils2.isEmpty(redirectUrl))
                             redirectUrl =  MZProperties.getMZVoteProxyURL(voteId, userId, num, albumId);
                    Log.d(TAG, "addVote url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
                    String str = doHttpGet(true, redirectUrl, false);
                    Log.d(TAG, "addVote jsonStr=" + str);
                    if((null!=str)&&!str.equals("")) {
                             mzEntity = JsonParser2.parse(str, new TypeReference<MZTotalEntity <Long>>(){});
                             if(null!=mzEntity){
                                       mzEntity.setDataUrl(redirectUrl);
                             }
                    }
                    return mzEntity;
            }

            /**
             * Remote configuration. When a value is parsed, it is stamped with the local time of
             * this fetch, so callers can judge how old the stored config is.
             */
            public MZTotalEntity<MZConfigEntity> getConfigFromMZ(String redirectUrl) {
                    MZTotalEntity mzEntity = null;
                    String originalRedirectUrl = redirectUrl;
                    if (StringUtils2.isEmpty(redirectUrl))
                               redirectUrl =  MZProperties.getMZConfigUrl();
                    Log.d(TAG, "getConfigFromMZ url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
                    String str = doHttpGet(false, redirectUrl, false);
                    Log.d(TAG, "getConfigFromMZ jsonStr=" + str);
                    if((null!=str)&&!str.equals("")) {
                               mzEntity = JsonParser2.parse(str, new TypeReference<MZTotalEntity <MZConfigEntity>>(){});
                               if(mzEntity!=null){
                                   MZConfigEntity mzConfigEntity = (MZConfigEntity) mzEntity.getValue();
                                   if(mzConfigEntity!=null){
                                       mzConfigEntity.setLastConfigTime(System.currentTimeMillis());
                                   }
                                   mzEntity.setDataUrl(redirectUrl);
                               }
                    }
                    return mzEntity;
            }

            /**
             * Delegates to responser through an anonymous Worker, so unlike most catalogue
             * fetchers this GET goes out on the member family. The URL is always built here,
             * because there is no redirect parameter.
             */
            public MZTotalEntity<MZHotWordSimpleDataEntity> getHotWordFromMZ() {
                    final String url =  MZProperties.getMZHotWordURL();
                    Log.d(TAG, "getHotWordFromMZ url=" + url);
                    return responser(new Worker< MZHotWordSimpleDataEntity >(){
                                  @Override
                                   public String getUrl(){
                                       return url;
                                   }

                                   @Override
                                  public TypeReference<MZTotalEntity<MZHotWordSimpleDataEntity>> getType() {
                                          return new TypeReference<MZTotalEntity<MZHotWordSimpleDataEntity>>() {};
                                    }
                     });
            }

            /**
             * Top broadcast entries for a channel and date range. The URL is always built and
             * fetched through responser as a member-family GET.
             */
            public MZTotalEntity<MZBroadcastEntity> getChannelIndexTopFromMZ(String channelId, String startDate, String endDate, String topN) {
                    final String url =  MZProperties.getMZChannelIndexTopURL(channelId, startDate,endDate ,topN);
                    Log.d(TAG, "getChannelIndexTopFromMZ url=" + url);
                    return responser(new Worker<MZBroadcastEntity >(){
                                    @Override
                                    public String getUrl(){
                                    return url;
                                       }

                                   @Override
                                   public TypeReference<MZTotalEntity<MZBroadcastEntity>> getType() {
                                         return new TypeReference<MZTotalEntity<MZBroadcastEntity>>() {};
                                    }
                    });
            }


    /**
     * Channel categories. It is an SN-family GET, and the parsed MZChannelResultEntity carries its
     * data URL.
     */
    public MZTotalEntity<MZChannelResultEntity> getChannelCateoryNewFromMZ(String redirectUrl) {
                    MZTotalEntity mzEntity = null;
                    String originalRedirectUrl = redirectUrl;
                    if (StringUtils2.isEmpty(redirectUrl))
                              redirectUrl =  MZProperties.getChannelCateoryNewUrl();
                    Log.d(TAG, "getChannelCateoryNewFromMZ url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
                    String str = doHttpGet(false, redirectUrl, false);
                    Log.d(TAG, "getChannelCateoryNewFromMZ jsonStr=" + str);
                    if((null!=str)&&!str.equals("")) {
                                     mzEntity = JsonParser2.parse(str, new TypeReference<MZTotalEntity <MZChannelResultEntity>>(){});
                                     if(mzEntity!=null){
                                             mzEntity.setDataUrl(redirectUrl);
                                     }
                    }
                    return mzEntity;
            }

            /**
             * Proxy channel categories. The URL takes no arguments when built, and the reply is
             * parsed into MZChannelResultV3Entity.
             */
            public MZTotalEntity<MZChannelResultV3Entity> getChannelCategoryProxy(String redirectUrl) {
                    MZTotalEntity mzEntity = null;
                    String originalRedirectUrl = redirectUrl;
                    if (StringUtils2.isEmpty(redirectUrl))
                                 redirectUrl =  MZProperties.getChannelCateoryProxyUrl();
                    Log.d(TAG, "getChannelCategoryProxy url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
                    String str = doHttpGet(false, redirectUrl, false);
                    Log.d(TAG, "getChannelCategoryProxy jsonStr=" + str);
                    if((null!=str)&&!str.equals("")) {
                                 mzEntity = JsonParser2.parse(str, new TypeReference<MZTotalEntity <MZChannelResultV3Entity>>(){});
                                 if(mzEntity!=null){
                                         mzEntity.setDataUrl(redirectUrl);
                                 }
                    }
                    return mzEntity;
             }

            /**
             * Proxy discovery feed built with YKRequestManager's JSON, whatever the cp. It is
             * fetched through responser on the member family.
             */
            public MZTotalEntity<List<MZDiscoveryVideoEntity>> getChannelDiscoveryProxy(int type, int page, int pageSize, String redirectUrl) {
                    final String url;
                    String originalRedirectUrl = redirectUrl;
                    if (StringUtils2.isEmpty(redirectUrl)) {
                        redirectUrl =  MZProperties.getChannelDiscoveryProxyUrl(type,YKRequestManager.getInstance().getProxyRequestParamJsonStr(), page, pageSize);
                    }
                    Log.d(TAG, "getChannelDiscoveryProxy url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
                    // A final copy is needed because the anonymous Worker can capture only an
                    // effectively final variable, and redirectUrl is reassigned above.
                    url = redirectUrl;
                    return responser(new Worker< List<MZDiscoveryVideoEntity> >(){
                                   @Override
                                   public String getUrl(){
                                        return url;
                                   }

                                  @Override
                                   public TypeReference<MZTotalEntity<List<MZDiscoveryVideoEntity>>> getType() {
                                           return new TypeReference<MZTotalEntity<List<MZDiscoveryVideoEntity>>>() {};
                                  }
                    });
              }

            /**
             * Video feed page. TCRequestManager's short-video string, requested with true and
             * flag, goes into the builder, and the fetch runs through responser.
             */
            public MZTotalEntity<List<MZVideoFeedpageEntity>> getVideoFeedpage(int type, int page, int pageSize, String creator, String redirectUrl, int flag) {
                    final String url;
                    String originalRedirectUrl = redirectUrl;
                    if (StringUtils2.isEmpty(redirectUrl)) {
                            redirectUrl =  MZProperties.getVideoFeedpageUrl(type,page, pageSize, creator, TCRequestManager.getInstance().getShortVideoRequestParamStr(true, flag));
                    }
                    Log.d(TAG, "getVideoFeedpage url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
                    url = redirectUrl;
                    return responser(new Worker< List<MZVideoFeedpageEntity> >(){
                                   @Override
                                   public String getUrl(){
                                           return url;
                                   }

                                  @Override
                                  public TypeReference<MZTotalEntity<List<MZVideoFeedpageEntity>>> getType() {
                                          return new TypeReference<MZTotalEntity<List<MZVideoFeedpageEntity>>>() {};
                                   }
                     });
            }

            /**
             * Discovery feed with the same argument handling as getVideoFeedpage. Only the URL
             * builder differs.
             */
            public MZTotalEntity<List<MZDiscoveryVideoEntity>> getChannelDiscovery(int type, int page, int pageSize, String creator, String redirectUrl, int flag) {
                    final String url;
                    String originalRedirectUrl = redirectUrl;
                    if (StringUtils2.isEmpty(redirectUrl)) {
                         redirectUrl =  MZProperties.getChannelDiscoveryUrl(type,page, pageSize, creator, TCRequestManager.getInstance().getShortVideoRequestParamStr(true, flag));
                    }
                    Log.d(TAG, "getChannelDiscovery url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
                    url = redirectUrl;
                    return responser(new Worker< List<MZDiscoveryVideoEntity> >(){
                                   @Override
                                   public String getUrl(){
                                           return url;
                                   }

                                  @Override
                                  public TypeReference<MZTotalEntity<List<MZDiscoveryVideoEntity>>> getType() {
                                          return new TypeReference<MZTotalEntity<List<MZDiscoveryVideoEntity>>>() {};
                                    }
                    });
            }

            /**
             * Next video to play after the one given by paramString. It is fetched through
             * responser on the member family.
             */
            public MZTotalEntity<MZPlayNextVideoEntity> getPlayNextVideo(String paramString, String redirectUrl) {
                    final String url;
                    String originalRedirectUrl = redirectUrl;
                    if (StringUtils2.isEmpty(redirectUrl))
                           redirectUrl =  MZProperties.getPlayNextVideoUrl(paramString);
                    Log.d(TAG, "getPlayNextVideo url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
                    url = redirectUrl;
                    return responser(new Worker< MZPlayNextVideoEntity >(){
                                    @Override
                                    public String getUrl(){
                                          return url;
                                    }

                                   @Override
                                   public TypeReference<MZTotalEntity<MZPlayNextVideoEntity>> getType() {
                                          return new TypeReference<MZTotalEntity<MZPlayNextVideoEntity>>() {};
                                   }
                     });
            }

            /**
             * Proxy next-video lookup built from the four arguments. Its log lines reuse
             * getPlayNextVideo's tag text.
             */
            public MZTotalEntity<MzPlayHistoryV3Entity> getPlayNextVideoProxy(String paramString1, String paramString2, int paramInt, boolean paramBoolean, String redirectUrl) {
                    final String url;
                    String originalRedirectUrl = redirectUrl;
                    if (StringUtils2.isEmpty(redirectUrl))
                                redirectUrl =  MZProperties.getPlayNextVideoProxyUrl(paramString1, paramString2, paramInt, paramBoolean);
                    Log.d(TAG, "getPlayNextVideo url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
                    url = redirectUrl;
                    return responser(new Worker<MzPlayHistoryV3Entity >(){
                                     @Override
                                     public String getUrl(){
                                           return url;
                                     }

                                     @Override
                                    public TypeReference<MZTotalEntity<MzPlayHistoryV3Entity>> getType() {
                                          return new TypeReference<MZTotalEntity<MzPlayHistoryV3Entity>>() {};
                                    }
                    });
              }

            /**
             * Asks which cp to use. isInitCp is true, so the request headers carry a cp id of 0
             * instead of the cached value.
             */
            public MZTotalEntity<Integer> getCpFromMZ(String redirectUrl, String paramStr) {
                    MZTotalEntity mzEntity = null;
                    String originalRedirectUrl = redirectUrl;
                    if (StringUtils2.isEmpty(redirectUrl))
                             redirectUrl =  MZProperties.getCpUrl(paramStr);
                    Log.d(TAG, "getCpFromMZ url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
                    String str = doHttpGet(false, redirectUrl, false, true);
                    Log.d(TAG, "getCpFromMZ jsonStr=" + str);
                    if((null!=str)&&!str.equals("")) {
                            mzEntity = JsonParser2.parse(str, new TypeReference<MZTotalEntity <Integer>>(){});
                            if(mzEntity!=null){
                                    mzEntity.setDataUrl(redirectUrl);
                            }
                    }
                    return mzEntity;
            }

            /**
             * VIP report with a cp id of 0 in the headers. redirectUrl is overwritten without
             * keeping the original, so only the URL used is logged.
             */
            public MZTotalEntity<Object> reportVipInfoToMZ(int paramInt, String paramString1, String paramString2 , long paramlong ,String redirectUrl) {
                    MZTotalEntity mzEntity = null;
                    if (StringUtils2.isEmpty(redirectUrl))
                                 redirectUrl =  MZProperties.getVipReportUrl(paramInt, paramString1, paramString2, paramlong);
                    Log.d(TAG, "reportVipInfo url= " + redirectUrl);
                    String str = doHttpGet(false, redirectUrl, false, true);
                    Log.d(TAG, "reportVipInfo jsonStr=" + str);
                    if((null!=str)&&!str.equals("")) {
                             mzEntity = JsonParser2.parse(str, new TypeReference<MZTotalEntity <Object>>(){});
                             if(mzEntity!=null){
                                     mzEntity.setDataUrl(redirectUrl);
                            }
                    }
                    return mzEntity;
           }

            /**
             * GUID request. It is an SN-family GET with isInitCp set, so the cached cp id is not
             * sent.
             */
            public MZTotalEntity<String> getGuidFromMZ(String redirectUrl) {
                    MZTotalEntity mzEntity = null;
                    String originalRedirectUrl = redirectUrl;
                    if (StringUtils2.isEmpty(redirectUrl))
                                redirectUrl =  MZProperties.getGUIDUrl();

                    Log.d(TAG, "getGuidFromMZ url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
                    String str = doHttpGet(false, redirectUrl, false, true);
                    Log.d(TAG, "getGuidFromMZ jsonStr=" + str);
                    if((null!=str)&&!str.equals("")) {
                             mzEntity = JsonParser2.parse(str, new TypeReference<MZTotalEntity <String>>(){});
                             if(mzEntity!=null){
                                       mzEntity.setDataUrl(redirectUrl);
                             }
                    }
                    return mzEntity;
            }

            /**
             * Playback error report. reqJson is URL-encoded before the URL is built, so a
             * caller-given redirectUrl never uses the encoded text.
             */
            public MZTotalEntity<String> getErrorPlayReport(String reqJson, String redirectUrl) {
                    MZTotalEntity mzEntity = null;
                    Log.d(TAG, "getErrorPlayReport reqJson = " + reqJson);
                    try {
                              reqJson = URLEncoder.encode(reqJson , "UTF-8");
                      } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                      }

                      if (StringUtils2.isEmpty(redirectUrl))
                             redirectUrl =  MZProperties.getErrorPlayUrl(reqJson);
                      Log.d(TAG, "getErrorPlayReport url = " + redirectUrl);
                      String str = doHttpGet(false, redirectUrl, false, true);
                      Log.d(TAG, "getErrorPlayReport jsonStr=" + str);
                     if((null!=str)&&!str.equals("")) {
                                mzEntity = JsonParser2.parse(str, new TypeReference<MZTotalEntity <String>>(){});
                                if(mzEntity!=null){
                                        mzEntity.setDataUrl(redirectUrl);
                                }
                     }
                     return mzEntity;
            }

            /**
             * Plugin report. The expansion and source-page values are URL-encoded before they go
             * into named form parameters, and those parameters are POSTed on the member family. It
             * returns the parsed Boolean envelope directly, without a data URL, or null for an
             * empty body.
             */
            public MZTotalEntity<Boolean> getPluginReportFromMZ(String imei, String packageName, String pluginVersion, String expansion, String redirectUrl , String preFromPage) {
                    try {
                                expansion = URLEncoder.encode(expansion , "UTF-8");
                                preFromPage = URLEncoder.encode(preFromPage , "UTF-8");
                     }  catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                    }
                   List params = new ArrayList();
                   params.add(new OAuthParameter("meizuimei", imei));
                   params.add(new OAuthParameter("packageName", packageName));
                   params.add(new OAuthParameter("pluginVersion", pluginVersion));
                   params.add(new OAuthParameter("expansion", expansion));
                   params.add(new OAuthParameter("preFromPage", preFromPage));
                   String originalRedirectUrl = redirectUrl;
                   if(StringUtils2.isEmpty(redirectUrl))
                          redirectUrl =  MZProperties.getPluginReportUrl(params);
                    Log.d(TAG, "getPluginReportFromMZ url=" + redirectUrl + " redirectUrl=" + originalRedirectUrl);
                    String str = doHttpPost(true, redirectUrl, params, false, false);
                    Log.d(TAG, "getPluginReportFromMZ jsonStr=" + str);
                    if((null!=str)&&!str.equals("")) {
                            return JsonParser2.parse(str, new TypeReference<MZTotalEntity <Boolean>>(){});

                    }
                    return  null;
            }



            /**
             * Header set for the SN token request itself. It signs the POST over its parameters
             * and passes no token.
             */
            public class NoOAuthTokenPostHeaderEnumerater extends MZRequestManager.HttpPostHeaderEnumerater {
                public NoOAuthTokenPostHeaderEnumerater(boolean isMemberApi, String url, List<OAuthParameter> postParams, boolean contentTypeJson, boolean isMerberCenterApi, boolean isInitCp) {
                    super(isMemberApi, url, postParams, contentTypeJson, isMerberCenterApi, isInitCp);
                }

                @Override
                public String getAuthorization() {
                    // The parameters are included in the signature here, unlike the parent class,
                    // and passing null as the token lets the request be signed before any SN pair
                    // exists.
                    return getOAuth().buildAuthorization("POST", mUrl, mPostParams, null);
                }
            }

            /**
             * POST header set. It keeps the post parameters for subclasses, but its own
             * Authorization signs only the method and URL, together with the family's token.
             */
            public class HttpPostHeaderEnumerater
            extends HttpGetHeaderEnumerater
            {
                /**
                 * Read by NoOAuthTokenPostHeaderEnumerater when it signs.
                 */
                protected final List<OAuthParameter> mPostParams;

                public HttpPostHeaderEnumerater(boolean isMemberApi, String url, List<OAuthParameter> postParams, boolean contentTypeJson,boolean isMerberCenterApi, boolean isInitCp)
                {
                        super(isMemberApi , url , contentTypeJson , isMerberCenterApi ,isInitCp);
                        this.mPostParams = postParams;
                  }

                public String getAuthorization()
                {
                     return getOAuth().buildAuthorization("POST", this.mUrl, null, getOAuthToken());
                }
           }

            /**
             * GET header set that writes the standard headers first and then adds an access_token
             * header.
             */
            public class HttpGetHeaderAddTokenEnumerater extends HttpGetHeaderEnumerater
            {
                String mAccessToken;

                public HttpGetHeaderAddTokenEnumerater(boolean isMemberApi, String url, boolean contentTypeJson,boolean isMerberCenterApi, boolean isInitCp ,
                                                       String accessToken)
                 {
                            super(isMemberApi , url, contentTypeJson ,  isMerberCenterApi , isInitCp);
                            this.mAccessToken = accessToken;
                 }

                /**
                 * super.enumerate runs first, so the access_token header comes after the standard
                 * ones.
                 */
                public void enumerate(HttpRequester.HeaderWriter headerWriter)
                {
                     super.enumerate(headerWriter);
                     if (!StringUtils2.isEmpty(this.mAccessToken))
                             headerWriter.put("access_token", this.mAccessToken);
                }
             }

            /**
             * Writes the headers for one request. Its Authorization is derived from the outer
             * instance's signer and token for the chosen family. Keeping mUrl lets
             * getAuthorization sign the exact URL being requested.
             */
            public class HttpGetHeaderEnumerater implements HttpRequester.HeaderEnumerater {
                protected final boolean mContentTypeJson;
                protected final boolean mIsMemberApi;
                protected final boolean mIsMerberCenterApi;
                protected final boolean mIsInitCp;
                protected final String mUrl;

                public HttpGetHeaderEnumerater(boolean isMemberApi, String url, boolean contentTypeJson,boolean isMerberCenterApi,
                                               boolean isInitCp) {
                    this.mIsMemberApi = isMemberApi;
                    this.mUrl = url;
                    this.mContentTypeJson = contentTypeJson;
                    this.mIsMerberCenterApi = isMerberCenterApi;
                    this.mIsInitCp = isInitCp;
                }

                /**
                 * The member flag picks the signer; the same flag in doHttpGet picks the
                 * TokenChecker, so both always belong to the same family.
                 */
                protected OAuthSigner getOAuth() {
                    return (this.mIsMemberApi) ? MZRequestManager.this.mMemberOAuth : MZRequestManager.this.mSnOAuth;
                }

                /**
                 * SN calls pass true, so they first reuse the pair stored in preferences before
                 * asking the server.
                 */
                protected OAuthSigner.Token2 getOAuthToken() {
                    return (this.mIsMemberApi) ? MZRequestManager.this.getMemberOAuthToken(false) : MZRequestManager.this.getSnOAuthToken(true);
                }

                /**
                 * Signs "GET" over the URL with no extra parameters. POST subclasses override this
                 * method.
                 */
                public String getAuthorization() {
                    return getOAuth().buildAuthorization("GET", this.mUrl, null, getOAuthToken());
                }

                /**
                 * Writes one of two header sets. The member-center set carries locale, firmware,
                 * network, app version, operator and model, and always includes Authorization. The
                 * standard set carries app and device details and includes Authorization only for
                 * some member calls. Accept is always written, and Content-Type only for JSON
                 * bodies.
                 */
                public void enumerate(HttpRequester.HeaderWriter headerWriter) {
                    if (this.mIsMerberCenterApi) {
                        Locale locale = Locale.getDefault();
                        // Lower-cases the language and country. For example, Locale zh_CN gives
                        // "zh-cn" and en_US gives "en-us".
                        headerWriter.put("Accept-Language", locale.getLanguage().toLowerCase() + "-" + locale.getCountry().toLowerCase());
                        headerWriter.put("", "");
                        headerWriter.put("Authorization", getAuthorization());
                        headerWriter.put("firmware", Build.DISPLAY);
                        headerWriter.put("netType", CommonUtil.getConnectedTypeName(MZRequestManager.this.mContext));
                        headerWriter.put("app-version", CommonUtils2.getVersionName(MZRequestManager.this.mContext));
                        headerWriter.put("operator", CommonUtils2.getNetworkType(MZRequestManager.this.mContext));
                        headerWriter.put("source", Build.MODEL);
                    }
                    else {
                        // Outside member center, Authorization is written only for member-family
                        // calls while the account is not on OAuth2. SN-family GETs carry no
                        // Authorization header from this branch.
                        if (this.mIsMemberApi && !MzAccountBaseManager.getInstance().isOauth2()) {
                            headerWriter.put("Authorization", getAuthorization());
                        }
                        String version = CommonUtil.getVideoVersionName(AppConfig.getAppContext());
                        String deviceType = CommonUtil.getEncodedDeviceInfo();
                        int supportSdk = CommonUtil.getSupportSdkCp();
                        int supportVip = CommonUtil.getSupportVip();
                        String imei = CommonUtil.getDeviceIdentifier(AppConfig.getAppContext());
                        String serial = CommonUtil.getSerialNumber(AppConfig.getAppContext());
                        String buildDisplay = CommonUtil.getBuildDisplay(AppConfig.getAppContext());
                        // Sends 1 when a user is logged in and 0 otherwise.
                        int platform = CommonUtil.isLoggedIn() ? 1 : 0;
                        int cpId=0;
                        // Requests marked as cp initialization send 0, so they do not depend on a
                        // cp id that may not be cached yet.
                        if(!this.mIsInitCp)
                        cpId = RequestManagerBusiness.getInstance().getCpFromCache(RequestManagerBusiness.SourceType.MZ_MIX);
                        headerWriter.put("version", version);
                        headerWriter.put("deviceType", deviceType);
                        headerWriter.put("supportSDK", "" + supportSdk);
                        headerWriter.put("vip", "" + supportVip);
                        headerWriter.put("imei", imei);
                        headerWriter.put("", serial);
                        headerWriter.put("", buildDisplay);
                        headerWriter.put("platform", "" + platform);
                        headerWriter.put("", "" + cpId);
                        Log.d(TAG, "enumerate version=" + version + " deviceType=" + deviceType + " supportSDK=" + supportSdk +
                                             " vip=" + supportVip + " imei=" + imei+serial+buildDisplay + " platform=" + platform+""+cpId);
                    }
                    // Every request asks for JSON, whichever branch ran.
                    headerWriter.put("Accept", "application/json");
                    if (this.mContentTypeJson)
                        headerWriter.put("Content-Type", "application/json; charset=UTF-8");
                }
        }
        /**
         * Gives responser the URL to GET and the TypeReference that tells JsonParser2 which
         * MZTotalEntity payload type to build. The anonymous implementations above each capture a
         * final URL.
         */
        public interface Worker<T>{
            public String getUrl();
            public TypeReference<MZTotalEntity<T>> getType();
        }
}
