/*
 * Base activity that relays connectivity and media broadcasts to EventCast between onCreate and
 * onDestroy, hands itself to DimenHelper, and keeps the tab id a hosted fragment last reported.
 * Subclasses must call through to both lifecycle methods, because the receivers are registered in
 * one and unregistered in the other.
 */
package com.meizu.media.video.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;

import com.meizu.media.video.base.eventcast.EventCast;
import com.meizu.media.video.base.util.DimenHelper;

import flyme.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens. While it lives it posts the network and storage changes to
 * EventCast ("OnNetWorkChangeEvent", "OnSDCardStateChangedEvent") for the fragments it hosts.
 */
public abstract class VideoBaseActivity extends AppCompatActivity {

    /**
     * 0 until a fragment reports a tab.
     */
    private int currentTabId;

    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing ConnectivityManager and a missing active network both count as
            // unavailable, so the receiver posts false instead of failing.
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            EventCast.getInstance().post("OnNetWorkChangeEvent", intent, info != null && info.isConnected());
        }
    };

    private final BroadcastReceiver storageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only ACTION_MEDIA_MOUNTED posts true; unmount, removal and eject post false.
            EventCast.getInstance().post("OnSDCardStateChangedEvent", intent,
                    Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction()));
        }
    };

    /**
     * Defaults to the runtime subclass's simple name, so each screen logs under its own tag.
     */
    protected String getLogTag() {
        return getClass().getSimpleName();
    }

    /** Called by a hosted page fragment when it is attached; id is the fragment's id. */
    public void onCurrentTabChanged(int id) {
        currentTabId = id;
    }

    public int getCurrentTabId() {
        return currentTabId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(getLogTag(), "onCreate");
        DimenHelper.getInstance().init(this);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        IntentFilter storage = new IntentFilter();
        storage.addAction(Intent.ACTION_MEDIA_MOUNTED);
        storage.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        storage.addAction(Intent.ACTION_MEDIA_REMOVED);
        storage.addAction(Intent.ACTION_MEDIA_EJECT);
        // Media broadcasts carry a file URI, so without this scheme the filter would match none of
        // the four actions.
        storage.addDataScheme("file");
        registerReceiver(storageReceiver, storage);
    }

    @Override
    protected void onDestroy() {
        // Undoes the registrations made in onCreate so the receivers don't outlive the activity.
        unregisterReceiver(networkReceiver);
        unregisterReceiver(storageReceiver);
        super.onDestroy();
    }
}
