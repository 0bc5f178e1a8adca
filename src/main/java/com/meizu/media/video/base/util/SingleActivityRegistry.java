/*
 * Keeps at most one live Activity per integer id in a shared registry, held through weak
 * references. register finishes any activity already under that id before storing the new one, and
 * unregister removes an entry only if it still points at the caller, so a late unregister from an
 * old activity cannot evict its replacement.
 */
package com.meizu.media.video.base.util;

import android.app.Activity;
import android.util.Log;
import android.util.SparseArray;

import java.lang.ref.WeakReference;

public class SingleActivityRegistry {

    /**
     * Created on first register; until then finish and unregister do nothing.
     */
    private SparseArray<WeakReference<Activity>> activities;

    private static SingleActivityRegistry instance = new SingleActivityRegistry();
    public SingleActivityRegistry(){}

    public static SingleActivityRegistry getInstance(){
        if(instance == null){
            instance = new SingleActivityRegistry();
        }
        return instance;
    }

    public synchronized void register(int instanceId, Activity activity){
        if(activities == null){
            activities = new SparseArray<>();
        }
        // Registering B under id 5 while A holds it calls A.finish() and drops A's entry first.
        finish(instanceId);
        activities.put(instanceId, new WeakReference<>(activity));
        Log.d("SingleInstanceManager", String.valueOf(instanceId)+" add size:"+activities.size());
    }

    public synchronized void finish(int instanceId){
        if(activities!=null && activities.size()>0){
            WeakReference<Activity> wra = activities.get(instanceId);
            if(wra!=null){
                Activity activity = wra.get();
                if(activity != null){
                    activity.finish();
                }
                wra.clear();
                activities.remove(instanceId);
            }
            Log.d("SingleInstanceManager", String.valueOf(instanceId)+" finish size:"+activities.size());
        }
    }

    public synchronized void unregister(int instanceId, Activity activity){
        if(activities!=null && activities.size()>0){
            WeakReference<Activity> wra = activities.get(instanceId);
            if(wra!=null) {
                Activity temp = wra.get();
                if (temp == activity) {
                    wra.clear();
                    activities.remove(instanceId);
                }
            }
            Log.d("SingleInstanceManager", String.valueOf(instanceId)+" clear size:"+activities.size());
        }
    }


}
