/*
 * Opens the "download.db" SQLite database at schema version 1 and defines its one table,
 * thread_info. Each row holds a url's per-thread start and end positions and its completed size.
 */
package com.meizu.media.utilslibrary.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DownloadDbHelper extends SQLiteOpenHelper {

    private static DownloadDbHelper instance = null;

    private DownloadDbHelper(Context context) {
        super(context, "download.db", null, 1);

    }

    public static DownloadDbHelper getInstance(Context context) {
        // The first caller's context builds the shared instance; later context arguments are
        // ignored.
        if (instance == null) {
            instance = new DownloadDbHelper(context);
        }
        return instance;
    }
    
    @Override
    public void onCreate(SQLiteDatabase db) {
        /*创建thread_info表*/
        String sql_create = "create table thread_info(_id integer primary key autoincrement, " +
                "thread_id integer, url text, startpos integer, " +
                "endpos integer, completesize integer)";
        db.execSQL(sql_create);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        /*删除thread_info表*/
        String sql_delete = "drop table if exists " + "thread_info";
        db.execSQL(sql_delete);
        /*创建thread_info表*/
        String sql_create = "create table thread_info(_id integer primary key autoincrement, " +
                "thread_id integer, url text, startpos integer, " +
                "endpos integer, completesize integer)";
        db.execSQL(sql_create);
    }
}
