package com.meizu.media.video.base.download.manager;

import android.content.Context;
import android.content.Intent;

import com.meizu.media.video.base.download.common.CachedItem;
import com.meizu.media.video.base.download.common.DownloadTaskInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Contract for the download manager. Most calls address a task by its long id, but hasTask takes a
 * url and removeTasksByIds takes ids as strings.
 */
public interface DownloadManager2 {

	public void destroy();

	public void syncTasks();

	public void checkStorage();
	
	public void refreshUI();

	/**
	 * restore all tasks.
	 */
	public void restoreTasks();

	/**
	 * Add a new task.
	 */
	public void addTask(final Context context,
			final DownloadTaskInfo entity, final String url);

	/**
	 * Takes a cached item where addTask takes task info plus a url.
	 */
	public void addCachedItem(Context context, CachedItem cachedItem);
	
	/**
	 * download a task.
	 */
	void startTask(final DownloadTaskInfo entity);
	
	public void startTasks(final List<DownloadTaskInfo> tasks);
	/**
	 * Both this and releaseService take the service intent together with a context.
	 */
	public void handleServiceIntent(final Context context, final Intent intent);
	public void releaseService(final Context context, final Intent intent);
	/**
	 * pause a task.
	 */
	public void pauseTask(final long id);

	
	public DownloadTaskInfo getTaskInfo(final long id);
	/**
	 * Resume a task.
	 */
	public void resumeTask(long id);

	/**
	 * Resume all paused tasks.
	 */
	public void resumeAll();
	/**
	 * Pause all running tasks.
	 */
	public void pauseAll();

	/**
	 * 
	 * cancel all pending and running tasks.
	 */
	public void cancelAll();

	/**
	 * stop all tasks.
	 */
	public void stopAll();

	/**
	 * Delete the given tasks.
	 */
	public void deleteTasks(final ArrayList<DownloadTaskInfo> entityArray);

	public void removeTasksByIds(final ArrayList<String> infoArray);

	
	/**
	 * Whether the task exists.
	 */
	public boolean hasTask(final String url);

	/**
	 * remove a finished task.
	 * @param item
	 *   cached item
	 */
	public void removeFinishedTask(CachedItem item);

	/**
	 * Add task callback
	 */
	public void addTaskCallback(final DownloadTaskCallback callback);

	/**
	 * remove task callback
	 */
	public void removeTaskCallback(final DownloadTaskCallback callback);

	/**
	 * Unlike task callbacks, the progress listener has a setter rather than add and remove
	 * methods.
	 */
	public void setDownloadStateListener(final DownloadProgressListener downloadStateListener);

	/**
	 * Set mobile network is allowed or not.
	 */
	public void setMobileNetworkAllowed(boolean enable);

	public void setAutoDownload(boolean autoDownload);

	public List<DownloadTaskInfo> getAllTaskInfo();
	
	void setStateListener(final boolean registerNetwork);
    
    public void setTaskStopped(final long taskId, final boolean finished);
    
}
