/*
 * Picks which of five launcher activity classes should host a mini app opened in its own task,
 * from the class names of the base activities in this app's tasks. getInactiveAppClassName returns
 * a ModelData of a flag and the chosen class name. getCurrentActivityName names the activity in
 * front. Both fall back to the first slot class.
 */
package com.meizu.creator.commons.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import com.meizu.creator.commons.extend.model.ModelData;
import com.meizu.creator.commons.extend.module.navigator.laucher.LauncherProcessActivity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Which launcher slot (LauncherProcessActivity$Launcher0..4, each its own task) a mini app opened
 * in a new task gets.
 */
public class ProcessUtil {
    /**
     * Order matters: the first free slot wins, and Launcher0 is the fallback in both methods.
     */
    static final Class<?>[] SLOTS = {
            LauncherProcessActivity.Launcher0.class, LauncherProcessActivity.Launcher1.class,
            LauncherProcessActivity.Launcher2.class, LauncherProcessActivity.Launcher3.class,
            LauncherProcessActivity.Launcher4.class};

    private ProcessUtil() {
    }

    /**
     * The first slot with no task: result 0 and its class name. When all five are taken, the first
     * one with result 1, meaning its task is to be cleared for the new app.
     */
    public static ModelData getInactiveAppClassName(Context context) {
        Set<String> used = new HashSet<String>();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            // getAppTasks lists only this app's own tasks.
            List<ActivityManager.AppTask> tasks = am.getAppTasks();
            for (ActivityManager.AppTask task : tasks) {
                ComponentName base = task.getTaskInfo().baseActivity;
                // A task whose base is not a slot class adds a name that matches no slot, so it
                // takes nothing away.
                if (base != null) used.add(base.getClassName());
            }
        }
        // Example: tasks based on Launcher0 and Launcher2 are running, so Launcher1 comes back
        // with flag 0.
        for (Class<?> slot : SLOTS) {
            if (!used.contains(slot.getName())) {
                return new ModelData(0, slot.getName());
            }
        }
        // With all five taken, the answer is always Launcher0 with flag 1, never the least
        // recently used slot.
        return new ModelData(1, SLOTS[0].getName());
    }

    public static String getCurrentActivityName(Context context) {
        if (context instanceof Activity) {
            // An Activity context answers with its own runtime class, a subclass name included,
            // without asking the system.
            return context.getClass().getName();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            // Returns the top activity of the first task in getAppTasks order that has one; with
            // no tasks, the first slot's name.
            for (ActivityManager.AppTask task : am.getAppTasks()) {
                ComponentName top = task.getTaskInfo().topActivity;
                if (top != null) return top.getClassName();
            }
        }
        return SLOTS[0].getName();
    }
}
