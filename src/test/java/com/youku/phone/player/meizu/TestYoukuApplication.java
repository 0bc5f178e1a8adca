/*
 * Sets up the host before the application's own onCreate, by installing the host package and
 * setting the process pid. After onCreate it waits for the start-up work queued on AsyncTask's
 * serial executor, then makes binds to PluginDownloadService reach a real instance of that
 * service. The order matters because super.onCreate reads the host package and the process name.
 */
package com.youku.phone.player.meizu;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;

import com.meizu.media.video.youku.download.service.PluginDownloadService;

import org.robolectric.Robolectric;

import org.robolectric.shadows.ShadowProcess;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The manifest's YoukuApplication as the tests and the host start run it (Robolectric takes this
 * class for it by its name): inside its host, whose package (com.meizu.media.video) the plug-in
 * reads for its version and meta-data, so that is installed first, in a process of its own. Its
 * background start-up is awaited, so that no test races it.
 */
public class TestYoukuApplication extends YoukuApplication {
    @Override
    public void onCreate() {
        // The host package gets version 5.0.0 and an empty meta-data Bundle, so metaData is never
        // null for code that reads it.
        PackageInfo host = new PackageInfo();
        host.packageName = "com.meizu.media.video";
        host.versionName = "5.0.0";
        host.applicationInfo = new ApplicationInfo();
        host.applicationInfo.packageName = host.packageName;
        host.applicationInfo.metaData = new Bundle();
        shadowOf(getPackageManager()).installPackage(host);
        // The plug-in reads its process name from /proc/<pid>/cmdline: the pid is this JVM's.
        ShadowProcess.setPid((int) ProcessHandle.current().pid());
        super.onCreate();

        // The start-up tasks run on the serial executor: what comes after them runs when they are done.
        final CountDownLatch started = new CountDownLatch(1);
        // Queued after the start-up tasks, this countDown runs only once they have finished,
        // because the serial executor runs tasks one at a time in order.
        AsyncTask.SERIAL_EXECUTOR.execute(started::countDown);
        try {
            // Gives up after 30 s rather than hanging the test run.
            started.await(30, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the runner can still see it; onCreate then goes on,
            // even though start-up may not have finished.
            Thread.currentThread().interrupt();
        }

        // Robolectric runs no bound service: as the system does, the plug-in's own download service
        // answers the plug-in's binds (it binds it as it starts).
        PluginDownloadService.bindPluginService(new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        });
        // The explicit intent's component is the key under which the shadow answers later
        // bindService calls. The answer is the binder of a service built and created here.
        Intent download = new Intent(this, PluginDownloadService.class);
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(download, download.getComponent(),
                Robolectric.buildService(PluginDownloadService.class, download).create().get().onBind(download));
    }
}
