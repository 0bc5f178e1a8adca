/*
 * Builds a VideoUrlInfo for a video that has already been downloaded to the device. load finds a
 * finished download by vid and joins its segment files into a newline-separated URL, or uses a
 * JsonHelper-built URL when that helper is enabled. It then copies duration, head and tail points,
 * watermark, format and ad data from the DownloadInfo and reports through Callback2. The last
 * local URL is kept in a static field so that CacheLogger can drop the previous entry when the URL
 * changes.
 */
package com.youku.player.source;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.draralor.utils.HwLogger;
import com.draralor.utils.LOG_MODULE;
import com.draralor.utils.Logger;
import com.draralor.utils.Profile;
import com.draralor.utils.SDKLogger;
import com.youku.player.analytics.CacheLogger;
import com.youku.player.analytics.JsonHelper;
import com.youku.player.base.PlayerError;
import com.youku.player.goplay.ItemSeg;
import com.youku.player.goplay.VideoAdvInfo;
import com.youku.player.module.PlayVideoInfo;
import com.youku.player.module.StreamLogos;
import com.youku.player.module.VideoUrlInfo;
import com.youku.service.download.DownloadInfo;
import com.youku.service.download.DownloadManager;
import com.youku.service.download.DownloadUtils;
import com.youku.upsplayer.module.Segs;
import com.youku.upsplayer.module.Stream;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalPlaySource extends BasePlaySource {

	private static final LOG_MODULE logModule = LOG_MODULE.PLAY_FLOW;
	
	public LocalPlaySource(PlayVideoInfo playVideoInfo) {
		super(playVideoInfo);
	}

	@Override
	public void load(Callback2 callback) {
		// A missing info object, vid or callback ends the load. An error is sent only when there
		// is a callback to receive it.
		if (playVideoInfo == null || playVideoInfo.getVid() == null || callback == null) {
			SDKLogger.e(logModule, "mVideoPlayInfo=" + playVideoInfo + " callback=" + callback);
			if (callback != null) {
				PlayerError error = new PlayerError();
				error.setErrorMessage("");
				callback.onError(error);
			}
			return;
		}
		final VideoUrlInfo videoUrlInfo = new VideoUrlInfo();

		videoUrlInfo.setRequestPlayTime(playVideoInfo.getRequestPlayTime());

		String videoId = playVideoInfo.getVid();
		// Only downloads in the finished state count. Any other state is treated as no local file.
		final DownloadInfo downloadInfo = findCompletedDownload(videoId);
		if (downloadInfo == null) {
			SDKLogger.e(logModule, "downloadInfo=" + downloadInfo);
			PlayerError error = new PlayerError();
			error.setErrorMessage("本地文件不存在");
			callback.onError(error);
			return;
		}

		StringBuffer sbUrl = new StringBuffer();
		StringBuffer sbLog = new StringBuffer();
		// Segment files are named savePath followed by a 1-based index. With segCount 3 and
		// savePath /d/v/ the URL is /d/v/1, /d/v/2 and /d/v/3 joined by newlines, with no trailing
		// newline. A segCount of 0 leaves the URL empty. Each file's length is also collected for
		// the log.
		for(int i=1;i<=downloadInfo.segCount; i++){
			sbUrl.append(downloadInfo.savePath);
			sbUrl.append(i);
			if(i<downloadInfo.segCount){
				sbUrl.append("\n");
			}

			File f = new File(downloadInfo.savePath + i);
			sbLog.append("").append(i).append("=").append(f.length()).append(", ");
		}

		SDKLogger.d("YOSDownload local file createTime="+downloadInfo.createTime +", size:"+sbLog.toString());
		HwLogger.LogI("YOSDownload local file createTime="+downloadInfo.createTime +", size:"+sbLog.toString());

		String playUrl = sbUrl.toString();
		// The previous URL is removed from CacheLogger only when it differs from the current one,
		// and then the current URL is registered. lastLocalUrl is static, so this tracking spans
		// all instances.
		if(!playUrl.equals(lastLocalUrl)){
			CacheLogger.removePlayUrl(lastLocalUrl, 256);
		}
		CacheLogger.addPlayUrl(playUrl, 256);
		lastLocalUrl = playUrl;

		SDKLogger.d(LOG_MODULE.PLAY_FLOW, "local url info: " + playUrl);

		// When JsonHelper is enabled, its output replaces the newline URL. If that output lacks
		// savePath, deleteDownloadInfo (which calls DownloadUtils.writePlaylist) runs and the
		// build is tried once more. If savePath is still missing, the newline URL is kept.
		if(JsonHelper.isEnabled()){
			String json = JsonHelper.buildPlayUrl(downloadInfo.savePath +"", playVideoInfo.getPoint());
			if(!containsPath(json, downloadInfo.savePath)){
				deleteDownloadInfo(downloadInfo);

				json = JsonHelper.buildPlayUrl(downloadInfo.savePath +"", playVideoInfo.getPoint());
				if(!containsPath(json, downloadInfo.savePath)){
					json = playUrl;
				}
			}
			playUrl=json;
		}


		videoUrlInfo.setVid(videoId);
		videoUrlInfo.cachePath = normalizePath(playUrl);

		videoUrlInfo.playType="local";

        videoUrlInfo.setCached(true);

		videoUrlInfo.setVideoType(downloadInfo.videoType);
		
		videoUrlInfo.setSegDuration(downloadInfo.segsSeconds);

		videoUrlInfo.setIsPanoramic(downloadInfo.isPanorama());

		videoUrlInfo.setProgress(playVideoInfo.getPoint());

		videoUrlInfo.setNeedDammu(playVideoInfo.isNeedDammu());
				
		StreamLogos sl = new StreamLogos();
		sl.setFlvhd(downloadInfo.isShowWatermark ? 1 : 0);
		videoUrlInfo.streamLogos = sl;
		// The download length is in seconds and is stored here in milliseconds, so 95 seconds
		// becomes 95000. The head and tail points below are scaled the same way.
		videoUrlInfo.setDurationMills(downloadInfo.seconds * 1000);
		
		// headTime and tailTime are strings. A non-numeric headTime throws, the stack trace is
		// printed, and the tail check is skipped as well, so the tail stays unset.
		try {
			if (downloadInfo.headTime != null) {
				int headPosition = Integer.valueOf(downloadInfo.headTime) * 1000;
				videoUrlInfo.setHeadPosition(headPosition);
				videoUrlInfo.setHasHead(headPosition > 0);
			}
			
			if (downloadInfo.tailTime != null) {
				int tailPosition = Integer.valueOf(downloadInfo.tailTime) * 1000;
				videoUrlInfo.setTailPosition(tailPosition);
				videoUrlInfo.setHasTail(tailPosition > 0);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		List<ItemSeg> itemSegs = new ArrayList<ItemSeg>();

		{
			// For formats 5, 1, 7, 8 and 4, one placeholder stream is added and a fixed quality is
			// set: 5 gives 2, 1 gives 1, 7 gives 0, 8 gives 4 and 4 gives 5. Any other format adds
			// no stream and sets no quality.
			Stream sm=new Stream();
			sm.segs = new Segs[1];
			if (downloadInfo.format == 5){
				itemSegs.add(new ItemSeg("", null, "0", "url"));
				videoUrlInfo.addStream(sm, 5);
				videoUrlInfo.setCurrentVideoQuality(2);
			} else	if (downloadInfo.format == 1){
				itemSegs.add(new ItemSeg("", null, "0", "url"));
				videoUrlInfo.addStream(sm, 1);
				videoUrlInfo.setCurrentVideoQuality(1);
			}else if (downloadInfo.format == 7){
				itemSegs.add(new ItemSeg("", null, "0", "url"));
				videoUrlInfo.addStream(sm, 7);
				videoUrlInfo.setCurrentVideoQuality(0);
			}else if (downloadInfo.format == 8){
				itemSegs.add(new ItemSeg("", null, "0", "url"));
				videoUrlInfo.addStream(sm, 8);
				videoUrlInfo.setCurrentVideoQuality(4);
			}else if (downloadInfo.format == 4){
				itemSegs.add(new ItemSeg("", null, "0", "url"));
				videoUrlInfo.addStream(sm, 4);
				videoUrlInfo.setCurrentVideoQuality(5);
			}
		}

		videoUrlInfo.setTitle(downloadInfo.title);
		videoUrlInfo.setShowId(downloadInfo.showid);
		videoUrlInfo.setVerticalVideo(downloadInfo.isVerticalVideo);

		attachAdInfo(videoUrlInfo, downloadInfo.ad);

		// The timing marks use only the request time and the current time, because load makes no
		// URL or ad request on this path.
		videoUrlInfo.mVideoFetchTime = System.currentTimeMillis();
		videoUrlInfo.mUTPlayExperience.setRequestPlayTime(videoUrlInfo.getRequestPlayTime());
		videoUrlInfo.mUTPlayExperience.setRequestRealVideoUrlStartTime(videoUrlInfo.getRequestPlayTime());
		videoUrlInfo.mUTPlayExperience.setRequestAdvUrlStartTime(videoUrlInfo.getRequestPlayTime());
		videoUrlInfo.mUTPlayExperience.setRequestAdvUrlEndTime(videoUrlInfo.mVideoFetchTime);
		videoUrlInfo.mUTPlayExperience.setRequestRealVideoUrlEndTime(videoUrlInfo.mVideoFetchTime);
		callback.onSuccess(videoUrlInfo);
	}
	
	/**
	 * Parses the stored ad JSON into a VideoAdvInfo. An empty string or a parse failure leaves the
	 * value null, and videoAdvInfo is assigned in every case.
	 */
	private static void attachAdInfo(VideoUrlInfo videoUrlInfo, String adInfoStr) {
		VideoAdvInfo adInfo = null;
		if (!TextUtils.isEmpty(adInfoStr)) {
			try {
				adInfo = JSONObject.parseObject(adInfoStr, VideoAdvInfo.class);
			} catch (Exception e) {
				Logger.e("AdParse", e);
			}
		}
		videoUrlInfo.videoAdvInfo = adInfo;	
	}
	
	
	private String normalizePath(String path) {
		if (path.contains("")) {
			path = path.replaceAll("", "");
		}

		if (path.contains("")) {
			path = path.replaceAll("", "");
		}
		
		if (path.contains("")) {
			path = path.replaceAll("", "");
		}
		
		return path;
	}

	/**
	 * Returns true only for a non-null URL that contains dstPath as a substring. load uses this to
	 * judge whether the JsonHelper output points at this download.
	 */
	private boolean containsPath(String playUrl, String dstPath){
		if(playUrl==null){
			return false;
		}

		if(playUrl.contains(dstPath)==false){
			return false;
		}

		return true;
	}

	private void deleteDownloadInfo(DownloadInfo downloadInfo){
		DownloadUtils.writePlaylist(downloadInfo);
	}

	/**
	 * Static, so it keeps the URL from the previous local load across instances.
	 */
	private static String lastLocalUrl="";
	
	
	/**
	 * Returns null when the DownloadManager is unavailable, when no download matches the vid, or
	 * when the download has not finished.
	 */
	private DownloadInfo findCompletedDownload(String vid) {
		DownloadManager downloadManager = DownloadManager.getInstance(Profile.mContext);
		if (downloadManager != null) {
			DownloadInfo downloadInfo = downloadManager.findDownloadInfo(vid);
			if (downloadInfo != null && downloadInfo.getState() == DownloadInfo.STATE_FINISH) {
				return downloadInfo;
			}
		}
		return null;
	}
}
