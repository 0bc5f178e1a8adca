/*
 * Owns one writable SQLite database for download tasks, whose table name, schema and row mapping
 * come from DownloadTaskInfo.SCHEMA. init, called directly or through getInstance, must run before
 * the database is used, and only the first context given is kept. Inserts and deletes each start a
 * new thread and return before the work finishes, so callers get no outcome. queryTasks runs on
 * the caller's thread. UpdateThread in this package reaches the same database handle and tableName
 * directly. The inner helper creates the table on first open and upgrades older files step by step
 * to version 12.
 */
package com.meizu.media.video.base.db.dbhelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.meizu.media.common.utils.Entry;
import com.meizu.media.video.base.AppConfig;
import com.meizu.media.video.base.download.common.DownloadTaskInfo;

import java.util.ArrayList;
import java.util.List;

public class DownloadDbManager {
    /**
     * Package-visible so that the helper's ALTER statements and UpdateThread use the same name.
     */
    static final String tableName = DownloadTaskInfo.SCHEMA.getTableName();
    private static Context appContext;
    private static DownloadDbManager instance;
    /**
     * Package-visible for UpdateThread. It is shared by every background thread started here.
     */
    final SQLiteDatabase database;

    /**
     * Synchronized, and the instance is built only once. Later calls with a different context
     * change nothing.
     */
    public synchronized static void init(Context context) {
        if (null == instance) {
            appContext = context;
            instance = new DownloadDbManager();
        }
    }

    public static DownloadDbManager getInstance(Context context) {
        init(context);
        return instance;
    }

    private DownloadDbManager() {
        SQLiteOpenHelper sQLiteOpenHelper = new DownloadDbHelper(appContext);
        database = sQLiteOpenHelper.getWritableDatabase();
    }

    /**
     * Returns true at once, before the delete has run, whatever the delete's result.
     */
    public boolean deleteTask(final long id) {
        Thread deleteTask = new Thread() {
            @Override
            public void run() {
                DownloadTaskInfo.SCHEMA.deleteWithId(database, id);
            }

        };
        deleteTask.start();
        return true;
    }

    /**
     * All deletes share one transaction. A delete that returns false is only logged and does not
     * stop the commit, while an exception skips setTransactionSuccessful, so endTransaction rolls
     * back all of them. The list is iterated on the new thread after this method returns.
     */
    public void deleteTasks(final ArrayList<DownloadTaskInfo> downloadTaskInfoList) {
        Thread deleteTask = new Thread() {
            @Override
            public void run() {
                database.beginTransaction();
                try {
                    for (DownloadTaskInfo item : downloadTaskInfoList) {
                        boolean delete = DownloadTaskInfo.SCHEMA.deleteWithId(database, item.mId);
                        if (!delete) {
                            // The warning names the task's title.
                            Log.w("DownloadDBManager", "删除缓存任务：" + item.mTitle + " 失败");
                        }
                    }
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }

            }

        };
        deleteTask.start();
    }

    /**
     * Returns only rows with the given source type and isProxyId equal to 1, so sourceType 3 binds
     * the argument "3". The parameter named cursor is the creator that builds each entry from a
     * row.
     */
    public List<DownloadTaskInfo> queryTasks(Entry.EntryCreator<DownloadTaskInfo> cursor, int sourceType) {
        return DownloadTaskInfo.SCHEMA.queryObjects(database, cursor, "source_type=? and isProxyId=1",
                new String[]{
                        Integer.toString(sourceType)
                }, null, null, null);
    }

    public void insertOrReplaceTasks(final List<DownloadTaskInfo> entries, final boolean useTransaction) {
        Thread insertOrReplace = new Thread() {
            @Override
            public void run() {
                Log.i("DownloadDBManager", "insertOrReplace 1");
                // useTransaction is passed through unchanged to decide whether the batch is
                // wrapped in a transaction.
                DownloadTaskInfo.SCHEMA.insertOrReplaceAll(database, entries, useTransaction);
            }

        };
        insertOrReplace.start();
    }

    public void insertOrReplaceTask(final DownloadTaskInfo entry) {
        Thread insertOrReplace = new Thread() {
            @Override
            public void run() {
                Log.i("DownloadDBManager", "insertOrReplace 2" + " " + " entry = " + String.valueOf(entry));
                // A null entry is logged, then skipped without touching the database.
                if (entry != null) {
                    DownloadTaskInfo.SCHEMA.insertOrReplace(database, entry);
                }
            }

        };
        insertOrReplace.start();
    }

    /**
     * Opens the file download_task.db at version 12.
     */
    private static final class DownloadDbHelper extends SQLiteOpenHelper {

        public DownloadDbHelper(Context context) {
            super(context, "download_task.db", null, 12);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // A fresh install builds the current schema here, so onUpgrade does not run for it.
            DownloadTaskInfo.SCHEMA.createTables(db);
        }

        /**
         * The steps cascade: each "oldVersion <= n" block moves version n to n+1. A database at version 3
         * therefore runs every block from 3 through 11.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if (oldVersion <= 1) {
                db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN downloaded_size INTEGER;");
            }

            if (oldVersion <= 2) {
                db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN temp_file TEXT;");
            }

            if (oldVersion <= 3) {
                db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN source_type INTEGER DEFAULT 0;");
                db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN thumb_url TEXT;");
                db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN mmsid TEXT;");
            }

            if (oldVersion <= 4) {
                db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN source_type_str TEXT;");
                db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN channel_type TEXT;");
                db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN aid TEXT;");
                db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN vid TEXT;");
                db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN item_vid TEXT;");
            }

            if (oldVersion <= 5) {
                db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN albumName TEXT;");
                db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN style TEXT;");
                db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN cid TEXT;");
                // SQLite evaluates each right-hand side against the row's values from before the
                // update, so this swaps vid and item_vid rather than copying one into the other.
                db.execSQL("UPDATE " + tableName + " SET item_vid = vid,vid=item_vid");
            }

            if (oldVersion <= 6) {
                // The -1 default fills existing rows.
                db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN sort INTEGER DEFAULT -1;");
            }
            if (oldVersion <= 7) {
                db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN seconds INTEGER DEFAULT 0;");
            }
            if (oldVersion <= 8) {
                db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN isSelfChannel INTEGER DEFAULT 0;");
                db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN selfChannelId TEXT;");
                db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN selfChannelCategoryId TEXT;");
            }

            Log.d("DownloadDBManager", "DownloadDBManager oldVersion: " + oldVersion);
            // This step changes no schema. It only sets a needcheck flag in the "compatible"
            // preferences.
            if (oldVersion <= 9) {
                AppConfig.getAppContext().getSharedPreferences("compatible", Context.MODE_PRIVATE).edit().putBoolean("needcheck", true).apply();
            }
            if (oldVersion <= 10) {
                db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN formate TEXT;");
            }
            if (oldVersion <= 11) {
                // The default of 0 means upgraded rows do not match the isProxyId=1 filter in
                // queryTasks.
                db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN isProxyId INTEGER DEFAULT 0;");
            }
        }
    }

}
