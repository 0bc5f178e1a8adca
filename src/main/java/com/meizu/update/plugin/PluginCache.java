/*
 * Locates and empties a plugin's download folder under the app's cache directory. getPluginDir
 * only builds the path and creates nothing, and removeOldPlugin lists that folder and deletes what
 * it holds.
 */
package com.meizu.update.plugin;

import android.content.Context;

import java.io.File;

/**
 * Where downloaded plugin files wait until the host installs them: cache/plugin_update/<package>/.
 */
public class PluginCache {
    private PluginCache() {
    }

    public static File getPluginDir(Context context, String packageName) {
        return new File(new File(context.getCacheDir(), "plugin_update"), packageName);
    }

    /**
     * Deletes the files left by earlier downloads of the plugin.
     */
    public static void removeOldPlugin(Context context, String packageName) {
        File[] files = getPluginDir(context, packageName).listFiles();
        // listFiles gives null when the folder does not exist yet or cannot be read, so a plugin
        // never downloaded has nothing to remove. Each delete result is ignored, and a non-empty
        // subfolder is left in place.
        if (files == null) return;
        for (File file : files) {
            file.delete();
        }
    }
}
