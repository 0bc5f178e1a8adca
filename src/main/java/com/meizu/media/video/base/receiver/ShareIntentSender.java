/*
 * Receives the target Intent a share chooser picked, carried in EXTRA_INTENT, and completes the
 * share for it. For a target outside the com.tencent.mm package, it fills a plain-text title and
 * body from ShareHelper, drops the selector and URI-grant flags, refuses this app's unexported
 * activities, and starts the activity. For a com.tencent.mm target, it builds a web-page message
 * with the WeChat SDK. It picks the chat, favorites or timeline scene from the target class name.
 * The SDK handle is created on first use and kept in a field of this receiver instance.
 */
package com.meizu.media.video.base.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;

import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.base.player.bean.PlayerOutDataBean;
import com.meizu.media.video.base.util.ShareHelper;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信分享
 */
public class ShareIntentSender extends BroadcastReceiver {

    /**
     * Null until the first WeChat share handled by this receiver instance.
     */
    private IWXAPI api;

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent targetIntent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        // Stays empty when the target has no component, which sends it down the plain-text branch.
        String packageName = "";
        String weatherShareTemp = ShareHelper.getInstance().getShareDesc();
        String noUrl = ShareHelper.getInstance().getShareUrl();
        if (targetIntent != null) {
            ComponentName componentName = targetIntent.getComponent();
            if (componentName != null){
                packageName = componentName.getPackageName();
            }
            if (componentName == null || !StringUtils2.contentEquals(packageName, "com.tencent.mm")) {

                if (packageName.contains("BluetoothOppLauncherActivity")){
                    PlayerOutDataBean.getInstance().setIsClickShareDatail(true);
                }
                targetIntent.setType("text/plain");
                targetIntent.putExtra(Intent.EXTRA_TITLE,weatherShareTemp);
                // With description Clip and URL value U, the body becomes "Clip U", a carriage
                // return and line feed, then " 来自示例视频".
                targetIntent.putExtra(Intent.EXTRA_TEXT,
                        weatherShareTemp+ " "+noUrl+"\r\n 来自示例视频");

                targetIntent.setSelector(null);
                // Clearing these bits means the forwarded intent carries no read, write,
                // persistable or prefix URI grants from the incoming one.
                targetIntent.setFlags(targetIntent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                // Drops the share without a message when the target resolves to an activity of
                // this app that is not exported.
                if (isPrivateComponent(context, targetIntent)) {
                    return;
                }

                if (!(context instanceof Activity)) {
                    // A context that is not an Activity, such as the one given to a receiver,
                    // needs NEW_TASK to start an activity.
                    targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(targetIntent);
                return;
            }
            
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = noUrl;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = ShareHelper.getInstance().getShareTitle();
            msg.description = weatherShareTemp;
            Bitmap thumb = ShareHelper.getInstance().getShareBitmap();
            msg.setThumbImage(thumb);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds serves as the request's transaction identifier.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;

            String className = componentName.getClassName();
            PlayerOutDataBean.getInstance().setIsClickShareDatail(true);
            // Scene by target class: ShareImgUI sends to a chat session, AddFavoriteUI to
            // favorites, and any other com.tencent.mm class to the timeline.
            if (StringUtils2.contentEquals(className, "com.tencent.mm.ui.tools.ShareImgUI")) {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            } else if (StringUtils2.contentEquals(className, "com.tencent.mm.ui.tools.AddFavoriteUI")) {
                req.scene = SendMessageToWX.Req.WXSceneFavorite;
            } else {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            }

            //首次使用时创建并注册微信 API
            if (api == null) {
                api = WXAPIFactory.createWXAPI(context, ShareHelper.wxAppId, false);
                api.registerApp(ShareHelper.wxAppId);
            }
            api.sendReq(req);
        }
    }

    /**
     * Resolves with no flags; an intent that resolves to nothing counts as not private, so the
     * caller still starts it.
     */
    private static boolean isPrivateComponent(Context context, Intent intent) {
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        if (info == null || info.activityInfo == null) {
            return false;
        }
        ActivityInfo activityInfo = info.activityInfo;
        return !activityInfo.exported && context.getPackageName().equals(activityInfo.packageName);
    }
}
