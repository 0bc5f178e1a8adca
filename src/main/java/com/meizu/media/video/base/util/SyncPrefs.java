/*
 * Singleton wrapper that stores boolean flags, such as the two sync-finished keys, in the app's
 * private "<package>_preferences" file, the same file name that the platform's default shared
 * preferences use.
 */
package com.meizu.media.video.base.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.meizu.media.video.base.AppConfig;

public class SyncPrefs{
    private static SyncPrefs instance;
    private SharedPreferences prefs;
    public static String favSyncFinishKey = "fav_sync_finish";
    public static String plaSyncFinishKey = "pla_sync_finish";

    public static synchronized void init(Context ctx){
        if (instance == null){
            instance = new SyncPrefs(ctx);
        }
    }

    /**
     * Falls back to AppConfig's application context when init was never called; the lock in init
     * keeps two racing callers from creating two instances.
     */
    public static SyncPrefs getInstance(){
        if (instance == null){
            init(AppConfig.getAppContext());
        }
        return instance;
    }

    private SyncPrefs(Context ctx){
        prefs = ctx.getApplicationContext().getSharedPreferences(
                ctx.getPackageName()+"_preferences", Context.MODE_PRIVATE);
    }

    /**
     * commit writes synchronously on the calling thread and returns whether the write reached
     * storage.
     */
    public boolean setFlag(String flagName, boolean value){
        return prefs.edit().putBoolean(flagName, value).commit();
    }

    /**
     * A flag that was never written reads as false.
     */
    public boolean getFlag(String flagName){
        return readFlag(flagName, false);
    }

    public boolean readFlag(String flagName, boolean defVal){
        return prefs.getBoolean(flagName, defVal);
    }
}
