/*
 * Funnels package added, removed and fully removed broadcasts into one abstract onPackageChanged
 * hook, which gets neither the package name nor the action. The registered flag under synchronized
 * methods makes repeated register or unregister calls no-ops, and the context from register is
 * kept until unregister needs it.
 */
package com.meizu.sharewidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;

/**
 * Receiver that reports package add and remove events to subclasses.
 */
public abstract class PackageMonitor extends BroadcastReceiver {
    private boolean registered = false;
    private Context context;

    public synchronized void register(@NonNull Context context) {
        if (!registered) {
            registered = true;
            this.context = context;

            IntentFilter filter = new IntentFilter();
            // These actions carry a package: data URI, so without this scheme the filter would
            // match none of them.
            filter.addDataScheme("package");
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            filter.addAction(Intent.ACTION_PACKAGE_FULLY_REMOVED);
            context.registerReceiver(this, filter);
        }
    }

    public synchronized void unregister() {
        if (registered) {
            registered = false;
            context.unregisterReceiver(this);
            context = null;
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        onPackageChanged();
    }

    protected abstract void onPackageChanged();
}
