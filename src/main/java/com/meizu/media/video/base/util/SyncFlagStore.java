/*
 * Stores boolean flags, such as the two sync-finish keys, in one app-private preferences file
 * named after the package plus "_preferences". The singleton is built once by initialize, or
 * lazily by getInstance from AppContext, and all reads and writes share that SharedPreferences.
 */
package com.meizu.media.video.base.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.meizu.media.video.base.AppContext;

public class SyncFlagStore {

    private SharedPreferences preferences;
    private static SyncFlagStore instance;

    public static String favSyncFinishKey = "fav_sync_finish";
    public static String plaSyncFinishKey = "pla_sync_finish";

    public static synchronized void initialize(Context context){
        if(instance == null) {
            instance = new SyncFlagStore(context);
        }
    }

    public static SyncFlagStore getInstance(){
        if(instance == null){
            initialize(AppContext.getContext());
        }
        return instance;
    }

    private SyncFlagStore(Context context){
        preferences = context.getApplicationContext().getSharedPreferences(
                context.getPackageName()+"_preferences", Context.MODE_PRIVATE);
    }

    public boolean putFlag(String key, boolean flag){
        // commit writes synchronously and returns whether the write succeeded.
        return preferences.edit().putBoolean(key, flag).commit();
    }

    public boolean isFlagSet(String key){
        // A key never written reads as false.
        return readFlag(key, false);
    }

    public boolean readFlag(String key, boolean defaultValue){
        return preferences.getBoolean(key, defaultValue);
    }
}
