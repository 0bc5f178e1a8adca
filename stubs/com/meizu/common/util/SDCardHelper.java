// Stand-in for the Flyme UI library com.meizu.common (outside code, not served): watches the
// external storage and tells observers when it is mounted or taken away.
package com.meizu.common.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SDCardHelper {

    public interface SDCardStateObserver {
        void onChanged(Intent intent, boolean sdcardExist);
    }

    private static SDCardHelper instance;
    private final Context context;
    private final List<SDCardStateObserver> observers = new CopyOnWriteArrayList<SDCardStateObserver>();
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            boolean exist = Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction())
                    || Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
            for (SDCardStateObserver o : observers) {
                o.onChanged(intent, exist);
            }
        }
    };

    private SDCardHelper(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        filter.addAction(Intent.ACTION_MEDIA_EJECT);
        filter.addDataScheme("file");
        this.context.registerReceiver(receiver, filter);
    }

    public static synchronized void createInstance(Context context) {
        if (instance == null) {
            instance = new SDCardHelper(context);
        }
    }

    /** The helper made by createInstance, or null. */
    public static synchronized SDCardHelper getInstance() {
        return instance;
    }

    public void registerStateObserver(SDCardStateObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void unregisterStateObserver(SDCardStateObserver observer) {
        observers.remove(observer);
    }

    /** Stops watching; createInstance makes a new helper afterwards. */
    public void onDestory() {
        observers.clear();
        context.unregisterReceiver(receiver);
        synchronized (SDCardHelper.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
