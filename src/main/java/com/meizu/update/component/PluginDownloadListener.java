/*
 * Callback of PluginUpdater.downloadPlugin, called on its plugin-download thread rather than the
 * caller's.
 */
package com.meizu.update.component;

/**
 * Result of a plugin download: code 0 with the downloaded file's path, any other code on failure.
 */
public interface PluginDownloadListener {
    void onDownloadFinished(int code, String filePath);
}
