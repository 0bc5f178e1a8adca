/*
 * Prepares the Robolectric device for the download tests and runs the plug-in's services by hand.
 * The constructor mounts storage, registers free space and an active Wi-Fi network, then owns the
 * download and notify services. own keeps one instance per service class and registers its binder
 * for binds. settle repeatedly advances the main looper, passes queued service starts to the owned
 * instances and checks the test's condition. A test creates one device, owns any further service
 * it drives, then waits with settle.
 */
package com.meizu.media.video.youku.download;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.content.ServiceConnection;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;

import com.meizu.media.video.youku.download.service.PluginDownloadService;
import com.meizu.media.video.youku.service.DownloadNotifyService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The device as the download tests need it: shared storage mounted with free space, and the
 * plug-in's own services run as the system runs them (Robolectric runs none): each is created once,
 * answers the plug-in's binds and gets the intents started for it.
 */
class PluginDevice {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * One instance per service class; own and settle both go through it, so a started intent
     * reaches the same object a test holds.
     */
    private final Map<Class<?>, Service> services = new HashMap<Class<?>, Service>();

    PluginDevice() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        // registerStats takes total, free and available blocks: 1 << 20 = 1048576 blocks in all,
        // and 1 << 19 = 524288 of them free and available.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
        // on Wi-Fi, where the plug-in downloads without asking
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        // Wi-Fi is set both as the typed entry and as the active network, so either lookup finds
        // it connected.
        network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        network.setActiveNetworkInfo(wifi);
        // The engine's service answers through the delegate that the plug-in's bind sets.
        PluginDownloadService.bindPluginService(new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        });
        own(PluginDownloadService.class);
        own(DownloadNotifyService.class);
    }

    @SuppressWarnings("unchecked")
    <T extends Service> T own(Class<T> type) {
        Service service = services.get(type);
        if (service == null) {
            Intent intent = new Intent(app, type);
            service = Robolectric.buildService(type, intent).create().get();
            services.put(type, service);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(),
                    service.onBind(intent));
        }
        return (T) service;
    }

    /** Runs the main looper and the started services until the condition holds (at most 20 s). */
    boolean settle(BooleanSupplier done) throws Exception {
        // The deadline is 20000 ms of wall time. Each round also moves the looper clock 100 ms
        // forward and sleeps 50 ms, so a round takes at least 50 ms of real time.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent started;
            // Drains every queued startService intent. Ones with no component or another package
            // are popped and dropped; ones for this package go to the owned instance, created if
            // needed, with flags 0 and start id 1.
            while ((started = shadowOf(app).getNextStartedService()) != null) {
                ComponentName component = started.getComponent();
                if (component != null && component.getPackageName().equals(app.getPackageName())) {
                    // Class.forName throws for a class that is not on the classpath, and
                    // asSubclass throws for a non-Service class; both propagate out of settle.
                    own(Class.forName(component.getClassName()).asSubclass(Service.class))
                            .onStartCommand(started, 0, 1);
                }
            }
            // The condition is only tested after the round's looper work and service starts have
            // run.
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** The folder of the stand-in's sample catalogue. */
    static File catalogue() {
        // Relative path, resolved against the JVM's working directory.
        return new File("src/test/resources/catalogue");
    }
}
