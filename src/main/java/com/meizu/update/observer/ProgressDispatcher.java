/*
 * Keeps the last update status and download percent in static fields and notifies listeners from
 * ListenerRegistry when either changes. updateStatus and updatePercent compare against the stored
 * value, call each listener whose weak reference is still set, then store the new value.
 */
package com.meizu.update.observer;

import com.meizu.update.component.UpdateProgressListener;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

public class ProgressDispatcher {
    /**
     * Both start at 0, so a first updateStatus(0) or updatePercent(0) notifies nobody.
     */
    private static int status = 0;
    private static int percent = 0;

    public static synchronized void setStatus(int statusTemp) {
        if (status != statusTemp) {
            status = statusTemp;
        }

    }

    public static synchronized int getStatus() {
        return status;
    }

    public static synchronized void setPercent(int percentTemp) {
        // Values are clamped to 0..100; setPercent(150) stores 100.
        if (percentTemp < 0) {
            percent = 0;
        } else if (percentTemp > 100) {
            percent = 100;
        } else if (percentTemp != percent) {
            percent = percentTemp;
        }

    }

    public static synchronized int getPercent() {
        return percent;
    }

    public static void updateStatus(int statusTemp) {
        if (statusTemp != getStatus()) {
            LinkedList<WeakReference<UpdateProgressListener>> listeners = ListenerRegistry.getListeners();
            if (listeners != null) {
                for (int i = 0; i < listeners.size(); ++i) {
                    UpdateProgressListener listener = listeners.get(i).get();
                    if (listener != null) {
                        listener.onStatusChanged(statusTemp, false);
                    }
                }
            }

            // Stored only after the callbacks, so getStatus still returns the old status while
            // listeners run.
            setStatus(statusTemp);
        }

    }

    public static void updatePercent(int percentTemp) {
        if (getPercent() != percentTemp) {
            LinkedList<WeakReference<UpdateProgressListener>> listeners = ListenerRegistry.getListeners();
            if (listeners != null) {
                for (int i = 0; i < listeners.size(); ++i) {
                    UpdateProgressListener listener = listeners.get(i).get();
                    if (listener != null) {
                        // Listeners get the unclamped value: updatePercent(150) reports 150 while
                        // 100 is stored, and a repeated updatePercent(150) notifies again because
                        // 100 differs from 150.
                        listener.onProgressChanged(percentTemp);
                    }
                }
            }

            setPercent(percentTemp);
        }

    }
}
