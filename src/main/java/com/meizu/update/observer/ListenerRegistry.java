/*
 * Holds the shared list of weakly referenced progress listeners that ProgressDispatcher reads; the
 * field starts null and getListeners returns it as is, so callers must handle null.
 */
package com.meizu.update.observer;

import com.meizu.update.component.UpdateProgressListener;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

public class ListenerRegistry {
    private static LinkedList<WeakReference<UpdateProgressListener>> listeners = null;

    public static synchronized LinkedList<WeakReference<UpdateProgressListener>> getListeners() {
        return listeners;
    }
}
