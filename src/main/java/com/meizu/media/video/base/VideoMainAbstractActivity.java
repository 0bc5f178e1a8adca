/*
 * Fragments subscribe through static helpers that take their host activity. A subclass sends a
 * state int to every subscriber, in registration order, through notifyMainStateChanged.
 */
package com.meizu.media.video.base;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base of the main screen: the page fragments it hosts register here to hear its state.
 */
public abstract class VideoMainAbstractActivity extends VideoBaseActivity {

    /** Told when the main screen's state changes; every method has an empty default. */
    public interface MainStateListener {
        default void onMainStateChanged(int state) {
        }
    }

    /**
     * The loop walks a snapshot, so listeners added or removed during a notification take effect
     * from the next one.
     */
    private final List<MainStateListener> listeners = new CopyOnWriteArrayList<MainStateListener>();

    /** Registers listener when activity is a main screen; other activities are ignored. */
    public static void addListener(Activity activity, MainStateListener listener) {
        // Adding the same listener twice stores it twice, so it is called twice; each remove drops
        // only one copy.
        if (activity instanceof VideoMainAbstractActivity && listener != null) {
            ((VideoMainAbstractActivity) activity).listeners.add(listener);
        }
    }

    public static void removeListener(Activity activity, MainStateListener listener) {
        if (activity instanceof VideoMainAbstractActivity) {
            ((VideoMainAbstractActivity) activity).listeners.remove(listener);
        }
    }

    protected void notifyMainStateChanged(int state) {
        for (MainStateListener listener : listeners) {
            listener.onMainStateChanged(state);
        }
    }
}
