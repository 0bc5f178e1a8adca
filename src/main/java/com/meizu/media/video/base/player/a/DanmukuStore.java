/*
 * Keeps danmaku text in a local SQLite database named danmuku, one string per type_id in the table
 * danmuku_comment. A single lazily built instance opens a writable connection once and keeps it
 * for every later read, save and delete. saveDanmuku updates first and inserts only when nothing
 * matched, and getDanmuku then reads that row's danmuku_str.
 */
package com.meizu.media.video.base.player.a;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meizu.media.video.base.AppContext;

/**
* 弹幕数据管理：弹幕内容按 type_id 存于sqlite DB中
*/
public class DanmukuStore {
    private DatabaseHelper dbHelper;
    private SQLiteDatabase database;
    /**
     * Created on first call to getInstance; the lock on that method keeps two threads from
     * building separate helpers and connections.
     */
    private static DanmukuStore instance;

    private DanmukuStore(Context context) {
        dbHelper = new DatabaseHelper(context);
        // Opening here runs DatabaseHelper.onCreate on first use, so the table exists before any
        // method below touches database.
        database = dbHelper.getWritableDatabase();
    }

    public static synchronized DanmukuStore getInstance(){
        if(instance == null){
            instance = new DanmukuStore(AppContext.getContext());
        }
        return instance;
    }

    public String getDanmuku(String typeId){
        String danmuku = null;
        Cursor cursor = null;
        try{
            String sql = "select * from danmuku_comment where type_id = ?";
            cursor = database.rawQuery(sql, new String[]{typeId});
            // With no matching row, or when the query throws, the method returns null; if several
            // rows share the type_id, only the first the cursor yields is read.
            if (cursor != null && cursor.getCount() != 0) {
                cursor.moveToFirst();
                danmuku = cursor.getString(cursor.getColumnIndex("danmuku_str"));
            }
        }catch(Exception e){
                e.printStackTrace();
        }finally {
            if( cursor != null ){
                cursor.close();
            }
        }
        return danmuku;
    }

    /**
     * 根据vid|aid保存弹幕数据
     *
     * @param aid video's id
     * @param content danmuku content
     */
    public void saveDanmuku(String aid, String content) {
        ContentValues cv = new ContentValues(2);
        cv.put("type_id", aid);
        cv.put("danmuku_str", content);
        // The table has no unique constraint on type_id, so this rewrites every row with that id;
        // only when it matches none is a new row inserted.
        int count = database.update("danmuku_comment", cv, " type_id = ? ", new String[]{aid});
        if(count == 0 ){
            database.insert("danmuku_comment", "type_id", cv);
        }
    }

    /**
     * 根据vid|aid删除弹幕数据
     *
     * true 表示删除成功 false 表示没有删除任何数据
     *
     * @param aid video's id
     */
    public boolean deleteDanmuku(String aid) {
        int count = database.delete("danmuku_comment", " type_id = ?", new String[] { aid });
        return count == 0 ? false : true;
    }

    private  class DatabaseHelper extends SQLiteOpenHelper {
        private Context context;

        public DatabaseHelper(Context context) {
            super(context, "danmuku", null, 1);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("create table if not exists danmuku_comment(id integer primary key, type_id TEXT, danmuku_str TEXT )");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }
}
