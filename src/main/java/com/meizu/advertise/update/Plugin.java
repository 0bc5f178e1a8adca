/*
 * Represents one plugin apk loaded into the host. load reads the archive's package info and
 * creates a DexClassLoader. Resources and theme are built lazily on first use and cached under the
 * object's lock, and the theme depends on the resources. When plugin data is missing, the context,
 * application info and resource lookups fall back to the host.
 */
package com.meizu.advertise.update;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.meizu.logger.LoggerHub;

import dalvik.system.DexClassLoader;

/**
 * An installed plugin apk: its class loader (whose parent is the host's), its package info and
 * the resources read from the apk.
 */
public class Plugin {
    private final Context hostContext;
    private final String apkPath;
    private final ClassLoader classLoader;
    private final PackageInfo packageInfo;
    private Resources resources;
    private Resources.Theme theme;

    private Plugin(Context context, String apkPath, ClassLoader classLoader, PackageInfo packageInfo) {
        // The application context is preferred, so a long-lived Plugin does not hold on to an
        // activity.
        this.hostContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.apkPath = apkPath;
        this.classLoader = classLoader;
        this.packageInfo = packageInfo;
    }

    /**
     * Makes the class loader for apkPath; the optimized dex and native libraries go to installRoot.
     */
    public static Plugin load(Context context, String apkPath, String installRoot) {
        // getPackageArchiveInfo returns null for an unparsable apk; the version getters then give
        // null and 0.
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        // Parent-first delegation through this class's loader lets plugin code resolve the host's
        // classes.
        ClassLoader loader = new DexClassLoader(apkPath, installRoot, installRoot, Plugin.class.getClassLoader());
        return new Plugin(context, apkPath, loader, info);
    }

    public ClassLoader getClassLoader() {
        return classLoader;
    }

    public Context createContext(Context base) {
        return new PluginContext(base, this);
    }

    public void onInstalled() {
        LoggerHub.debug("plugin installed: " + apkPath);
    }

    public String getVersionName() {
        return packageInfo == null ? null : packageInfo.versionName;
    }

    public int getVersionCode() {
        return packageInfo == null ? 0 : packageInfo.versionCode;
    }

    /**
     * The apk's own resources when it has any, else the host's.
     */
    public synchronized Resources getResources() {
        // Built once; later calls return the cached instance, even if it is the host fallback.
        if (resources == null) {
            Resources host = hostContext.getResources();
            try {
                // AssetManager is created and pointed at the apk by reflection because
                // addAssetPath is not public API.
                AssetManager assets = AssetManager.class.newInstance();
                AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apkPath);
                // Sharing the host's display metrics and configuration keeps density and locale
                // the same as the host's.
                resources = new Resources(assets, host.getDisplayMetrics(), host.getConfiguration());
            } catch (Exception e) {
                LoggerHub.error("plugin resources: " + e.getMessage());
                // Any reflection failure falls back to the host's resources, and that result is
                // cached, so the attempt is never repeated.
                resources = host;
            }
        }
        return resources;
    }

    public AssetManager getAssets() {
        return getResources().getAssets();
    }

    public synchronized Resources.Theme getTheme() {
        if (theme == null) {
            // Creating the theme calls getResources first, and setTo copies the host theme's
            // attributes into the plugin's theme.
            theme = getResources().newTheme();
            theme.setTo(hostContext.getTheme());
        }
        return theme;
    }

    public Context getApplicationContext() {
        return hostContext;
    }

    public ApplicationInfo getApplicationInfo() {
        // Uses the host's ApplicationInfo when the archive info or its applicationInfo is null.
        return packageInfo != null && packageInfo.applicationInfo != null
                ? packageInfo.applicationInfo : hostContext.getApplicationInfo();
    }
}
