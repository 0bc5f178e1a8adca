/*
 * Forwards each service lifecycle call from the host's DownloadService2 to one SDK
 * DownloadService, which is created on first use and then reused.
 */
package com.youku.phone.player.meizu.download;

import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.meizu.media.video.download.DownloadService2;
import com.youku.service.download.DownloadService;

public class YoukuDownloadService implements DownloadService2
{
	/**
	 * Static, so every wrapper instance drives the same SDK service object.
	 */
	private static DownloadService sDownloadService;
	private static final String TAG = "YoukuDownloadService";
	public DownloadService getInstance()
	{
        // Lazily created on the first lifecycle call, whichever comes first.
        if (null == sDownloadService) {
        	sDownloadService = new DownloadService();
        }

        return sDownloadService;
	}
		
	@Override
	public IBinder onBind(Intent intent)
	{
		Log.d(TAG, "onBind");
		return getInstance().onBind(intent);
	}

	@Override
	public void onCreate()
	{
		Log.d(TAG, "onCreate");
		getInstance().onCreate();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		Log.d(TAG, "onStartCommand");
		return getInstance().onStartCommand(intent, flags, startId);
	}

	@Override
	public void onTaskRemoved(Intent rootIntent) {
		Log.d(TAG, "onTaskRemoved");
		getInstance().onTaskRemoved(rootIntent);
	}

	@Override
	public void onDestroy()
	{
		Log.d(TAG, "onDestroy");
		getInstance().onDestroy();
	}

}
