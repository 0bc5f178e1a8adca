/*
 * Fans download events out to every DownloadCallback registered through addCallback, using a
 * RemoteCallbackList so that registrations from other processes are tracked. Each notify method
 * opens a broadcast, calls the matching callback method on each item, and always closes the
 * broadcast in finally. Every method locks on this instance, so registration changes and
 * broadcasts never interleave. This matters because a RemoteCallbackList broadcast may not be
 * nested. destroy must be the last call, because it clears the list reference that all the other
 * methods use.
 */
package com.meizu.media.common.service;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

public class CallbackBroadcaster {
	private RemoteCallbackList<DownloadCallback> callbacks = new RemoteCallbackList<DownloadCallback>();

	public CallbackBroadcaster() {
	}

	/**
	 * Add a new callback.
	 * 
	 * @param callback
	 *            the DownloadCallback to add.
	 */
	public void addCallback(DownloadCallback callback) {
		synchronized (this) {
			if (callback != null) {
				this.callbacks.register(callback);
			}
		}
	}

	/**
	 * Remove a callback.
	 * 
	 * @param callback
	 *            the DownloadCallback to remove.
	 */
	public void removeCallback(DownloadCallback callback) {
		synchronized (this) {
			if (callback != null) {
				this.callbacks.unregister(callback);
			}
		}
	}

	public void destroy() {
		synchronized (this) {
			// kill unregisters every callback and stops the list from accepting new ones.
			this.callbacks.kill();
			this.callbacks = null;
		}
	}

	public void notifyTaskStateChanged(long taskId, String token, int state) {
		synchronized (this) {
			// beginBroadcast returns a snapshot count, and getBroadcastItem is valid only for
			// indexes below it until finishBroadcast runs.
			int n = this.callbacks.beginBroadcast();
			try {
				for (int i = 0; i < n; ++i) {
					DownloadCallback callback = callbacks.getBroadcastItem(i);
					callback.onTaskStateChanged(taskId, token, state);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			} finally {
				callbacks.finishBroadcast();
			}
		}
	}

	public void notifyTaskProgress(long taskId, String token, long downSize,
			long totalSize, int speed, int remainTime) {

		synchronized (this) {
			int n = this.callbacks.beginBroadcast();
			try {
				for (int i = 0; i < n; ++i) {
					DownloadCallback callback = callbacks.getBroadcastItem(i);
					callback.onTaskProgress(taskId, token, downSize, totalSize, speed,
							remainTime);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			} finally {
				callbacks.finishBroadcast();
			}
		}
	}

	public void notifyTaskFinished(long taskId, String token, int errorCode) {
		synchronized (this) {
			int n = this.callbacks.beginBroadcast();
			try {
				for (int i = 0; i < n; ++i) {
					DownloadCallback callback = callbacks.getBroadcastItem(i);
					callback.onTaskFinished(taskId, token, errorCode);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			} finally {
				callbacks.finishBroadcast();
			}
		}
	}
}
