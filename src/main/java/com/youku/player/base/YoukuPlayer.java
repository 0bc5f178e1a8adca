/*
 * Wraps the media player delegate taken from a YoukuPlayerView and exposes playback controls to
 * callers. Most instance methods forward to that delegate and do nothing, or return 0, false or
 * null, when it is null. Static setters write process-wide settings: the user info, the preferred
 * quality and hardware decoding. Local playback finds a DownloadInfo, either by vid from
 * DownloadManager or from an "info" JSON file under a folder. It then builds the segment path
 * list, decrypts the files and hands the folder's m3u8 file to the delegate. The curLocalUrl field
 * links consecutive local plays, so the previously decrypted content is encrypted again when
 * playback switches.
 */
package com.youku.player.base;

import android.text.TextUtils;

import com.draralor.utils.Logger;
import com.draralor.utils.Util;
import com.youku.player.VideoDefinition;
import com.youku.player.YoukuPlayerApplication;
import com.youku.player.config.MediaPlayerConfiguration;
import com.youku.player.goplay.Profile;
import com.youku.player.ui.interf.IAdInfoCallback;
import com.youku.player.ui.interf.IPlayerInfoCallback;
import com.youku.player.ui.interf.IUserInfo;
import com.youku.player.util.FileEncryptUtil;
import com.youku.player.util.MediaPlayerProxyUtil;
import com.youku.player.util.PlayerUtil;
import com.youku.service.download.DownloadInfo;
import com.youku.service.download.DownloadManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YoukuPlayer {
	/**
	 * Holds the newline-joined segment list last passed to the private playLocalVideo. The next
	 * local play encrypts it again and clears it when it is non-empty and differs from the new id
	 * or path.
	 */
	private String curLocalUrl;

	private YoukuPlayerView mYoukuPlayerView;
	/**
	 * May be null; every forwarding method checks it before use.
	 */
	private IMediaPlayerDelegate mMediaPlayerDelegate;

	/**
	 * Not callable outside the class, so instances come only from the view-taking constructor.
	 */
	private YoukuPlayer() {
	}


	public YoukuPlayer(YoukuPlayerView mYoukuPlayerView) {
		this.mYoukuPlayerView = mYoukuPlayerView;
		// The delegate is read once here; all later calls go to this captured reference.
		mMediaPlayerDelegate = mYoukuPlayerView.getMediaPlayerDelegate();
	}

	public static void setILoginInfo(IUserInfo userinfo) {
		IMediaPlayerDelegate.setIUserInfo(userinfo);
	}
	
	public static void setPreferVideoDefinition(VideoDefinition definition) {
		// Stores the enum ordinal, so the saved value depends on the declaration order of
		// VideoDefinition; the first constant is stored as 0.
		Profile.videoQuality = definition.ordinal();
	}

	public static boolean isHardDecode() {
		return MediaPlayerConfiguration.getInstance().useHardwareDecode();
	}

	public static void setHardDecode(boolean isHardDecode) {
		MediaPlayerConfiguration.getInstance().setUseHardwareDecode(isHardDecode);
	}

	public void setPlayerInfoCallback(IPlayerInfoCallback callback) {
		if (mMediaPlayerDelegate != null) {
			mMediaPlayerDelegate.setPlayerInfoCallback(callback);
		}
	}

	public void playVideoWhenADOverTime() {
		if (mMediaPlayerDelegate != null) {
			mMediaPlayerDelegate.playVideoWhenADOverTime();
		}
	}

	public void setAdInfoCallback(IAdInfoCallback callback) {
		if (mMediaPlayerDelegate != null) {
			mMediaPlayerDelegate.setAdInfoCallback(callback);
		}
	}

	public void setVideoId(String vid,boolean isYouku) {
		// Both arguments beyond vid are ignored; playback starts with point -1 and isYouku true.
		playVideo(vid, -1, true);
	}
	

	public void playVideo(String vid, int point, boolean isYouku) {
		// The platform is fixed at 10001. A different application platform is therefore switched
		// with changePlatform(true), and the user agent is refreshed before the second check.
		int platform = 10001;

		if (YoukuPlayerApplication.platform != platform) {
			YoukuPlayerApplication.changePlatform((platform == 10001));
			changePlatform();
		}
		if (YoukuPlayerApplication.platform == 10001) {
			if (mMediaPlayerDelegate != null) {
				// Resets the retry counter so that retry() counts from zero for this new video.
				mMediaPlayerDelegate.retryTime = 0;
				mMediaPlayerDelegate.playVideo(vid, point);
			}
		}
	}

	public void playVideoWithoutAdv(String vid, int point) {
		if (mMediaPlayerDelegate != null) {
			mMediaPlayerDelegate.playVideoWithOutAdv(vid, point);
		}
	}

	public List<VideoDefinition> getSupportVideoDefinitions() {
		return mMediaPlayerDelegate != null ? mMediaPlayerDelegate.getSupportVideoDefinitions() : null;
	}

	public void changeVideoDefinition(VideoDefinition definition) {
		if (mMediaPlayerDelegate != null) {
			mMediaPlayerDelegate.changeVideoDefinition(definition);
		}
	}

	public VideoDefinition getCurrentVideoDefinition() {
		return mMediaPlayerDelegate != null ? mMediaPlayerDelegate.getCurrentVideoDefinition() : null;
	}

	public void play() {
		if (mMediaPlayerDelegate != null) {
			mMediaPlayerDelegate.start();
		}
	}

	public void pause() {
		if (mMediaPlayerDelegate != null) {
			mMediaPlayerDelegate.pause();
		}
	}

	public void stop() {
		if (mMediaPlayerDelegate != null) {
			mMediaPlayerDelegate.stop();
		}
	}

	public void reset() {
		if (mMediaPlayerDelegate != null) {
			mMediaPlayerDelegate.reset();
		}
	}
	

	public void release() {
		if (mMediaPlayerDelegate != null) {
			mMediaPlayerDelegate.release();
		}
	}

	public void seekTo(int whereto) {
		if (mMediaPlayerDelegate != null) {
			mMediaPlayerDelegate.seekTo(whereto);
		}
	}

	public int getCurrentPosition() {
		return mMediaPlayerDelegate != null ? mMediaPlayerDelegate.getCurrentPosition() : 0;
	}

	public boolean isPlaying() {
		return mMediaPlayerDelegate != null ? mMediaPlayerDelegate.isPlaying() : false;
	}

	public int getDuration() {
		// Reports 0 until a delegate exists and its videoInfo has been loaded.
		return mMediaPlayerDelegate == null || mMediaPlayerDelegate.videoInfo == null ? 0 : mMediaPlayerDelegate.videoInfo.getDurationMills();
	}

	public int getAdvDuration() {
		return mMediaPlayerDelegate != null && mMediaPlayerDelegate.videoInfo != null ? mMediaPlayerDelegate
				.getAdvDuration() : 0;
	}

	public boolean hasVideoHead() {
		return mMediaPlayerDelegate != null && mMediaPlayerDelegate.hasVideoHead();
	}

	public boolean hasVideoTail() {
		return mMediaPlayerDelegate != null && mMediaPlayerDelegate.hasVideoTail();
	}

	public int getHeadPosition() {
		return mMediaPlayerDelegate != null ? mMediaPlayerDelegate.getHeadPosition() : 0;
	}

	public int getTailPosition() {
		return mMediaPlayerDelegate != null ? mMediaPlayerDelegate.getTailPosition() : 0;
	}

	public boolean isAdPlaying() {
		// An ad counts as playing for as long as the delegate says the ad show has not finished.
		return mMediaPlayerDelegate != null ? !mMediaPlayerDelegate.isAdvShowFinished() : false;
	}

	private void playLocalVideo(String local_vid, String url, String videoTitle,int position, DownloadInfo downloadInfo)
	{
		Logger.e("LocalPlay", "[YoukuPlayer] playLocalVideo #1");
		// curLocalUrl is set before the comparison below, so decryption is skipped only when
		// local_vid equals url.
		curLocalUrl = url;
		Logger.d("playLocalVideo:", "to decrypt:" + url);
		if (!local_vid.equals(curLocalUrl)) {
			FileEncryptUtil.decryptVideo(url, 256);
		}
		if (mMediaPlayerDelegate != null) {
			// The delegate receives the folder's youku.m3u8 file, not the segment list, so
			// savePath must end with a separator. downloadInfo must be non-null here.
			String m3u8File = PlayerUtil.getM3u8File(downloadInfo.savePath + "youku.m3u8");
			mMediaPlayerDelegate.playLocalVideo(local_vid, m3u8File, videoTitle,position, downloadInfo);
		}
	}



	public void playLocalVideo(String local_vid)
	{
		playLocalVideo(local_vid, 0);
	}
	public void playLocalVideo(String local_vid, int progress)
	{
		DownloadInfo downloadInfo;

		downloadInfo = getDownloadInfo(local_vid);

		// This runs before the null check on downloadInfo, so the previous content is encrypted
		// even when the lookup fails.
		if (!TextUtils.isEmpty(curLocalUrl) && !local_vid.equals(curLocalUrl)) {
			FileEncryptUtil.encryptVideo(curLocalUrl, 256);

			curLocalUrl = null;
		}

		if (downloadInfo == null) {
			Logger.e("PlayFlow", "缓存视频数据获取失败");
		}
		else
		{
			String fileEnd = getOldDownloadEnd(downloadInfo.savePath);

			// For example, savePath "/d/x/", segCount 3 and fileEnd ".flv" give
			// "/d/x/1.flv\n/d/x/2.flv\n/d/x/3.flv". A segCount of 0 gives an empty string.
			StringBuffer sb = new StringBuffer();
			for (int i = 1; i <= downloadInfo.segCount; ++i)
			{
				sb.append(downloadInfo.savePath);
				sb.append(i + fileEnd);
				if (i < downloadInfo.segCount)
					sb.append("\n");
			}
			Logger.d("playLocalVideo:", "local url info: " + sb.toString());
			playLocalVideo(local_vid,sb.toString(), downloadInfo.title, progress, downloadInfo);
		}
	}

	public void playLocalVideoByPath(String savePathStr)
	{
		playLocalVideoByPath(savePathStr, 0);
	}
	public void playLocalVideoByPath(String savePathStr, int progress)
	{
		DownloadInfo downloadInfo;

		downloadInfo = getDownloadInfoBySavePath(savePathStr);

		if (downloadInfo == null) {
			Logger.e("PlayFlow", "缓存视频数据获取失败");
		}else
		{
			// Unlike the vid-based overload, this compares the previous content with the save
			// path, and only after the info file has loaded.
			if (!TextUtils.isEmpty(curLocalUrl) && !downloadInfo.savePath.equals(curLocalUrl)) {
				FileEncryptUtil.encryptVideo(curLocalUrl, 256);

				curLocalUrl = null;
			}

			String fileEnd = getOldDownloadEnd(downloadInfo.savePath);
			
			StringBuffer sb = new StringBuffer();
			for (int i = 1; i <= downloadInfo.segCount; ++i)
			{
				sb.append(downloadInfo.savePath);
				sb.append(i + fileEnd);
				if (i < downloadInfo.segCount)
					sb.append("\n");
			}
			Logger.d("playLocalVideo:", "local url info: " + sb.toString());
			// The vid comes from the parsed info file rather than from the caller.
			playLocalVideo(downloadInfo.videoid,sb.toString(), downloadInfo.title, progress, downloadInfo);
		}
	}

	/**
	 * Scans the downloaded map's values in a linear search and returns the first entry whose
	 * videoid matches. It logs and returns null when there is no match or no map.
	 */
	private DownloadInfo getDownloadInfo(String local_vid)
	{
		DownloadManager downloadManager = DownloadManager.getInstance();
		Map<String, DownloadInfo> downloadedList = downloadManager.getDownloadedData();
		if (downloadedList != null)
		{
			DownloadInfo downloadInfo = null;
			for(Iterator it = downloadedList.values().iterator();it.hasNext();)
			{
				downloadInfo = (DownloadInfo)it.next();
				if(downloadInfo.videoid.equals(local_vid))
				{
					return downloadInfo;
				}
			}
			
			Logger.e("PlayFlow", "没有当前vid的缓存视频：" + local_vid);
			return null;
		}
		else
		{
			Logger.e("PlayFlow", "没有任何缓存视频，请确认路径正确");
			return null;
		}
	}
	
	private DownloadInfo getDownloadInfoBySavePath(String savePath)
	{
		DownloadInfo downloadInfo = null;
		try
		{
			// The info file name is appended directly to savePath, so savePath needs a trailing
			// separator.
			File file = new File(savePath + "info");
			if (file.exists() && file.isFile())
			{
				InputStream jis = new FileInputStream(file);
				String jsonStr = Util.convertStreamToString(jis);
				downloadInfo = DownloadInfo.jsonToDownloadInfo(jsonStr);
				if (downloadInfo != null && !downloadInfo.isEncryption) {
					// Entries not flagged as encrypted are parsed again with the older JSON
					// format.
					downloadInfo = DownloadInfo.jsonToDownloadInfoForOld(jsonStr);
				}
				// entries in state 4 are not playable
				if(downloadInfo != null && downloadInfo.getState() != DownloadInfo.STATE_CANCEL)
				{
					// Overwrites the stored path with the caller's path, so later segment paths
					// point to where the file was actually found.
					downloadInfo.savePath = savePath;
					return downloadInfo;
				}
			}
		}
		catch (Exception e)
		{

		}
		return null;
	}

	/**
	 * Returns the extension of the first file listed in the folder's m3u8 file, for example ".flv"
	 * from "/d/x/1.flv". It returns "" when there is no entry or that file does not exist.
	 */
	private String getOldDownloadEnd(String folderPath) {
		String newlogFilePath = folderPath + "youku.m3u8";
		String logFilePath = PlayerUtil.getM3u8File(newlogFilePath);
		String oldUrl = MediaPlayerProxyUtil.getFirstFilePath(logFilePath);
		if (!TextUtils.isEmpty(oldUrl) && MediaPlayerProxyUtil.isFileExist(oldUrl)) {
			oldUrl = oldUrl.substring(oldUrl.lastIndexOf("."));
		} else {
			oldUrl = "";
		}
		return oldUrl;
	}


	/**
	 * Called after a platform switch so that the delegate's HTTP user agent matches the new
	 * platform.
	 */
	public void changePlatform() {
		IMediaPlayerDelegate mediaPlayerDelegate = getMediaPlayerDelegate();
		if (mediaPlayerDelegate != null) {
			mediaPlayerDelegate.setHttpUserAgent();
		}
	}

	public IMediaPlayerDelegate getMediaPlayerDelegate() {
		return mMediaPlayerDelegate;
	}

	public void retry() {
		if (mMediaPlayerDelegate != null) {
			// The attempt is counted before either path is chosen; playVideo resets it to 0.
			mMediaPlayerDelegate.retryTime++;
			if (mMediaPlayerDelegate.videoInfo != null
					&& !TextUtils.isEmpty(mMediaPlayerDelegate.videoInfo.getVid())
					&& mMediaPlayerDelegate.isNotNeedRefetchUrl()) {
				// With a known vid and no need to refetch the URL, playback restarts directly.
				// Otherwise the shared nowVid is replayed from 0 without ads, and nothing happens
				// if it is empty.
				mMediaPlayerDelegate.start();
				mMediaPlayerDelegate.setFirstUnloaded();
			} else if (!TextUtils.isEmpty(IMediaPlayerDelegate.nowVid)) {
				mMediaPlayerDelegate.playVideoWithOutAdv(IMediaPlayerDelegate.nowVid, 0);
			}

		}
	}
}
