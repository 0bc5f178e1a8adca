/*
 * Declares the download service's operations for DownloadManager, plus a Stub base class that the
 * service extends. The Stub attaches itself as its own local interface, so asInterface on its
 * binder returns that same object and every call is a plain method call. There is no proxy, so a
 * binder from another process yields null. Callers must check for null before use.
 */
package com.youku.download;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.youku.service.download.DownloadInfo;

import java.util.Map;

/**
 * What the download service offers its clients (DownloadManager). The service runs in the
 * client's process, so the binder is the service's own object and calls are direct.
 */
public interface IDownloadService extends IInterface {
    void registerCallback(ICallback callback) throws RemoteException;

    void unregisterCallback(ICallback callback) throws RemoteException;

    /** The tasks not yet finished, by task id. */
    Map<String, DownloadInfo> getDownloadingData() throws RemoteException;

    void startTask(String taskId) throws RemoteException;

    void stopTask(String taskId) throws RemoteException;

    void startAll() throws RemoteException;

    void pauseAll() throws RemoteException;

    void resumeAll() throws RemoteException;

    /**
     * Takes a map shaped like the one getDownloadingData returns. The boolean is the service's own
     * report of the outcome.
     */
    boolean deleteDownloading(Map<String, DownloadInfo> deleteMap) throws RemoteException;

    String getDownloadPath() throws RemoteException;

    void setDownloadPath(String path) throws RemoteException;

    void setAllowCache3G(boolean allow) throws RemoteException;

    void setDefinition(int definition) throws RemoteException;

    void setTimeout(long timeout) throws RemoteException;

    abstract class Stub extends Binder implements IDownloadService {
        private static final String DESCRIPTOR = "com.youku.download.IDownloadService";

        public Stub() {
            // Registering the descriptor is what lets queryLocalInterface in asInterface find this
            // object.
            attachInterface(this, DESCRIPTOR);
        }

        /** The service object behind the binder; null for a binder of another process. */
        public static IDownloadService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // Another kind of local interface, or a binder from another process, gives null rather
            // than a proxy.
            return local instanceof IDownloadService ? (IDownloadService) local : null;
        }

        @Override
        public IBinder asBinder() {
            // The service object is its own binder.
            return this;
        }
    }
}
