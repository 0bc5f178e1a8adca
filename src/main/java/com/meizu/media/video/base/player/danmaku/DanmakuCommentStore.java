/*
 * Keeps one danmaku text per string key in the SQLite table danmuku_comment, in a database named
 * "danmuku". A single instance built from the application context opens the database for writing
 * once and keeps it open. loadComment reads the text for a key, saveComment writes it as an
 * update-or-insert, and removeComment deletes it.
 */
package com.meizu.media.video.base.player.danmaku;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meizu.media.video.base.AppConfig;

public class DanmakuCommentStore {

    private static DanmakuCommentStore instance;
    private DanmakuDbHelper helper;
    private SQLiteDatabase database;
    /**
     * getWritableDatabase creates the table on first use through DanmakuDbHelper.onCreate.
     */
    private DanmakuCommentStore(Context context){
        helper = new DanmakuDbHelper(context);
        database = helper.getWritableDatabase();
    }

    public static synchronized DanmakuCommentStore getInstance(){
        if(instance == null){
            instance = new DanmakuCommentStore(AppConfig.getAppContext());
        }
        return instance;
    }

    /**
     * Returns null when no row matches or when the query throws; the exception is only printed.
     * The cursor is closed in every case.
     */
    public String loadComment(String typeId){
        Cursor cursor = null;
        String resultStr = null;
        String[] selectioArgs = new String[]{ typeId };
        try {
            cursor = database.rawQuery("select * from danmuku_comment where type_id = ?",
                    selectioArgs);
            // When several rows share a key, only the first row the query returns is read.
            if(cursor != null && cursor.getCount() != 0){
                cursor.moveToFirst();
                resultStr = cursor.getString(cursor.getColumnIndex("danmuku_str"));
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }finally {
            if (cursor != null){
                cursor.close();
            }
        }
        return resultStr;
    }

    /**
     * Works as an upsert: if the update touches zero rows, the key is new and a row is inserted.
     * Repeated saves for one key therefore keep a single row.
     */
    public void saveComment(String typeId,String danmukuStr){
        ContentValues cv=new ContentValues(2);
        cv.put("type_id", typeId);
        cv.put("danmuku_str", danmukuStr);
        String where = " type_id = ? ";
        String[] selectioArgs = new String[]{ typeId };
        int updateRows = database.update("danmuku_comment", cv, where, selectioArgs);
        if (updateRows == 0) {
            database.insert("danmuku_comment", "type_id", cv);
        }
    }

    /**
     * Returns true when at least one row was deleted and false when the key was absent.
     */
    public boolean removeComment(String typeId){
        String whereClause = " type_id = ?";
        String[] whereArgs = {
                typeId
        };
        return database.delete("danmuku_comment", whereClause, whereArgs) != 0;
    }

    private class DanmakuDbHelper extends SQLiteOpenHelper {

        private Context context;


        public DanmakuDbHelper(Context context) {
            super(context, "danmuku", null, 1);
            this.context = context;
        }



        @Override
        public void onCreate(SQLiteDatabase database) {
            // The integer primary key is set by SQLite; rows are looked up only by type_id.
            String createDanmukuTable="create table if not exists danmuku_comment(id integer primary key, type_id TEXT, danmuku_str TEXT )";
            database.execSQL(createDanmukuTable);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }
}
