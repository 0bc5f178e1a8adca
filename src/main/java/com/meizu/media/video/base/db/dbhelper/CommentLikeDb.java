/*
 * Keeps one SQLite table that holds two kinds of rows, told apart by the behavior column: like
 * flags keyed by a content type plus an id, and saved comment text keyed by a caller-supplied id.
 * A lazily created singleton opens a writable database once through the inner helper, and every
 * method shares that handle. Saves are upserts: update rows whose type_id matches, and insert only
 * when nothing matched. Reading a comment first trims comment rows down to the newest 100 by
 * change_time. Upgrading from schema version 1 adds the newer columns, marks existing rows as
 * likes and moves comments out of shared preferences.
 */
package com.meizu.media.video.base.db.dbhelper;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meizu.media.video.base.AppConfig;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;

import java.util.Map;

public class CommentLikeDb {
    /**
     * Created on the first getInstance call and then reused for the life of the process.
     */
    private static CommentLikeDb instance;
    private CommentDbHelper helper;
    /**
     * Opened once in the constructor. No method here closes it.
     */
    private SQLiteDatabase database;
    /**
     * Cap used by trimCommentCache: once there are 100 or more comment rows, rows older than the
     * 100th newest are deleted.
     */
    private final int maxCommentCount = 100;
    private final String behaviorLike = "TYPE_LIKE";
    private final String behaviorComment = "TYPE_COMMENT_STR";

    private CommentLikeDb(Context context) {
        helper = new CommentDbHelper(context);
        database = helper.getWritableDatabase();
    }

    /**
     * Synchronized so that two threads racing on the first call cannot build two helpers. The
     * context comes from AppConfig, not from the caller.
     */
    public synchronized static CommentLikeDb getInstance() {
        if (null == instance) {
            instance = new CommentLikeDb(AppConfig.getAppContext());
        }

        return instance;
    }


    /**
     * The key is the enum value's string form, an underscore, then the id, so a value printing as
     * X with id "42" gives "X_42". The update matches on type_id alone, whatever the behavior, so
     * a comment row with the same key would be turned into a like row.
     */
    public void saveLike(MZConstantEnumEntity.ContentEnum type, String id) {
        ContentValues values = new ContentValues(4);
        values.put("type_id", type + "_" + id);
        values.put("liked", true);
        values.put("behavior", behaviorLike);
        values.put("change_time", System.currentTimeMillis());
        int i = database.update("comment_liked", values, "type_id = ?", new String[]{
                type + "_" + id
        });
        // Zero updated rows means no row has this key yet. "type_id" is only the null-column hint
        // that insert requires.
        if (i == 0) {
            database.insert("comment_liked", "type_id", values);
        }
    }

    /**
     * Returns false when no like row exists, and also when the query throws. Only the first
     * matching row is read.
     */
    public boolean isLiked(MZConstantEnumEntity.ContentEnum type, String id) {
        Cursor cursor = null;
        boolean isLiked = false;
        String typeId = type + "_" + id;

        try {

            cursor = database.rawQuery("select * from comment_liked where behavior = '" + behaviorLike + "' and type_id = ?", new String[]{
                    typeId
            });

            if (cursor != null && cursor.getCount() != 0) {
                cursor.moveToFirst();

                // saveLike writes true, which SQLite stores as 1. Any other stored value counts as
                // not liked.
                int liked = cursor.getInt(cursor.getColumnIndex("liked"));
                if (liked == 1) {
                    isLiked = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return isLiked;
    }

    /**
     * The id is used as the key exactly as given, with no type prefix. Because trimming runs
     * first, a comment older than the newest 100 can be deleted just before this lookup. In that
     * case, or on any exception, the result is null.
     */
    public String getComment( String id) {
        String savedComment = null;

        /*delete old comment*/
        trimCommentCache();

        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select * from comment_liked where behavior = '" + behaviorComment + "' and type_id = ?", new String[]{
                    id
            });

            if (cursor != null && cursor.getCount() != 0) {
                cursor.moveToFirst();
                savedComment = cursor.getString(cursor.getColumnIndex("comment_str"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return savedComment;
    }

    /**
     * Writing an existing key refreshes its change_time, which keeps it among the newest rows that
     * trimming preserves.
     */
    public void saveComment(String commentId, String comment) {
        ContentValues values = new ContentValues(5);
        values.put("type_id", commentId);
        values.put("liked", false);
        values.put("behavior", behaviorComment);
        values.put("change_time", System.currentTimeMillis());
        values.put("comment_str", comment);

        int i = database.update("comment_liked", values, " type_id = ? ", new String[]{
                commentId
        });
        if (i == 0) {
            database.insert("comment_liked", "type_id", values);
        }
    }

    /**
     * Only comment rows are removed, so a like row with the same key survives. Returns true when
     * at least one row was deleted.
     */
    public boolean deleteComment( String id) {
        int i = database.delete("comment_liked", " behavior = '" + behaviorComment + "' AND type_id = ?", new String[]{
                id
        });

        return  i != 0;
    }

    /**
     * Rows are sorted newest first and capped at 100, so when the cap is reached the last row is
     * the 100th newest. For example, with 130 comment rows at distinct times, the cutoff is the
     * 100th newest row's time, and the 30 older rows are deleted.
     */
    private void trimCommentCache() {

        Cursor cursor = null;

        try {
            cursor = database.rawQuery("SELECT  * from comment_liked where behavior = '" + behaviorComment + "' ORDER BY change_time " +
                    " DESC LIMIT " + maxCommentCount, null);

            if (cursor != null && cursor.getCount() >= maxCommentCount) {
                cursor.moveToLast();
                long oldestTime = cursor.getLong(cursor.getColumnIndex("change_time"));
                if (oldestTime != 0) {
                    // Rows equal to the cutoff stay, so ties can leave more than 100. Only
                    // comment rows older than the cutoff are removed; like rows are kept.
                    String sql = "DELETE FROM comment_liked WHERE behavior = ? AND change_time < " + oldestTime;
                    database.execSQL(sql, new Object[]{behaviorComment});
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    /**
     * This is a non-static inner class so that the upgrade can read the outer class's behavior
     * constants. It opens the database named "comment" at schema version 2.
     */
    private class CommentDbHelper extends SQLiteOpenHelper {

        private Context context;

        public CommentDbHelper(Context context) {
            super(context, "comment", null, 2);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The id column is the row id. type_id has no unique constraint, so one row per key
            // depends on the update-then-insert pattern used by the save methods.
            String sql = "create table if not exists comment_liked(" +
                    "id integer primary key, " +
                    "type_id text, " +
                    "liked boolean,  " +
                    "behavior TEXT, " +
                    "change_time LONG, " +
                    "comment_str TEXT  )";
           db.execSQL(sql);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // A version 1 table had only id, type_id and liked, so every row already in it is a
            // like.
            if (oldVersion < 2) {
                db.execSQL("ALTER TABLE comment_liked ADD COLUMN behavior TEXT;");
                db.execSQL("ALTER TABLE comment_liked ADD COLUMN change_time LONG;");
                db.execSQL("ALTER TABLE comment_liked ADD COLUMN comment_str TEXT;");
                // Every existing row is tagged as a like and stamped with the upgrade time, giving
                // these rows a change_time.
                db.execSQL("UPDATE comment_liked SET " +
                        "behavior = '" + behaviorLike +
                        "' , change_time = " + System.currentTimeMillis());

                // move comments previously kept in shared preferences into the table
                SharedPreferences preferences = context.getSharedPreferences("savedComment", Context.MODE_PRIVATE);
                // Each preference key becomes a comment key, and the value's toString becomes the
                // stored text.
                Map m = preferences.getAll();
                if (m != null) {
                    for (Object item : m.entrySet()) {
                        Map.Entry entry = (Map.Entry) item;
                        ContentValues values = new ContentValues();
                        values.put("type_id", (String) entry.getKey());
                        values.put("liked", false);
                        values.put("behavior", behaviorComment);
                        values.put("change_time", System.currentTimeMillis());
                        values.put("comment_str", entry.getValue().toString());

                        db.insert("comment_liked", "type_id", values);
                    }
                }

                // Clearing the preferences after copying means a later read from them finds
                // nothing. commit writes synchronously before the upgrade returns.
                preferences.edit().clear().commit();
            }
        }
    }
}
