/*
 * Stores download progress keyed by url and thread_id. insert adds a range with its start, end and
 * completed size, updateProgress rewrites the completed size, queryByUrl reads all ranges of a url
 * back, and deleteByUrl drops them all at once. Every method is synchronized on this object, so
 * calls through one instance never overlap, but separate instances do not share that lock.
 */
package com.meizu.media.utilslibrary.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.meizu.media.utilslibrary.db.dao.ThreadInfoDao;
import com.meizu.media.utilslibrary.entitis.ThreadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The thread_info table of {@link DownloadDbHelper}: one row per download range of a url.
 */
public class ThreadDaoImpl implements ThreadInfoDao {
    private static final String TABLE = "thread_info";
    private final DownloadDbHelper helper;

    public ThreadDaoImpl(Context context) {
        helper = DownloadDbHelper.getInstance(context);
    }

    @Override
    public synchronized void insert(ThreadInfo info) {
        ContentValues values = new ContentValues();
        values.put("thread_id", info.getId());
        values.put("url", info.getUrl());
        values.put("startpos", info.getStartPos());
        values.put("endpos", info.getEndPos());
        values.put("completesize", info.getCompleteSize());
        // Nothing here checks for an existing row; exists lets a caller check first.
        helper.getWritableDatabase().insert(TABLE, null, values);
    }

    @Override
    public synchronized void deleteByUrl(String url) {
        helper.getWritableDatabase().delete(TABLE, "url=?", new String[] { url });
    }

    @Override
    public synchronized void updateProgress(String url, int threadId, int completeSize) {
        ContentValues values = new ContentValues();
        values.put("completesize", completeSize);
        // Only completesize changes; start and end stay as inserted, and an update that matches no
        // row changes nothing.
        helper.getWritableDatabase().update(TABLE, values, "url=? and thread_id=?",
                new String[] { url, String.valueOf(threadId) });
    }

    @Override
    public synchronized boolean exists(String url, int threadId) {
        // Only _id is fetched, because the answer is just whether any row matches.
        Cursor c = helper.getReadableDatabase().query(TABLE, new String[] { "_id" },
                "url=? and thread_id=?", new String[] { url, String.valueOf(threadId) }, null, null, null);
        try {
            return c.moveToFirst();
        } finally {
            // Closed in finally so that the cursor is released even though the result is returned
            // inside the try.
            c.close();
        }
    }

    @Override
    public synchronized List<ThreadInfo> queryByUrl(String url) {
        List<ThreadInfo> list = new ArrayList<ThreadInfo>();
        SQLiteDatabase db = helper.getReadableDatabase();
        // The column order must match the getter indexes 0 to 4 and the order of the ThreadInfo
        // constructor's arguments. No ORDER BY is given, so the row order is not fixed.
        Cursor c = db.query(TABLE, new String[] { "thread_id", "url", "startpos", "endpos", "completesize" },
                "url=?", new String[] { url }, null, null, null);
        try {
            while (c.moveToNext()) {
                list.add(new ThreadInfo(c.getInt(0), c.getString(1), c.getInt(2), c.getInt(3), c.getInt(4)));
            }
        } finally {
            c.close();
        }
        // Empty, never null, when the url has no rows.
        return list;
    }
}
