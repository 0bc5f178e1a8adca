/*
 * Turns the lifecycle callbacks of one DownloadInfo task into info-file writes, change callbacks
 * to DownloadManager2's listener, statistics events and scheduling of the next task. Wake and
 * Wi-Fi locks are static and shared by every instance. onStart acquires them, while pause and
 * waiting release them only when no other task is downloading. Exception, prohibit and finish
 * always release them. Each stopping callback cancels and detaches the task's thread before the
 * info file is written.
 */
package com.youku.service.download;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.PowerManager;

import com.draralor.utils.Logger;
import com.youku.service.download.statics.IStaticsManager;

@SuppressLint("InlinedApi")
public class DownloadListenerImpl implements IDownloadListener {
	private static final String TAG = "Download_ListenerImpl";
	/**
	 * Static, and overwritten by every constructor, so it holds the context of the most recently
	 * created listener.
	 */
	public static Context context;
	private DownloadInfo info;
	public DownloadManager2 download;
	/**
	 * Progress at the last UI update; used to skip changes below 0.1.
	 */
	private double lastProgress = 0;
	/**
	 * Progress at the last info-file write; used to write only every 5 points.
	 */
	private double lastMakeInfoProgress = 0;

	public static NotificationManager nm;
	public static PowerManager.WakeLock wakeLock;
	public static WifiManager.WifiLock wifiLock;

	public DownloadListenerImpl(Context ctx, DownloadInfo info) {
		this.context = ctx;
		this.info = info;
		download = DownloadManager2.getInstance();
		// The services and locks are created by the first constructor only; later instances reuse
		// them.
		if (nm == null)
			nm = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
		if (wifiLock == null)
			wifiLock = ((WifiManager) context
					.getSystemService(Context.WIFI_SERVICE)).createWifiLock(
					WifiManager.WIFI_MODE_FULL_HIGH_PERF, context.getPackageName());
		if (wakeLock == null)
			wakeLock = ((PowerManager) context
					.getSystemService(Context.POWER_SERVICE)).newWakeLock(
					PowerManager.PARTIAL_WAKE_LOCK, "mywakelock");
	}

	@Override
	public void onInit() {
		Logger.d(TAG, "onInit() ：" + info.title);
		DownloadUtils.makeDownloadInfoFile(info, true);
		updateUI();
	}

	@Override
	public void onStart() {
		Logger.d(TAG, "onStart() ：" + info.title);

		try {
			// The isHeld checks avoid a second acquire of an already held lock; failures are
			// logged so the start still proceeds.
			if (wakeLock != null && !wakeLock.isHeld())
				wakeLock.acquire();
			if (wifiLock != null && !wifiLock.isHeld())
				wifiLock.acquire();
		} catch (Exception e) {
			Logger.e(TAG, e);
		}

		info.startTime = System.currentTimeMillis();
		info.setProgress();
		DownloadUtils.makeDownloadInfoFile(info, true);
		// Resets the write baseline so the next periodic write waits for 5 more points.
		lastMakeInfoProgress = info.progress;
		notify(info, "开始下载" + info.title, "下载中... - "
				+ DownloadUtils.getFormatData1(info.progress) + "%", false, true);
		updateUI();

		// The begin statistic is sent only when info.size is still 0.
		if (info.size == 0)
			IStaticsManager.downloadBegin(info.videoid, info.showid);
	}

	@Override
	public void onPause(boolean isDownload) {
		Logger.d(TAG, "onPause() ：taskId:" + info.taskId + ", title:"
				+ info.title);
		stopThread();

		DownloadUtils.makeDownloadInfoFile(info, false);
		info.setProgress();
		lastMakeInfoProgress = info.getProgress();
		updateUI();

		// Locks are kept while another task is downloading; the next task is started only when
		// isDownload is true.
		if (!download.hasDownloadingTask()) {
			notify(info, info.title + "已暂停", "暂停中", true, false);
			release();
			if (isDownload)
				download.startNewTask();
		}
	}

	@Override
	public void onCancel() {
		Logger.d(TAG, "onCancel() ：" + info.title);
		DownloadUtils.makeDownloadInfoFile(info, false);
		IStaticsManager.downloadCancel(info.videoid, info.showid);
	}

	@Override
	public void onException(boolean isDownload) {
		Logger.d(TAG, "onException() ：" + info.title + ", exceptionId:"
				+ info.getExceptionInfo());

		stopThread();
		notify(info, "等待下载" + info.title, "等待中...", true, false);
		// With exception id 1, or with no existing info file, nothing is written and notification
		// 2046 is cancelled instead.
		if (info.getExceptionId() != 1
				&& DownloadUtils.hasDownloadInfoFile(info)) {
			DownloadUtils.makeDownloadInfoFile(info, false);
		} else {
			nm.cancel(2046);
		}
		updateUI();

		release();

		// Ids 3 and 1 mark all tasks failed, and only when isDownload is true; any other id moves
		// on to the next task.
		if (info.getExceptionId() == 3
				|| info.getExceptionId() == 1) {
			if (isDownload) {
				download.markAllFailed(info.getExceptionId());
			}
		} else {
			download.startNewTask();
		}
	}

	@Override
	public void onProhibited() {

		Logger.d(TAG, "onProhibited() ：" + info.title);

		stopThread();
		notify(info, info.title + "已暂停", "暂停中", true, false);
		DownloadUtils.makeDownloadInfoFile(info, false);
		updateUI();

		release();
		download.startNewTask();
	}

	@Override
	public void onFinish() {
		Logger.d(TAG, "onFinish() ：" + info.title);
		notify(info, info.title + "下载完成", "下载完成", true, false);
		info.finishTime = System.currentTimeMillis();
		DownloadUtils.makeDownloadInfoFile(info, false);
		download.getDownloadInfoMap().remove(info.taskId);
		// Listener errors are logged so the statistics, retry reset, broadcast, lock release and
		// next task still run.
		try {
			if (download.getListener() != null) {
				download.getListener().onFinish(info);
			}
		} catch (Exception e) {
			Logger.e(TAG, e);
		}
		IStaticsManager.downloadSucc(info.videoid, info.showid);
		download.resetRetryCounts();
		download.stopVideoDownload();
		context.sendBroadcast(new Intent("com.youku.service.download.ACTION_DOWNLOAD_FINISH"));

		release();
		download.startNewTask();
	}

	@Override
	public void onProgressChange() {
		if (info.state != DownloadInfo.STATE_DOWNLOADING)
			return;

		info.setProgress();
		// For example, 42.05 after 42.0 is skipped, while 42.1 updates. Separately, the file is
		// rewritten once progress moves from 40 to 45.
		if (info.progress - lastProgress < 0.1)
			return;

		lastProgress = info.progress;
		if (info.progress - lastMakeInfoProgress >= 5) {
			DownloadUtils.makeDownloadInfoFile(info, false);
			lastMakeInfoProgress = info.progress;
		}
		notify(info, "开始下载" + info.title, "下载中... - "
				+ DownloadUtils.getFormatData1(info.progress) + "%", false, true);
		updateUI();
	}

	@Override
	public void onWaiting() {
		Logger.d(TAG, "onwainting() ：" + info.title);

		stopThread();
		DownloadUtils.makeDownloadInfoFile(info, false);
		updateUI();
		if (!download.hasDownloadingTask()) {
			notify(info, "等待下载" + info.title, "等待中...", true, false);
			release();
		}
	}

	private void updateUI() {
		try {
			if (download.getListener() != null)
				download.getListener().onChanged(info);
		} catch (Exception e) {
			Logger.e(TAG, e);
		}
	}

	/**
	 * Each lock is released only if held, and release errors are printed rather than rethrown.
	 */
	private synchronized void release() {
		if (wifiLock != null && wifiLock.isHeld()) {
			try {
				wifiLock.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (wakeLock != null && wakeLock.isHeld()) {
			try {
				wakeLock.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Nulling the reference after cancelling makes repeated stop calls do nothing.
	 */
	private void stopThread() {
		if (info.thread != null) {
			info.thread.cancel();
			info.thread = null;
		}
	}

	// Download notifications are not shown.
	private void notify(DownloadInfo info, String ticker, String contentText,
			boolean auto, boolean bool) {
	}

}
