/*
 * prepare must run before the getters, which return null until then. It takes the context's own
 * class loader and builds a plugin-info string from the host package's version; finish does
 * nothing.
 */
package com.meizu.statsapp.v3.plugin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Gives SdkEntry the class loader that holds the stats implementation. The implementation ships
 * inside the host package, so that is the host's own loader; plugin info names the host build.
 */
public class PluginLoader {
    private final Context context;
    private ClassLoader classLoader;
    private String pluginInfo;

    public PluginLoader(Context context) {
        this.context = context;
    }

    public void prepare() {
        classLoader = context.getClassLoader();
        String version = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // versionName 2.1 with versionCode 21 gives "2.1/21", and a missing versionName prints
            // as null.
            version = info.versionName + "/" + info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // version stays empty
        }
        // An unknown package leaves version empty, giving for example {package:pkg,version:}.
        pluginInfo = "{package:" + context.getPackageName() + ",version:" + version + "}";
    }

    public ClassLoader getClassLoader() {
        return classLoader;
    }

    public String getPluginInfo() {
        return pluginInfo;
    }

    public void finish() {
    }
}
