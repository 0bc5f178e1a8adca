/*
 * A process-wide registry of activity lists by key, with all access synchronized on the single
 * instance. Activities stay referenced until removeBykeyAndAct drops them, so each page must
 * remove itself when it goes.
 */
package com.meizu.creator.commons.utils;

import android.app.Activity;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * The open pages of each mini app (by page key), so a page can find and close its siblings.
 */
public class ActivityStacksManager {
    private static final ActivityStacksManager INSTANCE = new ActivityStacksManager();
    private final Map<String, LinkedList<Activity>> stacks = new HashMap<String, LinkedList<Activity>>();

    public static ActivityStacksManager getInstance() {
        return INSTANCE;
    }

    public synchronized void put(String key, Activity activity) {
        LinkedList<Activity> stack = stacks.get(key);
        if (stack == null) {
            stack = new LinkedList<Activity>();
            stacks.put(key, stack);
        }
        // Removing first keeps each activity in the list once, and putting it again moves it to
        // the end.
        stack.remove(activity);
        stack.add(activity);
    }

    public synchronized void removeBykeyAndAct(String key, Activity activity) {
        LinkedList<Activity> stack = stacks.get(key);
        if (stack != null) {
            stack.remove(activity);
            // Empty lists are dropped, so the map only holds keys with open pages.
            if (stack.isEmpty()) stacks.remove(key);
        }
    }

    public synchronized LinkedList<Activity> get(String key) {
        LinkedList<Activity> stack = stacks.get(key);
        // Returns a copy, so callers can close the listed pages, which removes them here, while
        // they iterate. An unknown key gives an empty list.
        return stack == null ? new LinkedList<Activity>() : new LinkedList<Activity>(stack);
    }
}
