/*
 * Binder interface for the DLNA service: sharing local files as URLs, scanning and listing
 * devices, registering device listeners and calling device actions. Stub is the base for the
 * service's implementation, and asInterface recovers it only from a binder that lives in this
 * process.
 */
package com.meizu.media.common.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.meizu.media.common.utils.DlnaDevice;

import java.util.List;
import java.util.Map;

/**
 * The interface {@link DlnaService} gives its clients in this process through its binder.
 */
public interface IDlnaService extends IInterface {

    public boolean isReady() throws RemoteException;

    /** The URL under which the DLNA server shares a local file, null when not ready. */
    public String toUrl(String path) throws RemoteException;

    public Map getFileMeta(String path) throws RemoteException;

    public Map getStatus() throws RemoteException;

    public Map listService(String uri) throws RemoteException;

    public String setOnlineMusic(String url, int duration, String name) throws RemoteException;

    public void addListener(DeviceListener l) throws RemoteException;

    public void removeListener(DeviceListener l) throws RemoteException;

    public void stop() throws RemoteException;

    public void scan() throws RemoteException;

    public void removeDevice(String uuid) throws RemoteException;

    public List<DlnaDevice> listDevices() throws RemoteException;

    /** Calls an action on a device; 0 when sent, a negative error code otherwise. */
    public int callAction(String deviceUdn, String serviceType, String actionName, String[] inputArgs,
            DlnaCallback cb) throws RemoteException;

    public static abstract class Stub extends Binder implements IDlnaService {
        private static final String DESCRIPTOR = "com.meizu.media.common.service.IDlnaService";

        public Stub() {
            // Registers this object under DESCRIPTOR, so that queryLocalInterface on its binder
            // returns it; asInterface depends on this.
            attachInterface(this, DESCRIPTOR);
        }

        /** The service behind a binder of this process, null for none. */
        public static IDlnaService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            // No proxy is built for a remote binder. A binder from another process, or one of
            // another interface, yields null, so callers must handle null.
            return (iin instanceof IDlnaService) ? (IDlnaService) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
