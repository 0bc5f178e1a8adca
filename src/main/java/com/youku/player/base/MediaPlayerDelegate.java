/*
 * Holds the shared playback state of one player: flags, a retry counter, the current definition,
 * the engine and the resolved URL info. It also declares the operations a concrete engine must
 * supply. Static members keep process-wide values, among them one history provider shared by every
 * instance. YoukuPlayerView creates an implementation and gives it an engine. It reads the URL
 * info during ready callbacks and surface sizing, and tears the delegate down through release, the
 * listener setters and clearPlayer.
 */
package com.youku.player.base;

import com.draralor.utils.Profile;
import com.youku.player.PlaybackTracker;
import com.youku.player.VideoDefinition;
import com.youku.player.plugin.PayListener;
import com.youku.player.plugin.VideoHistoryProvider;
import com.youku.player.module.PlayVideoInfo;
import com.youku.player.module.VideoUrlInfo;
import com.youku.player.ui.interf.IBaseMediaPlayer;
import com.youku.player.ui.interf.PlayerCallbackAdapter;
import com.youku.player.ui.interf.PlayerCallbacks;
import com.youku.player.ui.interf.PlayerStateListener;

import java.util.List;

public abstract class MediaPlayerDelegate {

	public static String defaultId = "-998";
	public static int maxRetries = 10;
	public static String defaultText = "";
	/**
	 * One provider for every delegate in the process; it stays null until setVideoHistoryProvider
	 * is called.
	 */
	private static VideoHistoryProvider historyProvider;
	
	public int position;
	public String sourceUrl;
	public boolean isLive;
	public boolean isActive;
	public int retryCount = 0;
	public boolean isFullscreen = false;
	public boolean isPrepared = false;
	public boolean isStarted = false;
	public boolean isSeeking = false;
	public boolean isLooping = false;
	public boolean hasError = false;
	public boolean isBuffering = false;
	public boolean isCompleted = false;
	public boolean isPlaying = false;
	public boolean isDanmakuOn = false;
	public boolean isAdShowing = false;
	/**
	 * Starts at -1 until setCurrentDefinition stores a value; it is kept apart from getDefinition,
	 * which subclasses work out themselves.
	 */
	private int currentDefinition = -1;
	public boolean isInitialized = false;
	public boolean isAutoPlay = true;
	public boolean isLocked = false;
	/**
	 * isReady: the player reported the video ready; isVideoInfoReady: the info of the current video
	 * is loaded; skipAutoStart: loaded info is not played at once.
	 */
	public boolean isReady = false;
	public boolean isVideoInfoReady = false;
	public boolean skipAutoStart = false;
	/**
	 * Engine supplied from outside; YoukuPlayerView installs a BaseMediaPlayer when this is null
	 * and sets it back to null on destroy.
	 */
	private IBaseMediaPlayer player;
	/**
	 * The view reads this to pick panoramic sizing, watermark visibility and render mode; it may
	 * be null before info is loaded, and the view checks for that.
	 */
	private VideoUrlInfo urlInfo;

	public PayListener eventHandler;

	public int getCurrentDefinition() {
		return currentDefinition;
	}

	public void setCurrentDefinition(int currentDefinition) {
		this.currentDefinition = currentDefinition;
	}

	public static void setVideoHistoryProvider(final VideoHistoryProvider provider) {
		historyProvider = provider;
	}

	/**
	 * Read from Profile on each call, not cached here.
	 */
	public static String getUserId() {
		return Profile.getYoukuUserId();
	}

	public static VideoHistoryProvider getVideoHistoryProvider() {
		return historyProvider;
	}
	
	public IBaseMediaPlayer getPlayer() {
		return player;
	}

	public void setPlayer(IBaseMediaPlayer player) {
		this.player = player;
	}

	public VideoUrlInfo getUrlInfo() {
		return urlInfo;
	}

	public void setUrlInfo(VideoUrlInfo urlInfo) {
		this.urlInfo = urlInfo;
	}

	/**
	 * Subclasses supply the engine-specific behaviour. YoukuPlayerView calls pausePlayer
	 * and getController on pause, and release before clearing the listeners on destroy.
	 */
	protected abstract void setPlayerErrorListener(PlayerStateListener listener);
	
	/**
	 * 是否可拖动进度
	 */
	protected abstract boolean canSeek();

	protected abstract int getDuration();

	/**
	 * The view passes null here during teardown to drop its callbacks.
	 */
	protected abstract void setPlayerFactory(PlayerCallbacks realPlayer);
	
	public abstract void play();
	
	protected abstract void setVideoInfo(final PlayVideoInfo videoInfo);
	
	protected abstract void setQualityIndex(int index);
	
	protected abstract void switchDefinition(final VideoDefinition definition, boolean toast);
	
	protected abstract void stopPlayback();
	
	/**
	 * The view registers its PlayerCallbackAdapter here when it opens a player; those callbacks
	 * drive its loading text, watermark and relayout.
	 */
	protected abstract void setPlayerEventListener(PlayerCallbackAdapter listener);

	/**
	 * Called last in the view's teardown, after the engine reference has already been set to null.
	 */
	protected abstract void clearPlayer();

	protected abstract void reset();

	protected abstract List<VideoDefinition> getDefinitions();

	/**
	 * 是否直播
	 */
	protected abstract boolean isLiveStream();

	protected abstract boolean isLocalFile();

	protected abstract int getBufferPercent();

	protected abstract VideoDefinition getDefinition();

	public abstract PlaybackTracker getController();

	/**
	 * 是否可以立即播放
	 */
	public abstract boolean isPlayable();

	/**
	 * 暂停
	 */
	public abstract void pausePlayer();

	/**
	 * 释放资源
	 */
	public abstract void release();

	public abstract void releaseListener();

	protected abstract int getBufferedPosition();

	protected abstract boolean canReplay();

	protected abstract int getTailPosition();
	
}
