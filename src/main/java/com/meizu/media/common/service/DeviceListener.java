/*
 * Callback interface through which DlnaService reports a possible change to its device list. The
 * callback carries no data, so the listener reads the list itself.
 */
package com.meizu.media.common.service;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Told by {@link DlnaService} each time the list of devices on the network may have changed.
 */
public interface DeviceListener extends IInterface {
    public void onDeviceChanged() throws RemoteException;
}
