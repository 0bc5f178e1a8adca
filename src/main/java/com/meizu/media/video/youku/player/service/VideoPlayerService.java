/*
 * Runs online video playback in a floating overlay window and keeps it alive as a foreground
 * service. Callers go through startOnlineService, which either hands a new video to the running
 * player or starts the service. The system then runs onCreate (builds the black host view and
 * binds the player to it), onStartCommand and onStart (reads position extras, creates the player
 * unless switching, adds the overlay) and finally onDestroy (tears the player down unless a
 * full-screen switch keeps it). The isSwitchOrCollapse, isRunning and position fields carry state
 * across these callbacks. The PlaybackController methods are reused to resize and move the overlay
 * rather than to report playback.
 */
package com.meizu.media.video.youku.player.service;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Notification;
import android.app.Notification.Builder;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.RelativeLayout;

import com.meizu.gslb.R;
import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.Interfaces.VideoServiceImplHelper;
import com.meizu.media.video.Interfaces.stats.StatsReporterProxy;
import com.meizu.media.video.base.eventcast.EventCast;
import com.meizu.media.video.base.online.ui.bean.RemotePlayBean;
import com.meizu.media.video.base.player.VideoPlayerCommonData;
import com.meizu.media.video.base.player.control.PlaybackController;
import com.meizu.media.video.base.player.bean.VideoPlayerDataBean;
import com.meizu.media.video.base.player.utils.VideoUtils;
import com.meizu.media.video.base.player.utils.FloatWindowController;
import com.meizu.media.video.base.player.utils.ScaledResources;
import com.meizu.media.video.base.util.Constant;
import com.meizu.media.video.base.util.ReflectInnerHelper;
import com.meizu.media.video.base.util.AppConfig;
import com.meizu.media.video.base.util.ScreenUtils;
import com.meizu.media.video.youku.player.VideoWindowActivity;
import com.meizu.media.video.youku.player.OnlinePlayerMethods;
import com.meizu.media.video.youku.player.ui.OnlineFullPlayerControll;
import com.youku.phone.player.meizu.YoukuApplication;

/**
 * 飘窗播放Service
 */
public class VideoPlayerService extends Service implements PlaybackController{
    private static final String TAG = "VideoPlayerService";
    /**
     * Id from the latest onStartCommand; it is the foreground notification id and the id passed to
     * stopSelf.
     */
    private int startId;
    
    private WindowManager windowManager = null;
    private WindowManager.LayoutParams windowParams = null;
    
    private RelativeLayout floatView = null;
    private int screenWidth;
    private int screenHeight;
    private int windowWidth;
    private int windowHeight;
    private int windowX;
    private int windowY;
    /**
     * Set to "1" when the caller's windowX/windowY should be kept (after clamping); any other
     * value centres the window.
     */
    private String needSetPosition = "";
    /**
     * Defaults only; initWindowFloatView replaces both limits with the margins from VideoUtils
     * before they are used for clamping.
     */
    private int minHeight = 150;
    private int minWidth = 214;
    /**
     * Holds the system-created service once onCreate runs; cleared again in onDestroy.
     */
    private static VideoPlayerService instance = null;
    /**
     * Tells onDestroy whether to keep the player alive for the full-screen page or stop and
     * destroy it.
     */
    private boolean isSwitchOrCollapse = false; //是否是全屏、小窗口切换
    /**
     * True from onCreate until closeFloatWindow or onDestroy; startOnlineService uses it to reuse
     * the running window instead of starting the service.
     */
    private boolean isRunning = false;
    /**
     * Static, so the options stored by whatever instance startOnlineService ran on are still
     * visible to the instance the system creates.
     */
    private static Bundle startOptions = null;
    /**
     * Static for the same reason; onStartCommand reads its title for the notification.
     */
    private static RemotePlayBean currentPlayBean ;
    
    /**
     * Synchronized so concurrent callers build at most one placeholder object; onCreate later
     * replaces it with the real service.
     */
    public static synchronized void createInstance(){
        if(instance == null){
            instance = new VideoPlayerService();
        }
    }
    
    public static VideoPlayerService getInstance(){
        if(instance == null){
            createInstance();
        }
        return instance;
    }
    
    private Context getAppContext(){
        return YoukuApplication.getContext();
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }
    
    /**
    * 
    * 启动服务
    * 
    * @param activity 启动的activity
    * @param bean 播放的对象
    * @param intent 传递窗口位置信息对象
    */
    public void startOnlineService(Activity activity, RemotePlayBean bean, Intent intent, Bundle options){
        // When options is null the previous isSwitchOrCollapse value is kept, not reset to false.
        if(options != null){
            isSwitchOrCollapse = options.getBoolean("isSwitchOrCollapse", false);
        }
        startOptions = options;
        needSetPosition = "";
        boolean isCached = false;
        if(intent != null){
            // Can store null when the extra is absent; onStart turns null into "" once the service
            // starts.
            needSetPosition = intent.getStringExtra("isNeedSetPosition");
            windowX = intent.getIntExtra("positionX", 0);
            windowY = intent.getIntExtra("positionY", 0);
            isCached = intent.getBooleanExtra("isCached", false);
        }
        Log.d(TAG, "startOnlineService mIsNeedSetPosition = " + needSetPosition +
                "  mScreenX = " + windowX + "  mScreenY = " + windowY + "  mIsSwitchOrCollapse = " + isSwitchOrCollapse);
        currentPlayBean = bean;
        // When the window is already up, only the video changes: a cached item is replayed from
        // the stored options, otherwise the new bean is played directly.
        if(isRunning){
            if(isCached){
                OnlinePlayerMethods.getInstance().playCachedVideo(startOptions);
            }else{
                OnlinePlayerMethods.getInstance().playRemoteBean(bean);
            }
        }else{
            // The bean is handed to the player first because the new service only receives
            // position and mode extras, not the bean.
            OnlinePlayerMethods.getInstance().setRemotePlayBean(bean);
            Intent startIntent = new Intent(getAppContext(),VideoPlayerService.class);
            startIntent.putExtra("isNativePlay", false);
            startIntent.putExtra("isSwitchOrCollapse", isSwitchOrCollapse);
            startIntent.putExtra("isNeedSetPosition", needSetPosition);
            startIntent.putExtra("positionX", windowX);
            startIntent.putExtra("positionY", windowY);
            startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getAppContext().startService(startIntent);
        }
    }
    
    /**
     * Reports whether the floating window service is active, not whether the video is currently
     * playing.
     */
    @Override
    public boolean isPlaying(){
        return isRunning;
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "video onCreate");
        // Replaces any instance getInstance built earlier with this system-created one.
        instance = null;
        instance = this;
        FloatWindowController.getInstance(getAppContext()).setPlayer(this);
        // The host view is filled with black and lays out behind the navigation and status bars,
        // so the video area has no system bar gaps.
        if (floatView == null) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            floatView = new RelativeLayout(this);
            floatView.setLayoutParams(layoutParams);
            floatView.setBackgroundColor(Color.BLACK);
            floatView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        registerActionReceiver();
        // 1: 悬浮窗模式
        OnlinePlayerMethods.getInstance().bindView(this, floatView, 1);
        isRunning = true;
        VideoServiceImplHelper.getInstance().setEnabled(true);
        VideoPlayerDataBean.getInstance().mIsFloatWindow = true;
        // Screen size is cached here; initWindowFloatView uses this cached value, while pause
        // reads it again.
        initScreenSize();
        if(AppConfig.statsEnabled) {
            StatsReporterProxy.getInstance().reportToggle(getAppContext(), "悬浮窗播放页", false);
        }
    }
    
    /**
     * Called from the default onStartCommand, so the window is set up before onStartCommand stores
     * startId and posts the notification.
     */
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Log.d(TAG, "video Service onStart");
        isSwitchOrCollapse = intent.getBooleanExtra("isSwitchOrCollapse", false);
        needSetPosition = intent.getStringExtra("isNeedSetPosition") == null ? "" : intent
                .getStringExtra("isNeedSetPosition");
        windowX = intent.getIntExtra("positionX", 0);
        windowY = intent.getIntExtra("positionY", 0);
        // When switching from full screen the existing player is reused; otherwise a fresh player
        // is created and resumed before the window appears.
        if(!isSwitchOrCollapse){
            OnlinePlayerMethods.getInstance().createPlayer();
            OnlinePlayerMethods.getInstance().resumePlayer();
        }
        initWindowFloatView();
    }
    
    /**
     * The super call is what triggers onStart and the window setup.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        Log.d(TAG, "video Service onStartCommand");
        this.startId = startId;
        if(currentPlayBean != null){
            showForegroundNotification(currentPlayBean.getVideoTitle());
        }
        // Not sticky, so the system does not restart the service on its own after killing it.
        return START_NOT_STICKY;
        
    }
    
    /**
     * Player teardown runs in order pause, stop, auxiliary update, destroy, and is skipped when a
     * full-screen switch takes the player over.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "video Service onDestroy mIsSwitchOrCollapse = " + isSwitchOrCollapse);
        if (!isSwitchOrCollapse) {
            OnlinePlayerMethods.getInstance().pausePlayer();
            OnlinePlayerMethods.getInstance().stopPlayer();
            OnlinePlayerMethods.getInstance().updateAuxiliary(true);
            OnlinePlayerMethods.getInstance().destroyPlayer();
        }
        FloatWindowController.getInstance(getAppContext()).setPlayer(null);
        instance = null;
        isRunning = false;
        VideoServiceImplHelper.getInstance().setEnabled(false);
        isSwitchOrCollapse = false;
        VideoPlayerDataBean.getInstance().mIsFloatWindow = false;
            // On KitKat and later the view is removed only if it is attached; below KitKat removal
            // is attempted whenever the view exists.
            if (floatView != null && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && floatView.isAttachedToWindow() || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)) {
            windowManager.removeView(floatView);
        }
        if (floatView != null) {
            floatView.removeAllViews();
            floatView = null;
        }
        // The receiver is registered in onCreate, so unregistering here pairs with it for the life
        // of the service.
        unregisterActionReceiver();
        removeForegroundNotification();
        if(AppConfig.statsEnabled) {
            StatsReporterProxy.getInstance().onToggled(getAppContext(), "悬浮窗播放页", false);
        }
    }
    
    /**
     * Forwards only the orientation to the player; the overlay size is left unchanged here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        OnlinePlayerMethods.getInstance().onConfigurationChanged(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }
    
    private void registerActionReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("video_serviceforeground");
        intentFilter.addAction("video_closeservice");
        intentFilter.addAction("video_playrecommendvideo");
        // Only this app sends these actions; from 13 on the platform can keep other apps out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(actionReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(actionReceiver, intentFilter);
        }
    }
    
    private void unregisterActionReceiver() {
        unregisterReceiver(actionReceiver);
    }
    
    /**
     * Handles the three actions registered above; an intent with no action is ignored.
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            if (action.equals("video_playrecommendvideo")) {
                // For native-player requests the player is bound back to the floating view and the
                // notification title refreshed before playback starts.
                boolean isNativePlayer = intent.getBooleanExtra("isNativePlayer", false);
                if (isNativePlayer) {
                    OnlinePlayerMethods.getInstance().bindView(VideoPlayerService.this, floatView, 1);
                    showForegroundNotification(OnlinePlayerMethods.getInstance().getRemotePlayBean().getVideoTitle());
                }
                // currentPlayBean is taken from the player before playback, so a later
                // onStartCommand titles the notification with this video.
                currentPlayBean = OnlinePlayerMethods.getInstance().getRemotePlayBean();
                OnlinePlayerMethods.getInstance().playRemoteBean(OnlinePlayerMethods.getInstance().getRemotePlayBean());
            } else if (action.equals("video_serviceforeground")) {
                String currentTitle = intent.getStringExtra("currentTitle");
                showForegroundNotification(currentTitle);
            } else if (action.equals("video_closeservice")) {
                // Shadows the field; closeFloatWindow stores it for onDestroy.
                boolean isSwitchOrCollapse = intent.getBooleanExtra("isSwitchOrCollapse", false);
                closeFloatWindow(isSwitchOrCollapse);
            }
        }
    };
    
    
    /**
     * Posts the ongoing notification through startForeground, using startId as its id so repeated
     * calls replace the same notification.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN) 
    private void showForegroundNotification(String videoTitle) {
        final int ONGOING_NOTIFICATION_ID = startId;
        String channelId = "video_channel_online";
        String appName = getString(R.string.app_name);
        
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            // High importance with sound set to null gives a prominent channel that stays silent;
            // creating it on every call keeps the same channel id.
            NotificationChannel channel = new NotificationChannel(channelId, appName, NotificationManager.IMPORTANCE_HIGH);
            channel.setSound(null,null);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        }

        Bitmap bm = BitmapFactory.decodeResource(getAppContext().getResources(),
                com.youku.phone.player.meizu.R.drawable.video_launcher);
        Builder builder = new Notification.Builder(getAppContext());
        // The content intent wraps an empty Intent, so tapping the notification starts no specific
        // component.
        PendingIntent intent = PendingIntent.getService(this, 0, new Intent(), 
                PendingIntent.FLAG_UPDATE_CURRENT);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            builder.setChannelId(channelId);
        }
        builder.setContentIntent(intent);
        builder.setLargeIcon(bm);
        builder.setSmallIcon(com.youku.phone.player.meizu.R.drawable.mz_push_notification_small_icon);
        builder.setContentText(videoTitle);
        builder.setContentTitle(getAppContext().getString(com.youku.phone.player.meizu.R.string.vb_playing_now));
        builder.setWhen(System.currentTimeMillis());
        builder.setTicker(videoTitle);
        startForeground(ONGOING_NOTIFICATION_ID, builder.build());
        // From N on, a second build of the notification gets an extra whose key is the platform
        // constant named below, read by reflection, with the app name as value; notifying with the
        // same id replaces the foreground notification.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NotificationManager manager = (NotificationManager) getAppContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = builder.build();
            String extraSubstitueAppName = "android.app.Notification";
            String extraSubstitueAppNameString = "EXTRA_SUBSTITUTE_APP_NAME";
            String app_name = (String) ReflectInnerHelper.getStaticField(extraSubstitueAppName,
                    extraSubstitueAppNameString);
            notification.extras.putString(app_name, getAppContext().getString(R.string.app_name));
            manager.notify(ONGOING_NOTIFICATION_ID, notification);
        }
    }
    
    private void removeForegroundNotification() {
        // Passing true also removes the notification that startForeground posted.
        stopForeground(true);
    }
    
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void initScreenSize() {
        screenWidth = ScreenUtils.getScreenWidth();
        screenHeight = ScreenUtils.getScreenHeight();
    }
    
    /**
     * Builds the overlay layout parameters, places the window, adds floatView once and prepares
     * the player for float or switch mode.
     */
    @SuppressWarnings("deprecation")
    private void initWindowFloatView() {
        windowParams = new WindowManager.LayoutParams();
        windowManager = (WindowManager)getAppContext().getSystemService(Context.WINDOW_SERVICE);
        if(windowParams != null){
            // The window type depends on the API level: toast below 25, system alert on 25,
            // application overlay from 26 on.
            if(Build.VERSION.SDK_INT < 25){
                windowParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            }else if (Build.VERSION.SDK_INT >= 25
                    && Build.VERSION.SDK_INT < 26) {
                windowParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            } else {                //Android8.0
                windowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            }
        }
        windowParams.format = PixelFormat.RGBA_8888;
        windowParams.flags = LayoutParams.FLAG_KEEP_SCREEN_ON | LayoutParams.FLAG_HARDWARE_ACCELERATED | 
                LayoutParams.FLAG_LAYOUT_NO_LIMITS | LayoutParams.FLAG_NOT_FOCUSABLE;
        // Sets a vendor flag on a hidden LayoutParams extension through reflection so the overlay
        // is not hidden by full-screen apps; if any step fails it is logged and the window is
        // added without it.
        try{
            Object meizuParams = ReflectInnerHelper.getField(windowParams, "meizuParams");
            int MEIZU_FLAG_DISABLE_HIDING_ON_FULL_SCREEN = (Integer) ReflectInnerHelper
                        .getStaticField("android.view.MeizuLayoutParams", "MEIZU_FLAG_DISABLE_HIDING_ON_FULL_SCREEN");
            int flags = (Integer) ReflectInnerHelper.getField(meizuParams, "flags");
            flags = flags | MEIZU_FLAG_DISABLE_HIDING_ON_FULL_SCREEN;
            ReflectInnerHelper.setField(meizuParams, "flags", flags);
        }catch(Exception e){
            Log.e(TAG, "video initWindowFloatView: " + e);
        }
        windowParams.gravity = Gravity.START | Gravity.TOP;
        minHeight = VideoUtils.getFloatWindowTopBottomMargin();
        minWidth = VideoUtils.getFloatWindowLeftRightMargin();
        int statusBarHeight = 0;
        // The status bar height is counted only when subtitleEnabled is false; it raises the
        // lowest allowed windowY in initWindowPosition.
        if(!Constant.subtitleEnabled){
            statusBarHeight = ScreenUtils.getStatusBarHeight(getAppContext());
        }
        int defaultWidth = VideoUtils.getFloatWindowWidth();
        int defaultHeight = VideoUtils.getFloatWindowHeight();
        int screenWidth = this.screenWidth;
        int screenHeight = this.screenHeight;
        windowParams.verticalWeight = 0;
        windowParams.horizontalWeight = 0;
        VideoPlayerDataBean.getInstance().mIsDetailVideoFirstPlay = false;
        if(StringUtils2.contentEquals(needSetPosition, "1")){
            windowWidth = defaultWidth;
            windowHeight = defaultHeight;
            initWindowPosition(defaultWidth, defaultHeight, statusBarHeight);
        }else{
            // Centres the window: with a 1080 wide screen and a 600 wide window, windowX is (1080
            // - 600) / 2 = 240.
            windowX = (screenWidth - defaultWidth) / 2;
            windowY = (screenHeight - defaultHeight) / 2;
            // With a display cutout the centre is taken from the scaled screen size and split
            // offsets. Both offsets zero centres in the scaled area. Only x zero also shifts down
            // by the full height minus the scaled height. Only y zero shifts right the same way.
            // Both nonzero uses the offsets unchanged.
            if(hasDisplayCutout()){
                int defaultCutoutScreenWidth = (int)((ScaledResources) this.getResources()).getScreenWidth();
                int defaultCutoutScreenHeight = (int)((ScaledResources) this.getResources()).getScreenHeight();
                windowX = (int)((ScaledResources) this.getResources()).getSplitOffsetX();
                windowY = (int)((ScaledResources) this.getResources()).getSplitOffsetY();
                if(windowX == 0 && windowY == 0){
                    windowX = (defaultCutoutScreenWidth - defaultWidth) / 2;
                    windowY = (defaultCutoutScreenHeight - defaultHeight) / 2;
                }
                else if(windowX == 0){
                    windowX = (defaultCutoutScreenWidth - defaultWidth) / 2;
                    windowY = (defaultCutoutScreenHeight - defaultHeight) / 2 + this.screenHeight - defaultCutoutScreenHeight;
                }
                else if(windowY == 0){
                    windowX = (defaultCutoutScreenWidth - defaultWidth) / 2 + this.screenWidth - defaultCutoutScreenWidth;
                    windowY = (defaultCutoutScreenHeight - defaultHeight) / 2;
                }
            }
            windowWidth = defaultWidth;
            windowHeight = defaultHeight;
        }
        windowParams.width = windowWidth;
        windowParams.height = windowHeight;
        windowParams.x = windowX;
        windowParams.y = windowY;
        windowParams.alpha = 1;
        // The token must be set before addView, which reads it from the layout parameters.
        windowParams.token = floatView.getApplicationWindowToken();
        Log.d(TAG, "video width = " + windowParams.width +
                "  height = " + windowParams.height + "  wmParams.x =" + windowParams.x + "  wmParams.y = " + windowParams.y);
        // Adding only when floatView has no parent keeps a repeated onStart from adding the same
        // view twice, which WindowManager rejects.
        if(floatView.getParent() == null){
            windowManager.addView(floatView, windowParams);
        }

        // In switch mode only the controls are reset on the reused player; otherwise float
        // playback is prepared and restored from the options given to startOnlineService.
        if(isSwitchOrCollapse){
            OnlinePlayerMethods.getInstance().initControlState(true);
        }else{
            OnlinePlayerMethods.getInstance().prepareFloatPlay();
            OnlinePlayerMethods.getInstance().restoreFromBundle(startOptions);
        }
        isRunning = true;
        VideoServiceImplHelper.getInstance().setEnabled(true);
    }
    
    /**
     * Passes null; the result depends only on ScreenUtils.
     */
    private boolean hasDisplayCutout(){
        return ScreenUtils.hasDisplayCutout(null);
    }
    
    /**
     * Re-reads the screen size and applies the same placement rules as initWindowFloatView, then
     * updates the live window; it does nothing while the service is not running.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void pause() {
        Log.d(TAG, "video updateWindowSize() ");
        if(!isRunning){
            return;
        }
        initScreenSize();
        int screenWidth = this.screenWidth;
        int screenHeight = this.screenHeight;
        int defaultWidth = VideoUtils.getFloatWindowWidth();
        int defaultHeight = VideoUtils.getFloatWindowHeight();
        int statusBarHeight = 0;
        if(!Constant.subtitleEnabled){
            statusBarHeight = ScreenUtils.getStatusBarHeight(getAppContext());
        }
        Log.d(TAG, "video updateWindowSize() screenWidth = " + this.screenWidth + "  screenHeight = " + this.screenHeight);
        if(StringUtils2.contentEquals(needSetPosition, "1")){
            windowWidth = defaultWidth;
            windowHeight = defaultHeight;
            initWindowPosition(defaultWidth, defaultHeight,statusBarHeight);
        }else{
            windowX = (screenWidth - defaultWidth) / 2;
            windowY = (screenHeight - defaultHeight) / 2;
            if(hasDisplayCutout()){
                int defaultCutoutScreenWidth = (int)((ScaledResources) this.getResources()).getScreenWidth();
                int defaultCutoutScreenHeight = (int)((ScaledResources) this.getResources()).getScreenHeight();
                windowX = (int)((ScaledResources) this.getResources()).getSplitOffsetX();
                windowY = (int)((ScaledResources) this.getResources()).getSplitOffsetY();
                if(windowX == 0 && windowY == 0){
                    windowX = (defaultCutoutScreenWidth - defaultWidth) / 2;
                    windowY = (defaultCutoutScreenHeight - defaultHeight) / 2;
                }
                else if(windowX == 0){
                    windowX = (defaultCutoutScreenWidth - defaultWidth) / 2;
                    windowY = (defaultCutoutScreenHeight - defaultHeight) / 2 + this.screenHeight - defaultCutoutScreenHeight;
                }
                else if(windowY == 0){
                    windowX = (defaultCutoutScreenWidth - defaultWidth) / 2 + this.screenWidth - defaultCutoutScreenWidth;
                    windowY = (defaultCutoutScreenHeight - defaultHeight) / 2;
                }
            }
            windowWidth = defaultWidth;
            windowHeight = defaultHeight;
        }
        Log.d(TAG, "video updateWindowSize() out screenWidth = " + windowWidth + "  screenHeight = " + windowHeight);
        windowParams.width = windowWidth;
        windowParams.height = windowHeight;
        windowParams.x = windowX;
        windowParams.y = windowY;
        windowParams.gravity = Gravity.START | Gravity.TOP;
        // Same attach check as onDestroy, since updating a view that is not attached fails on
        // newer platforms.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && floatView.isAttachedToWindow() || Build.VERSION.SDK_INT< Build.VERSION_CODES.KITKAT){
            windowManager.updateViewLayout(floatView, windowParams);
        }
    }
    
    /**
     * Clamps windowX and windowY so that at least minWidth by minHeight of the window stays on
     * screen. Example: minWidth 214, defaultWidth 600 and screenWidth 1080 keep windowX between
     * 214 - 600 = -386 and 1080 - 214 = 866. The top limit also adds statusBarHeight.
     */
    private void initWindowPosition(int defaultWidth, int defaultHeight, int statusBarHeight) {
        if (windowX < (minWidth - defaultWidth)) {
            windowX = minWidth - defaultWidth;
        } else if (windowX > (screenWidth - minWidth)) {
            windowX = screenWidth - minWidth;
        }
        if (windowY < (minHeight - defaultHeight + statusBarHeight)) {
            windowY = minHeight - defaultHeight + statusBarHeight;
        } else if (windowY > (screenHeight - minHeight)) {
            windowY = screenHeight - minHeight;
        }
        Log.d(TAG, "video initWindowPosition mScreenX = " + windowX + "  mScreenY = " + windowY);
    }

    /**
     * The two values are used as the overlay's x and y position, and the size is reset to the
     * default float size. The window is moved only if it is attached on KitKat or later.
     */
    @Override
    public void setVideoSize(int w, int h) {
        if (windowParams != null) {
            windowParams.x = w;
            windowParams.y = h;
            windowParams.width = VideoUtils.getFloatWindowWidth();
            windowParams.height = VideoUtils.getFloatWindowHeight();
            windowParams.gravity = Gravity.START | Gravity.TOP;
            if (floatView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && floatView.isAttachedToWindow() && windowManager != null) {
                windowManager.updateViewLayout(floatView, windowParams);
            }
        }
    }

    /**
     * Returns the overlay's current x offset; windowParams must already be set by
     * initWindowFloatView.
     */
    @Override
    public int getDuration() {
        return  windowParams.x;
    }

    /**
     * Returns the overlay's current y offset, paired with getDuration.
     */
    @Override
    public int getPosition() {
        return windowParams.y;
    }
    

    /**
     * 关闭飘窗并停止服务
     */
    private void closeFloatWindow(boolean isSwitchOrCollapse) {
        // Logs the old flag value before the new one is stored for onDestroy to read.
        Log.d(TAG, "video closeFloatWindow() mIsSwitchOrCollapse = " + this.isSwitchOrCollapse);
        this.isSwitchOrCollapse = isSwitchOrCollapse;
        isRunning = false;
        VideoServiceImplHelper.getInstance().setEnabled(false);
        // stopSelf with the latest startId stops the service only if no newer start request has
        // arrived since.
        stopSelf(startId);
    }


    /**从飘窗切到全屏*/
    public void switchToFullScreen() {
        // Hands playback to the full-screen page: it notifies listeners, opens the full-screen
        // page (or sends a broadcast during auto play outside full screen), then closes the float
        // window without destroying the player.
        needSetPosition = "";
        // Must be set before closeFloatWindow runs, or onDestroy would destroy the player the
        // full screen page takes over.
        isSwitchOrCollapse = true;
        currentPlayBean = OnlinePlayerMethods.getInstance().getRemotePlayBean();
        EventCast.getInstance().post(OnlineFullPlayerControll.class, "switchToFull");
        EventCast.getInstance().post("finishActivity");
        boolean isDiscoverToFull = false;
        // startOptions may be null when startOnlineService got no options; isDiscoverToFull then
        // stays false.
        if(startOptions != null){
            isDiscoverToFull = startOptions.getBoolean("isDiscoverToFull",false);
        }
        if(VideoPlayerCommonData.getInstance().isAutoPlay){
            if(!VideoPlayerCommonData.getInstance().isFullScreen){
                Intent intent = new Intent("video_floatswtichtofull");
                getAppContext().sendBroadcast(intent);
            }else{
            VideoWindowActivity.getInstance().startOnlineWindowActivity(null, this, currentPlayBean,true, isDiscoverToFull);
            }
        }else{
            VideoWindowActivity.getInstance().startOnlineWindowActivity(null, this, currentPlayBean,true, isDiscoverToFull);
        }
        closeFloatWindow(true);
    }
    
    /**悬浮窗设置屏幕常亮*/
    public void setKeepScreenOn(){
        // Restores the full flag set from initWindowFloatView, overwriting any other flags on the
        // window. Below KitKat only the null checks guard the update.
        Log.d(TAG, "video setFlagKeepScreenOn()");
        if(windowParams == null || windowManager == null || floatView == null 
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !floatView.isAttachedToWindow() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)){
            return;
        }
        Log.d(TAG, "video setFlagKeepScreenOn() in");
        windowParams.flags = LayoutParams.FLAG_KEEP_SCREEN_ON | LayoutParams.FLAG_HARDWARE_ACCELERATED | LayoutParams.FLAG_LAYOUT_NO_LIMITS | LayoutParams.FLAG_NOT_FOCUSABLE;
        windowManager.updateViewLayout(floatView, windowParams);
    }
    
    /**悬浮窗清除屏幕常亮*/
    public void clearKeepScreenOn(){
        // Writes the same flags without the keep-screen-on bit, so the screen may sleep again
        // while the window stays up.
        Log.d(TAG, "video clearFlagKeepSrceenOn()");
        if(windowParams == null || windowManager == null || floatView == null 
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !floatView.isAttachedToWindow() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)){
            return;
        }
        Log.d(TAG, "video clearFlagKeepSrceenOn() in");
        windowParams.flags =  LayoutParams.FLAG_HARDWARE_ACCELERATED | LayoutParams.FLAG_LAYOUT_NO_LIMITS | LayoutParams.FLAG_NOT_FOCUSABLE;
        windowManager.updateViewLayout(floatView, windowParams);
    }

    /**
     * Every resource lookup in this service goes through the shared ScaledResources object, which
     * the casts in the cutout branches rely on.
     */
    @Override
    public Resources getResources() {
        return ScaledResources.getInstance();
    }
}
