/*
 * Builds the control panel for a layout type and caches it. Type 3 gives the full-screen panel,
 * type 1 the floating panel, and any other value gives null. Both panels are held in static
 * fields, so every factory instance shares them. After the first build, later calls return the
 * same panel, even with a different activity, callback or manager, until reset() clears the cache.
 */
package com.meizu.media.video.youku.player.manager;

import android.app.Activity;
import android.util.Log;

import com.meizu.media.video.youku.player.absmethod.BaseControllerLayout;
import com.meizu.media.video.youku.player.absmethod.ControllerCallback;
import com.meizu.media.video.youku.player.ui.OnlineFloatPlayerControll;
import com.meizu.media.video.youku.player.ui.OnlineFullPlayerControll;

public class ControllerFactory {
    /**
     * Static, so a panel built through one factory outlives that factory and is returned by the
     * others.
     */
    private static BaseControllerLayout fullController;
    private static OnlineFloatPlayerControll floatController;

    /**
     * Example: createController(a, cb, d, m, 3) twice returns one OnlineFullPlayerControll built
     * with the first call's activity, manager and callback; layoutType 2 falls through the switch
     * and returns null.
     */
    public  BaseControllerLayout createController(Activity activity, ControllerCallback callback, VideoPlayerDelegate delegate, ControllerManager manager, int layoutType){
    	BaseControllerLayout controller =null;

        switch(layoutType){
            case 3:
                controller = createFullController(activity, manager, callback);
                break;
            case 1:
                controller = createFloatController(activity, callback, manager );
                break;
        }

        return controller;
    }

    /**
     * Call this before building panels for a new activity; otherwise the old panels, tied to the
     * old activity, come back.
     */
    public void reset(){
        floatController = null;
        fullController = null;
        
    }

    private BaseControllerLayout createFloatController(Activity activity,
                                                       ControllerCallback callback, ControllerManager manager){
        Log.d("ControllerFactory", "video createFloatController" );
        if(null == floatController) {
        	floatController = new OnlineFloatPlayerControll(activity, callback, manager);
        }

        return floatController;
    }



    private BaseControllerLayout createFullController(Activity activity, ControllerManager manager, ControllerCallback callback){
        Log.d("ControllerFactory", "video createOnLineController" );

        if(null == fullController) {
            fullController = new OnlineFullPlayerControll(activity, manager, callback);
        }

        return fullController;
    }

}
