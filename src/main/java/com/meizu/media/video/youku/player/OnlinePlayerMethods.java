/*
 * Singleton that routes every play request into one player. Screens call attach to put the player
 * view and a newly built controller panel into a root; playRemoteBean, playCachedVideo or
 * playFromArguments then build a JSON video description and hand it to the delegate's showInfo.
 * Player events come back through PanelCallback, which updates the panel and the play history,
 * while PlayerCore answers the shared player state's questions and commands. The created flag
 * gates most calls: createPlayer wires the listeners once, and destroyPlayer clears it so that the
 * next attach wires them again.
 */
package com.meizu.media.video.youku.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.base.AppConfig;
import com.meizu.media.video.base.online.data.ConstantBusiness;
import com.meizu.media.video.base.online.data.FavoriteBusiness;
import com.meizu.media.video.base.online.data.RequestManagerBusiness;
import com.meizu.media.video.base.online.ui.OnlineDataManager;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailVideoItemBean;
import com.meizu.media.video.base.online.ui.bean.RemotePlayBean;
import com.meizu.media.video.base.player.VideoPlayerCommonData;
import com.meizu.media.video.base.player.bean.PlayerOutDataBean;
import com.meizu.media.video.base.player.bean.VideoPlayerDataBean;
import com.meizu.media.video.base.player.control.PlaybackController2;
import com.meizu.media.video.base.player.utils.PlayerPrefs;
import com.meizu.media.video.base.player.utils.ScreenSwitchUtils;
import com.meizu.media.video.base.util.VideoShareActivity;
import com.meizu.media.video.player.PlayerEventListener;
import com.meizu.media.video.player.PlayerUiListener;
import com.meizu.media.video.youku.player.absmethod.BaseControllerLayout;
import com.meizu.media.video.youku.player.absmethod.ControllerCallback;
import com.meizu.media.video.youku.player.fragment.MiniPlayerFragment;
import com.meizu.media.video.youku.player.manager.ControllerFactory;
import com.meizu.media.video.youku.player.manager.ControllerManager;
import com.meizu.media.video.youku.player.manager.VideoPlayerDelegate;
import com.meizu.media.video.youku.player.service.VideoPlayerService;
import com.youku.phone.player.meizu.R;
import com.youku.service.download.DownloadInfo;
import com.youku.service.download.DownloadManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The player facade that the screens and services call. It owns the one player
 * (YoukuPlayerController, reached through a VideoPlayerDelegate), the ControllerManager, the
 * controller panel that ControllerFactory builds for the window the player is shown in (layout
 * type 3 for the detail page and full screen, 1 for the floating window), and the RemotePlayBean
 * that is playing. The player core it registers (PlaybackController2) keeps the panel in step with
 * the play state.
 */
public class OnlinePlayerMethods {
    private static final String TAG = "OnlinePlayerMethods";
    /** playtype values that YoukuPlayerController.showInfo reads. */
    private static final int PLAY_LOCAL = 1;
    /**
     * PLAY_ONLINE_NO_AD is chosen when the bean is marked as a no-ad video; every other online
     * play uses PLAY_ONLINE.
     */
    private static final int PLAY_ONLINE = 2;
    private static final int PLAY_ONLINE_NO_AD = 4;
    /** The preferences file the full-screen panel keeps its settings in. */
    private static final String PLAYER_PREFS = "com.meizu.videoplayer";

    /**
     * Created lazily by getInstance and never reset, so every screen and service shares the state
     * below.
     */
    private static OnlinePlayerMethods instance;

    /**
     * These live as long as the singleton; createPlayer wires the delegate, callback and core into
     * the player only once per created cycle.
     */
    private final VideoPlayerDelegate delegate = new VideoPlayerDelegate();
    private final ControllerManager controllerManager = new ControllerManager();
    private final ControllerFactory controllerFactory = new ControllerFactory();
    private final PanelCallback panelCallback = new PanelCallback();
    private final PlayerCore playerCore = new PlayerCore();

    /**
     * The last context given to attach; createPlayer and share fall back to the application
     * context while it is null.
     */
    private Context context;
    /**
     * The root the player was last attached to; attachPlayerView reuses it for a null root, and
     * destroyPlayer clears it.
     */
    private ViewGroup playerRoot;
    private BaseControllerLayout controller;
    /**
     * 1 for the floating window, 3 for the detail page or full screen, 0 after destroyPlayer;
     * onClose and isFullScreen read it.
     */
    private int layoutType;
    private RemotePlayBean remotePlayBean;
    /**
     * Only resetDetail sets detail; pendingDetail holds a detail received while detail is still
     * null, and currentDetail prefers detail.
     */
    private ChannelProgramDetailBean detail;
    private ChannelProgramDetailBean pendingDetail;
    private MiniPlayerFragment.PlayerCallback playerCallback;
    /**
     * True from createPlayer's first wiring until destroyPlayer; while it is false, pause, stop
     * and release do nothing.
     */
    private boolean created;
    /**
     * setResumable(false) blocks resumePlayer and canResume; prepareFloatPlay sets it back to
     * true.
     */
    private boolean resumable = true;
    private boolean fromExpand;
    private boolean landscape;
    /**
     * Gates only the panel's refresh request; plays started in other ways ignore it.
     */
    private boolean refreshEnabled = true;
    /**
     * 0 lets onPositionChanged move the panel's progress and 1, set by pauseProgress, holds it;
     * onRealVideoStart resets it to 0.
     */
    private int progressState;
    /** The definitions of the video playing (bitrate key to key), from the player's last real start. */
    private Map<Integer, Integer> bitrates;

    /**
     * The method is synchronized so that two first callers cannot create two instances.
     */
    public static synchronized OnlinePlayerMethods getInstance() {
        if (instance == null) {
            instance = new OnlinePlayerMethods();
        }
        return instance;
    }

    /**
     * Creates the player once and registers the core with the shared player state, then
     * (re)initializes its views on the current context.
     */
    public void createPlayer() {
        YoukuPlayerController player = YoukuPlayerController.getInstance();
        // The delegate and shared-state registrations run once per created cycle, but initialize
        // runs on every call, so attaching to a new context initializes the views again; before
        // any attach the application context is used.
        if (!created) {
            delegate.setListeners(player, player, player, player, player);
            delegate.setPlayerCore(playerCore);
            delegate.setEventListener(panelCallback);
            delegate.setUiListener(panelCallback);
            VideoPlayerCommonData.getInstance().setCallback(playerCore);
            ScreenSwitchUtils.getInstance().setController(playerCore);
            created = true;
        }
        delegate.initialize(context != null ? context : AppConfig.getAppContext(), true);
    }

    /** The floating window's service shows the player in its own view. */
    public void bindView(Context context, ViewGroup root, int type) {
        attach(context, root, type);
    }

    public void attachToWindow(Activity activity, ViewGroup root, int type) {
        attach(activity, root, type);
    }

    /** A null root re-attaches the player to the root it was last shown in. */
    public void attachPlayerView(Activity activity, ViewGroup root, int type) {
        // Example: attachPlayerView(activity, null, 0) after an attach with type 3 reuses that
        // root and type 3.
        attach(activity, root != null ? root : playerRoot, type != 0 ? type : layoutType);
    }

    private void attach(Context context, ViewGroup root, int type) {
        // The context is stored before createPlayer so that initialize uses it instead of the
        // application context.
        this.context = context;
        if (!created) {
            createPlayer();
        }
        // The manager and a new panel are set up even for a null root, but then nothing is added
        // to a view and controller keeps its previous panel.
        controllerManager.init(context, panelCallback, delegate, playerCore);
        layoutType = type;
        // A service context gives a null activity, which createController receives as it is.
        Activity activity = context instanceof Activity ? (Activity) context : null;
        BaseControllerLayout panel = controllerFactory.createController(activity, panelCallback, delegate,
                controllerManager, type);
        if (root == null) {
            return;
        }
        playerRoot = root;
        delegate.attachTo(root);
        if (panel != null) {
            // A panel still in another parent is detached first, since addView throws for a child
            // that already has a parent.
            if (panel.getParent() instanceof ViewGroup) {
                ((ViewGroup) panel.getParent()).removeView(panel);
            }
            root.addView(panel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // The orientation is applied again because the panel may be built after setLandscape
            // was called.
            panel.setLandscape(landscape);
        }
        controller = panel;
        // The title is set here as well as in playRemoteBean, because a panel built after that
        // call never received it.
        if (remotePlayBean != null && controller != null) {
            controller.setVideoTitle(remotePlayBean.getVideoTitle());
        }
    }

    public void playRemoteBean(RemotePlayBean bean) {
        if (bean == null) {
            return;
        }
        // The bean is stored first, so that refresh, startPlay and share later reuse it.
        remotePlayBean = bean;
        if (!created) {
            createPlayer();
        }
        if (controller != null) {
            controller.setVideoTitle(bean.getVideoTitle());
            // Loading stays on until onAdStart, onLoadingEnd, onError or onRealVideoStart turns it
            // off.
            controller.setLoadingState(true);
        }
        // keepPlayData fills the shared episode list first, so the history that savePlayHistory
        // writes at the real start belongs to this episode.
        keepPlayData(bean);
        // The detail page names the episode to play by the real vid of its play list.
        String vid = StringUtils2.isEmpty(bean.getRealPlayVid()) ? bean.getmVid() : bean.getRealPlayVid();
        // startpos is read from the shared VideoPlayerCommonData, so a position to resume from has
        // to be set there before this call.
        delegate.showInfo(videoInfo(vid, bean.getmAid(),
                bean.isNoAdvVideo() ? PLAY_ONLINE_NO_AD : PLAY_ONLINE, null, bean.isVip(), bean.isUserClick()));
    }

    /**
     * Plays a downloaded video: the extras name it by its cacheKey, and the download engine's
     * finished list gives its file.
     */
    public void playCachedVideo(Bundle extras) {
        if (extras == null) {
            return;
        }
        // The extras are read as for an online play, then the bean is marked cached and kept even
        // when the file turns out to be gone.
        RemotePlayBean bean = beanFrom(extras);
        bean.setCached(true);
        remotePlayBean = bean;
        String path = null;
        // getCompletedInfos may return null; the loop then walks an empty list.
        Map<String, DownloadInfo> done = DownloadManager.getInstance(AppConfig.getAppContext()).getCompletedInfos();
        // That list is keyed by task id; the row's cacheKey is "<cp>_<the engine's videoid>".
        String cacheKey = String.valueOf(extras.getString("cacheKey"));
        DownloadInfo info = null;
        // Every entry is compared, and the last one whose videoid matches wins. Example: cacheKey
        // "a_b" compares "b"; a key with no underscore has indexOf -1 and compares the whole key;
        // a missing cacheKey becomes the text "null".
        for (DownloadInfo each : done == null ? new ArrayList<DownloadInfo>() : done.values()) {
            info = cacheKey.substring(cacheKey.indexOf('_') + 1).equals(each.videoid) ? each : info;
        }
        if (info != null) {
            path = info.savePath;
        }
        if (!created) {
            createPlayer();
        }
        if (controller != null) {
            // The cache title goes to the panel, but on the online path playRemoteBean below
            // replaces it with the video title.
            controller.setVideoTitle(bean.getCacheTitle());
        }
        // path is also null when the matching entry has no savePath.
        if (path == null) {
            // Not downloaded (any more): it plays online.
            playRemoteBean(bean);
            return;
        }
        keepPlayData(bean);
        // Local play sends the engine's videoid, no vip flag and a user click, with the file path
        // in localpath.
        delegate.showInfo(videoInfo(info.videoid, bean.getmAid(), PLAY_LOCAL, path, false, true));
    }

    /** The detail page's arguments are its intent's extras. */
    public void playFromArguments(Bundle arguments) {
        if (arguments == null) {
            return;
        }
        // isCached false or missing means an online play built from the same extras.
        if (arguments.getBoolean("isCached", false)) {
            playCachedVideo(arguments);
        } else {
            playRemoteBean(beanFrom(arguments));
        }
    }

    private RemotePlayBean beanFrom(Bundle extras) {
        // Only these extras are read: aid, vid and the titles may be null, currentPlayIndex
        // defaults to 0, and every bean counts as a user click.
        RemotePlayBean bean = new RemotePlayBean();
        bean.setmAid(extras.getString("aid"));
        bean.setmVid(extras.getString("vid"));
        bean.setmItemVid(extras.getString("itemVid"));
        bean.setmChannelType(extras.getString("channelType"));
        bean.setCacheTitle(extras.getString("cacheTitle"));
        bean.setVideoTitle(extras.getString("channelProgramName"));
        bean.setmCurrentPlayIndex(extras.getInt("currentPlayIndex", 0));
        bean.setmPreFromPage(extras.getString("preFromPage"));
        bean.setUserClick(true);
        return bean;
    }

    private JSONObject videoInfo(String vid, String aid, int playType, String localPath, boolean vip,
            boolean userClick) {
        // A missing vid, aid or path becomes an empty string, so every key is always present;
        // bitrate, decodemode, isLog and the token and user id have the same value for every play.
        JSONObject json = new JSONObject();
        try {
            json.put("vid", vid == null ? "" : vid);
            json.put("aid", aid == null ? "" : aid);
            json.put("playtype", playType);
            json.put("startpos", (int) VideoPlayerCommonData.getInstance().startPosition);
            json.put("localpath", localPath == null ? "" : localPath);
            json.put("isvip", vip);
            json.put("decodemode", true);
            json.put("bitrate", 1);
            json.put("accessToken", "");
            json.put("userid", "");
            json.put("userclick", userClick);
            json.put("isLog", false);
            json.put("youku", true);
        } catch (JSONException e) {
            // On a JSONException the object is returned with the keys put so far.
            Log.w(TAG, "video info", e);
        }
        return json;
    }

    public RemotePlayBean getRemotePlayBean() {
        return remotePlayBean;
    }

    /**
     * The program's episode at that place of the lists that OnlineDataManager holds (the detail
     * page's and the episode panel's), or null.
     */
    private ChannelProgramDetailVideoItemBean episode(String key, int page, int index) {
        // Looks up the entry by key, takes the page's list with the fixed second argument and
        // bounds-checks the index, so a missing entry, a missing list or an index out of range all
        // give null. Example: a page of 10 episodes gives items for 0 to 9 and null for 10.
        OnlineDataManager.ChannelDetailEntry entry = OnlineDataManager.getInstance().findEntryByKey(key);
        ArrayList<ChannelProgramDetailVideoItemBean> videos = entry == null ? null : entry.getPageVideos(page, "0");
        return videos == null || index < 0 || index >= videos.size() ? null : videos.get(index);
    }

    /**
     * The player's data (VideoPlayerDataBean) for the bean that starts: the episodes of its page,
     * which one plays, its title and play item, as savePlayHistory writes them.
     */
    private void keepPlayData(RemotePlayBean bean) {
        VideoPlayerDataBean data = VideoPlayerDataBean.getInstance();
        // The previous list and title are dropped first, so a new program never shows the old
        // episodes.
        data.setRemotePlayBean(bean);
        PlayerOutDataBean.getInstance().setIsDetailVideo(bean.isDetailVideo());
        data.mVideoList.clear();
        data.mCurrentTitle = null;
        ChannelProgramDetailVideoItemBean video;
        // Episodes are collected from index 0 until episode returns null, so the list ends at the
        // first gap or at the end of the page.
        for (int i = 0; (video = episode(bean.getmKey(), bean.getmCurrentPage(), i)) != null; i++) {
            VideoPlayerDataBean.VideoItem item = new VideoPlayerDataBean.VideoItem();
            item.mOnlineItem = new VideoPlayerDataBean.OnlineVideoItem();
            item.mOnlineItem.aid = video.getAid();
            item.mOnlineItem.vid = video.getVid();
            item.mOnlineItem.title = video.getTitle();
            item.mOnlineItem.icon = video.getIcon();
            item.mOnlineItem.playList = video.getPlayList();
            data.mVideoList.add(item);
        }
        // The index is set only after the list is rebuilt, and the change notice follows it.
        data.mCurrentPlayIndex = bean.getmCurrentPlayIndex();
        data.NotifyPlayIndexChange();
        data.getTargetItem();
        data.mPlayPositionEntity.setPlaySource(1);
    }

    /** The play history of the episode playing, at its position, as the detail page reads it back. */
    private void savePlayHistory() {
        VideoPlayerDataBean data = VideoPlayerDataBean.getInstance();
        // Position and duration are read from the player at the moment of the call, which is why
        // stopPlayer saves before it pauses.
        data.mPlayPositionEntity.setPosition(delegate.getCurrentPosition());
        data.mPlayPositionEntity.setDuration(delegate.getDuration());
        data.mPlayPositionEntity.setLastAccess(System.currentTimeMillis());
        // The last argument records whether the shared state says the video is playing.
        data.savePlayPositionInfo(true, false, PlayerOutDataBean.getInstance().isDetailVideo(), false, isPlaying());
    }

    /** Plays the program's episode at that place, as the detail page asks for one; the lists mark it. */
    private void playEpisode(String key, int page, int index) {
        ChannelProgramDetailVideoItemBean item = episode(key, page, index);
        // A request past the list, or one made before any bean exists, is ignored.
        if (item == null || remotePlayBean == null) {
            return;
        }
        // The shared lists are marked first, then the same bean is updated in place and played
        // again.
        OnlineDataManager.getInstance().setCurrentPlayPosition(key, page, index, true);
        remotePlayBean.setmKey(key);
        remotePlayBean.setmCurrentPage(page);
        remotePlayBean.setmCurrentPlayIndex(index);
        ArrayList<ChannelProgramDetailVideoItemBean.PlayItem> plays = item.getPlayList();
        // The first play item's vid takes priority over the episode's own vid, and playRemoteBean
        // prefers this realPlayVid over the bean's vid.
        remotePlayBean.setRealPlayVid(plays != null && plays.size() > 0 ? plays.get(0).vid : item.getVid());
        playRemoteBean(remotePlayBean);
    }

    /** Keeps the bean for the floating window that is about to start. */
    public void setRemotePlayBean(RemotePlayBean bean) {
        // Only stores the bean; nothing plays until startPlay or restoreFromBundle runs.
        remotePlayBean = bean;
    }

    public void resetDetail(ChannelProgramDetailBean detail) {
        this.detail = detail;
        // A real detail replaces any pending one.
        pendingDetail = null;
    }

    /** A detail that arrives before the player has one is kept until resetDetail. */
    public void setPendingDetail(ChannelProgramDetailBean detail) {
        // Ignored once a detail is set, so a late pending detail cannot replace the current one.
        if (this.detail == null) {
            pendingDetail = detail;
        }
    }

    /** The program's detail: the one the player was given, else one that arrived before it. */
    private ChannelProgramDetailBean currentDetail() {
        return detail != null ? detail : pendingDetail;
    }

    /** Vip checks apply to the detail's similar videos unless the detail is free. */
    public boolean shouldCheckVip() {
        ChannelProgramDetailBean current = currentDetail();
        // False when no detail is known.
        return current != null && current.isVip();
    }

    public void setPlayerCallback(MiniPlayerFragment.PlayerCallback callback) {
        playerCallback = callback;
    }

    public void startPlay() {
        // A stored bean plays from the start when the player is not active; otherwise, including
        // when there is no bean, the active player resumes.
        if (remotePlayBean != null && !delegate.isActive()) {
            playRemoteBean(remotePlayBean);
        } else {
            resumePlayer();
        }
    }

    public void play() {
        startPlay();
    }

    public void playWithAnimation() {
        if (playerCallback != null) {
            // The page's callback runs before startPlay.
            playerCallback.initCollapseOrPlay(false, false);
        }
        startPlay();
    }

    public void resumePlayer() {
        // All three conditions must hold: after destroyPlayer, after setResumable(false) or with
        // an inactive delegate, nothing happens.
        if (created && resumable && delegate.isActive()) {
            delegate.resume();
        }
    }

    /** The page re-attaches the player itself once its expand animation ends. */
    public void resumeFromFloat() {
        resumePlayer();
    }

    /**
     * The same test that resumePlayer applies.
     */
    public boolean canResume() {
        return created && resumable && delegate.isActive();
    }

    public void setResumable(boolean resumable) {
        this.resumable = resumable;
    }

    public boolean isPlaying() {
        // Reads the shared state, not the delegate, unlike PlayerCore.isPlaying, which also leaves
        // out ads.
        return VideoPlayerCommonData.getInstance().isPlaying();
    }

    public void pause() {
        pausePlayer();
    }

    public void pausePlayer() {
        if (created) {
            delegate.pause();
        }
    }

    public void stop() {
        stopPlayer();
    }

    public void stopPlayer() {
        if (created) {
            // History is saved before the pause, so the saved position is the one at the stop.
            savePlayHistory();
            // The delegate's onStop replays (PlayerFacade.replayOrRestore): a stop halts playback.
            delegate.pause();
        }
    }

    public void release() {
        releasePlayer();
    }

    public void releasePlayer() {
        if (created) {
            // created stays true, so later pause and resume calls still reach the delegate.
            delegate.releasePlayer();
        }
    }

    /**
     * Destroys the player (its onDestroy, which reports the end of the play) and drops the panels
     * and the views; the next window builds them anew.
     */
    public void destroyPlayer() {
        // Release comes first, while created is still true, because releasePlayer does nothing
        // once it is false.
        releasePlayer();
        if (created) {
            delegate.unlock();
            // Clearing created makes the next attach or play run createPlayer's one-time wiring
            // again.
            created = false;
        }
        if (controller != null && controller.getParent() instanceof ViewGroup) {
            ((ViewGroup) controller.getParent()).removeView(controller);
        }
        controller = null;
        playerRoot = null;
        // With layoutType back at 0, an attachPlayerView with type 0 passes 0 on, since no earlier
        // type is kept.
        controllerFactory.reset();
        layoutType = 0;
    }

    /** The floating window is closed: its panel and the danmaku layer go too. */
    public void updateAuxiliary(boolean closing) {
        if (closing) {
            // Opening does nothing; only a close reaches the delegate.
            delegate.setMuted(false);
        }
    }

    public void prepareFloatPlay() {
        // Resumable again, and the shared auto-play flag set, ready for the floating window's
        // start.
        resumable = true;
        VideoPlayerCommonData.getInstance().isAutoPlay = true;
    }

    public void initControlState(boolean keepPlaying) {
        if (controller != null) {
            if (VideoPlayerCommonData.playerState == VideoPlayerCommonData.PlayerState.PLAYING
                    || VideoPlayerCommonData.playerState == VideoPlayerCommonData.PlayerState.PAUSED) {
                // The panel is made after the video started, so it heard no start of its own.
                controller.setLoadingState(false);
            }
            // The icon shows playing only when the caller wants playback kept and the shared state
            // says it is playing.
            controller.setPlayingState(keepPlaying && isPlaying());
            controller.setControlsVisible(true, false);
        }
    }

    /** The floating window restarts from the start options it was given. */
    public void restoreFromBundle(Bundle options) {
        if (options == null) {
            // With no options the stored bean plays again; with no options and no bean, nothing
            // happens.
            if (remotePlayBean != null) {
                playRemoteBean(remotePlayBean);
            }
            return;
        }
        // Order of priority: a cached video in the options, then the stored bean, then a bean
        // built from the options.
        if (options.getBoolean("isCached", false)) {
            playCachedVideo(options);
        } else if (remotePlayBean != null) {
            playRemoteBean(remotePlayBean);
        } else {
            playFromArguments(options);
        }
    }

    /**
     * The page has re-attached the player after its expand from the floating window; a player that
     * the window's close destroyed plays its video again, now that the page's panel hears the start.
     */
    public void setFromExpand(boolean fromExpand) {
        this.fromExpand = fromExpand;
        // Only an inactive player restarts; an active one keeps playing in the re-attached view.
        if (fromExpand && !delegate.isActive()) {
            startPlay();
        }
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
        // The value is stored even without a panel, so attach applies it to the next one.
        if (controller != null) {
            controller.setLandscape(landscape);
        }
    }

    public void onConfigurationChanged(boolean landscape) {
        setLandscape(landscape);
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    /** Back leaves full screen first; any other key goes on to the activity. */
    public boolean dispatchKeyUp(int keyCode, KeyEvent event) {
        // Back is consumed only in full-screen mode, where the panel's onBackPressed handles
        // leaving it.
        if (keyCode == KeyEvent.KEYCODE_BACK && controller != null && controller.isFullScreenMode()) {
            controller.onBackPressed();
            return true;
        }
        return false;
    }

    /**
     * The panel's actions, and the player's events shown on the panel.
     */
    private class PanelCallback extends ControllerCallback implements PlayerEventListener, PlayerUiListener {
        /** The user's danmaku choice is kept in the player's preferences. */
        @Override
        public boolean isDanmakuOpen() {
            // Both danmaku methods read and write the same preferences file on every call, so the
            // choice outlives a new panel or process.
            return PlayerPrefs.isShowDanmaku(PlayerPrefs.getPrefs(PLAYER_PREFS));
        }

        @Override
        public void setDanmakuEnabled(boolean enabled) {
            PlayerPrefs.setShowDanmaku(PlayerPrefs.getPrefs(PLAYER_PREFS), enabled);
        }

        /** The panel shows while it is on the window (the danmaku send bar shows only then). */
        @Override
        public boolean isControllerShowing() {
            // isShown also needs the view attached and every ancestor visible, not only its own
            // visibility.
            return controller != null && controller.isShown();
        }

        @Override
        public void setLayoutMode(int mode) {
            if (playerCallback != null) {
                // Mode 0 reaches the page as true in the first flag of initCollapseOrPlay, and any
                // other mode as false.
                playerCallback.initCollapseOrPlay(mode == 0, false);
            }
        }

        /** The floating window's close stops its service, which tears the player down. */
        @Override
        public void onClose() {
            // In the floating window (type 1) a broadcast asks its service to close, and the
            // teardown is left to it; anywhere else the player stops, saving history, and is then
            // destroyed.
            if (layoutType == 1) {
                Intent close = new Intent("video_closeservice");
                close.putExtra("isSwitchOrCollapse", false);
                AppConfig.getAppContext().sendBroadcast(close);
                return;
            }
            stopPlayer();
            destroyPlayer();
        }

        @Override
        public void setReplayState(boolean isShow) {
            if (controller != null) {
                // A shown replay button means playback has ended, so the play icon shows paused.
                controller.setPlayingState(!isShow);
            }
        }

        @Override
        public void switchFullFromFloat() {
            VideoPlayerService.getInstance().switchToFullScreen();
        }

        @Override
        public void switchToFloat() {
            // Only records the type, which makes a later onClose send the broadcast instead of
            // destroying the player.
            layoutType = 1;
        }

        /** The next episode of the program plays, and the lists mark it. */
        @Override
        public void playNext() {
            // Next is index + 1 on the same page; at the end of the page episode returns null and
            // nothing plays.
            if (remotePlayBean != null) {
                playEpisode(remotePlayBean.getmKey(), remotePlayBean.getmCurrentPage(),
                        remotePlayBean.getmCurrentPlayIndex() + 1);
            }
        }

        /** An episode tapped in the panel's list (its key, page and index) plays. */
        @Override
        public void updateStatus(boolean pageChanged, boolean continuePlay, String key, int page, int index,
                boolean cached) {
            playEpisode(key, page, index);
        }

        /**
         * The menu's icon row, in the order of the panel's onIconClicked: the download panel (as
         * the panel's download button, enabled when the video may be cached), the definitions,
         * favourite (marked when the program is a favourite) and share.
         */
        @Override
        public ArrayList<VideoPlayerCommonData.PlayInfo> getAdDataList() {
            Context app = AppConfig.getAppContext();
            ChannelProgramDetailBean current = currentDetail();
            VideoPlayerCommonData.PlayInfo icons = new VideoPlayerCommonData.PlayInfo();
            icons.url = "icon";
            // The fields carry the icons' state: isVip enables download (true with no bean),
            // isFree marks the favourite, and tags give the four labels in panel order.
            icons.isVip = remotePlayBean == null || remotePlayBean.isCachedBtnEnable();
            icons.isFree = current != null && current.isCollected();
            icons.tags = new ArrayList<String>(Arrays.asList(app.getString(R.string.vb_menu_download),
                    app.getString(R.string.vb_player_menu_definition), app.getString(R.string.vb_player_menu_favorite),
                    app.getString(R.string.menu_share)));
            // One entry holds the whole row.
            return new ArrayList<VideoPlayerCommonData.PlayInfo>(Collections.singletonList(icons));
        }

        /**
         * The menu's favourite adds the program to the favourites or takes it out, as the detail
         * page's favourite does.
         */
        @Override
        public void addFavorite() {
            ChannelProgramDetailBean current = currentDetail();
            if (current == null) {
                return;
            }
            // Whether to drop or add follows the stored flag, then the flag is flipped locally
            // whatever the business calls did.
            if (current.isCollected()) {
                FavoriteBusiness.getInstance().unFavorites(current);
            } else {
                current.setDataStatus(1);
                FavoriteBusiness.getInstance().favorite(current, true, null);
            }
            current.setCollected(!current.isCollected());
        }

        /** The share screen for the video playing, as the detail page's share opens it. */
        @Override
        public void share() {
            if (remotePlayBean == null) {
                return;
            }
            // Without an attached context the application context starts the screen, which needs
            // FLAG_ACTIVITY_NEW_TASK when started from outside an Activity.
            Context from = context != null ? context : AppConfig.getAppContext();
            Intent share = new Intent(from, VideoShareActivity.class);
            share.putExtra(VideoShareActivity.BUNDLE_KEY_TITLE, remotePlayBean.getVideoTitle());
            share.putExtra(VideoShareActivity.BUNDLE_KEY_SHARE_CONTENT, remotePlayBean.getVideoTitle());
            share.putExtra(VideoShareActivity.BUNDLE_KEY_IMAGE_URL, remotePlayBean.getImageUrl());
            share.putExtra(VideoShareActivity.BUNDLE_KEY_CHANNEL_TYPE, remotePlayBean.getmChannelType());
            share.putExtra(VideoShareActivity.BUNDLE_KEY_AID, remotePlayBean.getmAid());
            share.putExtra(VideoShareActivity.BUNDLE_KEY_VID, remotePlayBean.getmVid());
            // The cp source is mapped from the bean's cp within the mixed source type and sent as
            // text.
            share.putExtra(VideoShareActivity.BUNDLE_KEY_CP_SOURCE, String.valueOf(ConstantBusiness.CpSourceContant
                    .getCp(RequestManagerBusiness.SourceType.MZ_MIX, remotePlayBean.getCp())));
            share.putExtra(VideoShareActivity.BUNDLE_KEY_FROME_PAGE, remotePlayBean.getmPreFromPage());
            share.putExtra(VideoShareActivity.BUNDLE_KEY_LINK_URL, remotePlayBean.getmLinkUrl());
            if (!(from instanceof Activity)) {
                share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            from.startActivity(share);
        }

        @Override
        public void showMoreVideos() {
            if (controller != null) {
                controller.onMoreClick();
            }
        }

        @Override
        public String getVideoId() {
            // The bean's vid, not the real play vid chosen for an episode.
            return remotePlayBean == null ? null : remotePlayBean.getmVid();
        }

        @Override
        public void play() {
            startPlay();
        }

        @Override
        public void pause() {
            pausePlayer();
        }

        @Override
        public void refresh() {
            // A refresh plays the whole stored bean again from the start position held in the
            // shared data.
            if (refreshEnabled && remotePlayBean != null) {
                playRemoteBean(remotePlayBean);
            }
        }

        @Override
        public void stopPlayback() {
            stopPlayer();
        }

        @Override
        public void seekTo(int msec) {
            // Goes straight to the delegate with no check against the duration.
            delegate.seekTo(msec);
        }

        @Override
        public void setFullScreen(boolean fullscreen) {
            // Entering full screen sets type 3; leaving it keeps whatever type was set.
            if (fullscreen) {
                layoutType = 3;
            }
        }

        @Override
        public ArrayList<VideoPlayerCommonData.PlayInfo> getEpisodes() {
            // A new empty list on every call, so the panel gets no episodes from here.
            return new ArrayList<VideoPlayerCommonData.PlayInfo>();
        }

        @Override
        public void onCompletion() {
            // Marks the shared state completed and the play icon paused; the bean stays for a
            // replay.
            VideoPlayerCommonData.getInstance().isCompleted = true;
            if (controller != null) {
                controller.setPlayingState(false);
            }
        }

        @Override
        public void onAdCountUpdate(JSONObject adInfo) {
        }

        @Override
        public void onAdEnd(int position) {
        }

        @Override
        public void onAdStart(int ratio, boolean playable) {
            // An ad start ends the loading state; the other ad events change nothing.
            if (controller != null) {
                controller.setLoadingState(false);
            }
        }

        @Override
        public void onBitrateListReady(Map<Integer, Integer> bitrates, int currentKey) {
            // The map is copied, so later changes by the player do not reach getPlayerStateMap;
            // currentKey goes to the shared out data.
            OnlinePlayerMethods.this.bitrates = new HashMap<Integer, Integer>(bitrates);
            PlayerOutDataBean.getInstance().setCurrentRate(currentKey);
        }

        @Override
        public Map<Integer, Integer> getPlayerStateMap() {
            // Null until the first bitrate list arrives.
            return bitrates;
        }

        @Override
        public void onError(int errorCode, String detailCode) {
            if (controller != null) {
                controller.setLoadingState(false);
                // Only the error code is shown as tip text; the detail code is not shown.
                controller.setTipText(String.valueOf(errorCode), true);
            }
        }

        @Override
        public void onInfo(int what) {
        }

        @Override
        public void onLoadingEnd() {
            if (controller != null) {
                controller.setLoadingState(false);
            }
        }

        @Override
        public void onLoadingStart(int percent) {
            if (controller != null) {
                controller.setLoadingState(true);
            }
        }

        @Override
        public void onPlayerEventEnd() {
        }

        @Override
        public void onPlayerEventStart() {
        }

        @Override
        public void onRealVideoStart() {
            // The shared state is marked prepared and playing before the panel hears of the start.
            VideoPlayerCommonData.getInstance().isPrepared = true;
            VideoPlayerCommonData.playerState = VideoPlayerCommonData.PlayerState.PLAYING;
            // The time runs again for a video that starts after a stop (which paused it).
            progressState = 0;
            // History is written as the real video starts, so the play is recorded once the video
            // itself begins.
            savePlayHistory();
            if (controller != null) {
                controller.setLoadingState(false);
                controller.setPlayingState(true);
                controller.onBeginPlay();
            }
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
        }

        @Override
        public void onNeedPay(String message) {
            if (controller != null) {
                // The pay message replaces the panel's tip.
                controller.setTipText(message, true);
            }
        }

        @Override
        public void onPercentChanged(int percent) {
        }

        @Override
        public void onPlayerUpdate(int state) {
        }

        @Override
        public void onPositionChanged(int position) {
            // Progress moves only while progressState is 0; pauseProgress holds it at 1.
            if (controller != null && progressState == 0) {
                controller.setProgress();
            }
        }

        @Override
        public void onTimeout() {
            // A timeout shows as error code 0.
            onError(0, null);
        }

        @Override
        public void onTrialInfo(int tryType, int postLimitTime) {
        }
    }

    /**
     * The player core that VideoPlayerDelegate, ControllerManager, VideoPlayerCommonData and
     * ScreenSwitchUtils are given: play state and progress switches go to the panel.
     */
    private class PlayerCore implements PlaybackController2 {
        @Override
        public void setPlayState(int state) {
            // 3 playing, 2 paused: the panel's play/pause icons.
            if (controller != null) {
                // Any state other than 3 shows paused.
                controller.setPlayingState(state == 3);
            }
        }

        @Override
        public void resumeProgress() {
            // resumeProgress and pauseProgress only flip the flag that onPositionChanged checks.
            progressState = 0;
        }

        @Override
        public void pauseProgress() {
            progressState = 1;
        }

        @Override
        public void resumeUiUpdates() {
            if (controller != null) {
                // Resuming UI updates redraws the progress once; pausing them does nothing.
                controller.setProgress();
            }
        }

        @Override
        public void pauseUiUpdates() {
        }

        @Override
        public void onPlayStarted() {
            if (controller != null) {
                controller.setPlayingState(true);
            }
        }

        @Override
        public void releaseVideo(boolean isFinish) {
            // A release alone keeps the player wired; isFinish also destroys it and drops the
            // panel.
            releasePlayer();
            if (isFinish) {
                destroyPlayer();
            }
        }

        @Override
        public void resetPlayer() {
            // createPlayer initializes on the current context again but skips the wiring, since
            // created is still true after a release.
            releasePlayer();
            createPlayer();
        }

        @Override
        public RemotePlayBean getRemotePlayBean() {
            return remotePlayBean;
        }

        @Override
        public boolean isPlayerReady() {
            // The same test as isPrepared, and as canResume without the resumable flag.
            return created && delegate.isActive();
        }

        @Override
        public boolean isRemotePlaying() {
            return false;
        }

        /** The panel asks this to hide "next": the program has no episode after this one. */
        @Override
        public boolean isRemoteConnected() {
            // Having no bean also reports true. Example: index 4 on a page of 5 asks for episode
            // 5, gets null, and next is hidden.
            return remotePlayBean == null || episode(remotePlayBean.getmKey(), remotePlayBean.getmCurrentPage(),
                    remotePlayBean.getmCurrentPlayIndex() + 1) == null;
        }

        @Override
        public ChannelProgramDetailVideoItemBean.PlayItem getPlayItem() {
            return null;
        }

        @Override
        public boolean isPlaying() {
            // Needs an active player that is not playing an ad, plus the shared PLAYING state; a
            // paused or ad-playing player answers false.
            return created && delegate.isActive() && !delegate.isPlayingAd()
                    && VideoPlayerCommonData.playerState == VideoPlayerCommonData.PlayerState.PLAYING;
        }

        @Override
        public boolean isPrepared() {
            return created && delegate.isActive();
        }

        @Override
        public boolean isFullScreen() {
            // Full screen means type 3 while in landscape, since the detail page also uses type 3
            // in portrait.
            return layoutType == 3 && landscape;
        }

        @Override
        public boolean isLocked() {
            // Asks the delegate even when created is false.
            return delegate.isLocked();
        }
    }
}
