/*
 * Stores and reads per-video playback state (position, tracks, times, duration, source) in the
 * PlayPosition table through a ContentResolver, with the video title as the match key. One shared
 * instance and resolver are set up by init, or lazily by getInstance. Reads run inline on the
 * caller's thread. Writes are wrapped in a HistoryWriteTask and queued on ThreadPool. Each write
 * first prunes the table to roughly the 1000 most recently accessed rows, then updates or inserts
 * the row depending on whether the title already exists.
 */
package com.meizu.media.video.base.db.dbhelper.favorites;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.meizu.media.common.utils.ThreadPool;
import com.meizu.media.video.base.AppConfig;
import com.meizu.media.video.base.db.dbhelper.VideoProviderContract;
import com.meizu.media.video.base.db.dbhelper.tableDto.PlayPositionEntity;
import com.meizu.media.video.base.online.ui.bean.VideoPlayListItemBean;

/**
 * 负责 PlayPositionInfo 的插入与更新.
 */
public class PlayPositionDbHelper{
    /**
     * Static, so the single instance and every caller share one resolver; once set, init leaves it
     * untouched.
     */
    private static ContentResolver contentResolver = null;
    private static PlayPositionDbHelper instance = null;
    private String tag = "PlayPositionDBHelper";

    /**
     * Private constructor; callers obtain the object through getInstance.
     */
    private PlayPositionDbHelper() {}

    /**
     * Repeated calls keep the first resolver and instance, because only fields that are still null
     * are filled; synchronized so concurrent callers do not both create them.
     */
    public static synchronized void init(Context context) {
        if (null == contentResolver)
        {
            contentResolver = context.getContentResolver();
        }

        if (null == instance)
        {
            instance = new PlayPositionDbHelper();
        }
    }

    /**
     * Falls back to init with the application context when either field is missing, so callers
     * need not call init first.
     */
    public static PlayPositionDbHelper getInstance() {
        if (null == contentResolver || null== instance) {
            init(AppConfig.getAppContext());
        }

        return instance;
    }

    /**
     * query video from PlayPosition db.
     *
     * @return PlayPositionEntity, or null if the title is null or has no record
     */
    public PlayPositionEntity queryPlayPosition(String videoTitle) {
        // If the query throws, the catch only logs, and this empty entity is returned rather than
        // null.
        PlayPositionEntity historyEntity = new PlayPositionEntity();
        Cursor cursor = null;
        if (null == videoTitle) return null;
        try {
            String[] selectionArgs = {videoTitle};
            cursor = contentResolver.query(VideoProviderContract.PlayPosition.contentUri, null, "videoTitle = ? ", selectionArgs, null);
            // A null cursor or zero rows returns null, and the finally block still closes the
            // cursor. When several rows share the title, only the first is read.
            if (null != cursor && cursor.getCount() > 0) {
                cursor.moveToFirst();
                historyEntity = readEntity(cursor);
            } else {
                return null;
            }
        } catch (Exception e) {
            Log.d(tag, "video queryItemFromPlayPosition Exception: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        Log.d(tag, "video queryItemFromPlayPosition historyEntity:" + historyEntity.toString());
        return historyEntity;
    }

    /**
     * Maps the cursor's current row to a new entity by column name; the caller must have
     * positioned the cursor on a row first.
     */
    private PlayPositionEntity readEntity(Cursor cursor){
        PlayPositionEntity entity = new PlayPositionEntity();
        entity.setAudioTrack(cursor.getInt(cursor.getColumnIndex("audioTrack")));
        entity.setBtime(cursor.getInt(cursor.getColumnIndex("bTime")));
        entity.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
        entity.setEtime(cursor.getInt(cursor.getColumnIndex("eTime")));
        entity.setLastAccess(cursor.getLong(cursor.getColumnIndex("lastAccess")));
        entity.setPlaySource(cursor.getInt(cursor.getColumnIndex("playSource")));
        entity.setPlaySubSource(cursor.getInt(cursor.getColumnIndex("playSubSource")));
        entity.setBtime(cursor.getInt(cursor.getColumnIndex("bTime")));
        entity.setPosition(cursor.getInt(cursor.getColumnIndex("position")));
        entity.setSubtitleTrack(cursor.getInt(cursor.getColumnIndex("subtitleTrack")));
        entity.setVideoTitle(cursor.getString(cursor.getColumnIndex("videoTitle")));
        return entity;
    }

    /**
     * Keeps the history near 1000 rows. With rows sorted newest first, it reads the lastAccess of
     * the row at index 1000 and deletes every row with a strictly smaller value. For example, with
     * 1200 rows, index 1000 is the 1001st newest; older rows are removed, while rows that tie with
     * it stay, so at least 1001 rows remain. Failures are only logged.
     */
    private void clearOverPlayHistory() {
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(VideoProviderContract.PlayPosition.contentUri, null, null, null, "lastAccess desc");
            if (cursor != null && cursor.getCount() > 1000) {
                cursor.moveToPosition(1000);
                long lastAccess = cursor.getLong(cursor.getColumnIndex("lastAccess"));
                String where = "lastAccess < " + lastAccess;
                int deleteCount = contentResolver.delete(VideoProviderContract.PlayPosition.contentUri, where, null);
                Log.d(tag, "clearOverPlayHistory deleteCount=" + deleteCount);
            }
        } catch (Exception e) {
            Log.d(tag, "clear PlayHistory Fail!!!" + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns as soon as the write is queued. Takes a clone for the queued job; if clone throws
     * CloneNotSupportedException, the caller's own object is queued instead.
     */
    public void insertOrUpdatePlayHistory(final PlayPositionEntity entity){
        PlayPositionEntity clone = entity;
        try {
            clone = entity.clone();
        } catch (CloneNotSupportedException e) {
            Log.e(tag, "insertOrUpdatePlayHistory: ", e );
        }
        ThreadPool.getInstance().submit(new HistoryWriteTask(clone, null));
    }

    /**
     * Prunes old history, then writes every field of the entity. If a row with the same videoTitle
     * exists, it is updated and the count of updated rows is returned. Otherwise a row is inserted
     * and its new id, parsed from the returned URI and narrowed to int, is returned. Any exception
     * is logged and yields 0.
     */
    private int upsertPlayHistory(final PlayPositionEntity entity){
        clearOverPlayHistory();
    	Cursor cursor = null;
        try {
            ContentValues values = new ContentValues();
            values.put("audioTrack", entity.getAudioTrack());
            values.put("bTime", entity.getBtime());
            values.put("duration", entity.getDuration());
            values.put("eTime", entity.getEtime());
            values.put("lastAccess", entity.getLastAccess());
            values.put("playSource", entity.getPlaySource());
            values.put("playSubSource", entity.getPlaySubSource());
            values.put("position", entity.getPosition());
            values.put("subtitleTrack", entity.getSubtitleTrack());
            values.put("videoTitle", entity.getVideoTitle());

            String[] selectionArgs = {entity.getVideoTitle()};
            cursor = contentResolver.query(VideoProviderContract.PlayPosition.contentUri, null, "videoTitle = ? ", selectionArgs, null);

            if(cursor != null && cursor.getCount() > 0){
                 Log.d(tag,"video insertOrUpdatePlayHistory update values:" + values.toString());
                 return contentResolver.update(VideoProviderContract.PlayPosition.contentUri, values, "videoTitle = ? ", selectionArgs);
            } else{
                 Log.d(tag,"video insertOrUpdatePlayHistory insert values:" + values.toString());
                 return (int) ContentUris.parseId(contentResolver.insert(VideoProviderContract.PlayPosition.contentUri, values));
            }
        } catch (Exception e){
            Log.e(tag, "video insertOrUpdatePlayHistory Exception:" + e);
        } finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * Queues an insert built from a play-list item; unlike insertOrUpdatePlayHistory no clone is
     * taken, so the job reads the bean's getters only when it runs.
     */
    public void insertOrUpdateByVideoPlayListItem(final VideoPlayListItemBean entity){
        ThreadPool.getInstance().submit(new HistoryWriteTask(null, entity));
    }

    /**
     * Insert-only counterpart of upsertPlayHistory: after pruning, it inserts a row for the title
     * only when none exists. Returns the new row id, or 0 for a null bean, an existing title or an
     * exception.
     */
    private int upsertPlayListItem(final VideoPlayListItemBean entity){
        int result = 0;
        if(entity != null) {
            clearOverPlayHistory();
            Cursor cursor = null;
            try {
                ContentValues values = new ContentValues();
                values.put("audioTrack", entity.getAudioTrack());
                values.put("bTime", entity.getBtime());
                values.put("duration", entity.getDuration());
                values.put("eTime", entity.getEtime());
                values.put("lastAccess", entity.getLastAccess());
                values.put("playSource", entity.getPlaySource());
                values.put("playSubSource", entity.getPlaySubSource());
                values.put("position", entity.getPosition());
                values.put("subtitleTrack", entity.getSubtitleTrack());
                values.put("videoTitle", entity.getVideoTitle());

                String[] selectionArgs = {entity.getVideoTitle()};
                cursor = contentResolver.query(VideoProviderContract.PlayPosition.contentUri, null, "videoTitle = ? ", selectionArgs, null);

                if (cursor != null && cursor.getCount() != 0) {
                    // an existing record is left unchanged
                } else {
                    Log.d(tag, "video insertOrUpdateByVideoPlayListItem insert values:" + values.toString());
                    result = (int) ContentUris.parseId(contentResolver.insert(VideoProviderContract.PlayPosition.contentUri, values));
                }
            } catch (Exception e) {
                Log.e(tag, "video insertOrUpdateByVideoPlayListItem Exception:" + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return result;
    }

    /**
     * Job carrying one pending write; each public write method sets one of the two fields and
     * leaves the other null.
     */
    private class HistoryWriteTask implements ThreadPool.Job<Void> {
        PlayPositionEntity entity;
        VideoPlayListItemBean bean;

        public HistoryWriteTask(PlayPositionEntity entity, VideoPlayListItemBean bean) {
            this.entity = entity;
            this.bean = bean;
        }

        @Override
        public Void run(ThreadPool.JobContext jobContext) {
            // If both fields were set, the play-list insert would run before the full upsert, so
            // the upsert's values would end up in the row.
            if (bean != null)
                upsertPlayListItem(bean);
            if (entity != null)
                upsertPlayHistory(entity);
            return null;
        }
    }

}
