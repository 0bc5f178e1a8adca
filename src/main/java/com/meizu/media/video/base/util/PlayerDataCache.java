/*
 * Caches playback, search and identity data as JSON strings in shared preferences, shared between
 * this app and two player packages. Each public getter or saver first asks isPlayerAppInstalled
 * which package is running, then picks either this app's own context or a context made for another
 * package with createPackageContext, and hands it to a read or write helper. Most identity beans
 * are stored with a signature over chosen fields; reads recompute it and return null on mismatch,
 * so a signed writer and its reader must join the same fields in the same order. A context that
 * cannot be made gives null preferences, so reads return null and writes do nothing.
 */
package com.meizu.media.video.base.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.meizu.media.common.utils.JsonParser2;
import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.base.AppContext;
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

public class PlayerDataCache {

    /**
     * True only when this process's own package name equals one of the two player package names.
     * Every branch in the class hangs on this answer.
     */
    private static boolean isPlayerAppInstalled(){
        String packageName = AppContext.getContext().getPackageName();
        return StringUtils2.contentEquals(packageName, "com.tencent.qqlive.player.meizu")
                || StringUtils2.contentEquals(packageName, "com.youku.phone.player.meizu");
    }

    /**
     * A player package reads the record through the video package's context; any other package
     * reads its own preferences.
     */
    public static RemotePlayBean getRemotePlayBean(){
        if(isPlayerAppInstalled()){
            return getRemotePlayBeanFromPlayer();
        }else{
            return readRemotePlayBean(AppContext.getContext());
        }
    }

    private static RemotePlayBean getRemotePlayBeanFromPlayer(){
        return readRemotePlayBean(createVideoPackageContext());
    }

    /**
     * Returns null when the context is null, the key is absent or empty, or the whole-string parse
     * yields null. The play list is parsed separately, and the result replaces whatever list the
     * whole-bean parse produced.
     */
    private static RemotePlayBean readRemotePlayBean(Context context){
        RemotePlayBean bean = null;
        SharedPreferences preferences = getPreferences(context, "com.meizu.media.video.s_remoteplay");
        if(preferences != null){
            // Starts as an empty list, so a missing or unparsable play list leaves the bean with
            // an empty list rather than null.
            ArrayList<ChannelProgramDetailVideoItemBean.PlayItem> playList = new ArrayList<>();
            String remoteplay = preferences.getString("s_remoteplay", null);
            if(!StringUtils2.isEmpty(remoteplay)){
                //播放列表单独按类型解析
                try {
                    JSONObject json=new JSONObject(remoteplay);
                    // JSONObject.getString throws JSONException when "playList" is missing; the
                    // catch below logs it and the empty list stays in use.
                    String playListStr = json.getString("playList");
                    if(!StringUtils2.isEmpty(playListStr)) {
                        playList = JsonParser2.parse(playListStr, new TypeReference<ArrayList<ChannelProgramDetailVideoItemBean.PlayItem>>(){});
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The whole bean is still parsed after a play-list failure; only the list field is
                // then overwritten.
                bean = JsonParser2.parse(remoteplay, new TypeReference<RemotePlayBean>(){});
                if(bean!=null){
                    bean.setPlayList(playList);
                }
            }
        }
        return bean;
    }

    public static ResultSearchContentBean getSearchResultContent(){
        if(isPlayerAppInstalled()){
            return getSearchResultContentFromPlayer();
        }else{
            return readSearchResultContent(AppContext.getContext());
        }
    }

    private static ResultSearchContentBean getSearchResultContentFromPlayer(){
        return readSearchResultContent(createVideoPackageContext());
    }

    /**
     * Unsigned record: the stored JSON is parsed as is, and null is returned on a null context or
     * an empty value.
     */
    private static ResultSearchContentBean readSearchResultContent(Context context){
        ResultSearchContentBean bean = null;
        SharedPreferences preferences = getPreferences(context, "com.meizu.media.video.s_resultSearchContent");
        if(preferences != null){
            String resultContent = preferences.getString("s_resultSearchContent", null);
            if(!StringUtils2.isEmpty(resultContent)) {
                bean = JsonParser2.parse(resultContent,
                        new TypeReference<ResultSearchContentBean>() {
                        });
            }
        }
        return bean;
    }

    /**
     * Always writes to this app's own preferences, whatever package is running.
     */
    public static void saveSearchResultContent(ResultSearchContentBean bean){
        writeSearchResultContent(AppContext.getContext(), bean);
    }

    private static void writeSearchResultContent(Context context, ResultSearchContentBean bean){
        SharedPreferences preferences = getPreferences(context, "com.meizu.media.video.s_resultSearchContent");
        if(preferences != null && bean != null){
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("s_resultSearchContent", JSON.toJSONString(bean));
            // apply() writes asynchronously, unlike the other writers here, which use commit() and
            // block until the write finishes.
            editor.apply();
        }
    }

    public static YKSdkBean getYkSdkBean(){
        // The context choice is the reverse of the other getters: when a player package runs it
        // reads its own preferences, otherwise it opens the second player package's context.
        Context context = isPlayerAppInstalled() ? AppContext.getContext() : createYoukuPlayerContext();
        return readYkSdkBean(context);
    }

    private static YKSdkBean readYkSdkBean(Context context){
        SharedPreferences preferences = getPreferences(context, "com.youku.phone.player.meizu.sdk_bean");
        if(preferences!=null){
            String sdkJson = preferences.getString("yk_sdk_bean", null);
            if(!StringUtils2.isEmpty(sdkJson)) {
                YKSdkBean sdkBean = JsonParser2.parse(sdkJson,
                        new TypeReference<YKSdkBean>() {
                        });
                if(sdkBean!=null){
                    // Signed payload is utdid, pid, guid and lastTime joined by "&", in the same
                    // order writeYkSdkBean uses. A null field is joined as the text "null" on both
                    // sides.
                    String json = sdkBean.getUtdid()+"&"+sdkBean.getPid()+"&"+sdkBean.getGuid()+"&"+sdkBean.getLastTime();
                    String sign = SignUtil.sign(json, "UTF-8");
                    if(StringUtils2.contentEquals(sign, sdkBean.getSign())){
                        return sdkBean;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Uses the same context rule as getYkSdkBean, so a bean saved here is read back by it in the
     * same process.
     */
    public static void saveYkSdkBean(YKSdkBean sdkBean){
        Context context = isPlayerAppInstalled() ? AppContext.getContext() : createYoukuPlayerContext();
        writeYkSdkBean(context, sdkBean);
    }

    private static void writeYkSdkBean(Context context, YKSdkBean sdkBean){
        SharedPreferences preferences = getPreferences(context, "com.youku.phone.player.meizu.sdk_bean");
        if(preferences!=null && sdkBean!=null){
            // lastTime is refreshed before signing, so the stored sign covers the new time; every
            // save changes both fields.
            sdkBean.setLastTime(System.currentTimeMillis());
            String json = sdkBean.getUtdid()+"&"+sdkBean.getPid()+"&"+sdkBean.getGuid()+"&"+sdkBean.getLastTime();
            String sign = SignUtil.sign(json, "UTF-8");
            sdkBean.setSign(sign);
            preferences.edit().putString("yk_sdk_bean", JSON.toJSONString(sdkBean)).commit();
        }
    }

    /**
     * Runs only outside the player packages; in them the call does nothing.
     */
    public static void saveRequestJson(String reqJson){
        if(!isPlayerAppInstalled()){
            SharedPreferences preferences = getPreferences(AppContext.getContext(), "com.meizu.media.video.reqJson");
            if(preferences!=null){
                long lastTime = System.currentTimeMillis();
                // Signed text is the request, the time and a fixed tag joined by "&", for example
                // "abc&1000&video_req_json".
                String alteration = reqJson + "&"+lastTime + "&"+"video_req_json";
                String sign = SignUtil.sign(alteration, "UTF-8");
                // Stored as request, sign and time joined by "|", for example "abc|<sign>|1000",
                // which getRequestJson splits back apart.
                String reqJsonGroup = reqJson + "|"+sign + "|"+lastTime;
                preferences.edit().putString("video_req_json", reqJsonGroup).commit();
                Log.d("ReqJsonStore", "save success reqJson = "+reqJson);
            }
        }
    }

    /**
     * Returns null in the player packages, when nothing was saved, or when the signature does not
     * match.
     */
    public static String getRequestJson(){
        if(!isPlayerAppInstalled()){
            SharedPreferences preferences = getPreferences(AppContext.getContext(), "com.meizu.media.video.reqJson");
            if(preferences!=null){
                // An empty default splits into one part, which fails the length check and returns
                // null.
                String reqJsonGroup = preferences.getString("video_req_json", "");
                String[] reqJsonInfo = reqJsonGroup.split("\\|");
                // A request text that itself contains "|" splits into more than three parts and is
                // rejected here as well.
                if(reqJsonInfo.length == 3){
                    String reqJson=reqJsonInfo[0];
                    String sign=reqJsonInfo[1];
                    String lastTime=reqJsonInfo[2];
                    // Rebuilds the signed text from the stored parts in the same order
                    // saveRequestJson used, then compares signs.
                    String alteration = reqJson + "&"+lastTime + "&"+"video_req_json";
                    String localSign = SignUtil.sign(alteration, "UTF-8");
                    if(StringUtils2.contentEquals(sign, localSign)){
                        return reqJson;
                    }
                }
            }
        }
        return null;

    }

    /**
     * A player package reads its own preferences; any other package reads the first player
     * package's preferences.
     */
    public static GuidBean getGuidBean(){
        return isPlayerAppInstalled() ? getGuidBeanFromApp() : getGuidBeanFromTencentPlayer();
    }

    private static GuidBean getGuidBeanFromApp(){
        return readGuidBean(AppContext.getContext());
    }

    private static GuidBean getGuidBeanFromTencentPlayer(){
        return readGuidBean(createTencentPlayerContext());
    }

    /**
     * The bean is returned only if its stored sign equals the sign recomputed from guid and
     * lastTime joined by "&".
     */
    private static GuidBean readGuidBean(Context context){
        SharedPreferences preferences = getPreferences(context, "com.tencent.qqlive.player.meizu.s_guid");
        if(preferences!=null){
            String guidJson = preferences.getString("s_guid", null);
            if(!StringUtils2.isEmpty(guidJson)){
                GuidBean guidBean = JsonParser2.parse(guidJson, new TypeReference<GuidBean>(){});
                if(guidBean!=null){
                    String alterations=guidBean.getGuid() + "&" + guidBean.getLastTime();
                    String computeSign = SignUtil.sign(alterations, "UTF-8");
                    if(StringUtils2.contentEquals(computeSign, guidBean.getSign())){
                        return guidBean;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Writes to the same place getGuidBean reads from, under the same installed-package rule.
     */
    public static void saveGuidBean(GuidBean bean){
        if(isPlayerAppInstalled())
            saveGuidBeanToApp(bean);
        else
            saveGuidBeanToTencentPlayer(bean);
    }

    private static void saveGuidBeanToApp(GuidBean bean){
        writeGuidBean(AppContext.getContext(), bean);
    }

    private static void saveGuidBeanToTencentPlayer(GuidBean bean){
        writeGuidBean(createTencentPlayerContext(), bean);
    }

    private static void writeGuidBean(Context context, GuidBean bean){
        SharedPreferences preferences = getPreferences(context, "com.tencent.qqlive.player.meizu.s_guid");
        if(preferences!=null && bean!=null){
            // Time is set before signing so the stored sign matches what readGuidBean recomputes.
            bean.setLastTime(System.currentTimeMillis());
            String alterations=bean.getGuid() + "&" + bean.getLastTime();
            String computeSign = SignUtil.sign(alterations, "UTF-8");
            bean.setSign(computeSign);
            preferences.edit().putString("s_guid", JSON.toJSONString(bean)).commit();
        }
    }

    public static OmgidBean getOmgidBean(){
        return isPlayerAppInstalled() ? getOmgidBeanFromApp() : getOmgidBeanFromTencentPlayer();
    }

    private static OmgidBean getOmgidBeanFromApp(){
        return readOmgidBean(AppContext.getContext());
    }

    private static OmgidBean getOmgidBeanFromTencentPlayer(){
        return readOmgidBean(createTencentPlayerContext());
    }

    /**
     * Same checks as readGuidBean over omgid and lastTime. Nothing in this class writes this
     * record, so it only reads what other code stored.
     */
    private static OmgidBean readOmgidBean(Context context){
        SharedPreferences preferences = getPreferences(context, "com.tencent.qqlive.player.meizu.s_omgid");
        if(preferences!=null){
            String omgidJson = preferences.getString("s_omgid", null);
            if(!StringUtils2.isEmpty(omgidJson)){
                OmgidBean omgidBean = JsonParser2.parse(omgidJson, new TypeReference<OmgidBean>(){});
                if(omgidBean!=null){
                    String alterations=omgidBean.getOmgid() + "&" + omgidBean.getLastTime();
                    String computeSign = SignUtil.sign(alterations, "UTF-8");
                    if(StringUtils2.contentEquals(computeSign, omgidBean.getSign())){
                        return omgidBean;
                    }
                }
            }
        }
        return null;
    }

    public static SLoginBean getSLoginBean(){
        return isPlayerAppInstalled() ? getSLoginBeanFromApp() : getSLoginBeanFromTencentPlayer();
    }

    private static SLoginBean getSLoginBeanFromTencentPlayer(){
        return readSLoginBean(createTencentPlayerContext());
    }

    private static SLoginBean getSLoginBeanFromApp(){
        return readSLoginBean(AppContext.getContext());
    }

    /**
     * Verifies with computeSLoginSign; this class has no matching writer, so the writer must sign
     * with that same method.
     */
    private static SLoginBean readSLoginBean(Context context){
        SharedPreferences preferences = getPreferences(context, "com.tencent.qqlive.player.meizu.s_login_info");
        if(preferences!=null){
            String omgidJson = preferences.getString("s_login_info", null);
            if(!StringUtils2.isEmpty(omgidJson)){
                SLoginBean sLoginBean = JsonParser2.parse(omgidJson, new TypeReference<SLoginBean>(){});
                if(sLoginBean!=null){
                    String computeSign = computeSLoginSign(sLoginBean);
                    if(StringUtils2.contentEquals(computeSign, sLoginBean.getSign())){
                        return sLoginBean;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Public so other code can sign a bean the way this reader checks it. Joins seven fields with
     * "&"; the VIP flag is joined as "true" or "false".
     */
    public static String computeSLoginSign(SLoginBean sLoginBean){
        String alterations = sLoginBean.getAppid()+"&"+sLoginBean.getMainLogin()+"&"+sLoginBean.getOpenid()+
                "&"+sLoginBean.getVuserid()+"&"+sLoginBean.getVusession()+"&"+
                sLoginBean.isVip()+"&"+sLoginBean.getVipEndTime();
        return SignUtil.sign(alterations, "UTF-8");
    }


    //保存整部手机的主imei号。
    public static void saveMasterImei(String masterImei){
        // Only outside the player packages, and always into the video package's context rather
        // than the current one.
        if(!isPlayerAppInstalled()) {
            SharedPreferences preferences = getPreferences(createVideoPackageContext(), "com.meizu.media.video.s_master_imei");
            if (preferences != null) {
                preferences.edit().putString("s_master_imei", masterImei).commit();
            }
        }
    }

    public static String getMasterImei(){
        String masterImei="" ;
        // The reverse condition of saveMasterImei: only a player package reads, through the video
        // package's context. Elsewhere, and when nothing is stored, the empty string is returned.
        if(isPlayerAppInstalled()) {
            SharedPreferences preferences = getPreferences(createVideoPackageContext(), "com.meizu.media.video.s_master_imei");
            if (preferences != null) {
                masterImei = preferences.getString("s_master_imei", "");
            }
        }
        return masterImei;
    }


    /**
     * Returns null when the package is not installed, after printing the stack trace; every caller
     * passes the result to getPreferences, which turns null into no preferences.
     */
    public static Context createVideoPackageContext(){
        Context context = null;
        try {
            // CONTEXT_IGNORE_SECURITY lets the context be made without the usual security checks
            // on the other package.
            context = AppContext.getContext().createPackageContext("com.meizu.media.video", Context.CONTEXT_IGNORE_SECURITY);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return context;
    }

    private static Context createTencentPlayerContext(){
        Context context = null;
        try {
            context = AppContext.getContext().createPackageContext("com.tencent.qqlive.player.meizu", Context.CONTEXT_IGNORE_SECURITY);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return context;
    }

    private static Context createYoukuPlayerContext(){
        Context context = null;
        try {
            context = AppContext.getContext().createPackageContext("com.youku.phone.player.meizu", Context.CONTEXT_IGNORE_SECURITY);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return context;
    }

    /**
     * The null check is what turns a missing package into the null-preferences path in every
     * reader and writer.
     */
    private static SharedPreferences getPreferences(Context context, String name){
        if(context == null){
            return null;
        }
        // MODE_MULTI_PROCESS asks the platform to reload the file when it has changed, so values
        // written by another process can be seen.
        return context.getSharedPreferences(name, Context.MODE_MULTI_PROCESS);
    }
}
