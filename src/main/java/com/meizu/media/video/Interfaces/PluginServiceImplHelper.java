/*
 * Forwards events from the app to a player plugin service through a lazily created singleton.
 * getInstance builds the helper with the application context. sendEvent checks the host app's
 * version range and caches a plugin version check. It then connects by starting and binding the
 * plugin service, and forwards the event only once the bound interface has arrived. The service
 * field is set by the connection callback and cleared on disconnect; connect and
 * onServiceConnected both lock the singleton.
 */
package com.meizu.media.video.Interfaces;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.meizu.media.utilslibrary.VersionCheckHelper;
import com.meizu.media.video.base.config.PluginConfig;
import com.meizu.media.video.base.AppConfig;
import com.meizu.media.video.base.util.CommonUtil;

public class PluginServiceImplHelper
{
    /**
     * Created once by initInstance and used as the lock object in connect and onServiceConnected.
     */
    protected static PluginServiceImplHelper instance;
    protected Context context;
    private boolean ready = false;
    private boolean starting = false;
    private boolean versionChecked = false;
    /**
     * Null until onServiceConnected runs and null again after onServiceDisconnected; connect
     * treats a non-null value as already connected.
     */
    private PluginService service = null;
    private boolean connecting = false;

    public PluginServiceImplHelper(Context context)
    {
        this.context = context;
    }

    /**
     * Synchronized on the class, so concurrent first calls create only one helper; later calls
     * leave the existing one in place.
     */
    private static synchronized void initInstance(Context context)
    {
        if (instance == null)
            instance = new PluginServiceImplHelper(context);
    }

    public static PluginServiceImplHelper getInstance()
    {
        initInstance(AppConfig.getAppContext());
        return instance;
    }

    /**
     * Returns true at once when a service is already bound. Otherwise it starts and then binds the
     * plugin, and returns bindService's result; in that case the service field is filled later, by
     * the connection callback.
     */
    public boolean connect()
    {
        boolean bool = true;
        synchronized (instance)
        {
            try
            {
                if (this.service != null)
                    return bool;
                Context ctx = this.context;
                Intent serviceIntent = new Intent("com.meizu.media.video.plugin.interfaces.IVideoService");
                // The plugin package is chosen by CommonUtil.isCpIdMatched, and checkPluginVersion
                // picks its minimum version by the same test.
                if (CommonUtil.isCpIdMatched())
                    serviceIntent.setPackage("com.tencent.qqlive.player.meizu");
                else
                    serviceIntent.setPackage("com.youku.phone.player.meizu");
                ComponentName componentName = ctx.startService(serviceIntent);
                // startService returns null when no matching service exists in the chosen package,
                // so binding is not tried.
                if (componentName == null)
                    return false;
                // Binding by the exact component that startService reported ties the bind to the
                // same service instance that was started.
                Intent bindIntent = new Intent().setComponent(componentName);
                ServiceConnection serviceConnection = this.connection;
                // 1 == Context.BIND_AUTO_CREATE
                bool = ctx.bindService(bindIntent, serviceConnection, 1);
                return bool;
            }
            catch (Exception e)
            {
                // Any failure, such as a SecurityException from startService, clears
                // versionChecked, so the next sendEvent re-runs the plugin version check.
                this.versionChecked = false;
                this.ready = false;
                this.starting = false;
                this.connecting = false;
                return false;
            }
        }
    }

    public void sendEvent(int type, String value)
    {
        if (isVersionSupported())
        {
            // Only a passing result is cached; a failed check is repeated on every later call. For
            // example, an outdated plugin is checked again each time until it is updated.
            if (!this.versionChecked)
                this.versionChecked = checkPluginVersion();
            if ((this.versionChecked) && (connect()))
            {
                try
                {
                    // Needed because connect can return true right after bindService, before
                    // onServiceConnected has set service; an event sent in that window is skipped.
                    if (this.service != null)
                        this.service.sendEvent(type, value, null, null);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    private ServiceConnection connection = new ServiceConnection()
    {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder)
        {
            Log.d("PluginServiceImplHelper", "mTencentPluginServiceConnection onServiceConnected");
            synchronized (PluginServiceImplHelper.instance)
            {
                // Wraps the raw binder into the plugin interface under the singleton's lock, so
                // connect sees either null or a usable interface.
                PluginServiceImplHelper.this.service = PluginService.Stub.asInterface(binder);
                return;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name)
        {
            // Clearing the field makes the next connect start and bind again.
            PluginServiceImplHelper.this.service = null;
        }
    };

    private boolean isVersionSupported()
    {
        int versionCode = CommonUtil.getVersionCode(AppConfig.getAppContext());
        // Excludes exactly the range 7000000 to 7000999; for example, 6999999 and 7001000 pass,
        // while 7000500 fails.
        return (versionCode < 7000000) || (versionCode >= 7001000);
    }

    private boolean checkPluginVersion()
    {
        // minimum plugin version depends on which player plugin is used
        int minVersion = 3001005;
        // The threshold is 3001005 unless isCpIdMatched holds, in which case it is 1009005.
        if (CommonUtil.isCpIdMatched())
            minVersion = 1009005;
        boolean installedOk = CommonUtil.getPluginVersionCode(PluginConfig.playerPackageName) >= minVersion;
        // The comparison result is passed in together with the package and threshold, and
        // VersionCheckHelper's return value alone decides whether versionChecked is set.
        return VersionCheckHelper.checkVersion(AppConfig.getAppContext(), installedOk, PluginConfig.playerPackageName, minVersion);
    }
}
