/*
 * Turns a JSON launch request into an activity start. onLauncher reads the url from the JSON and
 * routes on it: a creator scheme with the new-task flag goes to launch with isNewtask true, a
 * creator scheme without it opens LauncherWelComeActivity directly, and any other scheme goes to
 * launch with isNewtask false. For new tasks, launch looks up the target class by an MD5 of the
 * package name in the database, or asks ProcessUtil for a class and records it. Otherwise it uses
 * the current activity's class. Each path tags the intent with launcher_type 1, 2 or 3 and carries
 * the raw JSON under EXTRA_APP_DATA.
 */
package com.meizu.creator.commons.extend.module.navigator.laucher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.meizu.common.util.SearchAnimHelper;
import com.meizu.creator.commons.db.DBManager;
import com.meizu.creator.commons.extend.data.JsParams;
import com.meizu.creator.commons.extend.model.ModelData;
import com.meizu.creator.commons.utils.ProcessUtil;
import com.meizu.logger.LogUtil;
import com.taobao.weex.utils.MD5Util;

public class LauncherManager {

    private final static String TAG = LauncherManager.class.getSimpleName();
    /**
     * Key for the raw JSON request; LauncherWelComeActivity reads it back, and the presenter later
     * replaces it with its updated JsParams before opening NavigatorActivity.
     */
    public final static String EXTRA_APP_DATA = "extra_launcher_app_data";
    public final static String EXTRA_APP_THEME = "extra_launcher_app_theme";

    /**
     * When isNewtask is true the intent must already carry app_mini_pkg_name. When
     * share_animator_type contains "_child", mContext must be an Activity, since it is cast for
     * SearchAnimHelper.
     */
    public static void launch(Context mContext, Intent intent,boolean isNewtask) {


        String className = "";

        if (isNewtask){
            DBManager dbManager = DBManager.getInstance(mContext.getApplicationContext());
            String appData = intent.getStringExtra(EXTRA_APP_DATA);
            String apppkgName = intent.getStringExtra("app_mini_pkg_name");
            // The MD5 of the package name is the database key for this app, and it is also passed
            // on as the appid extra.
            String appId = MD5Util.getMD5String(apppkgName);
            intent.putExtra("appid",appId);
            LogUtil.infoWithTag(TAG,"appId  " + appId);
            LogUtil.infoWithTag(TAG,"apppkgName  " + apppkgName);
            className =  dbManager.getAppClassName(appId);
            // No class is stored for this app, so ProcessUtil supplies one to reuse. When its
            // result is 1 the target task is also cleared.
            if (TextUtils.isEmpty(className)){
                ModelData modelData = ProcessUtil.getInactiveAppClassName(mContext);
                className = (String) modelData.data;
                int result = modelData.result;
                LogUtil.infoWithTag(TAG,"type  " + (result == 1));
                if (result == 1) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TASK);
                }else {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // Drops whatever was recorded against this class before recording the new app id
                // and data under it.
                dbManager.deleteByClassName(className);
                dbManager.insert(appId,className,appData);

            }else {

                // Known app: its stored class is started in a new task without clearing it, and
                // the stored data is refreshed.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                dbManager.update(appId,className, appData);
            }

        }else {
            // Not a new task: the intent targets the class ProcessUtil reports for the current
            // activity.
            className = ProcessUtil.getCurrentActivityName(mContext);
        }

        LogUtil.infoWithTag(TAG, "className " + className);

        String shareAnimatorType = intent.getStringExtra("share_animator_type");
        LogUtil.infoWithTag(TAG,"shareType " + shareAnimatorType);
        // Both branches target the same class; the _child case differs only in being started
        // through SearchAnimHelper.
        if(!TextUtils.isEmpty(shareAnimatorType) && shareAnimatorType.contains("_child")){//特殊化处理~~

            intent.setClassName(mContext,className);
            SearchAnimHelper.startSearchActivity((Activity) mContext, intent);
        }else {

            intent.setClassName(mContext,className);
            mContext.startActivity(intent);
        }


    }

    /**
     * Does nothing on a null or empty json. JsParams is parsed only for routing; the unparsed
     * string is what travels in the intent.
     */
    public static void onLauncher(Context context ,String json) {
        if (!TextUtils.isEmpty(json)) {

            JsParams jsParams = JSON.parseObject(json, JsParams.class);
            String url = jsParams.getUrl();
            Uri uri = Uri.parse(url);
            String Scheme = uri.getScheme();
            String host = uri.getHost();
            // Only the scheme decides the route; on creator paths the host becomes
            // app_mini_pkg_name.
            boolean isnavigator = "creator".equals(Scheme);
            Intent intent = new Intent();
            intent.putExtra(LauncherManager.EXTRA_APP_DATA, json);

            if (isnavigator && jsParams.isNewTask()){ //新task


                intent.putExtra("launcher_type", 1);


                intent.putExtra("app_mini_pkg_name",
                        host);

                LauncherManager.launch(context,intent,true);

            }else if(isnavigator){

                // A creator url without new task skips launch and opens the welcome screen in the
                // current task.
                intent.putExtra("launcher_type", 3);
                intent.putExtra("app_mini_pkg_name",
                        host);
                intent.setClass(context, LauncherWelComeActivity.class);
                context.startActivity(intent);


            }else {

                // A non-creator url sets no package name, so launch targets the current activity's
                // class.
                intent.putExtra("launcher_type", 2);

                LauncherManager.launch(context,intent,false);
            }
        }
    }



}
