/*
 * Wraps Android's Service lifecycle around a static DownloadService2 delegate, a
 * YoukuDownloadService. The delegate is created in bindPluginService or rebindPluginService just
 * before bindService. That order means it already exists when the system runs onCreate and onBind,
 * which pass their calls on when it is set. onCreate and onDestroy also record in
 * PlayerOutDataBean whether the download service is stopped.
 */
package com.meizu.media.video.youku.download.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.meizu.media.video.download.DownloadService2;
import com.meizu.media.video.base.player.bean.PlayerOutDataBean;
import com.youku.phone.player.meizu.YoukuApplication;
import com.youku.phone.player.meizu.download.YoukuDownloadService;

public class PluginDownloadService extends Service {

    /**
     * Static, so it outlives service instances. Every bind or rebind replaces it with a new
     * object, and unbind does not clear it.
     */
    private static DownloadService2 sDownloadService;

    /**
     * BIND_AUTO_CREATE creates the service if it is not running. The log prints the delegate as it
     * was before this call replaces it.
     */
    public static void bindPluginService(ServiceConnection conn) {
        Log.d("PluginDownloadService", "startPluginDownloadService sIDownloadService: " + sDownloadService);
        Context context = YoukuApplication.getContext();
        sDownloadService = new YoukuDownloadService();
        Intent it = new Intent(context, PluginDownloadService.class);
        context.bindService(it, conn, Context.BIND_AUTO_CREATE);
        Log.d("PluginDownloadService", "bind service");
    }

    /**
     * A null conn skips the unbind, but stopService still runs. The delegate is kept, so onDestroy
     * can still reach it.
     */
    public static void unbindPluginService(ServiceConnection conn) {
        Context context = YoukuApplication.getContext();
        if (conn != null) {
            context.unbindService(conn);
        }
        Intent it = new Intent(context, PluginDownloadService.class);
        context.stopService(it);
    }

    /**
     * Unlike bindPluginService, this does nothing at all when conn is null.
     */
    public static void rebindPluginService(ServiceConnection conn) {
        if (conn != null) {
            Context context = YoukuApplication.getContext();
            sDownloadService = new YoukuDownloadService();
            Intent it = new Intent(context, PluginDownloadService.class);
            context.bindService(it, conn, Context.BIND_AUTO_CREATE);
            Log.d("PluginDownloadService", "rebind service");
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d("PluginDownloadService", "onBind sIDownloadService: " + sDownloadService);
        // With no delegate this returns a null binder, and Android then does not call
        // onServiceConnected on the client's connection.
        return sDownloadService != null ?  sDownloadService.onBind(intent) : null;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("PluginDownloadService", "onDestroy sIDownloadService: " + sDownloadService);
        // The stopped flag is set before the delegate is destroyed.
        PlayerOutDataBean.getInstance().setIsDownloadServiceStop(true);
        if (sDownloadService != null) {
            sDownloadService.onDestroy();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("PluginDownloadService", "onCreate sIDownloadService: " + sDownloadService);
        PlayerOutDataBean.getInstance().setIsDownloadServiceStop(false);
        if (sDownloadService != null) {
            sDownloadService.onCreate();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("PluginDownloadService", "onStartCommand sIDownloadService: " + sDownloadService);
        // The delegate's return value is ignored. START_NOT_STICKY stops the system from
        // recreating the service after it kills it.
        if (sDownloadService != null) {
            sDownloadService.onStartCommand(intent, flags, startId);
        }
        super.onStartCommand(intent, flags, startId);
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Log.d("PluginDownloadService", "onTaskRemoved sIDownloadService: " + sDownloadService);
        if (sDownloadService != null) {
            sDownloadService.onTaskRemoved(rootIntent);
        }
    }
}
