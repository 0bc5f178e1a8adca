/*
 * Holds one process-wide status and progress value and tells registered listeners when either
 * changes. The notify methods compare the new value with the stored one and call each live
 * listener from ListenerRegistry. Only then do they store the value through the synchronized
 * setters. Progress is kept within 0 to 100, while status is stored as given.
 */
package com.meizu.update.progress;

import com.meizu.update.component.UpdateListener;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

/**
 * XXX get item's value before modify value maybe causes wrong result, but it relates to
 * not synchronize method
 */
public class UpdateProgress {
    private static int progress = 0;
    private static int status = 0;

    public synchronized static void setStatus(int status) {
        if ((UpdateProgress.status != status)) {
            UpdateProgress.status = status;
        }
    }

    public synchronized static int getStatus() {
        return status;
    }

    public synchronized static void setProgress(int progress) {
        // Clamps to the 0..100 range: 120 stores 100 and -5 stores 0.
        if (progress < 0) progress = 0;
        if (progress > 100) progress = 100;
        if (UpdateProgress.progress != progress) {
            UpdateProgress.progress = progress;
        }
    }

    public synchronized static int getProgress() {
        return progress;
    }

    public static void notifyStatusChanged(int status) {
        // Compare, notify and store are separate steps, not one synchronized block, so listeners
        // receive the new status as an argument while getStatus still returns the old one.
        if (status != getStatus()) {
            LinkedList<WeakReference<UpdateListener>> listener = ListenerRegistry.getListeners();
            if (listener != null) {
                for (int i = 0; i < listener.size(); i++) {
                    // A listener already collected yields null here and is skipped.
                    UpdateListener updateListener = listener.get(i).get();
                    if (updateListener != null) {
                        updateListener.onStatusChanged(status, false);
                    }
                }
            }
            setStatus(status);
        }
    }

    public static void notifyProgressChanged(int progress) {
        // Listeners get the raw value before clamping: notifying 150 passes 150 to them but stores
        // 100, so a second call with 150 differs again and notifies again.
        if (getProgress() != progress) {
            LinkedList<WeakReference<UpdateListener>> listener = ListenerRegistry.getListeners();
            if (listener != null) {
                for (int i = 0; i < listener.size(); i++) {
                    UpdateListener updateListener = listener.get(i).get();
                    if (updateListener != null) {
                        updateListener.onProgressChanged(progress);
                    }
                }
            }
            setProgress(progress);
        }
    }

}
