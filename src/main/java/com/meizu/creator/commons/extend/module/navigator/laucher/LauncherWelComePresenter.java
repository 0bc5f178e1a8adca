/*
 * Loads an app package for the welcome screen and hands it to NavigatorActivity. init parses the
 * JSON request and uses the url host as the cache key. checkCache then either parses a cached
 * package at once and checks its version in the background, or fetches version info and downloads
 * the package before parsing it. parseData reads manifest.js from the zip, selects a page from its
 * router, and extracts that page file, plus the icon for launcher_type 1. toDirectActivity then
 * starts NavigatorActivity and finishes the view. The background check (isAsync true) never
 * reports errors to the view.
 */
package com.meizu.creator.commons.extend.module.navigator.laucher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.meizu.creator.commons.extend.data.DataManager;
import com.meizu.creator.commons.extend.data.JsParams;
import com.meizu.creator.commons.extend.model.ModelCallback;
import com.meizu.creator.commons.extend.model.ModelData;
import com.meizu.creator.commons.extend.model.ModelDataManager;
import com.meizu.creator.commons.extend.module.navigator.NavigatorActivity;
import com.meizu.creator.commons.utils.FileUtil;
import com.meizu.creator.commons.utils.PermissionUtil;
import com.meizu.creator.commons.utils.Utils;
import com.meizu.creator.commons.utils.cache.DiskCacheManager;
import com.meizu.logger.LogUtil;
import com.taobao.weex.utils.MD5Util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class LauncherWelComePresenter extends LauncherWelComeContract.Presenter {

    private Activity mContext;
    private DiskCacheManager mDiskCacheManager;
    /**
     * Host of the request url; it keys the disk cache and, MD5-hashed, the permission cache.
     */
    private String mKey;
    public static final String TAG = LauncherWelComePresenter.class.getSimpleName();
    private JsParams mJsParams;
    private int mAppType;
    private boolean isDebug;
    /**
     * MD5 that the version service reports for the package; it is set before the foreground
     * download and compared with the downloaded bytes.
     */
    private String mPackageMd5;
    /**
     * Milliseconds to wait before opening NavigatorActivity for launcher_type 1.
     */
    private static final int LOADING_TIME = 500;

    @Override
    public void init(Activity activity, String userKey, int appType) {

        mContext = activity;
        mJsParams = JSON.parseObject(userKey, JsParams.class);
        mJsParams.setUrl(getUrl(mJsParams.getUrl()));
        mAppType = appType;
        // An empty url reports -20 and stops before any cache or network access.
        if (TextUtils.isEmpty(mJsParams.getUrl())) {
            mView.showErrorView(-20);
            return;
        }
        mKey = Uri.parse(mJsParams.getUrl()).getHost();
        isDebug = false;
        // Every app opens the cache under the same name, creator, and is told apart only by the
        // host key.
        mDiskCacheManager = new DiskCacheManager(mContext.getApplicationContext(),"creator");
        if (!isDebug) {
            checkCache();
        }else {
            LogUtil.infoWithTag(TAG,"不存在cache");
            getAppInfo("",false);
        }
    }


    /**
     * 给特定链接添加 v2 后缀
     */
    public String getUrl(String url){
        // Only these two exact strings gain the suffix; the same url with a path or query is
        // returned unchanged.
        if (TextUtils.equals(url,"creator://com.meizu.feedback.sdk") || TextUtils.equals(url,"creator://com.meizu.assistant.jd.expressage")){
            return url+ "v2";
        }
        return url;
    }

    public void checkCache() {
        // A null or zero-length entry counts as no cache.
        byte[] cache = mDiskCacheManager.getBytes(mKey);
        if (cache != null && cache.length > 0) {
            LogUtil.infoWithTag(TAG, "存在cache");
            // The hash is taken from the cached bytes so that the background version check can
            // compare it with the server's md5.
            String cacheMd5 = Utils.getFileMD5(new ByteArrayInputStream(cache));
            parseData(cache);
            // launcher_type 3 uses the cached package with no version check; other types parse the
            // cache now and check the version in the background.
            if (mAppType != 3){
                getAppInfo(cacheMd5,true);
            }
        } else {
            LogUtil.infoWithTag(TAG, "不存在cache");
            // Foreground fetch: failures on this path reach the view.
            getAppInfo("",false);
        }
    }

    /**
     *
     * @param md5 本地缓存的md5
     * @param isAsync 是不是异步查询最新的应用信息
     */
    public void getAppInfo(final String md5, final boolean isAsync) {
        // name is the url host; version is the optional version query parameter and is null when
        // absent.
        Uri uri = Uri.parse(mJsParams.getUrl());
        String name = uri.getHost().toString();
        String version = uri.getQueryParameter("version");
        ModelDataManager modelDataManager = new ModelDataManager(mContext);
        modelDataManager.onRequestAppVersion(name, version, new ModelCallback() {
            @Override
            public void onFinish(ModelData result) {
                // Only result 0 with a non-empty pkg_name_apps array yields a usable md5 and
                // mpk_url; anything else is an error in the foreground and ignored in the
                // background.
                if (result.result == 0){
                    if (result.data != null && ((JSONObject) result.data).getJSONArray("pkg_name_apps") != null
                            && ((JSONObject) result.data).getJSONArray("pkg_name_apps").size() > 0) {
                        JSONObject data = (JSONObject) result.data;
                        final String nmd5 = data.getString("md5");
                        final String pkg = data.getString("mpk_url");
                        if (isAsync) {
                            // In the background, a changed md5 triggers no download; after a
                            // one-second delay it clears the stored manifest, the cached package
                            // entry and the app's permission cache.
                            if (!TextUtils.equals(nmd5, md5)) {
                                // The no-argument Handler binds to the calling thread's Looper, so
                                // this callback must run on a thread that has one.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        LogUtil.infoWithTag(TAG, "清除对应的cache ");
                                        DataManager.getInstance().setMainiFest("");
                                        mDiskCacheManager.removeCacheByKey(mKey);
                                        PermissionUtil.removePermissionCache(mContext, MD5Util.getMD5String(mKey));
                                    }
                                },1000);

                            }
                        } else {
                            // Stored before downloading so that downloadMpk can check the bytes
                            // against it.
                            mPackageMd5 = nmd5;
                            downloadMpk(mContext, pkg,isAsync);
                        }

                        LogUtil.infoWithTag(TAG, "pkg " + pkg);
                    } else if (!isAsync) {
                        mView.showErrorView(-20);
                    }

                }else {
                    if (!isAsync){
                        mView.showErrorView(-20);
                    }

                }


            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Passes the callback's own error code rather than -20, so the view can show the
                // no-network layout when the code is -10.
                if(mView != null && !isAsync){
                    mView.showErrorView(errorCode);
                    LogUtil.infoWithTag(TAG,"getAppInfo errorcode " + errorCode + " errorMsg : " + errorMsg);
                }

            }
        });
    }

    private void downloadMpk(final Context context, String packageUrl,final boolean isAsync) {

        ModelDataManager modelDataManager = new ModelDataManager(context);
        modelDataManager.onDownloadMpk(packageUrl, new ModelCallback() {
            @Override
            public void onFinish(ModelData result) {
                try {

                    switch (result.result){
                        case 0:
                            if( result.data == null || context == null){
                                if (!isAsync){
                                    mView.showErrorView(-20);
                                }
                            }else {
                                LogUtil.infoWithTag(TAG,"downloadMpk isAsync " + isAsync );
                                byte[] data = (byte[]) result.data;
                                String dataMd5 = Utils.getFileMD5(new ByteArrayInputStream(data));
                                // A missing hash, or one that differs from mPackageMd5 ignoring
                                // case, rejects the package: it is neither parsed nor cached.
                                if (TextUtils.isEmpty(dataMd5) || !dataMd5.equalsIgnoreCase(mPackageMd5)) {
                                    LogUtil.infoWithTag(TAG,"downloadMpk md5 mismatch");
                                    if (!isAsync){
                                        mView.showErrorView(-20);
                                    }
                                    break;
                                }
                                // The package is cached after parseData returns; if parsing
                                // throws, the cache write is skipped and the catch below reports
                                // -20.
                                if (!isAsync){
                                    parseData(data);
                                }
                                if (!isDebug)
                                    mDiskCacheManager.put(mKey, data);
                            }
                            break;
                        default:
                            if (!isAsync){
                                mView.showErrorView(-20);
                            }
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mView != null && !isAsync){
                        mView.showErrorView(-20);
                    }
                }

            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                LogUtil.infoWithTag(TAG,"downloadMpk errorcode " + errorCode + " errorMsg : " + errorMsg);
                if (mView != null && !isAsync){
                    mView.showErrorView(errorCode);
                }

            }
        });

    }

    /**
     * Does nothing when mView is null. mpkBytes must be a zip holding manifest.js whose router has
     * an index and a pages map. The page key is mJsParams.getRouter() when set, else index.
     */
    public void parseData(byte[] mpkBytes) {
        if (mView != null) {

            String mainfest = FileUtil.parseZIP(new ByteArrayInputStream(mpkBytes), "manifest.js");
            if (!TextUtils.isEmpty(mainfest)) {
                // The raw manifest is also stored in DataManager, which the background check
                // clears when the package changes.
                DataManager.getInstance().setMainiFest(mainfest);
                JSONObject manifest =  JSONObject.parseObject(mainfest);
                final String icon = manifest.getString("icon");
                final String name = manifest.getString("name");

                JSONObject router = JSONObject.parseObject(manifest.getString("router"));
                String index = router.getString("index");

                JSONObject pages =  JSONObject.parseObject(router.getString("pages"));
                // Example: router {index:"main", pages:{main:{page:"main.js"}}} with no router in
                // the request selects pages.main, so page is main.js.
                JSONObject pagesDetails =  JSONObject.parseObject(pages.getString(TextUtils.isEmpty(mJsParams.getRouter())? index : mJsParams.getRouter()));
                // A page key not present in pages ends in -20.
                if (pagesDetails == null) {
                    mView.showErrorView(-20);
                    return;
                }
                //获取局部的主题
                final String theme = pagesDetails.getString("theme");

                final String page = pagesDetails.getString("page");

                final String permissions = pagesDetails.getString("permission");

                LogUtil.infoWithTag(TAG, "page " + page + " apptype " + mAppType);

                // Zip entries to extract: always the page file, and the icon only for
                // launcher_type 1. resultSize is how many callbacks to wait for.
                List<String> parseKey = new ArrayList<>();
                parseKey.add(page);
                if (mAppType == 1) //IconShow
                    parseKey.add(icon);
                final int resultSize = parseKey.size();
                FileUtil.parseZIP(new ByteArrayInputStream(mpkBytes), parseKey, new FileUtil.onParseZipCallBack() {
                    // Results are counted so that the hand-off happens once, after all requested
                    // entries arrive, in whatever order.
                    int resultCount;
                    String tmpString;
                    Bitmap bitmap;
                    @Override
                    public void onResult(String key, Object result) {
                        resultCount ++ ;
                        // Non-empty page text also fills the request's theme and app info. Empty
                        // text leaves them unchanged and is still passed on as is.
                        if (TextUtils.equals(key,page)){
                            tmpString = (String) result;
                            if (!TextUtils.isEmpty(tmpString)){
                                JsParams.theme localtheme = JSON.parseObject(theme, JsParams.theme.class);
                                mJsParams.setTheme(localtheme);
                                JsParams.Appinfo appinfo = new JsParams.Appinfo();
                                appinfo.setAppName(name);
                                appinfo.setIcon(icon);
                                appinfo.setPermissions(permissions);
                                mJsParams.setAppinfo(appinfo);
                             }

                        }else if (TextUtils.equals(key,icon)){
                            // The icon arrives as a Bitmap and switches the view to its loading
                            // state.
                            bitmap = (Bitmap) result;
                            mView.showLoading(name,bitmap);
                        }
                        // Example: type 1 requests two entries, so the hand-off waits for the
                        // second callback; other types wait only for the page.
                        if (resultCount == resultSize){
                            toDirectActivity(tmpString, bitmap);
                        }
                    }
                });
            } else {
                // A missing or empty manifest.js ends in -20.
                if (mView != null) {
                    mView.showErrorView(-20);
                }
            }
        }
    }

    public void toDirectActivity(final String appMiniData,final Bitmap bitmap) {
        // Keeps the loading screen from showLoading visible for LOADING_TIME before the switch.
        if (mAppType == 1) { //新task入口延迟500ms再跳转
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(mJsParams,appMiniData,bitmap);
                }
            },LOADING_TIME);
        } else {
            startActivity(mJsParams,appMiniData,bitmap);
        }
    }

    public void startActivity(JsParams jsParams,String appMiniData,Bitmap bitmap){
        // Skipped if the view is gone or the activity is finishing, which also covers a delayed
        // call that fires after the user has left.
        if (mView != null && !mContext.isFinishing()) {
            Intent intent = new Intent(mContext, NavigatorActivity.class);
            // The updated JsParams, with the theme and app info from parseData, replaces the
            // original JSON under EXTRA_APP_DATA.
            intent.putExtra(LauncherManager.EXTRA_APP_DATA, JSON.toJSONString(jsParams));
            intent.putExtra("app_mini_data",appMiniData);
            intent.putExtra("launcher_type", mAppType);
            if(bitmap != null){
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // The icon is re-encoded as PNG bytes, because it travels in the intent as a byte
                // array.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                intent.putExtra("app_mini_bitmapbytes",out.toByteArray());
            }
            LogUtil.infoWithTag(TAG,"startActivity ");

            mContext.startActivity(intent);
            // The fade transition applies only to launcher_type 1.
            if (mAppType == 1)
                mContext.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            // Finishing the welcome screen leaves NavigatorActivity in its place.
            mView.onFinish();
        }
    }
}
