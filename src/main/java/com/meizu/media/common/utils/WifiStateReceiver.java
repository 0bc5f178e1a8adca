package com.meizu.media.common.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meizu.media.common.app.NetworkStatusManager;

/**
 * Registered by the application for Wi-Fi state changes: has the {@link NetworkStatusManager} read
 * the connection again, so its listeners hear of the change.
 */
public class WifiStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkStatusManager manager = NetworkStatusManager.getInstance();
        if (manager != null) {
            manager.checkNetwork();
        }
    }
}
