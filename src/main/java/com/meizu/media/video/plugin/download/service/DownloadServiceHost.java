/*
 * Starting and binding take the Intent and the connection to use, and the binding results come
 * back as the two ServiceConnection callbacks with the component name and binder.
 */
package com.meizu.media.video.plugin.download.service;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * What the download engine asks of its host: start and bind its service, and hear the binding.
 */
public interface DownloadServiceHost {

    void startService(Intent intent);

    void bindService(ServiceConnection connection);

    void onServiceConnected(ComponentName name, IBinder service);

    void onServiceDisconnected(ComponentName name);
}
