/*
 * Binder callback interface for download task events, paired with a Listener interface that names
 * the same events by id and url. DownloadListener implements both and forwards each callback
 * method to its Listener counterpart, so subclasses write only the Listener side.
 */
package com.meizu.media.common.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Callback a download service calls for each task event; kept in a RemoteCallbackList by
 * {@link CallbackBroadcaster}. A {@link DownloadListener} receives the events as
 * {@link Listener} calls.
 */
public interface DownloadCallback extends IInterface {

    public void onTaskStateChanged(long taskId, String token, int state) throws RemoteException;

    public void onTaskProgress(long taskId, String token, long downSize, long totalSize, int speed,
            int remainTime) throws RemoteException;

    public void onTaskFinished(long taskId, String token, int errorCode) throws RemoteException;

    /** A task's events, by the url (token) of the task. */
    public interface Listener {
        public void onStateChanged(long id, String url, int state) throws RemoteException;

        public void onProgressChanged(long id, String url, long fileSize, long downloadedSize,
                int speedBps, int remainTime) throws RemoteException;

        public void onError(long id, String url, int error) throws RemoteException;
    }

    /** A callback object that hands each event to its {@link Listener} methods. */
    public abstract class DownloadListener extends Binder implements DownloadCallback, Listener {

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public void onTaskStateChanged(long taskId, String token, int state) throws RemoteException {
            onStateChanged(taskId, token, state);
        }

        @Override
        public void onTaskProgress(long taskId, String token, long downSize, long totalSize, int speed,
                int remainTime) throws RemoteException {
            // The two sizes swap position because Listener takes the file size before the
            // downloaded size. For example, downSize 300 of totalSize 1000 arrives as fileSize
            // 1000 and downloadedSize 300.
            onProgressChanged(taskId, token, totalSize, downSize, speed, remainTime);
        }

        @Override
        public void onTaskFinished(long taskId, String token, int errorCode) throws RemoteException {
            // Every finish, whatever its code, is delivered through onError; the listener tells
            // outcomes apart by the code.
            onError(taskId, token, errorCode);
        }
    }
}
