/*
 * Runs a plugin update check for one PluginInfo configuration and reports to a
 * BackgroundUpdateCheck listener. checkUpdate clears each configured plugin's cache, then passes
 * CheckScheduler's interval gate and a network check before calling PluginChecker and marking the
 * check time. checkUpdateAsync runs this on a new thread and treats a null list as failure and any
 * list, even an empty one, as a result.
 */
package com.meizu.update.check2;

import android.content.Context;

import com.meizu.update.PluginChecker;
import com.meizu.update.cache.PluginCache;
import com.meizu.update.check.BackgroundUpdateCheck;
import com.meizu.update.usage.UsageRecorder;
import com.meizu.update.util.Logger;
import com.meizu.update.util.NetworkUtils;
import com.meizu.update.util.PluginConfigItem;
import com.meizu.update.util.PluginInfo;
import com.meizu.update.util.PluginUpdateInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * check update background
 *
 */
public class UpdateChecker {
    private BackgroundUpdateCheck listener;
    private Context context;
    private PluginInfo config;

    public UpdateChecker(Context context, BackgroundUpdateCheck listener,
                         PluginInfo config) {
        // Rejecting nulls here lets the other methods use these fields without further checks.
        if (context == null || listener == null || config == null) {
            throw new NullPointerException("Listener context or pluginUpdateConfig cant be null!");
        }
        this.listener = listener;
        this.context = context;
        this.config = config;
    }

    /**
     * time consuming ,shouldn't call in main thread
     */
    public List<PluginUpdateInfo> checkUpdate() {
        // Clearing runs before the interval gate, so caches are emptied even when no check
        // follows.
        cleanCache();
        // Inside the interval an empty list is returned, which checkUpdateAsync reports as a
        // result, not a failure.
        if (!CheckScheduler.canCheck(context, config.getCheckInterval())) {
            Logger.info("check interval interrupt");
            return new ArrayList<PluginUpdateInfo>();
        } else if (!NetworkUtils.isNetworkAvailable(context)) {
            // Null rather than an empty list marks this case, so the async path reports it as a
            // failure.
            Logger.warn("request check no network!");
            return null;
        } else {
            UsageRecorder.getInstance(context).recordCheck(context.getPackageName(),
                    config.getLabel(), String.valueOf(config.getCheckInterval()));
            Logger.writeInfo(context, "start check update for :" + config.getName());
            List<PluginUpdateInfo> results = PluginChecker.check(context, config);
            // The check time is marked even when PluginChecker returns null or empty, so the
            // interval gate also follows unsuccessful checks.
            CheckScheduler.markChecked(context);
            if (results != null && results.size() > 0) {
                for (int i = 0; i < results.size(); i++) {
                    PluginUpdateInfo info = results.get(i);
                    Logger.writeDebug(context, info.mPluginName + ":check plugin update result : "
                            + info.mExistsUpdate + "," + info.mVersionName);
                }
            } else {
                Logger.writeInfo(context, "check plugin update return null!");
            }
            return results;
        }
    }

    private void cleanCache() {
        // A missing or empty item list clears nothing.
        if (config != null && config.getPluginItems() != null && config.getPluginItems().size() != 0) {
            List<PluginConfigItem> items = config.getPluginItems();
            for (int i = 0; i < items.size(); i++) {
                PluginCache.clear(context, items.get(i).getPackageName());
            }
        }
    }

    public void checkUpdateAsync() {
        // Each call starts a new thread, and the listener is invoked on that thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<PluginUpdateInfo> results = checkUpdate();
                if (results != null) {
                    notifyResult(results);
                } else {
                    notifyFailure();
                }
            }
        }).start();
    }

    private void notifyResult(List<PluginUpdateInfo> results) {
        if (listener != null) {
            // Code 0 is always paired with the list, which may be empty.
            listener.onPluginCheckResult(0, results);
        }
    }

    private void notifyFailure() {
        if (listener != null) {
            // Code 2 is always paired with a null list.
            listener.onPluginCheckResult(2, null);
        }
    }

}
