package com.meizu.update.progress;

import com.meizu.update.component.UpdateListener;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

public class ListenerRegistry {
    /**
     * May be null. Readers must check both the list and each reference's get().
     */
    private static LinkedList<WeakReference<UpdateListener>> listeners;

    /**
     * Returned weak references must be checked for null before use, because
     * the listener can be collected by the GC.
     */
    public synchronized static LinkedList<WeakReference<UpdateListener>> getListeners() {
        return listeners;
    }

}
