/*
 * Singleton that keeps two ordered listener lists, one of Observer and one of StringObserver, each
 * with add, remove and a getter.
 */
package com.meizu.media.comment.listener;

import java.util.ArrayList;
import java.util.List;

public class ListenerRegistry {
    public List<Observer> commentListeners = new ArrayList<>();
    public List<StringObserver> stringListeners = new ArrayList<>();

    private static class ListenerRegistryHolder {
        private static final ListenerRegistry INSTANCE = new ListenerRegistry();
    }

    public static ListenerRegistry getInstance() {
        return ListenerRegistry.ListenerRegistryHolder.INSTANCE;
    }

    public void addCommentListener(Observer listener) {
        // add never inserts a null or a listener already present by equals, so listeners keep the
        // order of their first add.
        if (null != listener && !commentListeners.contains(listener)) {
            commentListeners.add(listener);
        }
    }

    public void removeCommentListener(Observer listener) {
        if (null != listener && commentListeners.contains(listener)) {
            commentListeners.remove(listener);
        }
    }

    /**
     * Returns the live list, not a copy, so the caller's changes affect the registry, and the
     * ArrayList has no synchronization of its own.
     */
    public List<Observer> getCommentListeners() {
        return commentListeners;
    }

    public void addStringListener(StringObserver listener) {
        if (null != listener && !stringListeners.contains(listener)) {
            stringListeners.add(listener);
        }
    }

    public void removeStringListener(StringObserver listener) {
        if (null != listener && stringListeners.contains(listener)) {
            stringListeners.remove(listener);
        }
    }

    public List<StringObserver> getStringListeners() {
        return stringListeners;
    }

    /**
     * Declares no methods; it only marks objects that can be registered as comment listeners.
     */
    public interface Observer {

    }

    public interface StringObserver {
        void onString(String value);
    }

}
