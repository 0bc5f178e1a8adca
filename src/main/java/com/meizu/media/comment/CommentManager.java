/*
 * Holds the comment SDK's process-wide state in one instance that is created on first use. That
 * state includes the application context, the CommentConfig, the account listener and optional
 * launcher hooks, and host code and the comment screens read it back through getters.
 * getAppContext returns null until setup, setupWithStats or bindApplication has run. The open
 * methods hand off to a registered CommentPageLauncher or ReplyDialogListener when a config flag
 * allows it; otherwise they pack their arguments into Intent extras for the SDK's own activities.
 * Comment listeners are kept per owner, and fetched JavaScript is cached in jsCode after a
 * successful load.
 */
package com.meizu.media.comment;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.meizu.media.comment.callback.LifecycleCallback;
import com.meizu.media.comment.callback.LoginCallback;
import com.meizu.media.comment.listener.ListenerRegistry;
import com.meizu.media.comment.data.DataCallback;
import com.meizu.media.comment.data.DataRepository;
import com.meizu.media.comment.entity.CommonEntity;
import com.meizu.media.comment.model.CommentActivity;
import com.meizu.media.comment.model.CommentH5Activity;
import com.meizu.media.comment.model.PublishCommentActivity;
import com.meizu.media.comment.util.Logger2;
import com.meizu.media.comment.util.UsageStatsUtils;
import com.meizu.statsapp.v3.PkgType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentManager {
    private Context appContext;
    private PageManager pageManager;
    private String homepageUrl;
    private String jsUrl;
    private CommentConfig commentConfig;
    private Application application;
    /**
     * Shared key for listeners registered with a null owner, so addListenerFor and
     * removeListenerFor put all ownerless listeners in one list.
     */
    private Object lock;
    /**
     * Each owner gets its own synchronized list, and the map itself is guarded by synchronizing on
     * it in the add and remove methods.
     */
    private Map<Object, List<CommentListener>> listenersByOwner;
    private AccountInfoListener accountInfoListener;
    private ReplyDialogListener userCenterOpener;
    private CommentPageLauncher commentPageOpener;
    /**
     * Package-private so JsLoadTask can write it and JsLoadCallbackTask can read it directly;
     * loadJs treats null or empty as not yet loaded.
     */
    String jsCode;
    private LifecycleCallback commentCache;
    private LoginCallback commentStatsProvider;
    private boolean commentEnabled;
    private boolean replyEnabled;
    private JsHelperInfoListener jsHelperInfoListener;
    private JsBridgeHandler jsBridgeHandler;
    private boolean extraInfoEnabled;
    private String extraInfo;

    /**
     * Private so only SingletonHolder builds the instance; these defaults keep getCommentConfig
     * non-null and getExtraInfo empty before any setup call.
     */
    private CommentManager() {
        this.commentConfig=new CommentConfig();
        this.lock = new Object();
        this.listenersByOwner = new HashMap();
        this.userCenterOpener = null;
        this.commentPageOpener = null;
        this.commentStatsProvider = null;
        this.commentEnabled=false;
        this.replyEnabled=false;
        this.extraInfoEnabled=false;
        this.extraInfo="";
    }

    /**
     * The holder class is initialized once by the JVM, so concurrent first calls still get the
     * same object.
     */
    public static CommentManager getInstance() {
        return CommentManager.SingletonHolder.INSTANCE;
    }

    /**
     * Runs the full setup with no external tracker, then calls init for the usage-stats tracker
     * only while getTracker still returns null.
     */
    public void setup(Application app, CommentConfig config, AccountInfoListener accountInfoListener) {
        setupWithStats(app, config, accountInfoListener, null);
        if (UsageStatsUtils.getTracker()==null) {
            UsageStatsUtils.init(app, PkgType.APP, new com.meizu.statsapp.v3.InitConfig().setNoBootUp(true));
        }
    }

    /**
     * Stores the application and its context, replaces a null listener with
     * EmptyAccountInfoListener and a null config with a fresh CommentConfig, installs the tracker
     * only when one is given, then runs initSdk and logs the elapsed milliseconds.
     */
    public void setupWithStats(Application app, CommentConfig config, AccountInfoListener accountInfoListener, com.meizu.statsapp.v3.SdkEntry tracker) {
        long start=System.currentTimeMillis();
        this.application=app;
        this.appContext=app.getApplicationContext();
        this.accountInfoListener=(accountInfoListener==null)?new CommentManager.EmptyAccountInfoListener():accountInfoListener;
        this.commentConfig=(config==null)?new CommentConfig():config;
        if (tracker!=null){
            UsageStatsUtils.setTracker(tracker);
        }
        this.initSdk();
        Log.d("CommentManager", "CommentSDK SetupTime="+(System.currentTimeMillis()-start));
    }

    public Context getAppContext() {
        return this.appContext;
    }

    public CommentConfig getCommentConfig() {
        return this.commentConfig;
    }

    /**
     * Rebinds only the application and context, keeping the existing config, and creates the empty
     * listener only when no listener was set before.
     */
    public void bindApplication(Application application) {
        this.application=application;
        this.appContext=application.getApplicationContext();
        if (accountInfoListener==null){
            accountInfoListener=new EmptyAccountInfoListener();
        }
    }

    public AccountInfoListener getAccountInfoListener() {
        return accountInfoListener;
    }

    /**
     * When isAllowAt is on and a launcher was set, the launcher receives only the business keys
     * and source, and the extras and both page configs are not passed. Otherwise all arguments go
     * into one bundle under comment_bundle for CommentActivity.
     */
    public void openCommentPage(Activity activity, int businessType,
                                int businessSubType,
                                String businessId,
                                int source, Bundle extraComment,
                                PageConfig commentPageConfig, PageConfig subcommentPageConfig) {
        CommentConfig commentConfig = CommentManager.getInstance().getCommentConfig();
        if (null != commentConfig && commentConfig.isAllowAt() && commentPageOpener!=null) {
            commentPageOpener.launchCommentPage(activity, businessType, businessSubType,
                    businessId, source);
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("business_type", businessType);
            bundle.putInt("business_subtype", businessSubType);
            bundle.putString("business_id", businessId);
            bundle.putInt("source", source);
            bundle.putParcelable("comment_page_config",commentPageConfig);
            bundle.putParcelable("sub_comment_page_config", subcommentPageConfig);
            // An empty extras bundle is left out, so CommentActivity finds no extra_comment key at
            // all rather than an empty bundle.
            if (extraComment!=null && extraComment.size() > 0) {
                bundle.putBundle("extra_comment", extraComment);
            }
            Intent intent = new Intent(activity, CommentActivity.class);
            intent.putExtra("comment_bundle", bundle);
            // Brings an already running CommentActivity in the task to the front instead of
            // stacking a second copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            activity.startActivity(intent);
        }
    }

    /**
     * Opens the reply view for the comment with this id. The launcher path needs isAllowEmoji on
     * and a launcher, and it receives every argument. The fallback starts CommentH5Activity as
     * page type 2 with hidesource set, and extraComment and subcommentPageConfig are not put into
     * that intent.
     */
    public void openCommentH5Page(Activity activity, int businessType,
                                  int businessSubType, String businessId,
                                  long id, int source, Bundle extraComment,
                                  PageConfig subcommentPageConfig) {
        CommentConfig commentConfig = CommentManager.getInstance().getCommentConfig();
        if (null != commentConfig && commentConfig.isAllowEmoji() && commentPageOpener!=null) {
            commentPageOpener.launchCommentPageWithConfig(activity, businessType, businessSubType,
                    businessId,id, source, extraComment, subcommentPageConfig);
        } else {
            Intent intent = new Intent(activity, CommentH5Activity.class);
            intent.putExtra("commentpage_type", 2);
            intent.putExtra("id", id);
            intent.putExtra("business_id", businessId);
            intent.putExtra("source", source);
            intent.putExtra("business_type", businessType);
            intent.putExtra("business_subtype", businessSubType);
            intent.putExtra("hidesource", true);
            activity.startActivity(intent);
        }
    }

    /**
     * Has no launcher path and always starts PublishCommentActivity; materielId and publishTitle
     * travel in the bundle under publish_comment_bundle.
     */
    public void openPublishComment(Activity activity, int businessType, int businessSubType,
                                   String businessId, long materielId, int source, String publishTitle,
                                   Bundle extraComment) {
        Bundle bundle = new Bundle();
        bundle.putInt("business_type", businessType);
        bundle.putInt("business_subtype", businessSubType);
        bundle.putString("business_id", businessId);
        bundle.putLong("materiel_id", materielId);
        bundle.putInt("source", source);
        bundle.putString("publish_title", publishTitle);
        if(extraComment!=null && extraComment.size() > 0) {
            bundle.putBundle("extra_comment", extraComment);
        }
        Intent intent = new Intent(activity, PublishCommentActivity.class);
        intent.putExtra("publish_comment_bundle", bundle);
        activity.startActivity(intent);
    }

    /**
     * Returns DataRepository's DataCall handle for the request. The callback always gets one pair:
     * the total and material id when the code is 200 and the entity carries a value, otherwise (0,
     * 0). For example, a 500 response, a 200 with a null value and an error all report zero
     * comments.
     */
    public DataCall requestCommentCount(int businessType, int businessSubType, String businessId,
                                        final CommentManager.CountCallback callback) {
        return DataRepository.getInstance().requestCommentTotal(businessType, businessSubType,
                businessId, 0, new DataCallback<CommonEntity>() {
            @Override
            public void onSuccess(CommonEntity entity, int code) {
                long materielId=0;
                int total=0;
                if (code==200){
                    if (entity!=null && entity.value!=null){
                        total=entity.value.total;
                        materielId=entity.value.materialId;
                    }
                }
                if (callback!=null) {
                    callback.onCountLoaded(total, materielId);
                }
            }

            @Override
            public void onError(int code) {
                if (callback!=null) {
                    callback.onCountLoaded(0, 0);
                }
            }
        });
    }

    /**
     * Registers under the shared ownerless key; returns false when that listener is already in the
     * list.
     */
    public boolean addListener(CommentListener cl) {
        return this.addListenerFor((Object)null,cl);
    }

    /**
     * Creates the owner's list on first use, and duplicates are found with contains, so equals
     * decides. The same listener can still be added under different owners and then sits in
     * several lists.
     */
    public boolean addListenerFor(Object owner, CommentListener cl) {
        synchronized (this.listenersByOwner) {
            if(owner == null) {
                owner = this.lock;
            }

            if(!this.listenersByOwner.containsKey(owner)) {
                this.listenersByOwner.put(owner, Collections.synchronizedList(new ArrayList()));
            }

            List listeners = (List)this.listenersByOwner.get(owner);
            if(!listeners.contains(cl)) {
                listeners.add(cl);
                return true;
            } else {
                return false;
            }
        }
    }

    public boolean removeListener(CommentListener cl) {
        return this.removeListenerFor((Object)null, cl);
    }

    /**
     * Returns true only when the listener was in that owner's list; the owner's list stays in the
     * map after its last listener is removed.
     */
    public boolean removeListenerFor(Object owner, CommentListener cl) {
        synchronized (this.listenersByOwner) {
            if(owner == null) {
                owner = this.lock;
            }

            if(this.listenersByOwner.containsKey(owner)) {
                List listeners = (List)this.listenersByOwner.get(owner);
                if( listeners!= null && listeners.contains(cl)) {
                    listeners.remove(cl);
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
    }

    /**
     * Returns the live map itself, so callers that iterate it should synchronize on it as the add
     * and remove methods do.
     */
    public Map<Object, List<CommentListener>> getListenersByOwner() {
        return this.listenersByOwner;
    }

    /**
     * Sends the payload to ListenerRegistry's string observers, not to the per-owner
     * CommentListeners held here, and it does so on the caller's thread.
     */
    public void notifyListeners(String payload) {
        List<ListenerRegistry.StringObserver> commentListeners= ListenerRegistry.getInstance()
                .getStringListeners();
        if (commentListeners!=null && commentListeners.size()>0){
            for (ListenerRegistry.StringObserver observer:commentListeners){
                observer.onString(payload);
            }
        }
    }

    /**
     * The string is stored as given, so passing null makes getExtraInfo return null instead of the
     * empty default.
     */
    public void setExtraInfo(boolean extraInfoEnabled, String extraInfo) {
        this.extraInfoEnabled = extraInfoEnabled;
        this.extraInfo = extraInfo;
    }

    public boolean isExtraInfoEnabled() {
        return this.extraInfoEnabled;
    }

    public String getExtraInfo() {
        return this.extraInfo;
    }

    /**
     * Sets the config's night-mode flag, which isNightMode returns.
     */
    public void setNightMode(boolean enable) {
        this.commentConfig.setNightMode(enable);
    }

    public PageManager getPageManager() {
        return this.pageManager;
    }

    /**
     * This is the same isShowEntry check that openUserCenter makes before doing anything else.
     */
    public boolean canOpenUserCenter() {
        return commentConfig.isShowEntry();
    }

    /**
     * After setup this reaches at least EmptyAccountInfoListener, whose refresh does nothing;
     * before setup the null check skips the call.
     */
    public void notifyAccountChanged(boolean login) {
        if (accountInfoListener!=null) {
            accountInfoListener.refreshToken(login);
        }
    }

    /**
     * Account used when the host supplies none: no token, name or icon, uid 0, and refresh and
     * logout do nothing.
     */
    private class EmptyAccountInfoListener implements AccountInfoListener {

        @Override
        public String getToken() {
            return null;
        }

        @Override
        public long getUid() {
            return 0;
        }

        @Override
        public String getName() {
            return null;
        }

        @Override
        public String getIcon() {
            return null;
        }

        @Override
        public void refreshToken(boolean login) {

        }

        @Override
        public void onLogout() {

        }
    }

    public JsHelperInfoListener getJsHelperInfoListener() {
        return jsHelperInfoListener;
    }

    public JsBridgeHandler getJsBridgeHandler() {
        return jsBridgeHandler;
    }

    public String getJsUrl() {
        return jsUrl;
    }

    public void requestJs(final GetJsCallback callback) {
        loadJs(callback);
    }

    public int getThemeColor() {
        return commentConfig.getThemeColor();
    }

    public int getDefaultThemeColor() {
        return commentConfig.getDefaultThemeColor();
    }

    public int getMaxCount() {
        return commentConfig.getMaxCount();
    }

    public boolean isNightMode() {
        return commentConfig.isNightMode();
    }

    /**
     * Serves jsCode from memory when it is non-empty and otherwise fetches it through
     * DataRepository. An error leaves the cache empty, so the next call retries. Calls made before
     * the first result arrives each start their own request.
     */
    private void loadJs(final GetJsCallback callback) {
        if (Logger2.debugEnabled) {
            Logger2.debug("CommentManager", "requestJs");
        }
        if (TextUtils.isEmpty(jsCode)) {
            DataRepository.getInstance().requestJs(new DataCallback<String>() {
                @Override
                public void onSuccess(String model, int code) {
                    // The cache is filled before the callback runs, so later calls skip the
                    // network; an empty model is stored too, and the next call then fetches again.
                    jsCode = model;
                    if (callback != null) {
                        callback.onSuccess(jsCode);
                    }
                }

                @Override
                public void onError(int code) {
                    if (callback != null) {
                        callback.onError(code);
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.onSuccess(jsCode);
            }
        }
    }

    /**
     * Falls back to a built-in script address when the homepage URL was never set or was set to an
     * empty string.
     */
    public String getHomepageUrl() {
        return !TextUtils.isEmpty(homepageUrl)?homepageUrl:"https://static.example/resources/mp/dist/homepage.js";
    }

    public void setHomepageUrl(String payload) {
        homepageUrl=payload;
    }

    public void setCommentEnabled(boolean commentEnabled) {
        this.commentEnabled = commentEnabled;
    }

    public boolean isCommentEnabled() {
        return commentEnabled;
    }

    public void setReplyEnabled(boolean replyEnabled) {
        this.replyEnabled = replyEnabled;
    }

    public boolean isReplyEnabled() {
        return replyEnabled;
    }

    private void prepare() {
    }

    public void initSdk() {
        prepare();
    }

    /**
     * The URL and page type go straight into the intent, with no config check and no launcher
     * path.
     */
    public void openH5Page(Activity activity, int pageType,String url,boolean isShowActionBar) {
        Log.d("CommentManager", "commentSdk openNewPage pageType = "
                + pageType + "  url = " + url + "  isShowActionBar = " + isShowActionBar);
        Intent intent = new Intent(activity, CommentH5Activity.class);
        intent.putExtra("comment_url", url);
        intent.putExtra("commentpage_type",pageType);
        intent.putExtra("isShowActionBar", isShowActionBar);
        activity.startActivity(intent);
    }

    /**
     * Only logs and returns when the config hides the entry. Past that check, a set
     * ReplyDialogListener is used when isAllowImage is on; otherwise CommentH5Activity opens as
     * page type 4 with the user's id, name and business keys.
     */
    public void openUserCenter(Activity activity, long aId, String name, int bizType,
                               int bizSubType) {
        if (!commentConfig.isShowEntry()) {
            if (Logger2.debugEnabled) {
                Logger2.debug("CommentManager", "openUserCenterActivity isCanOpenUserCenterActivity false");
            }
            return;
        }
        CommentConfig commentConfig = CommentManager.getInstance().getCommentConfig();
        if (null != commentConfig && commentConfig.isAllowImage() && userCenterOpener!=null) {
            userCenterOpener.showReplyDialog(activity, aId, name, bizType, bizSubType);
        } else {
            Intent intent = new Intent(activity, CommentH5Activity.class);
            intent.putExtra("commentpage_type", 4);
            intent.putExtra("user_id", aId);
            intent.putExtra("username", name);
            intent.putExtra("business_type", bizType);
            intent.putExtra("business_subtype", bizSubType);
            activity.startActivity(intent);
        }
    }

    /**
     * Hook read by openCommentPage and openCommentH5Page; setting it back to null makes them start
     * the built-in activities again.
     */
    public void setCommentPageOpener(CommentPageLauncher opener) {
        this.commentPageOpener=opener;
    }

    public LifecycleCallback getCommentCache() {
        return this.commentCache;
    }

    public LoginCallback getCommentStatsProvider() {
        return this.commentStatsProvider;
    }

    /**
     * INSTANCE is built when this class is first loaded, which happens on the first getInstance
     * call.
     */
    private static class SingletonHolder {
        private static final CommentManager INSTANCE = new CommentManager();
    }

    /**
     * Receives the total and material id from requestCommentCount, and both are zero when the
     * request fails.
     */
    public interface CountCallback {
        void onCountLoaded(int count,long materielId);
    }
}
