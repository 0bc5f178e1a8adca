/*
 * Holds a process-wide selection of arbitrary objects and tells registered listeners when
 * selection mode starts or stops and when an item's selected state changes. toggleSelected drives
 * the flow: selecting the first item activates the mode, and removing the last one deactivates it,
 * which also clears the set. getInstance creates the single instance lazily, and releaseInstance
 * drops it so the next call builds a fresh one. Only instance creation is synchronized; the
 * selection and listener methods take no lock.
 */
package com.meizu.media.video.base.util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SelectionManager {
    /**
     * Values passed to SelectionListener.onStateChanged.
     */
    public static final int ACTIVATE_STATE_STARTED = 1;
    public static final int ACTIVATE_STATE_STOPED = 2;

    private static SelectionManager instance;

    // Internal use
    private boolean autoReset = true;
    private boolean active;
    private boolean started;
    private Set<Object> selectedItems = new HashSet<Object>();
    private List<SelectionListener> listeners = new ArrayList<SelectionListener>();

    public static synchronized void ensureInstance() {
        if (instance == null) {
            instance = new SelectionManager();
        }
    }

    public static SelectionManager getInstance() {
        ensureInstance();
        return instance;
    }

    /**
     * Duplicates are not checked, so a listener added twice receives each event twice.
     */
    public void addListener(SelectionListener l) {
        if (l != null) {
            if (listeners == null) {
                listeners = new ArrayList<SelectionListener>();
            }
            listeners.add(l);
        }
    }

    /**
     * ArrayList.remove drops only the first matching entry.
     */
    public void removeListener(SelectionListener l) {
        if (l != null && listeners != null) {
            listeners.remove(l);
        }
    }

    /**
     * deactivate clears and notifies only when active, so the clear here still empties the set
     * when the mode was already inactive, and no event is sent in that case.
     */
    public void reset() {
        deactivate();
        started = false;
        selectedItems.clear();
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Sends STARTED only on the change from inactive to active, so repeated calls while active are
     * silent.
     */
    public void activate() {
        if (!active) {
            active = true;
            // Listeners must not add or remove listeners from inside a callback, because this
            // for-each over the ArrayList would then throw ConcurrentModificationException.
            for (SelectionListener l : listeners) {
                if (l != null) {
                    l.onStateChanged(ACTIVATE_STATE_STARTED);
                }
            }
        }
    }

    public void deactivate() {
        if (active) {
            active = false;
            started = false;
            selectedItems.clear();
            for (SelectionListener l : listeners) {
                if (l != null) {
                    l.onStateChanged(ACTIVATE_STATE_STOPED);
                }
            }
        }
    }

    public boolean isSelected(Object obj) {
        return selectedItems.contains(obj);
    }

    public int getSelectedCount() {
        return selectedItems.size();
    }

    /**
     * Trace: toggling A on an empty, inactive set sends STARTED, then onSelectionChanged(A, true).
     * Toggling A again sends onSelectionChanged(A, false); the count is then 0, and deactivate
     * sends STOPED.
     */
    public void toggleSelected(Object obj) {
        if (selectedItems.contains(obj)) {
            selectedItems.remove(obj);
        } else {
            activate();
            selectedItems.add(obj);
        }
        // The count is taken before the callbacks run, so changes that listeners make to the
        // selection do not affect the auto-reset check below.
        int count = getSelectedCount();
        for (SelectionListener l : listeners) {
            if (l != null) {
                l.onSelectionChanged(obj, isSelected(obj));
            }
        }

        if (count == 0 && autoReset) {
            deactivate();
        }
    }
    /**
     * Returns a new array in HashSet order, which is not the order in which items were selected.
     */
    public Object[] getSelectedItems() {
        return selectedItems.toArray();
    }
    /**
     * Sends STOPED but leaves active unchanged, so a later toggleSelected does not send STARTED
     * again until deactivate runs.
     */
    public void clearSelection() {
        if(selectedItems != null) {
            selectedItems.clear();
        }

        for (SelectionListener l:listeners) {
            if(l != null) {
                l.onStateChanged(ACTIVATE_STATE_STOPED);
            }
        }
    }

    /**
     * Only the static reference and the listeners are dropped; this object's selected items and
     * active flag stay as they were.
     */
    public void releaseInstance() {
        if(listeners != null) {
            listeners.clear();
        }
        instance = null;
    }

    public interface SelectionListener {
        void onStateChanged(int state);
        void onSelectionChanged(Object obj, boolean selected);
    }

}
