/*
 * Checks a configured set of plugins for updates, either on the calling thread through
 * checkPlugins or on a new thread through checkInBackground, which forwards the outcome to the
 * listener. Each check first clears old cached plugins. It then skips the request if the plugin
 * interval has not passed, and returns null if there is no network. Otherwise it records usage,
 * fetches update info and stamps the check time in CheckTimeStore. The background path maps a
 * non-null list to listener code 0 and null to code 2.
 */
package com.meizu.update.check;

import android.content.Context;

import com.meizu.update.UpdateFetcher;
import com.meizu.update.component.PluginCheckListener;
import com.meizu.update.plugin.PluginCache;
import com.meizu.update.usage.UsageRecorder;
import com.meizu.update.util.Logger2;
import com.meizu.update.util.NetworkUtils;
import com.meizu.update.util.PluginConfig;
import com.meizu.update.util.PluginEntry;
import com.meizu.update.util.PluginUpdateInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter new updates for plugins if need
 */
public class UpdateChecker {
    private PluginCheckListener listener;
    private Context context;
    private PluginConfig config;

    /**
     * All three collaborators are required and a null throws at construction, so later methods use
     * them without checks.
     */
    public UpdateChecker(Context context, PluginCheckListener listener, PluginConfig config) {
        if (context == null || listener == null || config == null) {
            throw new NullPointerException("Listener context or pluginUpdateConfig cant be null!");
        }
        this.listener = listener;
        this.context = context;
        this.config = config;
    }

    /**
     * Checks plugins update in current thread
     *
     * @return null if network error
     * @see UpdateFetcher#fetch(Context, PluginConfig)
     */
    public List<PluginUpdateInfo> checkPlugins() {
        // Runs on every call, even when the interval check below then skips the fetch.
        cleanupOldPlugins();
        List<PluginUpdateInfo> result;
        // A check that is not due returns an empty list rather than null, so the background path
        // reports it as a normal finish with nothing to update.
        if (!CheckTimeStore.isPluginCheckDue(context, config.getCheckInterval(), config.getPluginPackageNames())) {
            Logger2.error("check interval interrupt");
            result = new ArrayList<PluginUpdateInfo>();
        } else if (!NetworkUtils.isNetworkAvailable(context)) {
            Logger2.warn("request check no network!");
            // Null marks a failed check; checkInBackground turns it into listener code 2.
            result = null;
        } else {
            UsageRecorder.getInstance(context).record(
                    context.getPackageName(), config.getPluginInfo(), String.valueOf(config.getCheckInterval()));
            Logger2.debug(context, "start check update for :" + config.getPluginPackageNames());
            result = UpdateFetcher.fetch(context, config);
            // The time is stamped whether or not fetch returned data, so a null result still makes
            // the next check wait out the interval of at least three days.
            CheckTimeStore.markPluginChecked(context, config);

            if (result != null && result.size() > 0) {
                for (int i = 0; i < result.size(); i++) {
                    PluginUpdateInfo pluginUpdateInfo = result.get(i);
                    Logger2.info(context, pluginUpdateInfo.mPluginName + ":check plugin update result : " + pluginUpdateInfo.mExistsUpdate
                            + "," + pluginUpdateInfo.mVersionName);
                }
            } else {
                Logger2.debug(context, "check plugin update return null!");
            }
        }

        return result;
    }

    /**
     * Cleanup all plugins cached
     */
    private void cleanupOldPlugins() {
        // Nothing to clean when there are no plugin entries.
        if (config == null || config.getPluginEntries() == null || config.getPluginEntries().size() == 0) return;
        List<PluginEntry> pluginEntrys = config.getPluginEntries();
        for (int i = 0; i < pluginEntrys.size(); i++) {
            PluginCache.removeOldPlugin(context, pluginEntrys.get(i).getPackageName());
        }
    }

    /**
     * Checks plugins update in new thread and notifies result to the listener.
     *
     * @see UpdateChecker#checkPlugins()
     */
    public void checkInBackground() {
        // Each call starts its own thread, and the listener is invoked on that thread, not on the
        // caller's.
        new Thread(new Runnable() {

            @Override
            public void run() {
                List<PluginUpdateInfo> list = checkPlugins();
                if (list != null) {
                    notifyResult(list);
                } else {
                    notifyCheckFailed();
                }
            }
        }).start();
    }

    private void notifyResult(List<PluginUpdateInfo> list) {
        if (listener != null) {
            // Code 0 carries the list, which is empty when the check was not due.
            listener.onCheckFinished(0, list);
        }
    }

    private void notifyCheckFailed() {
        if (listener != null) {
            // Code 2 carries no list.
            listener.onCheckFinished(2, null);
        }
    }

}
