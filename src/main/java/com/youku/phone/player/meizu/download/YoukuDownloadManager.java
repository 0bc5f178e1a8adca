/*
 * Adapts the Youku download SDK to the host app's DownloadManager2 interface, turning SDK task
 * records into JSONObjects and host state codes into SDK ones. init must run first: it sets up the
 * SDK once per process in the static mDownloadManager and registers three inner listeners. Until
 * that has happened, every other method only logs an error or returns an empty or false result.
 * Progress goes through the DownloadObserver to DownloadTaskCallback, and service start or bind
 * requests go through the ServiceBridge to DownloadServiceHost. Create results arrive at the
 * completion listener, which reports to whichever DownloadListCallback the latest createDownload
 * call stored in mCB.
 */
package com.youku.phone.player.meizu.download;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.draralor.utils.Profile;
import com.meizu.media.video.download.DownloadListCallback;
import com.meizu.media.video.download.DownloadManager2;
import com.meizu.media.video.download.DownloadServiceHost;
import com.meizu.media.video.download.DownloadTaskCallback;
import com.meizu.media.video.service.bridge.ServiceBridge;
import com.youku.player.SdkInitializer;
import com.youku.player.ui.interf.UserAccount;
import com.youku.service.download.DownloadCompletionListener;
import com.youku.service.download.DownloadInfo;
import com.youku.service.download.DownloadManager;
import com.youku.service.download.DownloadObserver;
import com.youku.service.download.DownloadUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class YoukuDownloadManager implements DownloadManager2
{
	private static final String TAG = "YoukuDownloadManager";
	private static final String Wireless_pid = "YOUR_WIRELESS_PID";
	private DownloadTaskCallback mOnDownloadChangeListener;
	private DownloadServiceHost mOnDownloadServiceListener;
	private Context mContext;
	/**
	 * Static, so every instance and the static getSeconds share one SDK manager; init sets it once
	 * and nothing here clears it.
	 */
	private static DownloadManager mDownloadManager;
	/**
	 * Replaced by each createDownload or createDownloads call, so when requests overlap, the
	 * completion of an earlier one is reported to the newer callback.
	 */
	private DownloadListCallback mCB;
	/**
	 * The UserAccount built in setUserInfo reads these four fields each time the SDK calls it, so
	 * later setUserInfo calls change what earlier account objects return.
	 */
	private String mAccessToken = "";
	private boolean mIsLogin = false;
	private boolean mIsVip = false;
	private String mUserId;

	/**
	 * Host state codes written under the JSON "state" key by tudou2MeizuSate and accepted by
	 * setTaskState through meizu2TudouSate.
	 */
	private static final int TASK_STATE_CREATED = 0;
	private static final int TASK_STATE_WAITING = 1;
	private static final int TASK_STATE_STARTED = 2;
	private static final int TASK_STATE_PAUSED = 3;
	private static final int TASK_STATE_ERROR = 4;
	private static final int TASK_STATE_COMPLETED = 5;
	private static final int TASK_STATE_REMOVED = 6;

	/**
	 * Host error codes written under the JSON "errorCode" key by changeErrorCode; any value above
	 * zero marks a create result as failed.
	 */
	private static final int TASK_ERROR_NONE = 0;// 正确视频
	private static final int TASK_ERROR_NO_SPACE = 1;// 存储空间不足
	private static final int TASK_ERROR_IO = 2;// 文件读写错误
	private static final int TASK_ERROR_FILE_EXSITED = 3;// 文件已存在
	private static final int TASK_ERROR_NO_NETWORK = 4;// 无网络
	private static final int TASK_ERROR_NO_WIFI_BUT_WIFI_ONLY = 5;// 仅在WIFI下载下，网络不是WIFI
	private static final int TASK_ERROR_NEED_CONFIRM_GPRS = 6;// 需要流量确认
	private static final int TASK_ERROR_CONNECTION = 7;// 连接失败
	private static final int TASK_ERROR_PROHIBITED = 8;// 禁止

	private static YoukuDownloadManager sInstance;
	/**
	 * Synchronized so that concurrent getInstance calls still build a single instance; the context
	 * argument is not read.
	 */
	private static synchronized void createInstance(Context context) {
		if (null == sInstance) {
			sInstance = new YoukuDownloadManager();
			
		}
	}

	public static YoukuDownloadManager getInstance(Context context) {
		createInstance(context);
		return sInstance;
	}
	
	
	public DownloadManager2 getDownloadBase()
	{
		return this;
	}

	/**
	 * Scans the running processes for this process's pid and returns its name, or null when no
	 * entry matches.
	 */
	public static String getCurProcessName(Context context)
	{
		int pid = android.os.Process.myPid();

		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
				.getRunningAppProcesses())
		{

			if (appProcess.pid == pid)
			{
				return appProcess.processName;
			}
		}
		return null;
	}

	@Override
	public void init(Context context, JSONObject appOrUseData,
                     DownloadTaskCallback onChangeListener,
                     DownloadServiceHost onServiceListener)
	{
		// Returning here happens before the listeners are stored, so with null app data no
		// callbacks are ever delivered.
		if (null == appOrUseData)
		{
			Log.d(TAG, "video init appOrUseData NULL");
			return;
		}

		// Stored on every call, even when the SDK is already set up, so a later init replaces the
		// hosts that receive callbacks.
		mOnDownloadChangeListener = onChangeListener;
		mOnDownloadServiceListener = onServiceListener;

		DownloadManager.setNeedShowTips(false);
		// Runs once per process because mDownloadManager is static; later init calls skip to
		// re-registering the observer.
		if (null == mDownloadManager)
		{
			Context applicationContext = context.getApplicationContext();
			getCurProcessName(applicationContext);
			com.youku.util.ContextUtils.init(applicationContext);			
			// Only an empty Profile context is filled, so a context set earlier is kept.
			if(null == Profile.mContext)
			{
				Profile.mContext = context;
			}

			String packages = Profile.getContext().getPackageName();
			Log.i(TAG, "processName + packageName: " + DownloadUtils.getCurProcessName(Profile.getContext()) + ", " + packages);
            // A missing versionName or versionCode key throws JSONException, which is printed;
            // SdkInitializer.init is then skipped but the setup still continues.
            try {
                SdkInitializer.init(context, appOrUseData.getString("versionName"),
                                     appOrUseData.getInt("versionCode"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

			DownloadManager.initHighEnd();

			// Passing the bridge here is how the SDK's service start and bind requests reach
			// DownloadServiceHost.
			mDownloadManager = DownloadManager.getInstance(mOnServiceListener);
		}

		if (mDownloadManager != null)
		{
			mDownloadManager.setListener(mOnChangeListener);
			Log.d(TAG, "setCurrentDownloadSDCardPath");
		} else
		{
			Log.e(TAG, "init mDownloadManager is null");
		}
	}

	@Override
	public void refresh()
	{
		if (mDownloadManager != null)
		{
			mDownloadManager.refresh();
		} else
		{
			Log.e(TAG, "refresh mDownloadManager is null");
		}
	}

	@Override
	public void setFormate(int formate)
	{
		if (mDownloadManager != null)
		{
			Log.d(TAG, "setFormate, formate: " + formate);
			// maps the player's format to the downloader's format
			int tudouFormate = 5;
			// Example: formate 2 gives 1 and formate 4 gives 8; 1, 3 and any other value give 5.
			switch (formate)
			{
			default:
			case 1:
				tudouFormate = 5;
				break;
			case 2:
				tudouFormate = 1;
				break;
			case 3:
				tudouFormate = 5;
				break;
			case 4:
				tudouFormate = 8;
				break;
			}
			mDownloadManager.setDefinition(tudouFormate);
		} else
		{
			Log.e(TAG, "createDownloads mDownloadManager is null");
		}
	}

	@Override
	public void createDownload(String vId, String title,
                               DownloadListCallback cb, JSONObject votUserInfo)
	{

		Log.d(TAG, "video createDownload videoData = " + votUserInfo);
        // Keys are read in order; the first missing one throws, leaving earlier fields changed and
        // skipping SdkInitializer.setUserInfo.
        setUserInfo(votUserInfo);
		if (mDownloadManager != null)
		{
			mCB = cb;
			Log.d(TAG, "createDownload, vId: " + vId + ", title: " + title);
			// Caching over mobile data is allowed again before every create request.
			mDownloadManager.setAllowCache3G(true);
			// The result comes back asynchronously to mOnCreateDownloadListener, which reports to
			// mCB.
			mDownloadManager.createDownload(vId, title,
					mOnCreateDownloadListener);

		} else
		{
			Log.e(TAG, "refresh mDownloadManager is null");
		}
	}

	@Override
	public void createDownloads(String[] vIds, String[] titles,
                                DownloadListCallback cb, JSONObject votUserInfo)
	{
		Log.d(TAG, "video createDownloads videoData = " + votUserInfo);
        setUserInfo(votUserInfo);
		if (mDownloadManager != null)
		{
			mCB = cb;
			Log.d(TAG, "createDownload, vIds: " + vIds.toString() + ", titles: "
					+ titles.toString());
			mDownloadManager.setAllowCache3G(true);
			mDownloadManager.createDownload(vIds, titles,
					mOnCreateDownloadListener);
		} else
		{
			Log.e(TAG, "createDownloads mDownloadManager is null");
		}
	}


    private void setUserInfo(JSONObject votUserInfo) {
        try {
            mIsVip = votUserInfo.getBoolean("isvip");
            mAccessToken = votUserInfo.getString("accessToken");
            mUserId = votUserInfo.getString("userid");
            mIsLogin = votUserInfo.getBoolean("isLog");
            // Each getter reads the outer field at call time, not the value at the moment the
            // account was built.
            UserAccount uA = new UserAccount() {
                @Override
                public int isPartnerVip() {
                    return mIsVip ? 1 : 0;
                }

                @Override
                public boolean isPartnerLogin() {
                    return mIsLogin;
                }

                @Override
                public String getYoukuUserID() {
                    return mUserId;
                }

                @Override
                public String getAccessToken() {
                    // 获取token
                    return mAccessToken;
                }

                @Override
                public String getPartnerToken() {
                    // No partner token is ever supplied.
                    return null;
                }
            };
            SdkInitializer.setUserInfo(uA);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

	@Override
	public void startDownload(String tagId)
	{
		if (mDownloadManager != null)
		{
			HashMap<String, DownloadInfo> dlTasks = mDownloadManager.getDownloadInfos();
			// Skips only a task the SDK already lists as downloading; with a null map or an
			// unknown tagId, startTask is still called.
			if(dlTasks == null || !dlTasks.containsKey(tagId) || dlTasks.get(tagId).getState() != DownloadInfo.STATE_DOWNLOADING)
			{
				mDownloadManager.startTask(tagId);
			}
		} else
		{
			Log.e(TAG, "startDownload mDownloadManager is null");
		}
	}

	@Override
	public void startAllTask()
	{
		if (mDownloadManager != null)
		{
			mDownloadManager.startAll();
		} else
		{
			Log.e(TAG, "startAllTask mDownloadManager is null");
		}
	}

	@Override
	public void pauseDownload(String tagId)
	{
		if (mDownloadManager != null)
		{
			mDownloadManager.stopTask(tagId);
		} else
		{
			Log.e(TAG, "pauseDownload mDownloadManager is null");
		}
	}

	@Override
	public void pauseAllTask(boolean isLogout)
	{
		if (mDownloadManager != null)
		{
			mDownloadManager.pauseAll();
		} else
		{
			Log.e(TAG, "pauseAllTask mDownloadManager is null");
		}
	}

	public void removeAllTask()
	{
		if (mDownloadManager != null)
		{
			HashMap<String, DownloadInfo> dlTasks = mDownloadManager.getDownloadInfos();
			// A null or empty map returns early, so deleteDownloading is never called with nothing
			// to delete.
			if (null == dlTasks || dlTasks.size() <= 0)
			{
				return;
			}

			mDownloadManager.deleteDownloading(dlTasks);
		} else
		{
			Log.e(TAG, "removeAllTask mDownloadManager is null");
		}
	}

	@Override
	public void compatible()
	{
		if (mDownloadManager != null)
		{
			mDownloadManager.migrateOldDownloads();
		}
	}

	@Override
	public void setCachedCookie(String cookie)
	{

	}

	

	/**
	 * Looks only among completed tasks; returns 0 when the video is not completed or the manager
	 * is not set up.
	 */
	public static long getSeconds(String videoId)
	{
		if (mDownloadManager != null)
		{
			HashMap<String, DownloadInfo> downloadInfos = mDownloadManager.getCompletedInfos();
			if (downloadInfos.containsKey(videoId))
			{
				return downloadInfos.get(videoId).seconds;
			}
		} else
		{
			Log.e(TAG, "getSeconds mDownloadManager is null");
		}
		return 0L;
	}

	@Override
	public JSONObject getDownloadInfo(String tagId)
	{
		if (mDownloadManager != null)
		{
			// The result is null when the SDK has no record for tagId, and the method then returns
			// null too.
			DownloadInfo downloadInfo = mDownloadManager.findDownloadInfo(tagId);
			if (downloadInfo != null)
			{
				return downloadInfo2Json(downloadInfo);
			}
		} else
		{
			Log.e(TAG, "getDownloadInfo mDownloadManager is null");
		}

		return null;
	}

	@Override
	public boolean deleteDoadloadedTask(String deleteIds)
	{
		boolean result = false;
		if (mDownloadManager != null)
		{
			// Only completed tasks are searched; the single id is wrapped in a one-element list
			// because deleteDownloaded takes a list.
			DownloadInfo mInfo = mDownloadManager.getCompletedInfos()
					.get(deleteIds);
			if (mInfo != null)
			{
				ArrayList<DownloadInfo> delInfos = new ArrayList<DownloadInfo>();
				delInfos.add(mInfo);
				result = mDownloadManager.deleteDownloaded(delInfos);
			} else
			{
				Log.e(TAG, "删除已下载记录失败:" + deleteIds);
			}
		} else
		{
			Log.e(TAG, "deleteDoadloadedTask mDownloadManager is null");
		}
		return result;
	}

	@Override
	public boolean deleteDoadloadingTask(String tagId)
	{
		boolean result = false;
		if (mDownloadManager != null)
		{
			// Only the downloading map is searched, so a completed task with this id is not
			// deleted here and the result stays false.
			HashMap<String, DownloadInfo> allInfos = mDownloadManager.getDownloadInfos();
			if (allInfos != null && allInfos.containsKey(tagId))
			{
				HashMap<String, DownloadInfo> delInfos = new HashMap<String, DownloadInfo>();
				delInfos.put(tagId, allInfos.get(tagId));
				result = mDownloadManager.deleteDownloading(delInfos);
			}
		} else
		{
			Log.e(TAG, "deleteDoadloadingTasks mDownloadManager is null");
		}
		return result;
	}
	
	


    @Override
	public boolean deleteDoadloadingTasks(ArrayList<String> deleteIds) {
		boolean result = false;
		if (mDownloadManager != null) {
			HashMap<String, DownloadInfo> delInfos_map = new HashMap<String, DownloadInfo>();
			HashMap<String, DownloadInfo> allInfos = mDownloadManager.getDownloadInfos();
			// Ids not in the downloading map are skipped and duplicates collapse into one map
			// entry; if nothing matches, deleteDownloading is not called and false is returned.
			for (String vid : deleteIds) {
				if (allInfos != null && allInfos.containsKey(vid)) {					
					delInfos_map.put(vid, allInfos.get(vid));
				}
			}
			if (delInfos_map.size() > 0) {
				result = mDownloadManager.deleteDownloading(delInfos_map);
			}

		} else {

			Log.e(TAG, "deleteDoadloadingTasks mDownloadManager is null");
		}
		return result;
	}

	@Override
	public HashMap<String, String> refreshCacheIds()
	{
		// Maps each videoid to its taskId; if two tasks share a videoid, the one iterated last
		// wins.
		HashMap<String, String> idsMap = new HashMap<String, String>();
		if (mDownloadManager != null)
		{
			HashMap<String, DownloadInfo> map = mDownloadManager.getDownloadInfos();
			Set<Map.Entry<String, DownloadInfo>> set = null;
			boolean again = false;
			// retries the whole pass when the map changes while it is being read
			do
			{
				try
				{
					again = false;
					set = map.entrySet();
					for (Map.Entry<String, DownloadInfo> entry : set)
					{
						idsMap.put(entry.getValue().videoid,
								entry.getValue().taskId);
					}
				} catch (ConcurrentModificationException e)
				{
					// idsMap is not cleared before the retry, so entries put during a failed pass
					// stay and can include tasks removed in between.
					again = true;
					continue;
				}
			} while (again);

		} else
		{
			Log.e(TAG, "refreshCacheIds mDownloadManager is null");
		}

		return idsMap;
	}

	@Override
	public HashMap<String, JSONObject> getDownloadingData()
	{
		HashMap<String, JSONObject> downloadingInfos = new HashMap<String, JSONObject>();
		if (mDownloadManager != null)
		{
			HashMap<String, DownloadInfo> downloadInfoses = mDownloadManager
					.getDownloadInfos();
			JSONObject downloadInfo;

			// Keyed by videoid rather than by the SDK's map key, so tasks sharing a videoid
			// collapse into one entry.
			Set<Map.Entry<String, DownloadInfo>> set = downloadInfoses.entrySet();
			for (Map.Entry<String, DownloadInfo> entry : set)
			{
				DownloadInfo info = entry.getValue();
				downloadInfo = downloadInfo2Json(info);
				downloadingInfos.put(info.videoid, downloadInfo);
			}

		} else
		{
			Log.e(TAG, "getDownloadingData mDownloadManager is null");
		}
		return downloadingInfos;
	}

	@Override
	public HashMap<String, JSONObject> getDownloadedData()
	{
		HashMap<String, JSONObject> downloadedInfos = new HashMap<String, JSONObject>();
		if (mDownloadManager != null)
		{
			HashMap<String, DownloadInfo> downloadedInfoses = mDownloadManager
					.getCompletedInfos();
			// The copy is built again from the start when the map changes while it is being read.
			Map<String, DownloadInfo> syncInfoses = Collections
					.synchronizedMap(downloadedInfoses);
			boolean again;
			do
			{
				again = false;
				try
				{
					synchronized (syncInfoses.entrySet())
					{
						JSONObject downloadInfo;
						Set<Map.Entry<String, DownloadInfo>> set = syncInfoses
								.entrySet();
						for (Map.Entry<String, DownloadInfo> entry : set)
						{
							DownloadInfo info = entry.getValue();
							downloadInfo = downloadInfo2Json(info);
							downloadedInfos.put(info.videoid, downloadInfo);
						}
					}
				} catch (ConcurrentModificationException e)
				{
					again = true;
					// Dropping the partial copy makes the next pass start from an empty result.
					downloadedInfos.clear();
				}
			} while (again);

		} else
		{
			Log.e(TAG, "getDownloadingData mDownloadManager is null");
		}
		return downloadedInfos;
	}
	

	@Override
	public int getDownloadingCount()
	{
		int count = 0;
		if (mDownloadManager != null)
		{
			HashMap<String, DownloadInfo> downloadInfoses = mDownloadManager
					.getDownloadInfos();
			// Counts every entry in the SDK's downloading map, whatever its state.
			count = downloadInfoses.size();
		} else
		{
			Log.e(TAG, "getDownloadingCount mDownloadManager is null");
		}
		return count;
	}

	@Override
	public void setTaskState(String task, int stat)
	{
		if (mDownloadManager != null)
		{
			DownloadInfo info = mDownloadManager.findDownloadInfo(task);
			if (info != null)
			{
				// Example: TASK_STATE_PAUSED (3) becomes STATE_PAUSE, while TASK_STATE_STARTED (2)
				// falls to the default and becomes STATE_WAITING.
				info.setState(meizu2TudouSate(stat));
			}
		} else
		{
			Log.e(TAG, "setDownloadCardPath mDownloadManager is null");
		}
	}

	@Override
	public void setDownloadPath(String path)
	{
		if (mDownloadManager != null)
		{
			mDownloadManager.setDownloadPath(path);
		} else
		{
			Log.e(TAG, "setDownloadCardPath mDownloadManager is null");
		}
	}

	/**
	 * The SDK calls this observer, registered in init, for each task update; each update is
	 * converted to JSON and passed on to DownloadTaskCallback.
	 */
	DownloadObserver mOnChangeListener = new com.youku.service.download.DownloadObserver()
	{

		@Override
		public void onChanged(DownloadInfo taskInfo)
		{

			Log.d(TAG,
					"onChanged, tudou state: " + taskInfo.getState()
							+ ", title: " + taskInfo.title + ", tudou getSize: "
							+ taskInfo.size);
			if (mOnDownloadChangeListener != null)
			{
				JSONObject downloadInfo = downloadInfo2Json(taskInfo);
				// Every change, not only a new task, is reported through onTaskAdded.
				mOnDownloadChangeListener.onTaskAdded(downloadInfo);
			}
		}

		@Override
		public void onFinish(DownloadInfo taskInfo)
		{
			Log.d(TAG, "onFinish");
			// Progress and state changes go to onTaskAdded, completion to onTaskUpdated.
			if (mOnDownloadChangeListener != null)
			{
				JSONObject downloadInfo = downloadInfo2Json(taskInfo);
				mOnDownloadChangeListener.onTaskUpdated(downloadInfo);
			}
		}
	};

	/**
	 * Passed to DownloadManager.getInstance in init so that the SDK starts and binds its service
	 * through the host, and connection changes reach the host's service flag.
	 */
	private ServiceBridge mOnServiceListener = new ServiceBridge()
	{

		@Override
		public void startService(Intent intent)
		{
			Log.d(TAG, "OnServiceListener startService: " + intent.getAction());
			if (mOnDownloadServiceListener != null)
			{
				mOnDownloadServiceListener.startServiceIntent(intent);
			}
		}

		@Override
		public void bindService(ServiceConnection connection)
		{
			Log.d(TAG, "OnServiceListener bindService: " + connection);
			if (mOnDownloadServiceListener != null)
			{
				mOnDownloadServiceListener.bindServiceConnection(connection);
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name)
		{
			Log.d(TAG, "OnServiceListener onServiceDisconnected");
			if (mOnDownloadServiceListener != null)
			{
				// The host's service flag is cleared on disconnect and set again in
				// onServiceConnected.
				mOnDownloadServiceListener.setServiceFlag(false);
			}
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service)
		{
			Log.d(TAG, "OnServiceListener onServiceConnected");
			if (mOnDownloadServiceListener != null)
			{
				mOnDownloadServiceListener.setServiceFlag(true);
			}
		}

	};

	/**
	 * Receives the SDK's result for createDownload and createDownloads and turns each returned
	 * task into JSON for mCB, keyed by videoid.
	 */
	com.youku.service.download.DownloadCompletionListener mOnCreateDownloadListener = new com.youku.service.download.DownloadCompletionListener()
	{
		@Override
		public void onCompleted(boolean b, ArrayList<DownloadInfo> infoses)
		{
			Log.d(TAG, "onCompleted, b: " + b);
			if (mCB != null)
			{
				HashMap<String, JSONObject> downloadInfos = new HashMap<String, JSONObject>();
				if (mDownloadManager != null && infoses != null)
				{
					JSONObject downloadInfo;
					for (DownloadInfo info : infoses)
					{
						downloadInfo = downloadInfo2Json(info);
						// optInt yields 0 when the key is absent; example: SDK exception id 3 maps
						// to TASK_ERROR_NO_SPACE (1), so the state is forced to TASK_STATE_ERROR
						// (4) whatever the SDK state was.
						int errorCode = downloadInfo.optInt("errorCode");
						if (errorCode > 0) // 下载失败
						{
							try
							{
								downloadInfo.put("state", TASK_STATE_ERROR);
							}
							catch(JSONException e)
							{
								e.printStackTrace();
							}
						}
						downloadInfos.put(info.videoid, downloadInfo);
					}

					// mCB is called only when both the manager and the list are present; otherwise
					// nothing is delivered for this request.
					mCB.onDownloadedDataLoaded(b, downloadInfos);
				} else
				{
					Log.e(TAG, "onCompleted mDownloadManager is null");
				}

			}
		}
	};


	/**
	 * Builds the JSON form of a task with fixed keys; a JSONException is printed, and the object
	 * filled so far is still returned.
	 */
	private JSONObject downloadInfo2Json(DownloadInfo taskInfo)
	{
		JSONObject downInfo = new JSONObject();
		try
		{
			int meizuState = tudou2MeizuSate(taskInfo.getState());
			int errorCode = changeErrorCode(taskInfo.getExceptionId());
			if(errorCode > 0 || meizuState == TASK_STATE_ERROR)
			{
				Log.d(TAG, taskInfo.title + " is error");
			}
			downInfo.put("state", meizuState);
			downInfo.put("errorCode", errorCode);
			downInfo.put("size", taskInfo.size);
			downInfo.put("downloadedSize", taskInfo.downloadedSize);
			downInfo.put("vId", taskInfo.videoid);
			downInfo.put("taskId", taskInfo.taskId);
			downInfo.put("title", taskInfo.title);
			downInfo.put("savePath", taskInfo.savePath);
			downInfo.put("seconds", taskInfo.seconds);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}

		return downInfo;
	}

	private int tudou2MeizuSate(int state)
	{
		// Any SDK state not matched below falls back to TASK_STATE_WAITING, including the SDK's
		// own waiting state.
		int meizuState = TASK_STATE_WAITING;
		switch (state)
		{
		case DownloadInfo.STATE_DOWNLOADING:
			meizuState = TASK_STATE_STARTED;
			break;
		case DownloadInfo.STATE_FINISH:
			meizuState = TASK_STATE_COMPLETED;
			break;
		case DownloadInfo.STATE_EXCEPTION:
			meizuState = TASK_STATE_ERROR;
			break;
		case DownloadInfo.STATE_PAUSE:
			meizuState = TASK_STATE_PAUSED;
			break;
		case DownloadInfo.STATE_CANCEL:
			meizuState = TASK_STATE_REMOVED;
			break;
		// Prohibited and exception states both become TASK_STATE_ERROR; only errorCode tells them
		// apart.
		case DownloadInfo.STATE_PROHIBITED:
			meizuState = TASK_STATE_ERROR;
			break;
		default:
			break;
		}

		return meizuState;
	}

	private int meizu2TudouSate(int state)
	{
		// CREATED and ERROR keep this STATE_EXCEPTION default; STARTED and unknown codes reach the
		// default branch and become STATE_WAITING.
		int tudouSate = DownloadInfo.STATE_EXCEPTION;
		switch (state)
		{
		case TASK_STATE_CREATED:
		case TASK_STATE_ERROR:
			break;
		case TASK_STATE_WAITING:
			tudouSate = DownloadInfo.STATE_WAITING;
			break;
		case TASK_STATE_PAUSED:
			tudouSate = DownloadInfo.STATE_PAUSE;
			break;
		case TASK_STATE_COMPLETED:
			tudouSate = DownloadInfo.STATE_FINISH;
			break;
		case TASK_STATE_REMOVED:
			tudouSate = DownloadInfo.STATE_CANCEL;
			break;
		default:
			tudouSate = DownloadInfo.STATE_WAITING;
			break;
		}

		return tudouSate;
	}

	private int changeErrorCode(int YoukuCode)
	{
		// Unlisted ids and id 10 give TASK_ERROR_NONE; example: id 11 gives TASK_ERROR_PROHIBITED
		// (8), and ids 4, 5, 7 and 9 all give TASK_ERROR_CONNECTION.
		int errorCode = TASK_ERROR_NONE;
		Log.d(TAG, "video changeErrorCode tudouCode = " + YoukuCode);
		switch (YoukuCode)
		{
		case 1:
			errorCode = TASK_ERROR_IO;
			break;
		case 2:
			errorCode = TASK_ERROR_NO_NETWORK;
			break;
		case 3:
			errorCode = TASK_ERROR_NO_SPACE;
			break;
		case 4:
			errorCode = TASK_ERROR_CONNECTION;
			break;
		case 5:
			errorCode = TASK_ERROR_CONNECTION;
			break;
		case 6:
			errorCode = TASK_ERROR_NO_NETWORK;
			break;
		case 7:
			errorCode = TASK_ERROR_CONNECTION;
			break;
		case 8:
		    errorCode = TASK_ERROR_IO;
		    break;
		case 9:
			errorCode = TASK_ERROR_CONNECTION;
			break;
		case 10:
			break;
		case 11:
			errorCode = TASK_ERROR_PROHIBITED;
			break;
		}

		return errorCode;
	}

}
