/*
 * Builds a custom share chooser for a chosen MIME type. Each public share method asks the
 * PackageManager which activities handle ACTION_SEND for that type, then orders them with
 * ShareDisplayNameComparator. Known activities matched by class name are sent to the calling app's
 * own components under a string-resource label, while every other target is passed to the
 * registered onShareListener for extras. Every target is tagged with a SHARE_TYPE content code and
 * wrapped in a LabeledIntent, and createChooser starts the picker from that list. The listener
 * lives in a static field, and each share method sets it before building any target.
 */
package com.meizu.share.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Parcelable;
import android.util.Log;

import com.meizu.share.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShareUtils {

    //========== <Share Activities and Packages> ========
    public static final String PACKAGE_NAME_WECHAT                = "com.tencent.mm";
    /**
     * Matched with equals against ResolveInfo.activityInfo.name, so only an exact, fully qualified
     * class name triggers the redirect to a custom component.
     */
    public static final String ACTIVITY_NAME_WECHAT_FAVORITE      = "com.tencent.mm.ui.tools.AddFavoriteUI";
    public static final String ACTIVITY_NAME_QQ_FRIENDS           = "com.tencent.mobileqq.activity.JumpActivity";
    public static final String ACTIVITY_NAME_BLUE_TOOTH           = "com.android.bluetooth.opp.BluetoothOppLauncherActivity";
    public static final String ACTIVITY_NAME_WECHAT_TIMELINE      = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
    public static final String ACTIVITY_NAME_WECHAT_SESSION       = "com.tencent.mm.ui.tools.ShareImgUI";
    public static final String PACKAGE_NAME_MZ_CONTACT            = "com.meizu.mzsnssyncservice";
    public static final String PACKAGE_NAME_MZ_WEIBO_SHARE        = "com.meizu.weiboshare";
    public static final String ACTIVITY_NAME_WEIBO_ACTIVITY       = "com.sina.weibo.composerinde.ComposerDispatchActivity";
    public static final String PACKAGE_NAME_SINA_WEIBO            = "com.sina.weibo";
    public static final String PACKAGE_NAME_SINA_WEIBO_PRO        = "com.sina.weibopro";

    //======= Meizu Widget Share Activities and packages ======== 
    public static final String MEIZU_WIDGET_SHARE                 = "com.meizu.share";
    /**
     * Components inside the calling app's package that replace the matched external activities;
     * these are not final, so setAppPackageName can rewrite them at runtime.
     */
    public static String ACTIVITY_NAME_CUSTOM_SHARE_WECHAT_TIMELINE = "com.meizu.share.ShareWechatTimelineActivity";
    public static String ACTIVITY_NAME_CUSTOM_SHARE_WECHAT_SESSION  = "com.meizu.share.ShareWechatSessionActivity";
    public static String ACTIVITY_NAME_CUSTOM_SHARE_WECHAT_FAVORITE = "com.meizu.share.ShareWechatFavoriteActivity";
    /**
     * Relative name that setAppPackageName turns into a full class name by adding the app package
     * in front.
     */
    public static String ACTIVITY_NAME_CUSTOM_SHARE_WX_ENTRY        = ".wxapi.WXEntryActivity";
    public static String ACTIVITY_NAME_CUSTOM_SHARE_WEIBO           = "com.meizu.share.ShareWeiboActivity";
    public static String ACTIVITY_NAME_CUSTOM_SHARE_QQ_FRIENDS      = "com.meizu.share.ShareQQFriendsActivity";

    //======== <Extra to change share index> ========
    public static final int WECHAT_TIMELINE_INDEX = 1;

    /**
     * Extra key under which every built target carries one of the SHARE_TYPE_ARTICLE,
     * SHARE_TYPE_PICTURE or SHARE_TYPE_MUSIC codes.
     */
    public static final String SHARE_TYPE = "share_type";

    //======== <Share Types> =========
    public static final int TYPE_SINA_WEIBO           = 0;
    public static final int TYPE_WECHAT_TIMELINE      = 1;
    public static final int TYPE_WECHAT_SESSION       = 2;
    public static final int TYPE_WECHAT_FAVORITE      = 3;
    public static final int TYPE_QQ_FRIENDS           = 4;
    public static final int TYPE_QQ_ZONE              = 5;
    public static final int TYPE_OTHERS               = 6;

    // ========= <Share content type> ===========
    public static final int SHARE_TYPE_ARTICLE        = 0;
    public static final int SHARE_TYPE_PICTURE        = 1;
    public static final int SHARE_TYPE_MUSIC          = 2;

    //======== <Share Mime Type> ========
    public static final String MIME_TYPE_TEXT     = "text/plain";
    public static final String MIME_TYPE_IMAGE    = "image/*";
    public static final String MIME_TYPE_MUSIC    = "audio/*";

    //========== <Extend to share article> ========
    public static final String ARTICLE_TITLE      = "article_title";
    public static final String ARTICLE_DESC       = "article_desc";
    public static final String ARTICLE_URL        = "article_url";
    public static final String ARTICLE_IMG        = "app_image";

    //========== <Extend to share image> =========
    public static final String IMG_TITLE          = "img_title";
    public static final String IMG_PATH           = "img_path";
    //============================================

    public static final String TAG                = "MzShare";

    /**
     * Lazily created single instance, returned by getInstance.
     */
    private static ShareUtils sInstance           = null;
    /**
     * Static, so one listener is shared by the whole process; each share call replaces it with the
     * listener passed in.
     */
    private static onShareListener mListener      = null;

    private String mPackageName = null;

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized ShareUtils getInstance() {
        if (sInstance == null) {
            sInstance = new ShareUtils();
        }
        return sInstance;
    }

    public void setShareListener(onShareListener listener) {
        mListener = listener;
    }

    public onShareListener getShareListener() {
        return mListener;
    }

    /**
     * Callback used while building targets; onSetupOthersExtra receives each target that has no
     * custom redirect, together with its ResolveInfo, so the caller can add its own content
     * extras.
     */
    public interface onShareListener {
        public void onSetupOthersExtra(Intent others, ResolveInfo info);
        public void onCreateShareExtra(int shareType, int shareIndex);
    }

    /**
     * Makes the WX entry name absolute once: with "com.example.app" it becomes
     * "com.example.app.wxapi.WXEntryActivity". After that the equals check fails, so later calls
     * leave it unchanged. The field is static, so the change is visible to every user in the
     * process.
     */
    public void setAppPackageName(String packageName) {
        if (ACTIVITY_NAME_CUSTOM_SHARE_WX_ENTRY.equals(".wxapi.WXEntryActivity")) {
            ACTIVITY_NAME_CUSTOM_SHARE_WX_ENTRY = packageName + ACTIVITY_NAME_CUSTOM_SHARE_WX_ENTRY;
        }
    }

    /**
     * Article variant: builds one LabeledIntent per ACTION_SEND handler and tags each with
     * SHARE_TYPE_ARTICLE. When the session target is present but the timeline target is not, it
     * adds a timeline entry that points to this app. Nothing is shown if no handler resolves.
     */
    public void shareWebpage(Context context, String mimeType, onShareListener listener, Intent chooser) {
        Log.d(TAG, "mimeType = " + mimeType);
        setShareListener(listener);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType);
        PackageManager pm = context.getPackageManager();
        // Flags 0 means no extra filtering, so every exported activity that matches ACTION_SEND
        // and this type is returned.
        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);
        if (!resolveInfos.isEmpty()) {
            ShareDisplayNameComparator comparator =
                    new ShareDisplayNameComparator(context.getPackageManager());
            Collections.sort(resolveInfos, comparator);
            // The list returned by resortResolveInfos replaces the sorted one, and the chooser
            // uses that order.
            resolveInfos = comparator.resortResolveInfos(resolveInfos);
            Log.d(TAG, "resolveInfos size = " + resolveInfos.size());
            // Stays -1 unless a session target is seen; the timeline insertion below requires it
            // to be non-negative.
            int shareIndex = -1;
            boolean isHasTimeline = false;
            boolean isHasSession = false;
            List<Intent> targetIntents = new ArrayList<Intent>();
            for (int i = 0; i < resolveInfos.size(); i++) {
                ResolveInfo resolveInfo = resolveInfos.get(i);
                String packageName = resolveInfo.activityInfo.packageName;
                String activityName = resolveInfo.activityInfo.name;
                // Default label is the handler's own; the four special branches replace it with a
                // local string resource.
                CharSequence displayName = resolveInfo.loadLabel(pm);
                Intent target = new Intent(Intent.ACTION_SEND);
                target.setType(mimeType);
                // Redirect: the entry keeps its place in the list, but its component and
                // LabeledIntent source package change to this app, so the custom activity starts
                // instead of the external one.
                if (ACTIVITY_NAME_WECHAT_TIMELINE.equals(activityName)) {
                    Log.d(TAG, ACTIVITY_NAME_WECHAT_TIMELINE);
                    displayName = context.getString(R.string.wechat_timeline);
                    packageName = context.getPackageName();
                    target.setComponent(new ComponentName(packageName,
                            ACTIVITY_NAME_CUSTOM_SHARE_WECHAT_TIMELINE));
                    target.putExtra(SHARE_TYPE, SHARE_TYPE_ARTICLE);
                    isHasTimeline = true;
                } else if (ACTIVITY_NAME_WECHAT_SESSION.equals(activityName)) {
                    Log.d(TAG, ACTIVITY_NAME_CUSTOM_SHARE_WECHAT_SESSION);
                    displayName = context.getString(R.string.wechat_session);
                    packageName = context.getPackageName();
                    target.setComponent(new ComponentName(packageName,
                            ACTIVITY_NAME_CUSTOM_SHARE_WECHAT_SESSION));
                    isHasSession = true;
                    target.putExtra(SHARE_TYPE, SHARE_TYPE_ARTICLE);
                    // Counts the session entry as if already added: with two entries built before
                    // it, shareIndex becomes 3.
                    shareIndex = targetIntents.size() + 1;
                } else if (ACTIVITY_NAME_WECHAT_FAVORITE.equals(activityName)) {
                    Log.d(TAG, ACTIVITY_NAME_CUSTOM_SHARE_WECHAT_FAVORITE);
                    displayName = context.getString(R.string.wechat_favorite);
                    packageName = context.getPackageName();
                    target.setComponent(new ComponentName(packageName,
                            ACTIVITY_NAME_CUSTOM_SHARE_WECHAT_FAVORITE));
                    target.putExtra(SHARE_TYPE, SHARE_TYPE_ARTICLE);
                } else if (ACTIVITY_NAME_WEIBO_ACTIVITY.equals(activityName)) {
                    Log.d(TAG, ACTIVITY_NAME_WEIBO_ACTIVITY);
                    displayName = context.getString(R.string.sina_weibo);
                    packageName = context.getPackageName();
                    target.setComponent(new ComponentName(packageName,
                            ACTIVITY_NAME_CUSTOM_SHARE_WEIBO));
                    target.putExtra(SHARE_TYPE, SHARE_TYPE_ARTICLE);
                } else {
                    // Listener runs before SHARE_TYPE is written, so a SHARE_TYPE that the
                    // listener sets here is overwritten by the next line.
                    target.setComponent(new ComponentName(packageName, activityName));
                	setupOthersIntents(target, resolveInfo);
                	target.putExtra(SHARE_TYPE, SHARE_TYPE_ARTICLE);
                }
                Log.d(TAG, "packageName = " + packageName);
                // Icon resource 0 means no icon is taken from the source package; the label is the
                // CharSequence chosen above.
                targetIntents.add(new LabeledIntent(target,
                        packageName, displayName, 0));
            }
            Log.d(TAG, "targetIntents size = " + targetIntents.size());
            // WeChat session is available but timeline is not: add our own timeline entry
            if (isHasSession && !isHasTimeline && shareIndex >= 0) {
                Intent timeline = new Intent(Intent.ACTION_SEND);
                timeline.setType(ShareUtils.MIME_TYPE_IMAGE);
                timeline.setComponent(new ComponentName(context.getPackageName(),
                        ACTIVITY_NAME_CUSTOM_SHARE_WECHAT_TIMELINE));
                timeline.putExtra(ShareUtils.SHARE_TYPE, ShareUtils.SHARE_TYPE_ARTICLE);
                // Position 1 is always valid here, because isHasSession means at least one entry
                // was added; for example [A, session] becomes [A, timeline, session].
                targetIntents.add(WECHAT_TIMELINE_INDEX,
                        new LabeledIntent(timeline, context.getPackageName(), R.string.wechat_timeline, 0));
            }
            // An empty list here means no chooser is shown and no error is reported.
            if (!targetIntents.isEmpty()) {
                createChooser(context, targetIntents, chooser);
            }
        }
    }

    /**
     * Same flow as shareWebpage, with SHARE_TYPE_PICTURE and no added timeline entry, so the
     * timeline choice only appears if its handler resolves.
     */
    public void sharePicture(Context context, String mimeType, onShareListener listener, Intent chooser) {
        Log.d(TAG, "activity = " + context);
        Log.d(TAG, "mimeType = " + mimeType);
        setShareListener(listener);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType);
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);
        if (!resolveInfos.isEmpty()) {
            ShareDisplayNameComparator comparator =
                    new ShareDisplayNameComparator(context.getPackageManager());
            Collections.sort(resolveInfos, comparator);
            // Uses the order returned by the comparator's re-sort, as the other share methods do.
            resolveInfos = comparator.resortResolveInfos(resolveInfos);
            Log.d(TAG, "resolveInfos size = " + resolveInfos.size());
            List<Intent> targetIntents = new ArrayList<Intent>();
            for (int i = 0; i < resolveInfos.size(); i++) {
                ResolveInfo resolveInfo = resolveInfos.get(i);
                String packageName = resolveInfo.activityInfo.packageName;
                String activityName = resolveInfo.activityInfo.name;
                CharSequence displayName = resolveInfo.loadLabel(pm);
                Intent target = new Intent(Intent.ACTION_SEND);
                target.setType(mimeType);
                if (ACTIVITY_NAME_WECHAT_TIMELINE.equals(activityName)) {
                    displayName = context.getString(R.string.wechat_timeline);
                    packageName = context.getPackageName();
                    target.setComponent(new ComponentName(packageName,
                            ACTIVITY_NAME_CUSTOM_SHARE_WECHAT_TIMELINE));
                    target.putExtra(SHARE_TYPE, SHARE_TYPE_PICTURE);
                    Log.d(TAG, ACTIVITY_NAME_CUSTOM_SHARE_WECHAT_TIMELINE);
                } else if (ACTIVITY_NAME_WECHAT_SESSION.equals(activityName)) {
                    displayName = context.getString(R.string.wechat_session);
                    packageName = context.getPackageName();
                    target.setComponent(new ComponentName(packageName,
                            ACTIVITY_NAME_CUSTOM_SHARE_WECHAT_SESSION));
                    target.putExtra(SHARE_TYPE, SHARE_TYPE_PICTURE);
                    Log.d(TAG, ACTIVITY_NAME_CUSTOM_SHARE_WECHAT_SESSION);
                } else if (ACTIVITY_NAME_WECHAT_FAVORITE.equals(activityName)) {
                    displayName = context.getString(R.string.wechat_favorite);
                    packageName = context.getPackageName();
                    target.setComponent(new ComponentName(packageName,
                            ACTIVITY_NAME_CUSTOM_SHARE_WECHAT_FAVORITE));
                    target.putExtra(SHARE_TYPE, SHARE_TYPE_PICTURE);
                    Log.d(TAG, ACTIVITY_NAME_CUSTOM_SHARE_WECHAT_FAVORITE);
                } else if (ACTIVITY_NAME_WEIBO_ACTIVITY.equals(activityName)) {
                    Log.d(TAG, ACTIVITY_NAME_WEIBO_ACTIVITY);
                    displayName = context.getString(R.string.sina_weibo);
                    packageName = context.getPackageName();
                    target.setComponent(new ComponentName(packageName,
                            ACTIVITY_NAME_CUSTOM_SHARE_WEIBO));
                    target.putExtra(SHARE_TYPE, SHARE_TYPE_PICTURE);
                } else {
                    target.setComponent(new ComponentName(packageName, activityName));
                    // The listener's extras are applied first; SHARE_TYPE_PICTURE is then written
                    // after them.
                    setupOthersIntents(target, resolveInfo);
                    target.putExtra(SHARE_TYPE, SHARE_TYPE_PICTURE);
                }
                Log.d(TAG, "packageName = " + packageName);
                Log.d(TAG, "ActivityName = " + activityName);
                targetIntents.add(new LabeledIntent(target,
                        packageName, displayName, 0));
            }
            Log.d(TAG, "targetIntents size = " + targetIntents.size());
            if (!targetIntents.isEmpty()) {
                createChooser(context, targetIntents, chooser);
            }
        }
    }

    /**
     * Same flow as sharePicture, with every target tagged SHARE_TYPE_MUSIC.
     */
    public void shareMusic(Context context, String mimeType, onShareListener listener, Intent chooser) {
        Log.d(TAG, "mimeType = " + mimeType);
        setShareListener(listener);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType);
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);
        if (!resolveInfos.isEmpty()) {
            ShareDisplayNameComparator comparator =
                    new ShareDisplayNameComparator(context.getPackageManager());
            Collections.sort(resolveInfos, comparator);
            resolveInfos = comparator.resortResolveInfos(resolveInfos);
            Log.d(TAG, "resolveInfos size = " + resolveInfos.size());
            List<Intent> targetIntents = new ArrayList<Intent>();
            for (int i = 0; i < resolveInfos.size(); i++) {
                ResolveInfo resolveInfo = resolveInfos.get(i);
                String packageName = resolveInfo.activityInfo.packageName;
                String activityName = resolveInfo.activityInfo.name;
                CharSequence displayName = resolveInfo.loadLabel(pm);
                Intent target = new Intent(Intent.ACTION_SEND);
                target.setType(mimeType);
                if (ACTIVITY_NAME_WECHAT_TIMELINE.equals(activityName)) {
                    Log.d(TAG, ACTIVITY_NAME_WECHAT_TIMELINE);
                    displayName = context.getString(R.string.wechat_timeline);
                    packageName = context.getPackageName();
                    target.setComponent(new ComponentName(packageName,
                            ACTIVITY_NAME_CUSTOM_SHARE_WECHAT_TIMELINE));
                    target.putExtra(SHARE_TYPE, SHARE_TYPE_MUSIC);
                } else if (ACTIVITY_NAME_WECHAT_SESSION.equals(activityName)) {
                    Log.d(TAG, ACTIVITY_NAME_CUSTOM_SHARE_WECHAT_SESSION);
                    displayName = context.getString(R.string.wechat_session);
                    packageName = context.getPackageName();
                    target.setComponent(new ComponentName(packageName,
                            ACTIVITY_NAME_CUSTOM_SHARE_WECHAT_SESSION));
                    target.putExtra(SHARE_TYPE, SHARE_TYPE_MUSIC);
                } else if (ACTIVITY_NAME_WECHAT_FAVORITE.equals(activityName)) {
                    Log.d(TAG, ACTIVITY_NAME_CUSTOM_SHARE_WECHAT_FAVORITE);
                    displayName = context.getString(R.string.wechat_favorite);
                    packageName = context.getPackageName();
                    target.setComponent(new ComponentName(packageName,
                            ACTIVITY_NAME_CUSTOM_SHARE_WECHAT_FAVORITE));
                    target.putExtra(SHARE_TYPE, SHARE_TYPE_MUSIC);
                } else if (ACTIVITY_NAME_WEIBO_ACTIVITY.equals(activityName)) {
                    Log.d(TAG, ACTIVITY_NAME_WEIBO_ACTIVITY);
                    displayName = context.getString(R.string.sina_weibo);
                    packageName = context.getPackageName();
                    target.setComponent(new ComponentName(packageName,
                            ACTIVITY_NAME_CUSTOM_SHARE_WEIBO));
                    target.putExtra(SHARE_TYPE, SHARE_TYPE_MUSIC);
                } else {
                    target.setComponent(new ComponentName(packageName, activityName));
                    // Depends on the listener set at the start of this method, since
                    // setupOthersIntents calls it directly.
                    setupOthersIntents(target, resolveInfo);
                    target.putExtra(SHARE_TYPE, SHARE_TYPE_MUSIC);
                }
                Log.d(TAG, "packageName = " + packageName);
                targetIntents.add(new LabeledIntent(target,
                        packageName, displayName, 0));
            }
            Log.d(TAG, "targetIntents size = " + targetIntents.size());
            if (!targetIntents.isEmpty()) {
                createChooser(context, targetIntents, chooser);
            }
        }
    }

    /**
     * Shows the system chooser for the built targets. Null or empty input, or a null context,
     * returns quietly. Note that the list may be changed: without a chooser, its last element is
     * removed.
     */
    private void createChooser(Context context, List<Intent> targetIntents, Intent chooser) {
        if (targetIntents == null || targetIntents.isEmpty() || context == null) {
            return;
        }
        // Without a caller-supplied chooser, the last target becomes the chooser's main intent and
        // the rest go in EXTRA_INITIAL_INTENTS; with 5 targets, the 5th is the main intent and 4
        // are listed as extras.
        if (chooser == null) {
            Intent chooseIntent = Intent.createChooser(targetIntents
                    .remove(targetIntents.size() - 1), context.getString(R.string.menu_share));
            chooseIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                    targetIntents.toArray(new Parcelable[0]));
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK; an Activity context starts it in its own task.
            if (context instanceof Activity) {
                context.startActivity(chooseIntent);
            } else {
                chooseIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(chooseIntent);
            }
        } else {
            // A supplied chooser keeps whatever main intent it already holds, and every built
            // target is attached as an initial intent.
            if (context instanceof Activity) {
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                        targetIntents.toArray(new Parcelable[0]));
                context.startActivity(chooser);
            } else {
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                        targetIntents.toArray(new Parcelable[0]));
                // setFlags replaces any flags the caller already set on the chooser, rather than
                // adding to them.
                chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(chooser);
            }
        }
    }

    /**
     * Passes targets without a custom redirect to the static listener. A listener must be
     * registered first, which each share method does before its loop.
     */
    private void setupOthersIntents(Intent others, ResolveInfo info) {
        getShareListener().onSetupOthersExtra(others, info);
    }

}
