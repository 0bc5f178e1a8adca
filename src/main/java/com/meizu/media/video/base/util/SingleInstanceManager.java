/*
 * Keeps at most one Activity per integer slot, held weakly so the array does not keep an activity
 * alive. Registering into a slot first finishes the activity already there. Removal clears the
 * slot only when the caller is the activity still stored in it. All three mutators are
 * synchronized on the shared instance.
 */
package com.meizu.media.video.base.util;

import android.app.Activity;
import android.util.Log;
import android.util.SparseArray;

import java.lang.ref.WeakReference;

public class SingleInstanceManager {

    private SparseArray<WeakReference<Activity>> activities;
    private static SingleInstanceManager instance = new SingleInstanceManager();

    public static SingleInstanceManager getInstance(){

        if(instance==null){
            instance = new SingleInstanceManager();
        }

        return instance;
    }

    /**
     * The array is created on the first add. finishActivity runs before put, so the previous
     * occupant of index is finished, even when it is act itself.
     */
    public synchronized void addActivity(int index,Activity act){
        if(activities==null){
            activities = new SparseArray<WeakReference<Activity>>();
        }
        finishActivity(index);
        activities.put(index, new WeakReference<Activity>(act));
        Log.d("SingleInstanceManager",index +" add size:"+activities.size());
    }

    public synchronized void finishActivity(int index){
        if(activities!=null && activities.size()>0){
            WeakReference<Activity> ref = activities.get(index);
            if(ref!=null){
                Activity act = ref.get();
                if(act!=null){
                    act.finish();
                }
                ref.clear();
                activities.remove(index);
            }
            Log.d("SingleInstanceManager",index +" finish size:"+activities.size());
        }
    }

    public synchronized void removeActivity(int index,Activity act){
        if(activities!=null && activities.size()>0){
            WeakReference<Activity> ref = activities.get(index);
            if(ref!=null){
                Activity actRef = ref.get();
                // This identity check stops an older activity's teardown from evicting a newer one
                // registered in the same slot.
                if(actRef == act){
                    ref.clear();
                    activities.remove(index);
                }
            }
            Log.d("SingleInstanceManager",index +" clear size:"+activities.size());

        }

    }
}
