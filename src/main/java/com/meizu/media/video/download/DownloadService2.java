/*
 * Mirrors the Service lifecycle callbacks one for one, so a host Service can forward each call and
 * hand back onBind's binder and onStartCommand's result.
 */
package com.meizu.media.video.download;

import android.content.Intent;
import android.os.IBinder;

/**
 * The lifecycle of a download service, passed on by the plug-in's service shell.
 */
public interface DownloadService2 {

    IBinder onBind(Intent intent);

    void onCreate();

    int onStartCommand(Intent intent, int flags, int startId);

    void onTaskRemoved(Intent rootIntent);

    void onDestroy();
}
