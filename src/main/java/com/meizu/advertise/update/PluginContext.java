/*
 * Wraps a host Context so plugin code sees the plugin's resources, assets, theme, application
 * context, application info and class loader. Every other request goes to the host. Each override
 * falls back to the base context while no Plugin is set, so the one-argument constructor plus
 * setPlugin gives a context that switches over later. Layout inflation uses a cloned inflater
 * bound to this wrapper, so inflated views resolve through these overrides.
 */
package com.meizu.advertise.update;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;

public class PluginContext extends ContextWrapper {
    private LayoutInflater layoutInflater;
    private Plugin plugin;

    PluginContext(Context baseContext, Plugin plugin) {
        super(baseContext);
        this.plugin = plugin;
        Resources res = baseContext.getResources();
        Configuration configuration = res.getConfiguration();
        DisplayMetrics displayMetrics = res.getDisplayMetrics();
        // The plugin's Resources take the host's current configuration and display metrics, so
        // density and locale match the host. This constructor needs a non-null Plugin.
        this.plugin.getResources().updateConfiguration(configuration, displayMetrics);
    }

    PluginContext(Context baseContext) {
        super(baseContext);
    }

    void setPlugin(Plugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public Object getSystemService(String name) {
        if (LAYOUT_INFLATER_SERVICE.equals(name)) {
            if (layoutInflater == null) {
                // The inflater is created once and cached. Cloning it into this context makes
                // inflated views use this context's getResources and getTheme.
                layoutInflater = LayoutInflater.from(getBaseContext()).cloneInContext(this);
            }
            return layoutInflater;
        }
        return super.getSystemService(name);
    }

    @Override public Resources getResources() {
        return plugin == null ? super.getResources() : plugin.getResources();
    }

    @Override public AssetManager getAssets() {
        return plugin == null ? super.getAssets() : plugin.getAssets();
    }

    @Override public Resources.Theme getTheme() {
        return plugin == null ? super.getTheme() : plugin.getTheme();
    }

    @Override public Context getApplicationContext() {
        return plugin == null ? super.getApplicationContext() : plugin.getApplicationContext();
    }

    @Override public ApplicationInfo getApplicationInfo() {
        return plugin == null ? super.getApplicationInfo() : plugin.getApplicationInfo();
    }

    @Override public String getPackageName() {
        // The package name always stays the host's, even when a plugin is set.
        return super.getPackageName();
    }

    @Override public ClassLoader getClassLoader() {
        return plugin == null ? super.getClassLoader() : plugin.getClassLoader();
    }
}
