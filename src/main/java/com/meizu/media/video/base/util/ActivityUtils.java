/*
 * Opens a link either as a view intent, pinned to the system browser activity when that activity
 * resolves, or inside the in-app BaseContainerActivity with the link passed as extras.
 * openUrlWithFallback first tries an app link through a view intent and falls back to openUrl with
 * the web link when the app link is empty or CommonUtil.canOpenUrl rejects it. isBrowserAvailable
 * is the check openUrl uses before setting the explicit browser component. Each launch tags the
 * intent with the caller's package name, and exceptions while launching are caught, so callers
 * never see them.
 */
package com.meizu.media.video.base.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.Interfaces.stats.StatsReporterProxy;
import com.meizu.media.video.base.BaseContainerActivity;

public class ActivityUtils{

    /**
     * Does nothing for an empty link. isFromBrowser picks the external view-intent path; otherwise
     * the link goes to BaseContainerActivity with checkTimeout passed as the allLoad extra.
     */
    public static  void openUrl(String source, Context context, String link, boolean isFromBrowser, boolean isNewTask, boolean checkTimeout, Object...objs) {
        boolean needOpenInBrowser = false;
        if (!StringUtils2.isEmpty(link)) {
            if (objs != null && objs.length > 0 && objs[0] instanceof Boolean){
                needOpenInBrowser = (Boolean)objs[0];
            }

            try {

                Intent secondIntent;
                if (isFromBrowser) {
                    // A link that CommonUtil.canOpenUrl rejects is logged and dropped without
                    // launching anything.
                    if (!CommonUtil.canOpenUrl(context, link)) {
                        Log.e("ActivityUtils", "URL ERROR: " + link);
                        return;
                    }

                    secondIntent = new Intent();
                    secondIntent.setAction(Intent.ACTION_VIEW);
                    secondIntent.setData(Uri.parse(link));

                    // Without the explicit component, the plain view intent lets the system choose
                    // the handler; the stats event is reported only when the browser activity is
                    // targeted.
                    if (isBrowserAvailable(context)) {
                        secondIntent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                        StatsReporterProxy.getInstance().reportCheckedDetail(context, source, "0");
                    }
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", link);
                    bundle.putBoolean("allLoad", checkTimeout);
                    bundle.putBoolean("needActionBar", true);
                    secondIntent = new Intent(context, BaseContainerActivity.class);
                    secondIntent.putExtras(bundle);
                }

                // Android requires this flag when starting an activity from a context that is not
                // an Activity.
                if (isNewTask) {
                    secondIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                secondIntent.putExtra("come_from_package_name",context.getPackageName());
                // Any exception here, such as no activity matching the intent, is caught and
                // discarded.
                context.startActivity(secondIntent);
            } catch (Exception e) {
                ;
            }

        }
    }


    /**
     * appUrl 可以打开时直接打开，否则打开 webUrl
     */
    public static void openUrlWithFallback(String source, Context context, String webUrl, String appUrl, boolean isFromBrowser, boolean newTask, Object...objs) {
        // The fallback always passes checkTimeout as false, so an in-app page opened this way gets
        // allLoad false.
        try {
            if (StringUtils2.isEmpty(appUrl) || !CommonUtil.canOpenUrl(context, appUrl)) {
                openUrl(source, context, webUrl, isFromBrowser, newTask, false, objs);
                return;
            }

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(appUrl));
            if (newTask) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            intent.putExtra("come_from_package_name",context.getPackageName());
            context.startActivity(intent);
        } catch (Exception e) {
            ;
        }

    }

    /**
     * Resolves an explicit intent for the system browser activity; a null ResolveInfo, or any
     * exception from the package manager, yields false.
     */
    public static boolean isBrowserAvailable(Context context) {
        boolean ret = false;

        try {
            Intent intent = new Intent();
            intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
            PackageManager pm = context.getPackageManager();
            ResolveInfo ri = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (ri != null) {
                ret = true;
            }
        } catch (Exception e) {
            ;
        }

        return ret;
    }
}
