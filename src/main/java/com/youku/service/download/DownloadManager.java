/*
 * Client-side singleton that binds to DownloadService, either directly or through a
 * DownloadServiceHost, and forwards task control calls to the IDownloadService binder. On each
 * connection it registers an ICallback and a creation broadcast receiver. The callback relays
 * start and finish events to the static DownloadObserver and keeps a static cache of finished
 * DownloadInfo keyed by taskId. createDownload sends a "create" intent to the service and stores
 * the completion listener per video id; the receiver fires that listener and drops it when the
 * all-ready broadcast arrives. Most control calls catch any failure, including an unbound service,
 * and only log it, while settings fall back to preferences.
 */
package com.youku.service.download;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.draralor.utils.LOG_MODULE;
import com.draralor.utils.Profile;
import com.draralor.utils.SDKLogger;
import com.download.other.BaseApplication;
import com.meizu.media.video.plugin.download.service.DownloadServiceHost;
import com.youku.download.ICallback;
import com.youku.download.IDownloadService;
import com.youku.fileutil.FileUtils;
import com.youku.service.acc.AccService;
import com.youku.service.download.util.CpuFeatures;
import com.youku.service.download.utils.DownloadInitializer;
import com.youku.service.net.NetworkUtil;
import com.youku.util.PreferenceUtils;
import com.youku.util.StorageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadManager extends BaseDownloadManager {
	final static LOG_MODULE		logModule	= LOG_MODULE.DOWNLOAD;
	private static DownloadManager	instance;
	private AccService					accService;
	private IDownloadService		service;
	private DownloadServiceHost				host;
	/**
	 * Registered with the service in onServiceConnected; every callback reads the static listener
	 * and completedInfos fields, so it reflects whatever was set last.
	 */
	private final ICallback	callback	= new ICallback.ICallbackStub() {
													@Override
													public void onDownloadStarted(DownloadInfo info) throws RemoteException {
														if (listener != null)
															listener.onChanged(info);
													}

													@Override
													public void onDownloadUpdated(DownloadInfo info) throws RemoteException {
														// Rereads the info file at savePath and caches it
														// only when that file reports STATE_FINISH, while
														// onFinish is called for every non-null update.
														if (info != null) {
															if (completedInfos != null) {
																//完成的任务，更新到completedInfos中
																DownloadInfo downloadInfo = DownloadUtils.createDownloadInfoByFile(info.savePath);
																if (downloadInfo != null && downloadInfo.state == DownloadInfo.STATE_FINISH) {
																	completedInfos.put(info.taskId, downloadInfo);
																}
															}
															if (listener != null)
																listener.onFinish(info);
														}
													}

													// Replaces the cache with a fresh load from storage
													// instead of patching single entries.
													@Override
													public void onAllCompleted() throws RemoteException {
														// 刷新缓存的completedInfos
														completedInfos = DownloadUtils.loadDownloadInfos();
													}

												};
	/**
	 * Static, so setListener on any instance replaces the observer used by the callback.
	 */
	private static DownloadObserver					listener ;
	/**
	 * Stays null until getCompletedInfos, refresh or onAllCompleted loads it; while null,
	 * onDownloadUpdated skips caching.
	 */
	private static HashMap<String, DownloadInfo>	completedInfos;
	/**
	 * 核心服务链接
	 */
	private final ServiceConnection	serviceConnection	= new ServiceConnection() {
															public void onServiceDisconnected(ComponentName name) {
																SDKLogger.d(logModule, "onServiceDisconnected() called");
																if (host != null)
																	host.onServiceDisconnected(name);
																// Undoes the registration made in
																// onServiceConnected, so each connection registers
																// the receiver at most once before it is released
																// again.
																unregisterCreateReceiver();
															}

															public void onServiceConnected(ComponentName name, IBinder binder) {
																SDKLogger.d(logModule, "onServiceConnected() called");

																service = IDownloadService.Stub.asInterface(binder);

																try {
																	service.registerCallback(callback);
																} catch (RemoteException e) {
																	SDKLogger.e(logModule, e);
																}

																try {
																	// Applied again on every connection; any failure is
																	// swallowed so the host still gets notified and the
																	// receiver still registers.
																	setTaskTimeout((long)0);
																} catch (Exception e) {
																}

																if (host != null)
																	host.onServiceConnected(name, binder);
																registerCreateReceiver();
															}
														};



	private DownloadCompletionListener pendingListener = null;
	/**
	 * One entry per requested video id; a later request for the same id replaces the earlier
	 * listener.
	 */
	HashMap<String, DownloadCompletionListener> listenersByVideoId = new HashMap<String, DownloadCompletionListener>();
	private OnCreateDownloadReceiver createReceiver = new OnCreateDownloadReceiver(){

		@Override
		public void onCreateFinished(boolean isNeedRefresh, ArrayList<DownloadInfo> infos) {
			SDKLogger.d(logModule, "DownloadFlow create file finished.");
			// Only the listener of the first info's videoid is called, once for the whole batch.
			// For example, if v1 and v2 both map to L, L runs once through v1.
			if(infos!=null && infos.size()>0 && listenersByVideoId!=null){
				DownloadCompletionListener listener = listenersByVideoId.get(infos.get(0).videoid);
				if(listener!=null){
					listener.onCompleted(isNeedRefresh, infos);
				}
			}
			// Every id in infos is then removed, so a listener fires at most once; a null list
			// removes nothing.
			removeFinishedListeners(infos);
		}
		
		public void removeFinishedListeners(ArrayList<DownloadInfo> infos){
			if(infos!=null){
				for (DownloadInfo downloadInfo : infos) {
					if(listenersByVideoId!=null){
						listenersByVideoId.remove(downloadInfo.videoid);
					}
				}
			}
		}
	};
	/**
	 * 单例
	 */
	public synchronized static DownloadManager getInstance(DownloadServiceHost host) {
		return getInstance(Profile.getContext(), host);
	}

	public synchronized static DownloadManager getInstance(Context context) {
		return getInstance(context, null);
	}

	/**
	 * The instance is created only in the process whose name equals the package name; other
	 * processes get the current value, which is null until the main process creates it. The host
	 * only matters on the first creation.
	 */
	public synchronized static DownloadManager getInstance(Context context, DownloadServiceHost host) {
		if (context == null)
			context = Profile.getContext();

		if (instance == null) {

			String processName = DownloadUtils.getCurProcessName(context);
			String packageName = context.getPackageName();

			SDKLogger.d(logModule, "getInstance() processName:" + processName + " packageName:" + packageName);

			if (packageName.equals(processName)) {
				instance = new DownloadManager(context, host);
			} else {
				return instance;
			}
		}

		return instance;
	}

	public static void initHighEnd() {
		// true- 表示高端机，false - 表示低端机.
		BaseApplication.isHighEnd = CpuFeatures.isNeonSupported();
		DownloadInitializer.init();
	}

	/** Starts the download service, which resumes the waiting tasks. */
	public static void startDownloads() {
		Context context = Profile.getContext();
		context.startService(new Intent(context, DownloadService.class));
	}

	public static void setNeedShowTips(boolean needShowTips) {
		BaseApplication.isNeedShowTips = needShowTips;
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 */
	private DownloadManager(Context context, DownloadServiceHost host) {
		// AccService is fetched only when the Profile device flag is false, so accService may stay
		// null.
		if (!Profile.isHuawei) {
			this.accService = AccService.getInstance(context);
		}

		// Set before binding because onServiceConnected registers the receiver on this context.
		this.context = context;

		bindService(context, host);
	}

	/**
	 * Without a host the service is bound with BIND_AUTO_CREATE, which creates it if needed; with
	 * a host, binding and later start intents go through the stored host.
	 */
	protected void bindService(Context context, DownloadServiceHost host) {
		if (host == null) {
			context.bindService(new Intent(context, DownloadService.class), serviceConnection, Context.BIND_AUTO_CREATE);
		} else {
			this.host = host;
			this.host.bindService(serviceConnection);
		}
	}

	/**
	 * 监听器
	 * 
	 * @param listener
	 */
	public void setListener(DownloadObserver listener) {
		this.listener = listener;
	}

	/**
	 * 获取全部下载项 
	 */
	public HashMap<String, DownloadInfo> getDownloadInfos() {
		// Returns the service's live map when bound; if it is unbound or the remote call fails, it
		// falls back to reading the infos from storage.
		if (service != null) {
			try {
				return (HashMap<String, DownloadInfo>) service.getDownloadingData();
			} catch (RemoteException e) {
				SDKLogger.e(logModule, e);
			}
		}
		return DownloadUtils.getDownloadInfos(context);
	}
	
	/**
	 * 获取全部已下载的项
	 */
	public HashMap<String, DownloadInfo> getCompletedInfos() {
		// Loads lazily on the first call and returns the shared map itself, so callers see later
		// updates.
		if(completedInfos == null){
			completedInfos = DownloadUtils.loadDownloadInfos();
		}
		return completedInfos;
	}

	/**
	 * Reads the completed downloads anew from the storage.
	 */
	public void refresh() {
		completedInfos = DownloadUtils.loadDownloadInfos();
	}

	// 单个任务(普通)
	public void createDownload(String videoId, String videoName, DownloadCompletionListener listener) {
		createDownload(videoId, videoName , null , listener);
	}
	// 多个任务(普通)
	public void createDownload(String[] videoIds, String[] videoNames, DownloadCompletionListener listener) {
		createDownload( videoIds , videoNames, null , listener);
	}
	//单个
	public void createDownload(String videoId, String videoName ,String password, DownloadCompletionListener listener) {
		createDownload(new String[] { videoId }, new String[] { videoName }, new String[] { password }, listener);
	}
	// 批量下载接口: 前提是videoIds不为空！
	public void createDownload(String videoIds[], String videoNames[], String passwords[], DownloadCompletionListener listener) {
		// Listeners are stored before the intent is sent, so they are already in the map when the
		// result broadcast can arrive. videoIds must not be null, but passwords may be null.
		registerListeners(videoIds, listener);
		Intent startService = new Intent(context, DownloadService.class);
		startService.setAction("create");
		startService.putExtra("videoIds", videoIds);
		startService.putExtra("videoNames", videoNames);
		startService.putExtra("passwords", passwords);
		if(host==null){
			context.startService(startService);
		}else{
			host.startService(startService);
		}
	}
	private void registerListeners(String[] videoIds, DownloadCompletionListener listener){
		if(listener==null)
			return;
		for (String videoId : videoIds) {
			listenersByVideoId.put(videoId, listener);
		}
	}
	private void registerCreateReceiver() {

        // Three actions are subscribed, but OnCreateDownloadReceiver reacts only to ALL_READY; the
        // two single-task actions are received and ignored.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.youku.service.download.ACTION_CREATE_DOWNLOAD_ONE_READY");
        intentFilter.addAction("com.youku.service.download.ACTION_CREATE_DOWNLOAD_ONE_FAILED");
        intentFilter.addAction("com.youku.service.download.ACTION_CREATE_DOWNLOAD_ALL_READY");

		context.registerReceiver(createReceiver, intentFilter);
	}

	private void unregisterCreateReceiver() {
		try {
			// Throws IllegalArgumentException when the receiver isn't registered, for example
			// after a disconnect without an earlier connect; that case is only printed.
			context.unregisterReceiver(createReceiver);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 暂停正在下载的一个(返回):
	 */
	public void stopTask(String taskId) {
		try {
			// If the service isn't bound yet, the resulting NullPointerException is caught and
			// logged; nothing is queued for later.
			service.stopTask(taskId);
		} catch (Exception e) {
			SDKLogger.e(logModule, e);
		}
	}

	/**
	 * 开始一个暂停的下载：(返回到正在下载)
	 */
	public void startTask(String taskId) {
		try {
			service.startTask(taskId);
		} catch (Exception e) {
			SDKLogger.e(logModule, e);
		}
	}

	public void startAll() {
		try {
			service.startAll();
		} catch (Exception e) {
			SDKLogger.e(logModule, e);
		}
	}

	public void pauseAll() {
		try {
			service.pauseAll();
		} catch (Exception e) {
			SDKLogger.e(logModule, e);
		}
	}

	public void resumeAll() {
		try {
			service.resumeAll();
		} catch (Exception e) {
			SDKLogger.e(logModule, e);
		}
	}

	/**
	 * 删除下载中的
	 * 
	 * @param deleteMap
	 */
	public boolean deleteDownloading(final Map<String, DownloadInfo> deleteMap) {
		SDKLogger.d(logModule, "deleteDownloading(deleteMap) :");

		boolean isSuccess = true;

		try {
			// Returns the service's result; any exception, including an unbound service, yields
			// false.
			isSuccess = service.deleteDownloading(deleteMap);
		} catch (Exception e) {
			SDKLogger.e(logModule, e);

			isSuccess = false;
		}

		return isSuccess;
	}

	/**
	 * 删除已下载的
	 * 
	 * @param deleteList
	 */
	public boolean deleteDownloaded(final ArrayList<DownloadInfo> deleteList) {
		SDKLogger.d(logModule, "deleteDownloadeds() : ArrayList");
		// An empty or null list counts as success.
		if(deleteList==null || deleteList.size()==0)
			return true;
		for (DownloadInfo downloadInfo : deleteList) {
			// Each item found in the finished cache is marked STATE_CANCEL, written back to its
			// info file and removed from the cache. Its savePath is also copied into the request
			// item, so the thread below deletes the stored location.
			DownloadInfo finishedInfo = getCompletedInfos().get(downloadInfo.taskId);
			if(finishedInfo != null){
				finishedInfo.state = DownloadInfo.STATE_CANCEL;
				downloadInfo.savePath = finishedInfo.savePath;
				DownloadUtils.makeDownloadInfoFile(finishedInfo,false);
				completedInfos.remove(finishedInfo.taskId);
			}
		}
		// Files are deleted on a separate thread, so true is returned before they are gone.
		new Thread() {
			public void run() {
				for (DownloadInfo downloadInfo : deleteList) {
					FileUtils.deleteFile(downloadInfo.savePath);
				}
			};
		}.start();
		return true;
	}

	/**
	 * 获取下载保存的路径
	 */
	public final String getDownloadPath() {
		String savePath = "";

		try {
			// A successful answer is also saved as the preference value, so later failures return
			// the last path the service gave.
			savePath = service.getDownloadPath();
			PreferenceUtils.savePreference("download_file_path", savePath);
		} catch (Exception e) {
			SDKLogger.e(logModule, e.toString());

			savePath = PreferenceUtils.getPreference("download_file_path", StorageUtils.getDefaultDownloadPath());
		}

		return savePath;
	}

	/**
	 * 设置下载保存的路径
	 */
	public void setDownloadPath(String value) {
		try {
			// While unbound, only the preference is written and the service never learns the
			// value.
			if (service != null) {
				service.setDownloadPath(value);
			} else {
				PreferenceUtils.savePreference("download_file_path", value);
			}
		} catch (Exception e) {
			SDKLogger.e(logModule, e);

			PreferenceUtils.savePreference("download_file_path", value);
		}
	}

	/**
	 * 设置非Wifi网络是否能下载
	 */
	public void setAllowCache3G(boolean mIsall) {
		try {
			service.setAllowCache3G(mIsall);
		} catch (Exception e) {
			SDKLogger.e(logModule, e);

			// The preference is written only when the service call fails.
			PreferenceUtils.savePreference("allowCache3G", Boolean.valueOf(mIsall));
		}
	}

	/**
	 * 设置缓存类型
	 */
	public void setDefinition(int definitionval) {
		try {
			service.setDefinition(definitionval);
		} catch (Exception e) {
			SDKLogger.e(logModule, e);
		}

		// Saved even after the service accepted the value, so the preference always holds the last
		// requested definition.
		PreferenceUtils.savePreference("definition", definitionval);
	}

	/**
	 * 设置超时时间
	 */
	public void setTaskTimeout(long timeout) {
		try {
			service.setTimeout(timeout);
		} catch (Exception e) {
			SDKLogger.e(logModule, e);
		}
	}
	
	/**
	 * 兼容旧数据
	 */
	public void migrateOldDownloads() {
		// Entries are joined to the download path without a separator, so this relies on that path
		// ending in one; getDownloadPath is asked again for each entry.
		File dist = new File(getDownloadPath());
		if (dist.exists()) {
			String[] videoids = dist.list();
			
			if (videoids != null) {
				// Walks the directory entries from last to first; entries without a readable,
				// non-empty info file are skipped.
				for(int i = videoids.length - 1;i >=0;i --) {
					String videoid = videoids[i];
					File file = new File(getDownloadPath() + videoid + "/info");
					if (file.exists() && file.isFile()) {
						FileInputStream fio = null;
						
						try {
							fio = new FileInputStream(file);
							
							String mResultStr = NetworkUtil.readStreamToString(fio);
							
							if (mResultStr == null) {
								continue;
							}
							
							if (mResultStr.length() == 0) {
								continue;
							}
							
							JSONObject jsonobject = null;
							try {
								//根据模块中内容生成对象
								jsonobject = new JSONObject(mResultStr.trim());
								if (jsonobject == null)
									continue;
							} catch (JSONException e) {
								SDKLogger.e(LOG_MODULE.DOWNLOAD, "DownloadInfo#jsonToDownloadInfo()", e);
								continue;
							}
							
							// Only info files without "savepath" are treated as old and rewritten.
							// Their format is mapped 3→5, 4→1 and 7→7, with any other value
							// becoming 5; for example, format 4 is stored as 1.
							if (!jsonobject.has("savepath")) {
								//兼容旧数据.
								switch (jsonobject.optInt("format")) {
									case 3:
										jsonobject.put("format", 5);
										break;
									case 4:
										jsonobject.put("format", 1);
										break;
									case 7:
										jsonobject.put("format", 7);
										break;
									default:
										jsonobject.put("format", 5);
										break;
								}

								DownloadInfo info = DownloadInfo.jsonToDownloadInfoForOld(jsonobject.toString());
								if(info == null)
									continue;
								// Cancelled tasks are left out of the migration.
								if(info.getState() == DownloadInfo.STATE_CANCEL)
									continue;

								// The new savePath points at this entry's directory before the
								// info file is written again.
								info.savePath = getDownloadPath() + videoid + "/";
								DownloadUtils.makeDownloadInfoFile(info, false);
							}
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	/**
	 * Only the all-ready action triggers onCreateFinished. isNeedRefresh defaults to true, and
	 * infos is null when the intent has no "infos" extra.
	 */
	public abstract class OnCreateDownloadReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
            if("com.youku.service.download.ACTION_CREATE_DOWNLOAD_ALL_READY".equals(intent.getAction())){
                onCreateFinished(intent.getBooleanExtra("isNeedRefresh", true),
                        intent.hasExtra("infos")? intent.getParcelableArrayListExtra("infos"):null);
            }
		}
		/**
		 * 全部分析完成后的回调
		 * @param isNeedRefresh 是否需要刷新界面
		 * @param infos 创建的下载项（出错会为空）
		 */
		public abstract void onCreateFinished(boolean isNeedRefresh, ArrayList<DownloadInfo> infos);
	}
}
