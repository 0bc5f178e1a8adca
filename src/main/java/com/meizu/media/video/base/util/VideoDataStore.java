/*
 * Stores and reads JSON-serialized beans and a request string shared between the video app and two
 * player packages. It picks the source by whether the running package is one of those player
 * packages. Each value lives under its own preferences file and key: reads go either through
 * SpUtil.getVideoString or SpUtil.getPlayerString, or open the file directly with getPrefs, and
 * writes to another package's file go through a Context from createPackageContext. The GUID,
 * omgid, login and SDK beans carry a sign, and a reader returns null unless SignUtil.sign of the
 * same '&'-joined fields reproduces it.
 */
package com.meizu.media.video.base.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.support.annotation.Nullable;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.meizu.media.common.utils.JsonParser2;
import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.base.AppConfig;
import com.meizu.media.video.base.online.data.youku.entity.YKSdkBean;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailVideoItemBean;
import com.meizu.media.video.base.online.ui.bean.GuidBean;
import com.meizu.media.video.base.online.ui.bean.OmgidBean;
import com.meizu.media.video.base.online.ui.bean.RemotePlayBean;
import com.meizu.media.video.base.online.ui.bean.ResultSearchContentBean;
import com.meizu.media.video.base.online.ui.bean.SLoginBean;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoDataStore {

    /**
     * Preference file names; each is paired with one of the PREFS_KEY_ constants, which names the
     * single entry inside that file.
     */
    private static final String PREFS_VIDEO_SEARCHCONTENT = "com.meizu.media.video.s_resultSearchContent";
    private static final String PREFS_VIDEO_REMOTEPLAY = "com.meizu.media.video.s_remoteplay";
    private static final String PREFS_QQLIVE_GUID = "com.tencent.qqlive.player.meizu.s_guid";
    private static final String PREFS_QQLIVE_OMGID = "com.tencent.qqlive.player.meizu.s_omgid";
    private static final String PREFS_QQLIVE_LOGININFO = "com.tencent.qqlive.player.meizu.s_login_info";
    private static final String PREFS_YOUKU_SDKBEAN = "com.youku.phone.player.meizu.sdk_bean";
    private static final String PREFS_KEY_REMOTEPLAY = "s_remoteplay";
    private static final String PREFS_KEY_SEARCHCONTENT = "s_resultSearchContent";
    private static final String PREFS_KEY_QQLIVE_GUID = "s_guid";
    private static final String PREFS_KEY_QQLIVE_OMGID = "s_omgid";
    private static final String PREFS_KEY_QQLIVE_LOGININFO = "s_login_info";
    private static final String PREFS_KEY_YOUKU_SDKBEAN = "yk_sdk_bean";
    /**
     * Holds reqJson, its sign and the save time, joined by '|'.
     */
    private static final String PREFS_REQUEST_JSON = "com.meizu.media.video.reqJson";
    private static final String PREFS_KEY_REQUEST_JSON = "video_req_json";

    private static final String PREFS_VIDEO_MASTER_IMEI = "com.meizu.media.video.s_master_imei";
    private static final String PREFS_KEY_MASTER_IMEI = "s_master_imei";

    /**
     * True only when this process runs under one of the two player package names; most public
     * getters and setters branch on it to choose which side's storage to use.
     */
    private static boolean isPlayerPackage(){
        String packageName = AppConfig.getAppContext().getPackageName();
        return StringUtils2.contentEquals(packageName, "com.tencent.qqlive.player.meizu") ||
                StringUtils2.contentEquals(packageName, "com.youku.phone.player.meizu");
    }

    /**
     * The player side reads the video app's data through SpUtil.getVideoString, while the video
     * app reads its own file directly.
     */
    public static RemotePlayBean getRemotePlayBean(){
        return isPlayerPackage() ? getRemotePlayBeanFromPlayer() : readRemotePlayBeanFromPrefs(AppConfig.getAppContext());
    }

    private static RemotePlayBean getRemotePlayBeanFromPlayer(){
        return loadRemotePlayBeanFromSettings();
    }

    /**
     * The list under "playList" is parsed on its own into PlayItem objects with a TypeReference
     * and then set on the bean, replacing whatever the whole-object parse put in that field. A
     * missing or blank "playList", or JSON that org.json rejects, leaves an empty list.
     */
    @Nullable
    private static RemotePlayBean loadRemotePlayBeanFromSettings() {
        RemotePlayBean bean = null;
        ArrayList<ChannelProgramDetailVideoItemBean.PlayItem> playList = new ArrayList<ChannelProgramDetailVideoItemBean.PlayItem>();
        String callJson = SpUtil.getVideoString(AppConfig.getAppContext(), PREFS_VIDEO_REMOTEPLAY, PREFS_KEY_REMOTEPLAY, null);
        if (!StringUtils2.isEmpty(callJson)) {
            try {
                JSONObject jsonObject = new JSONObject(callJson);

                String playListString = jsonObject.getString("playList");
                if (!StringUtils2.isEmpty(playListString)) {
                    playList = JsonParser2.fromJson(playListString, new TypeReference<ArrayList<ChannelProgramDetailVideoItemBean.PlayItem>>() {});
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs outside the try, so a missing "playList" key still yields a bean; if the parser
            // returns null, bean stays null.
            bean = JsonParser2.fromJson(callJson, new TypeReference<RemotePlayBean>() {});
            if (bean != null) {
                bean.setPlayList(playList);
            }
        }
        return bean;
    }

    /**
     * Parses the same way as loadRemotePlayBeanFromSettings but reads through this package's own
     * multi-process preferences; a null context gives null.
     */
    private static RemotePlayBean readRemotePlayBeanFromPrefs(Context context) {
        RemotePlayBean bean = null;
        SharedPreferences pref = VideoDataStore.getPrefs(context, PREFS_VIDEO_REMOTEPLAY);
        if (null != pref){
            ArrayList<ChannelProgramDetailVideoItemBean.PlayItem> playList = new ArrayList<ChannelProgramDetailVideoItemBean.PlayItem>();

            String callJson = pref.getString(PREFS_KEY_REMOTEPLAY, null);
            if (!StringUtils2.isEmpty(callJson)) {
                try {
                    JSONObject jsonObject = new JSONObject(callJson);

                    String playListString = jsonObject.getString("playList");
                    if (!StringUtils2.isEmpty(playListString)) {
                        playList = JsonParser2.fromJson(playListString, new TypeReference<ArrayList<ChannelProgramDetailVideoItemBean.PlayItem>>() {});
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                bean = JsonParser2.fromJson(callJson, new TypeReference<RemotePlayBean>() {});
                if (bean != null) {
                    bean.setPlayList(playList);
                }
            }
        }
        return bean;
    }

    /**
     * Mirrors getRemotePlayBean: the player side goes through SpUtil.getVideoString, and the video
     * app reads its own file.
     */
    public static ResultSearchContentBean getSearchContentBean(){
        return isPlayerPackage() ? getSearchContentBeanFromPlayer() : readSearchContentBeanFromPrefs(AppConfig.getAppContext());
    }

    private static ResultSearchContentBean getSearchContentBeanFromPlayer(){
        return loadSearchContentBeanFromSettings();
    }

    @Nullable
    private static ResultSearchContentBean loadSearchContentBeanFromSettings() {
        ResultSearchContentBean resultSearchContentBean = null;
        String callJson = SpUtil.getVideoString(AppConfig.getAppContext(), PREFS_VIDEO_SEARCHCONTENT, PREFS_KEY_SEARCHCONTENT, null);
        if (!StringUtils2.isEmpty(callJson)) {
            resultSearchContentBean = JsonParser2.fromJson(callJson, new TypeReference<ResultSearchContentBean>() {});
        }
        return resultSearchContentBean;
    }

    private static ResultSearchContentBean readSearchContentBeanFromPrefs(Context context) {
        ResultSearchContentBean resultSearchContentBean = null;
        SharedPreferences pref = VideoDataStore.getPrefs(context, PREFS_VIDEO_SEARCHCONTENT);
        if (null != pref){
            String callJson = pref.getString(PREFS_KEY_SEARCHCONTENT, null);
            if (!StringUtils2.isEmpty(callJson)) {
                resultSearchContentBean = JsonParser2.fromJson(callJson, new TypeReference<ResultSearchContentBean>() {});
            }
        }
        return resultSearchContentBean;
    }

    /**
     * Always writes to this package's own file, in either package; a null bean or context writes
     * nothing.
     */
    public static void saveSearchContentBean(ResultSearchContentBean searchContentBean){
        saveSearchContentBeanToPrefs(AppConfig.getAppContext(), searchContentBean);
    }

    private static void saveSearchContentBeanToPrefs(Context context, ResultSearchContentBean searchContentBean) {
        SharedPreferences pref = VideoDataStore.getPrefs(context, PREFS_VIDEO_SEARCHCONTENT);
        if (null != pref && null != searchContentBean) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(PREFS_KEY_SEARCHCONTENT, JSON.toJSONString(searchContentBean));
            editor.commit();
        }
    }

    /**
     * Here the player side reads its own file and the video app reads through
     * SpUtil.getPlayerString, the reverse of the remote-play and search getters.
     */
    public static YKSdkBean getYkSdkBean(){
        return isPlayerPackage() ? readYkSdkBeanFromPrefs(AppConfig.getAppContext()) : loadYkSdkBeanFromSettings();
    }

    private static YKSdkBean loadYkSdkBeanFromSettings() {
        String callJson = SpUtil.getPlayerString(AppConfig.getAppContext(), PREFS_YOUKU_SDKBEAN, PREFS_KEY_YOUKU_SDKBEAN, null);
        if (!StringUtils2.isEmpty(callJson)) {
            YKSdkBean ykSdkBean = JsonParser2.fromJson(callJson, new TypeReference<YKSdkBean>() {});
            if (ykSdkBean != null) {
                // The signed text is utdid&pid&guid&lastTime, e.g. "u&p&g&1000" for those values,
                // which matches what saveYkSdkBeanToPrefs signs; a bean whose stored sign differs
                // is discarded.
                String sign = SignUtil.sign(ykSdkBean.getUtdid() + "&" + ykSdkBean.getPid()
                        + "&" + ykSdkBean.getGuid() + "&" + ykSdkBean.getLastTime(), "UTF-8");
                if (StringUtils2.contentEquals(sign, ykSdkBean.getSign())) {
                    return ykSdkBean;
                }
            }
        }
        return null;
    }

    private static YKSdkBean readYkSdkBeanFromPrefs(Context context) {
        SharedPreferences pref = VideoDataStore.getPrefs(context, PREFS_YOUKU_SDKBEAN);
        if (null != pref){
            String callJson = pref.getString(PREFS_KEY_YOUKU_SDKBEAN, null);
            if (!StringUtils2.isEmpty(callJson)) {
                YKSdkBean ykSdkBean = JsonParser2.fromJson(callJson, new TypeReference<YKSdkBean>() {});
                if (ykSdkBean != null) {
                    String sign = SignUtil.sign(ykSdkBean.getUtdid() + "&" + ykSdkBean.getPid()
                            + "&" + ykSdkBean.getGuid() + "&" + ykSdkBean.getLastTime(), "UTF-8");
                    if (StringUtils2.contentEquals(sign, ykSdkBean.getSign())) {
                        return ykSdkBean;
                    }
                }
            }
        }
        return null;
    }

    /**
     * From the video app, the bean goes into the player package's file through getYoukuContext; if
     * that package is absent the context is null and nothing is written.
     */
    public static void saveYkSdkBean(YKSdkBean ykSdkBean){
        Context context = isPlayerPackage() ? AppConfig.getAppContext() : getYoukuContext();
        saveYkSdkBeanToPrefs(context, ykSdkBean);
    }

    /**
     * Mutates the caller's bean: lastTime becomes the current time and sign is recomputed from it
     * before the JSON is committed, so a later read of this file passes the sign check.
     */
    private static void saveYkSdkBeanToPrefs(Context context, YKSdkBean ykSdkBean) {
        SharedPreferences pref = VideoDataStore.getPrefs(context, PREFS_YOUKU_SDKBEAN);
        if (null != pref && null != ykSdkBean) {
            ykSdkBean.setLastTime(System.currentTimeMillis());
            String str = ykSdkBean.getUtdid() + "&" + ykSdkBean.getPid() + "&" +
                    ykSdkBean.getGuid() + "&" + ykSdkBean.getLastTime();
            ykSdkBean.setSign(SignUtil.sign(str, "UTF-8"));
            pref.edit().putString(PREFS_KEY_YOUKU_SDKBEAN, JSON.toJSONString(ykSdkBean)).commit();
        }
    }

    /**
     * Only the video app stores this value. Trace with reqJson "{}" saved at time 1000: the signed
     * text is "{}&1000&video_req_json", and the stored value is "{}|<sign>|1000".
     */
    public static void saveRequestJson(String reqJson) {
        if (!isPlayerPackage()){
            SharedPreferences pref = VideoDataStore.getPrefs(AppConfig.getAppContext(), PREFS_REQUEST_JSON);
            if (null != pref){
                long time = System.currentTimeMillis();
                String signedText = reqJson + "&" + time + "&" + PREFS_KEY_REQUEST_JSON;
                String sign = SignUtil.sign(signedText, "UTF-8");
                String result = reqJson + "|" + sign + "|" + time;
                pref.edit().putString(PREFS_KEY_REQUEST_JSON, result).commit();
                Log.d("Orlen", "save success reqJson = " + reqJson);
            }
        }
    }

    /**
     * Returns null in a player package, when nothing is stored, or when the check fails. The
     * stored value must split into exactly three parts, so a reqJson containing '|' never reads
     * back; an absent entry reads as "" and splits into one part.
     */
    public static String getRequestJson(){
        if (!isPlayerPackage()){
            SharedPreferences pref = VideoDataStore.getPrefs(AppConfig.getAppContext(), PREFS_REQUEST_JSON);
            if (null != pref){
                String result = pref.getString(PREFS_KEY_REQUEST_JSON, "");
                String[] results = result.split("\\|");
                if (results.length == 3){
                    String reqJson = results[0];
                    String sign = results[1];
                    String time = results[2];
                    String signedText = reqJson + "&" + time + "&" + PREFS_KEY_REQUEST_JSON;
                    // The time is reused as its stored text, so this rebuilds exactly the text
                    // that saveRequestJson signed.
                    if(StringUtils2.contentEquals(sign, SignUtil.sign(signedText, "UTF-8"))){
                        return reqJson;
                    }
                }
            }
        }
        return null;
    }

    /**
     * The player side reads its own file, and the video app reads through SpUtil.getPlayerString.
     */
    public static GuidBean getGuidBean(){
        return isPlayerPackage() ? getGuidBeanFromPlayer() : getGuidBeanFromMedia();
    }

    private static GuidBean getGuidBeanFromPlayer(){
        return readGuidBeanFromPrefs(AppConfig.getAppContext());
    }

    private static GuidBean getGuidBeanFromMedia(){
        return loadGuidBeanFromSettings();
    }

    @Nullable
    private static GuidBean loadGuidBeanFromSettings() {
        GuidBean guidBean;
        String callJson = SpUtil.getPlayerString(AppConfig.getAppContext(), PREFS_QQLIVE_GUID, PREFS_KEY_QQLIVE_GUID, null);
        if (!StringUtils2.isEmpty(callJson)) {
            guidBean = JsonParser2.fromJson(callJson, new TypeReference<GuidBean>() {});
            if (guidBean != null) {
                // The signed text is guid&lastTime, e.g. "abc&1000" for guid "abc" and lastTime
                // 1000, the same text that saveGuidBeanToPrefs signs.
                String sign = SignUtil.sign(guidBean.getGuid() + "&" + guidBean.getLastTime(), "UTF-8");
                if (StringUtils2.contentEquals(sign, guidBean.getSign())) {
                    return guidBean;
                }
            }
        }
        return null;
    }

    private static GuidBean readGuidBeanFromPrefs(Context context) {
        SharedPreferences pref = VideoDataStore.getPrefs(context, PREFS_QQLIVE_GUID);
        if (null != pref){
            String callJson = pref.getString(PREFS_KEY_QQLIVE_GUID, null);
            if (!StringUtils2.isEmpty(callJson)) {
                GuidBean guidBean = JsonParser2.fromJson(callJson, new TypeReference<GuidBean>() {});
                if (guidBean != null) {
                    String sign = SignUtil.sign(guidBean.getGuid() + "&" + guidBean.getLastTime(), "UTF-8");
                    if (StringUtils2.contentEquals(sign, guidBean.getSign())) {
                        return guidBean;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Both branches write the same file and key and differ only in the Context. One uses this
     * package's own context; the other uses the player package's context from getQqLiveContext,
     * which is null when that package is absent, and then the write is skipped.
     */
    public static void saveGuidBean(GuidBean guidBean){
        if (isPlayerPackage()){
            saveGuidBeanToPlayer(guidBean);
        }else{
            saveGuidBeanToSettings(guidBean);
        }
    }

    private static void saveGuidBeanToPlayer(GuidBean guidBean) {
        saveGuidBeanToPrefs(AppConfig.getAppContext(), guidBean);
    }

    private static void saveGuidBeanToSettings(GuidBean guidBean) {
        Context ctx = getQqLiveContext();
        saveGuidBeanToPrefs(ctx, guidBean);
    }

    /**
     * Stamps the current time into lastTime and recomputes sign on the passed bean before
     * committing its JSON; a null bean or context writes nothing.
     */
    private static void saveGuidBeanToPrefs(Context context, GuidBean guidBean){
        SharedPreferences pref = VideoDataStore.getPrefs(context, PREFS_QQLIVE_GUID);
        if (null != pref && null != guidBean) {
            guidBean.setLastTime(System.currentTimeMillis());
            String str = guidBean.getGuid() + "&" + guidBean.getLastTime();
            guidBean.setSign(SignUtil.sign(str, "UTF-8"));
            pref.edit().putString(PREFS_KEY_QQLIVE_GUID, JSON.toJSONString(guidBean)).commit();
        }
    }

    /**
     * Both sides read the same file and key, and accept the bean only when the signed text
     * omgid&lastTime reproduces its stored sign.
     */
    public static OmgidBean getOmgidBean(){
        return isPlayerPackage() ? getOmgidBeanFromPlayer() : getOmgidBeanFromMedia();
    }

    private static OmgidBean getOmgidBeanFromPlayer(){
        return readOmgidBeanFromPrefs(AppConfig.getAppContext());
    }

    private static OmgidBean getOmgidBeanFromMedia(){
        return loadOmgidBeanFromSettings();
    }

    @Nullable
    private static OmgidBean loadOmgidBeanFromSettings() {
        OmgidBean omgidBean;
        String callJson = SpUtil.getPlayerString(AppConfig.getAppContext(), PREFS_QQLIVE_OMGID, PREFS_KEY_QQLIVE_OMGID, null);
        if (!StringUtils2.isEmpty(callJson)) {
            omgidBean = JsonParser2.fromJson(callJson, new TypeReference<OmgidBean>() {});
            if (omgidBean != null) {
                String sign = SignUtil.sign(omgidBean.getOmgid() + "&" + omgidBean.getLastTime(), "UTF-8");
                if (StringUtils2.contentEquals(sign, omgidBean.getSign())) {
                    return omgidBean;
                }
            }
        }
        return null;
    }

    private static OmgidBean readOmgidBeanFromPrefs(Context context) {
        SharedPreferences pref = VideoDataStore.getPrefs(context, PREFS_QQLIVE_OMGID);
        if (null != pref){
            String callJson = pref.getString(PREFS_KEY_QQLIVE_OMGID, null);
            if (!StringUtils2.isEmpty(callJson)) {
                OmgidBean omgidBean = JsonParser2.fromJson(callJson, new TypeReference<OmgidBean>() {});
                if (omgidBean != null) {
                    String sign = SignUtil.sign(omgidBean.getOmgid() + "&" + omgidBean.getLastTime(), "UTF-8");
                    if (StringUtils2.contentEquals(sign, omgidBean.getSign())) {
                        return omgidBean;
                    }
                }
            }
        }
        return null;
    }

    /**
     * The player side reads its own file and the video app reads through SpUtil.getPlayerString;
     * both accept the bean only when signLoginBean reproduces its stored sign.
     */
    public static SLoginBean getLoginBean(){
        return isPlayerPackage() ? getLoginBeanFromPlayer() : getLoginBeanFromMedia();
    }

    private static SLoginBean getLoginBeanFromMedia(){
        return loadLoginBeanFromSettings();
    }

    @Nullable
    private static SLoginBean loadLoginBeanFromSettings() {
        SLoginBean sLoginBean;
        String callJson = SpUtil.getPlayerString(AppConfig.getAppContext(), PREFS_QQLIVE_LOGININFO, PREFS_KEY_QQLIVE_LOGININFO, null);
        if (!StringUtils2.isEmpty(callJson)) {
            sLoginBean = JsonParser2.fromJson(callJson, new TypeReference<SLoginBean>() {});
            if (sLoginBean != null) {
                String sign = signLoginBean(sLoginBean);
                if (StringUtils2.contentEquals(sign, sLoginBean.getSign())) {
                    return sLoginBean;
                }
            }
        }
        return null;
    }

    private static SLoginBean getLoginBeanFromPlayer(){
        return readLoginBeanFromPrefs(AppConfig.getAppContext());
    }

    private static SLoginBean readLoginBeanFromPrefs(Context context) {
        SharedPreferences pref = VideoDataStore.getPrefs(context, PREFS_QQLIVE_LOGININFO);
        if (null != pref){
            String callJson = pref.getString(PREFS_KEY_QQLIVE_LOGININFO, null);
            if (!StringUtils2.isEmpty(callJson)) {
                SLoginBean sLoginBean = JsonParser2.fromJson(callJson, new TypeReference<SLoginBean>() {});
                if (sLoginBean != null) {
                    String sign = signLoginBean(sLoginBean);
                    if (StringUtils2.contentEquals(sign, sLoginBean.getSign())) {
                        return sLoginBean;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Joins appid, mainLogin, openid, vuserid, vusession, isVip and vipEndTime with '&' in that
     * order, with isVip appearing as "true" or "false". Changing the order or the fields makes
     * beans signed under the old text fail the check and read as null.
     */
    public static String signLoginBean(SLoginBean sLoginBean) {
        String str = sLoginBean.getAppid() + "&" + sLoginBean.getMainLogin() + "&" + sLoginBean.getOpenid()
                + "&" + sLoginBean.getVuserid() + "&" + sLoginBean.getVusession() + "&" +
                sLoginBean.isVip() + "&" + sLoginBean.getVipEndTime();
        return SignUtil.sign(str, "UTF-8");
    }

    /**
     * Only the video app writes this value, through getVideoAppContext; if the video package
     * cannot be resolved, nothing is stored.
     */
    public static void saveMasterImei(String imei){
        if (!isPlayerPackage()){
            Context context = getVideoAppContext();
            SharedPreferences pref = VideoDataStore.getPrefs(context, PREFS_VIDEO_MASTER_IMEI);
            if (null != pref){
                pref.edit().putString(PREFS_KEY_MASTER_IMEI, imei).commit();
            }
        }
    }

    /**
     * Only a player package reads the value, through SpUtil.getVideoString; the video app gets "".
     */
    public static String getMasterImei(){
        return isPlayerPackage() ? SpUtil.getVideoString(AppConfig.getAppContext(), PREFS_VIDEO_MASTER_IMEI, PREFS_KEY_MASTER_IMEI, null) : "";
    }

    /**
     * Context of the video package, opened with CONTEXT_IGNORE_SECURITY; null when that package is
     * not installed, after a stack trace is printed.
     */
    @Nullable
    public static Context getVideoAppContext() {
        Context ctx = null;
        try {
             ctx = AppConfig.getAppContext().createPackageContext("com.meizu.media.video", Context.CONTEXT_IGNORE_SECURITY);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return ctx;
    }

    /**
     * Same pattern as getVideoAppContext for a player package; callers get null when it is not
     * installed.
     */
    @Nullable
    private static Context getQqLiveContext(){
        Context ctx = null;
        try {
            ctx = AppConfig.getAppContext().createPackageContext("com.tencent.qqlive.player.meizu", Context.CONTEXT_IGNORE_SECURITY);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return ctx;
    }

    @Nullable
    private static Context getYoukuContext(){
        Context ctx = null;
        try {
            ctx = AppConfig.getAppContext().createPackageContext("com.youku.phone.player.meizu", Context.CONTEXT_IGNORE_SECURITY);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return ctx;
    }

    /**
     * Opens the named file with MODE_MULTI_PROCESS, which makes the platform reload it when
     * another process has changed it. A null Context, as from a missing package, gives null, and
     * every caller then skips its read or write.
     */
    @Nullable
    private static SharedPreferences getPrefs(Context ctx, String name){
        return ((null != ctx) ? ctx.getSharedPreferences(name, Context.MODE_MULTI_PROCESS) : null);
    }
}
