/*
 * Caches statistics reports in the ReportCache table through a ContentResolver taken from the
 * application context when the manager is built. Rows are keyed by a numeric id and read back as
 * ReportCacheEntity objects, highest sort first, at most 100 per query. insertOrUpdate writes an
 * entity back by its id, and deleteWithId removes one row. When no context is available the
 * resolver stays null, and each method returns its failure value (-1, null or 0) without touching
 * the provider.
 */
package com.meizu.media.video.base.db.dbhelper.favorites;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.meizu.media.video.base.AppConfig;
import com.meizu.media.video.base.db.dbhelper.VideoProviderContract;
import com.meizu.media.video.base.db.dbhelper.tableDto.ReportCacheEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 负责 统计的数据缓存插入与更新操作.
 */
public class ReportCacheDbManager {
    /**
     * Null when AppConfig has no context at construction; nothing sets it later.
     */
    private ContentResolver contentResolver = null;

    public ReportCacheDbManager() {
        Context context = AppConfig.getAppContext();
        if(null != context) {
            this.contentResolver = context.getContentResolver();
        }
    }

    /**
     * Delete from the ReportCache db
     * @param id     ID
     * @return       the number of deleted rows, or -1 if the id is negative or no resolver is available.
     */
    public int deleteWithId(long id) {
        int delete = -1;
        if(id >= 0 && contentResolver != null) {
            String selection = "id = " + id;
            delete = contentResolver.delete(VideoProviderContract.ReportCache.contentUri, selection, null);
        } else {
            // Reached both for a negative id and for a missing resolver.
            Log.e("ReportCacheDBManager","deleteWithId mDatabase is null");
        }
        return delete;
    }

    public List<ReportCacheEntity> queryReportCaches(){
        List<ReportCacheEntity> list = null;
        Cursor cursor = null;
        try {
            if(contentResolver != null) {
                // Asks the provider for at most 100 rows through a "limit" query parameter,
                // ordered by highest sort first and, within equal sort, highest id first.
                Uri uri = VideoProviderContract.ReportCache.contentUri.buildUpon().appendQueryParameter("limit", String.valueOf(100)).build();
                cursor = contentResolver.query(uri, null, null, null, "sort desc, id desc");
                // The method returns null, not an empty list, when there is no resolver, no rows
                // or an exception.
                if (cursor != null && cursor.getCount() > 0) {
                    list = readEntities(cursor);
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Updates the record with the entity's id if it exists, otherwise inserts it.
     * @return the number of updated rows or the inserted row id, 0 on failure
     */
    public int insertOrUpdate(ReportCacheEntity entity){
        boolean isExist = false;
        Cursor cursor = null;
        String selection = null;
        try {
            if(null != contentResolver && null != entity) {
                // Only a positive id is looked up; an id of 0 or below skips the query and goes
                // straight to insert.
                if(entity.id > 0) {
                    selection = "id = " + entity.id;
                    cursor = contentResolver.query(VideoProviderContract.ReportCache.contentUri, null, selection, null, null);
                    isExist = (null != cursor && cursor.getCount() > 0);
                }

                // The values omit id, so an update keeps the row's id and an insert leaves the id
                // to the provider.
                ContentValues values = toContentValues(entity);
                return isExist
                        ? contentResolver.update(VideoProviderContract.ReportCache.contentUri, values,selection,null)
                        : (int) ContentUris.parseId(contentResolver.insert(VideoProviderContract.ReportCache.contentUri, values));
            }
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * Reads the current row; any column error is printed and null is returned, and readEntities
     * skips such rows.
     */
    private ReportCacheEntity readEntity(Cursor cursor) {
        if(null != cursor && cursor.getCount() > 0) {
            try {
                 int id = cursor.getInt(cursor.getColumnIndex("id"));
                 int type = cursor.getInt(cursor.getColumnIndex("type"));
                 int retry = cursor.getInt(cursor.getColumnIndex("retry"));
                 int sort = cursor.getInt(cursor.getColumnIndex("sort"));
                 String content = cursor.getString(cursor.getColumnIndex("content"));
                return new ReportCacheEntity(id, type, retry, sort, content);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private List<ReportCacheEntity> readEntities(Cursor cursor) {
        List<ReportCacheEntity> list = null;
        if(null != cursor && cursor.getCount() > 0) {
            try {
                // A fresh cursor sits before the first row, so moveToNext visits each row starting
                // from the first. The list is created on the first readable row, so it stays null
                // if none can be read.
                while (cursor.moveToNext()) {
                    ReportCacheEntity entity = readEntity(cursor);
                    if (null != entity) {
                        if(null == list){
                            list = new ArrayList<ReportCacheEntity>();
                        }
                        list.add(entity);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Copies only type, retry, sort and content, which are shared by both the insert and the
     * update path.
     */
    private ContentValues toContentValues(ReportCacheEntity entity){
        ContentValues values = new ContentValues();

        values.put("type", entity.type);
        values.put("retry", entity.retry);
        values.put("sort", entity.sort);
        values.put("content", entity.content);

        return values;
    }
}
