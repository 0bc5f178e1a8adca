/*
 * Content provider over the app's SQLite database that maps each matched URI to one table and
 * forwards query, insert, delete and update to SQLiteDatabase. applyBatch runs a whole batch
 * inside one transaction. Every method first checks the URI against the shared UriMatcher, then
 * turns the match code into a table with match % 20, and for the favorites id form adds a rowid
 * condition. Writes notify the ContentResolver so that observers of the URI reload.
 */
package com.meizu.media.video.base.db.dbhelper;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;

public class VideoOnlineContentProvider extends ContentProvider {

    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * Order matters: a table's index equals its match code, and the favorites single-row code 100
     * maps back to index 0 because 100 % 20 is 0.
     */
    private static final String[] tableNames = {"favorties", "playHistory", "searchHistory", "playPosition",
        "report_cache"};
    static {
        //根据情况来处理不同的表
        uriMatcher.addURI("com.meizu.media.video", tableNames[0], 0);
        uriMatcher.addURI("com.meizu.media.video", tableNames[1], 1);
        uriMatcher.addURI("com.meizu.media.video", tableNames[2], 2);
        uriMatcher.addURI("com.meizu.media.video", tableNames[3], 3);
        uriMatcher.addURI("com.meizu.media.video", tableNames[4], 4);
        //根据table名来匹配具体表的某项
        uriMatcher.addURI("com.meizu.media.video", tableNames[0] + "/#", 100);
    }
    /**
     * Obtained once in onCreate and used by every operation, so the inner calls made by applyBatch
     * write through the same database and share its transaction.
     */
    private SQLiteOpenHelper dbHelper;
    private String tag = "VideoOnlineContentProvider";

    @Override
    public boolean onCreate() {
        dbHelper = VideoOnlineDbHelper.getInstance(getContext());
        return true;
    }

    @Override
    public Cursor query(final Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        Cursor cursor = null;
        int match = uriMatcher.match(uri);
        RuntimeException exe = null;
        // The cases do nothing themselves; the switch exists so that an unmatched URI (code -1)
        // throws here instead of reaching tableNames[-1 % 20], which would fail with an index
        // error.
        switch (match) {
            //以下为table全部select
            case 0:
                break;
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
            case 4:
                break;
            //以下为table中的单条select
            case 100:
                //this is an id request
                break;
            default:
                exe = new IllegalArgumentException("Unknown URL");

        }
        if (exe != null) {
            throw exe;
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // For favorties/42, the caller's selection becomes "(selection) AND (rowid = ?)" with "42"
        // appended as the last argument, so existing placeholders keep their positions.
        if (match == 100) {
            selection = DatabaseUtils.concatenateWhere(selection, "rowid = ?");
            selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getLastPathSegment()});
        }
        // The optional limit query parameter passes straight through as the SQL LIMIT; when it is
        // absent the value is null and no limit applies.
        cursor = db.query(tableNames[match % 20], projection, selection, selectionArgs,
            null, null, sortOrder, uri.getQueryParameter("limit"));
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase(); //获取数据库
        int match = uriMatcher.match(uri);
        RuntimeException exe = null;
        switch (match) {
            //以下为table全部操作
            case 0:
                break;
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
            case 4:
                break;
            //以下为table中的单条操作
            case 100:
                break;
            default:
                exe = new IllegalArgumentException("Unknown URL");

        }
        if (exe != null) {
            throw exe;
        }
        // SQLiteDatabase.insert returns -1 on failure, so only a positive row id is treated as
        // success.
        long rowId = db.insert(tableNames[match % 20], null, values);
        if (rowId > 0) //如果插入成功
        {
            // Observers are notified on the row URI, for example .../playHistory/7, and that same
            // URI is returned to the caller.
            Uri openUri = ContentUris.withAppendedId(uri, rowId);
            getContext().getContentResolver().notifyChange(openUri, null);//通知更新
            return openUri;
        }
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count;
        int match = uriMatcher.match(uri);
        RuntimeException exe = null;
        switch (match) {
            //以下为table全部操作
            case 0:
                break;
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
            case 4:
                break;
            //以下为table中的单条操作
            case 100:
                break;
            default:
                exe = new IllegalArgumentException("Unknown URL");

        }
        if (exe != null) {
            throw exe;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (match == 100) {
            selection = DatabaseUtils.concatenateWhere(selection, "rowid = ?");
            selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getLastPathSegment()});
        }
        count = db.delete(tableNames[match % 20], selection, selectionArgs);
        // The URI is notified even when count is 0.
        getContext().getContentResolver().notifyChange(uri, null);//通知更新
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count;
        int match = uriMatcher.match(uri);
        RuntimeException exe = null;
        switch (match) {
            //以下为table全部操作
            case 0:
                break;
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
            case 4:
                break;
            //以下为table中的单条操作
            case 100:
                break;
            default:
                exe = new IllegalArgumentException("Unknown URL");

        }
        if (exe != null) {
            throw exe;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (match == 100) {
            selection = DatabaseUtils.concatenateWhere(selection, "rowid = ?");
            selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getLastPathSegment()});
        }
        count = db.update(tableNames[match % 20], values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);//通知更新
        return count;
    }

    /**
     * 重写
     */
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) {
        ContentProviderResult[] results = null;
        SQLiteDatabase db = dbHelper.getWritableDatabase();//获取数据库
        // The default applyBatch calls this provider's insert, update and delete, which open the
        // same writable database, so every operation joins this transaction and they all commit
        // together.
        db.beginTransaction();//开启事务

        try {
            results = super.applyBatch(operations);//批量操作
            db.setTransactionSuccessful();//设置事务标示
        } catch (OperationApplicationException e) {
            Log.e(tag, "" + e.toString());
        } catch (Exception e) {
            Log.e(tag, "" + e.toString());
        } finally {
            db.endTransaction();//结束事务
        }
        return results;
    }
}
