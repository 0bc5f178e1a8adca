/*
 * The engine hands its service Intent and ServiceConnection here instead of using a Context
 * itself, and reports the connection state through setServiceFlag.
 */
package com.meizu.media.video.download;

import android.content.Intent;
import android.content.ServiceConnection;

/**
 * Starts and binds the download service on the engine's behalf, and hears whether it is bound.
 */
public interface DownloadServiceHost {

    void startServiceIntent(Intent serviceIntent);

    void bindServiceConnection(ServiceConnection serviceConnection);

    void setServiceFlag(boolean connected);
}
