/*
 * Abstract contract for a video player controller: subclasses implement playback of online and
 * local videos, start, pause, seek, definition changes, ad queries and the onVVBegin/onVVEnd
 * hooks. This class holds state that subclasses and outside callers read and write directly.
 * Per-player status lives in public instance fields such as isADShowing, isPause, videoInfo and
 * retryTime, with no locking or accessor logic. Process-wide pieces are static: service hooks for
 * user info, history, language, downloads, cache and payment, plus playCode, nowVid and
 * mHistoryReplayTime. A value set through one delegate is therefore seen by every delegate.
 */
package com.youku.player.base;

import com.youku.player.Track;
import com.youku.player.VideoDefinition;
import com.youku.player.apiservice.ICacheInfo;
import com.youku.player.apiservice.IDownloadApk;
import com.youku.player.apiservice.ILanguageCode;
import com.youku.player.apiservice.IPayCallBack;
import com.youku.player.apiservice.IVideoHistoryInfo;
import com.youku.player.config.MediaPlayerConfiguration;
import com.youku.player.module.VideoUrlInfo;
import com.youku.player.ui.interf.IAdInfoCallback;
import com.youku.player.ui.interf.IBaseMediaPlayer;
import com.youku.player.ui.interf.IPlayerInfoCallback;
import com.youku.player.ui.interf.IUserInfo;
import com.youku.player.ui.interf.InternalPlayerInfoCallback;
import com.youku.service.download.DownloadInfo;

import java.io.InputStream;
import java.util.List;

public abstract class IMediaPlayerDelegate {

	public IBaseMediaPlayer mediaPlayer;

	public abstract Track getTrack();

	/**
	 * Static service hooks, shared by every delegate in the process and null until assigned;
	 * readers must null-check them, as getUserID and YoukuController.payVideo do.
	 */
	public static IUserInfo mIUserInfo;
	public static IVideoHistoryInfo mIVideoHistoryInfo;
	public static ILanguageCode mILanguageCode;
	public static IDownloadApk mIDownloadApk;
	public static ICacheInfo mICacheInfo;
	
	public static IPayCallBack mIPayCallBack;
	public  static  InputStream  is = null;
	

	/**
	 * Each setter overwrites the shared static, so the last call wins for all delegates, and
	 * passing null unregisters the hook.
	 */
	public static void setIUserInfo(final IUserInfo mIUserInfo) {
		IMediaPlayerDelegate.mIUserInfo = mIUserInfo;
	}

	public static void setIVideoHistoryInfo(
			final IVideoHistoryInfo mIVideoHistoryInfo) {
		IMediaPlayerDelegate.mIVideoHistoryInfo = mIVideoHistoryInfo;
	}

	public static void setILanguageCode(final ILanguageCode mILanguageCode) {
		IMediaPlayerDelegate.mILanguageCode = mILanguageCode;
	}

	public static void setIDownloadApk(final IDownloadApk mIDownloadApk) {
		IMediaPlayerDelegate.mIDownloadApk = mIDownloadApk;
	}

	/**
	 * Falls back to an empty string instead of null when no IUserInfo is registered, so callers
	 * can use the result without a null check.
	 */
	public static String getUserID() {
		if (mIUserInfo != null) {
			return mIUserInfo.getUserID();
		}
		return "";

	}

	/**
	 * 
	 * @param isHardDecode
	 *            是否硬解码
	 */
	protected static void setHardDecode(boolean isHardDecode) {
		// Writes to the MediaPlayerConfiguration singleton, so the choice applies globally rather
		// than to this delegate only.
		MediaPlayerConfiguration.getInstance().setUseHardwareDecode(
				isHardDecode);
	}
	
	/**
	 * Static, so one play code is shared by all delegates; it starts at -998 and is kept as text.
	 */
	public static String playCode = "-998";
	protected abstract boolean isHardDecode();

	protected abstract void initial(InternalPlayerInfoCallback callback);

	public abstract int getVideoHeight();

	public abstract int getVideoWidth();

	protected abstract void playVideo(String vid, int showfirst);

	/**
	 * 播放本地视频文件
	 * 
	 * @param localPath
	 *            本地视频文件完整路径
	 * @param vid
	 *            本地视频的vid
	 * @param title
	 *            视频标题
	 * @param offset
	 *            跳转位置
	 * @param downloadInfo
	 *            下载信息
	 */
	protected abstract void playLocalVideo(String localPath, String vid,
			String title, int offset, DownloadInfo downloadInfo);

	/**
	 * 播放本地视频文件
	 * 
	 * @param localPath
	 *            本地视频文件完整路径
	 * @param title
	 *            视频标题
	 * @param offset
	 *            跳转位置
	 * @param downloadInfo
	 *            下载信息
	 */
	protected abstract void playLocalVideo(String localPath, String title,
			int offset, DownloadInfo downloadInfo);

	protected abstract void start();
	public static int mHistoryReplayTime = 10;

	protected abstract void changeVideoDefinition(VideoDefinition tmp);

	protected abstract void pause();

	protected abstract void stop();

	protected abstract void reset();

	protected abstract void onKeyBack();

	protected abstract void playVideoWithPassword(String vid,
			String videopassword);

	protected abstract void retry();

	protected abstract void replayVideo();

	protected abstract void seekTo(int position);
	protected abstract void seekToPausedADShowing(int seconds);

	public abstract void release();

	protected abstract void loadingPause();

	public abstract void setHttpUserAgent();

	protected abstract int getDuration();
	
	protected abstract int getCurrentPosition();

	protected abstract boolean isPlaying();

	protected abstract void onComplete();

	protected abstract List<VideoDefinition> getSupportVideoDefinitions();

	protected abstract VideoDefinition getCurrentVideoDefinition();

	protected abstract void setPlayerInfoCallback(IPlayerInfoCallback callback);

	protected abstract void setAdInfoCallback(IAdInfoCallback callback);

	protected abstract void playVideoWithOutAdv(String vid, int showfirst);

	/**
	 * Starts at 0, the value of AdType.AD_TYPE_VIDEO; unlike the hooks above it is per instance.
	 */
	public int mAdType = 0;
	
	protected abstract int getAdvDuration();

	protected abstract boolean isAdvShowFinished();

	protected abstract boolean hasVideoHead();

	protected abstract boolean hasVideoTail();

	protected abstract int getHeadPosition();

	protected abstract int getTailPosition();

	protected abstract void setFirstUnloaded();

	protected abstract boolean isPlayLocalType();
	
	public boolean isAdStartSended = false;
	public boolean isAdEndSended = false;

	protected abstract void onVVBegin();

	protected abstract void onVVEnd();
	
	public boolean isComplete = false;
	/**
	 * No initializer: isStartPlay defaults to false and videoInfo and currentOriention to null, so
	 * code reading them before playback starts must handle those defaults.
	 */
	public boolean isStartPlay;
	public VideoUrlInfo videoInfo;
	public Orientation currentOriention;
	public boolean isFullScreen = false;
	public boolean isADShowing = false;
	public boolean isLoading = false;
	public boolean isShowInteract = false;//是否显示互动窗口
	public boolean isPause = false;
	public boolean isChangeLan = false;
	public boolean changeQuality = false;
	public abstract boolean isNotNeedRefetchUrl();
	
	public abstract void onDestroyView();
	
	public abstract void playVideoWhenADOverTime();
	
	public String playType;

	//计数器位置
	private int mVideoLastPosition=0;
	
	public int getVideoLastPosition() {
		return mVideoLastPosition;
	}

	public void setVideoLastPosition(int mVideoLastPosition) {
		this.mVideoLastPosition = mVideoLastPosition;
	}

	public boolean isReleased = false;
	/**
	 * The only flag here that starts true; it stays true until some caller clears it.
	 */
	public boolean hasRight = true;
	public boolean onPause=false;
	
	/**
	 * isVVBegin998Send defaults to false and retryTime below to 0; neither is reset in this class,
	 * so callers that count per video must reset them.
	 */
	public boolean isVVBegin998Send;
	
	public int retryTime;
	
	/**
	 * Package-private and static: one current vid for the whole process, starting empty;
	 * YoukuController.payVideo passes it to the pay callback.
	 */
	static String nowVid = "";
}
