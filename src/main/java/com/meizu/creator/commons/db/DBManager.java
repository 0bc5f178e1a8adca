/*
 * Stores, in a single SQLite table keyed by app_id, which launcher activity class and launch data
 * each mini app has. One shared helper instance serves all callers.
 */
package com.meizu.creator.commons.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Which launcher slot (activity class) each mini app opened in a new task holds, with its launch
 * data.
 */
public class DBManager extends SQLiteOpenHelper {
    private static DBManager sInstance;

    private DBManager(Context context) {
        super(context, "creator_launcher.db", null, 1);
    }

    /**
     * Created once from the application context, so the held helper does not keep an activity.
     */
    public static synchronized DBManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DBManager(context.getApplicationContext());
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // app_id as PRIMARY KEY allows one row per app, which insert relies on for its replace
        // behaviour.
        db.execSQL("CREATE TABLE launcher (app_id TEXT PRIMARY KEY, class_name TEXT, app_data TEXT)");
    }

    /**
     * At database version 1 there is nothing to migrate.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public String getAppClassName(String appId) {
        Cursor c = getReadableDatabase().query("launcher", new String[]{"class_name"}, "app_id = ?",
                new String[]{appId}, null, null, null);
        try {
            // Returns null when no row exists for appId; the cursor is closed either way.
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    public void insert(String appId, String className, String appData) {
        ContentValues values = new ContentValues();
        values.put("app_id", appId);
        values.put("class_name", className);
        values.put("app_data", appData);
        // CONFLICT_REPLACE turns an insert for an existing app_id into a replacement of that whole
        // row.
        getWritableDatabase().insertWithOnConflict("launcher", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void update(String appId, String className, String appData) {
        ContentValues values = new ContentValues();
        values.put("class_name", className);
        values.put("app_data", appData);
        // Changes nothing when appId has no row, unlike insert.
        getWritableDatabase().update("launcher", values, "app_id = ?", new String[]{appId});
    }

    public void deleteByClassName(String className) {
        // Removes every app row holding that class, so the slot becomes free for reuse.
        getWritableDatabase().delete("launcher", "class_name = ?", new String[]{className});
    }
}
