/*
 * Implemented by DownloadService's engineListener, which maps each event onto calls to every
 * registered client. The throws clauses let an implementation pass on a client's RemoteException;
 * that listener catches and logs it instead.
 */
package com.youku.service.download;

import android.os.RemoteException;

/**
 * What the download engine (DownloadManager2) and each task's listener tell the download service:
 * the task list changed, or one task's state, progress or completion. The service passes them on
 * to its clients' binder callbacks, hence RemoteException.
 */
public interface DownloadStateCallback {
    void onDataChanged() throws RemoteException;

    void onStateChanged(DownloadInfo info) throws RemoteException;

    void onChanged(DownloadInfo info) throws RemoteException;

    void onFinish(DownloadInfo info) throws RemoteException;
}
