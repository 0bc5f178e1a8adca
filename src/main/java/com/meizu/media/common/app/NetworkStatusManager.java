/*
 * Process-wide singleton that keeps the last connection kind and passes changes on to listeners.
 * The constructor reads the current kind and registers a receiver for connectivity broadcasts.
 * Each broadcast calls checkNetwork, which reads the kind again and notifies only when it differs
 * from the stored one. init must run before getInstance, which returns null until then.
 */
package com.meizu.media.common.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows the device's connection and tells the registered listeners each time its kind changes:
 * {@link #NETWORK_TYPE_NONE} (0) when offline, {@link #NETWORK_TYPE_WIFI} on Wi-Fi or Ethernet,
 * {@link #NETWORK_TYPE_MOBILE} on a mobile connection. init is given the preferences file and the key of
 * the user's Wi-Fi-only choice; the listeners read that choice themselves.
 */
public class NetworkStatusManager {
    private static final String TAG = "NetworkStatusManager";

    public static final int NETWORK_TYPE_NONE = 0;
    /**
     * Reuses the platform's Wi-Fi type value; Ethernet is also reported under this value.
     */
    public static final int NETWORK_TYPE_WIFI = ConnectivityManager.TYPE_WIFI;
    public static final int NETWORK_TYPE_MOBILE = 2;

    public interface NetworkListener {
        public void onNetworkStatusChange(int networkType);
    }

    private static NetworkStatusManager sInstance;

    private final Context mContext;
    private final List<NetworkListener> mListeners = new ArrayList<NetworkListener>();
    private int mNetworkType;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkNetwork();
        }
    };

    private NetworkStatusManager(Context context, String prefsName, String wifiOnlyKey) {
        // Keeps the application context, because the manager holds its receiver for the whole
        // process; keeping an activity would leak it.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mNetworkType = readNetworkType();
        mContext.registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** Sets up the manager once; later calls keep the first one. */
    public static synchronized void init(Context context, String prefsName, String wifiOnlyKey) {
        // Checked under the class lock, so concurrent first calls build only one instance.
        if (sInstance == null) {
            sInstance = new NetworkStatusManager(context, prefsName, wifiOnlyKey);
        }
    }

    public static synchronized NetworkStatusManager getInstance() {
        return sInstance;
    }

    public void registerListener(NetworkListener listener) {
        synchronized (mListeners) {
            // Null and duplicate listeners are ignored, so a listener registered twice is told
            // once per change.
            if (listener != null && !mListeners.contains(listener)) {
                mListeners.add(listener);
            }
        }
    }

    public void unregisterListener(NetworkListener listener) {
        synchronized (mListeners) {
            mListeners.remove(listener);
        }
    }

    /** Reads the connection again and tells the listeners if its kind changed. */
    public void checkNetwork() {
        int type = readNetworkType();
        // Only changes are reported. A switch from Wi-Fi to Ethernet maps both to
        // NETWORK_TYPE_WIFI and stays silent.
        if (type == mNetworkType) {
            return;
        }
        mNetworkType = type;
        Log.i(TAG, "network type changed to " + type);
        List<NetworkListener> listeners;
        synchronized (mListeners) {
            // Listeners are called on a copy taken under the lock. A listener can therefore
            // unregister itself during its callback without breaking the loop, and the lock is not
            // held while listeners run.
            listeners = new ArrayList<NetworkListener>(mListeners);
        }
        for (NetworkListener l : listeners) {
            l.onNetworkStatusChange(type);
        }
    }

    private int readNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is not connected counts as offline.
        if (info == null || !info.isConnected()) {
            return NETWORK_TYPE_NONE;
        }
        int type = info.getType();
        if (type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_ETHERNET) {
            return NETWORK_TYPE_WIFI;
        }
        // Every other connected type, not only cellular, is reported as mobile.
        return NETWORK_TYPE_MOBILE;
    }
}
