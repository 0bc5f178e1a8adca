/*
 * Callback handed to PluginUpdater.checkPluginUpdate and passed on to UpdateChecker, which reports
 * the check's outcome through it.
 */
package com.meizu.update.component;

import com.meizu.update.util.PluginUpdateInfo;

import java.util.List;

/**
 * Result of a plugin update check: code 0 with the plugins found (possibly none), 2 with null when
 * the check failed.
 */
public interface PluginCheckListener {
    void onCheckFinished(int code, List<PluginUpdateInfo> plugins);
}
