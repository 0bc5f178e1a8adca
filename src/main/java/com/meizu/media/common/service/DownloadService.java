/*
 * Runs downloads as an Android service whose work is all delegated to a DownloadTaskManager,
 * created in onCreate and destroyed in onDestroy. Clients that bind get a ServiceBinder, which
 * turns each remote call into the same-named public method here; that method in turn calls the
 * manager. Callback registration goes straight to the manager. The public methods near the end are
 * hooks a subclass can override to change the thread count, notifications, display names and how
 * connections are opened. The static sLock guards sRemoteService, which DownloadService$1 reads.
 */
package com.meizu.media.common.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.meizu.media.common.utils.CommonUtils2;
import com.meizu.media.common.utils.ThreadPool;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class DownloadService extends Service {

	/**
	 * DownloadService$1 reads this only while holding sLock.
	 */
	static DownloadServiceInterface sRemoteService;

	private DownloadTaskManager taskManager;
	/**
	 * Set between onCreate and onDestroy, and handed out by onBind.
	 */
	private DownloadServiceInterface.DownloadServiceStub binder = null;
	private static ArrayList<Runnable> pendingRunnables = new ArrayList<Runnable>();
	static Object sLock = new Object();
	private static Object sStartLock = new Object();
	private static Class<?> sServiceClass = null;
	private static Context sContext = null;

	/* Remote service methods */
	private class ServiceBinder extends DownloadServiceInterface.DownloadServiceStub {

		/**
		 * A weak reference, so the binder held by clients does not keep the service object alive.
		 */
		private WeakReference<DownloadService> serviceRef;

		public ServiceBinder(DownloadService service) {
			this.serviceRef = new WeakReference<DownloadService>(service);
		}

		@Override
		public long addTask(String url, String file, String title) throws RemoteException {
			return serviceRef.get().addTask(url, file, title);
		}

		@Override
		public void pauseAll() throws RemoteException {
			serviceRef.get().pauseAll();
		}

		@Override
		public void cancelAll() throws RemoteException {
			serviceRef.get().cancelAll();
		}

		@Override
		public void cancelTask(long taskId) throws RemoteException {
			serviceRef.get().cancelTask(taskId);
		}

		@Override
		public void removeAll() throws RemoteException {
			serviceRef.get().removeAll();
		}

		@Override
		public void startTask(long taskId) throws RemoteException {
			serviceRef.get().startTask(taskId);
		}

		@Override
		public void resumeAll() {
			serviceRef.get().resumeAll();
		}

		@Override
		public void pauseTask(long taskId) {
			serviceRef.get().pauseTask(taskId);
		}

		@Override
		public int getActiveCount() throws RemoteException {
			return serviceRef.get().getActiveCount();
		}

		@Override
		public int getCompletedCount() throws RemoteException {
			return serviceRef.get().getCompletedCount();
		}

		@Override
		public List<DownloadTaskInfo> getTasks() throws RemoteException {
			return serviceRef.get().getTasks();
		}

		@Override
		public List<DownloadTaskInfo> getCompletedTasks() throws RemoteException {
			return serviceRef.get().getCompletedTasks();
		}

		@Override
		public void setMaxTasks(int max) {
			serviceRef.get().setMaxTasks(max);
		}

		@Override
		public void setWifiOnly(boolean enable) {
			serviceRef.get().setWifiOnly(enable);
		}

		@Override
		public boolean isWifiOnly() {
			return serviceRef.get().isWifiOnly();
		}

		@Override
		public void addCallback(DownloadCallback callback) throws RemoteException {
			// Callbacks skip the service methods and reach the outer instance's taskManager
			// directly, since this is a non-static inner class.
			taskManager.addCallback(callback);
		}

		@Override
		public void removeCallback(DownloadCallback callback) throws RemoteException {
			taskManager.removeCallback(callback);
		}

	};

	/**
	 * Download task ops.
	 * 
	 * @param sourceUrl
	 *            the url of the file to be downloaded.
	 * @param destFile
	 *            the local file path where the file is downloaded to.
	 * @param title
	 *            a title for the task.
	 * @return the id of the task.
	 */
	public long addTask(String sourceUrl, String destFile, String title) {
		return taskManager.addTask(sourceUrl, destFile, title);
	}

	/**
	 * Pause all the downloading tasks.
	 */
	public void pauseAll() {
		taskManager.pauseAll();
	}

	/**
	 * Pause a task with given id.
	 * 
	 * @param taskId
	 *            the id of the task to be paused.
	 */
	public void pauseTask(long taskId) {
		taskManager.pauseTask(taskId);
	}

	/**
	 * Resume all the paused tasks.
	 */
	public void resumeAll() {
		taskManager.resumeAll();
	}

	/**
	 * Start a task with given id.
	 * 
	 * @param taskId
	 *            the id of the task to be started.
	 */
	public void startTask(long taskId) {
		taskManager.startTask(taskId);
	}

	/**
	 * Cancel all the tasks.
	 */
	public void cancelAll() {
		taskManager.cancelAll();
	}

	/**
	 * Cancel a task with the given task id.
	 * 
	 * @param taskId
	 *            id of the task to be canceled.
	 */
	public void cancelTask(long taskId) {
		taskManager.cancelTask(taskId);
	}

	public void removeAll() {
		taskManager.removeAll();
	}

	public int getActiveCount() {
		return taskManager.getActiveCount();
	}

	public int getCompletedCount() {
		return taskManager.getCompletedCount();
	}

	public List<DownloadTaskInfo> getTasks() {
		return taskManager.getTasks();
	}

	public List<DownloadTaskInfo> getCompletedTasks() {
		return taskManager.getCompletedTasks();
	}

	public void setMaxTasks(int maxTask) {
		taskManager.setMaxTasks(maxTask);
	}

	public void setWifiOnly(boolean wifiOnly) {
		taskManager.setWifiOnly(wifiOnly);
	}

	public boolean isWifiOnly() {
		return taskManager.isWifiOnly();
	}

	/* Service related methods */

	@Override
	public IBinder onBind(Intent intent) {
		// The binder is built in onCreate, which the platform runs before any bind request reaches
		// onBind.
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// getThreadCount is called here, so a subclass override decides how many threads the
		// manager gets; the default is 4.
		taskManager = new DownloadTaskManager(this,getThreadCount());
		binder = new ServiceBinder(this);
	}

	@Override
	public void onDestroy() {
		taskManager.destroy();
		taskManager = null;
		binder = null;
		super.onDestroy();
	}

	/* Methods subclasses may override */

	public long getTimestamp() {
		// Returns the storage space that CommonUtils2 reports as available, not a clock value.
		return CommonUtils2.getAvailableStorageSize();
	}

	public int getThreadCount() {
		return 4;
	}

	/**
	 * By default returns the file path unchanged; jc and bundle are available to overrides.
	 */
	public String getDisplayName(ThreadPool.JobContext jc, String file, Bundle bundle) {
		return file;
	}

	/**
	 * Passed to each task's notification builder when that builder is first created; with the
	 * default null, tapping the entry opens nothing.
	 */
	public PendingIntent getContentIntent() {
		return null;
	}

	public void onDownloadEvent(long taskId, String type, String file) {

	}

	/**
	 * Delegates to the task, which posts or cancels its own notification, keyed by its title and
	 * its id.
	 */
	public void updateNotification(DownloadTaskInfo t, int id, int order) {
		t.updateDownloadNotification(this);
	}

	/**
	 * By default yields no connection; subclasses override this to supply one.
	 */
	public HttpURLConnection openConnection(String url) throws Exception {
		return null;
	}
}
