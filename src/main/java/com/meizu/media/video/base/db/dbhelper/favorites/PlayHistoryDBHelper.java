/*
 * Stores and reads video play-history rows through the app's content provider, using a
 * ContentResolver held by one lazily created shared instance. saveOrUpdate first trims the table
 * to about the newest 1000 rows. It then looks up the record by the key from getSqlWhereEntity and
 * either updates that row or inserts a new one, using the columns from toContentValues.
 * syncToServer runs that save on the ThreadPool and hands the outcome to a listener. The query
 * methods turn rows back into PlayHistoryEntity objects through cursorToEntity, and
 * deleteHistories removes many records in one provider batch.
 */
package com.meizu.media.video.base.db.dbhelper.favorites;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.meizu.media.common.utils.FutureListener;
import com.meizu.media.common.utils.ThreadPool;
import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.base.AppConfig;
import com.meizu.media.video.base.db.dbhelper.VideoProviderContract;
import com.meizu.media.video.base.db.dbhelper.WhereClause;
import com.meizu.media.video.base.db.dbhelper.tableDto.PlayHistoryEntity;
import com.meizu.media.video.base.online.data.PlayHistorySyncBean;
import com.meizu.media.video.base.online.data.meizu.account.MzAccountBaseManager;
import com.meizu.media.video.base.online.ui.bean.ResultSyncBean;

import java.util.ArrayList;
import java.util.List;

public class PlayHistoryDBHelper {
    /**
     * Taken from the Context passed to the constructor; every query, insert, update, delete and
     * batch in this class goes through it.
     */
    private ContentResolver contentResolver;
    private String tag = "PlayHistoryDBHelper";
    /**
     * Shared instance created by initInstance; the constructor stays public, so other instances
     * can still be made.
     */
    private static PlayHistoryDBHelper instance;
    public PlayHistoryDBHelper(Context context) {
        contentResolver = context.getContentResolver();
    }

    /**
     * Synchronized so that concurrent first calls build only one instance; later calls do nothing,
     * even if they pass a different Context.
     */
    public static synchronized void initInstance(Context context) {
        if (null == instance) {
            instance = new PlayHistoryDBHelper(context);
        }
    }

    /**
     * The null check here is unsynchronized, but the creation itself happens inside the
     * synchronized initInstance, using the application Context from AppConfig.
     */
    public static PlayHistoryDBHelper getInstance() {
        if (null == instance) {
            initInstance(AppConfig.getAppContext());
        }
        return instance;
    }

    /**
     * Reads every row sorted newest first. When there are more than 1000, it takes the lastAccess
     * of the row at index 1000 (the 1001st newest) and deletes rows strictly older than it. For
     * example, 1005 rows with distinct times leave 1001, and rows that share that boundary time
     * are all kept. Any failure is only logged.
     */
    private void clearOverPlayHistory() {
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(VideoProviderContract.PlayHistory.CONTENT_URI, null, null, null, "lastAccess desc");
            if (cursor != null && cursor.getCount() > 1000) {
                cursor.moveToPosition(1000);
                long lastAccess = cursor.getLong(cursor.getColumnIndex("lastAccess"));
                //删除 大于1000部之后的播放记录
                int deleteCount = contentResolver.delete(VideoProviderContract.PlayHistory.CONTENT_URI, "lastAccess < ?", new String[]{lastAccess + ""});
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
     * Builds the selection that identifies one history record. For playSource 1 the key is
     * detailSource plus aid when cpAid is non-empty, otherwise plus vid; for other sources the key
     * is videoTitle. cpId and account are then added. Example: playSource 1, cpAid "A", cpId 3,
     * account "u", withNullAccount false gives detailSource = ? and aid = ? and cpId = ? and (
     * account = ? or account is null ), with args [detailSource, "A", "3", "u"].
     */
    public WhereClause getSqlWhereEntity(PlayHistoryEntity entity, boolean withNullAccount) {
        WhereClause whereEntity = new WhereClause();
        ArrayList<Object> list = new ArrayList<>();
        String where = "";
        if (entity.getPlaySource() == 1) {
            list.add(entity.getDetailSource());
            if (!StringUtils2.isEmpty(entity.getCpAid())) {
                where += "detailSource = ? and " + "aid" + " = ? ";
                list.add(entity.getCpAid());
            } else {
                where += "detailSource = ? and " + "vid" + " = ? ";
                list.add(entity.getVid());
            }
        } else {
            where += "videoTitle = ? ";
            list.add(entity.getVideoTitle());
        }
        where += " and cpId = ? ";
        list.add(entity.getCpId()+"");
        // A null account adds no argument, so the placeholders and the argument list stay the same
        // length.
        if (entity.getAccount() == null) {
            where += " and account is null ";
        } else {
            // As the code stands, true matches only rows with exactly this account, and false also
            // matches rows that have no account.
            if (withNullAccount) {
                where += " and account = ? ";
            } else {
                where += " and ( account = ? or account is null ) ";
            }
            list.add(entity.getAccount());
        }
        Log.d(tag, "getSQLWhereEntity where=" + where);

        whereEntity.setWhereClause(where);
        // The list holds Objects, and toArray into a String[] needs every element to be a String
        // at runtime.
        whereEntity.setWhereArgs(list.toArray(new String[list.size()]));
        return whereEntity;
    }

    /**
     * Maps the entity to provider columns. The aid and vid columns are filled from cpAid and
     * cpVid, and isProxyId is stored as 1 or 0.
     */
    public ContentValues toContentValues(PlayHistoryEntity entity) {
        ContentValues values = new ContentValues();
        values.put("cid", entity.getCid());
        values.put("duration", entity.getDuration());
        values.put("imageUrl", entity.getImageUrl());
        values.put("itemVid", entity.getItemVid());
        values.put("lastAccess", entity.getLastAccess());
        values.put("playSource", entity.getPlaySource());
        values.put("playSubSource", entity.getPlaySubSource());
        values.put("playUri", entity.getPlayUri());
        values.put("position", entity.getPosition());
        values.put("aid", entity.getCpAid());
        values.put("vid", entity.getCpVid());
        values.put("videoTitle", entity.getVideoTitle());
        values.put("channelType", entity.getChannelType());
        values.put("detailSource", entity.getDetailSource());
        // A zero status and an empty account are left out of the values. An update then keeps
        // whatever those columns already hold, and an insert leaves them to the table.
        if (entity.getStatus() != 0) {
            values.put("status", entity.getStatus());
        }
        if (!TextUtils.isEmpty(entity.getAccount())) {
            values.put("account", entity.getAccount());
        }
        values.put("startposition", entity.getStartposition());
        values.put("cpIdStr", entity.getCpIdStr());
        values.put("cpVid", entity.getCpVid());
        values.put("rate", entity.getRate());
        values.put("isVip", entity.isVip());
        values.put("cpId", entity.getCpId());
        values.put("isProxyId", entity.isProxyId() ? 1:0);
        return values;
    }

    /**
     * Only queues a SyncTask and returns 0 at once; the real save result arrives later through the
     * listener passed to the pool.
     */
    public int syncToServer(PlayHistorySyncBean bean, PlayHistoryEntity entity, FutureListener<ResultSyncBean<PlayHistoryEntity, Object>> listener) {
        ThreadPool.getInstance().submit(new SyncTask(bean, entity), listener);
        return 0;
    }

    /**
     * Background job that saves the entity and packs the sync bean, the entity and the save result
     * into one ResultSyncBean.
     */
    private class SyncTask implements ThreadPool.Job<ResultSyncBean<PlayHistoryEntity, Object>> {
        PlayHistorySyncBean syncBean;
        PlayHistoryEntity entity;

        public SyncTask(PlayHistorySyncBean bean, PlayHistoryEntity entity) {
            this.syncBean = bean;
            this.entity = entity;
        }

        @Override
        public ResultSyncBean<PlayHistoryEntity, Object> run(ThreadPool.JobContext jc) {
            ResultSyncBean<PlayHistoryEntity, Object> resultSyncBean = new ResultSyncBean<PlayHistoryEntity, Object>();
            resultSyncBean.mData = syncBean;
            resultSyncBean.mParam = entity;
            // With a null entity nothing is saved and mTotalCount keeps its default value.
            if (entity != null) {
                int result = saveOrUpdate(entity);
                resultSyncBean.mTotalCount = result;
            }
            return resultSyncBean;
        }
    }

    /**
     * Returns the number of updated rows when a match exists, otherwise the id parsed from the
     * inserted row's URI. Any exception, including a null insert URI reaching parseId, leaves the
     * result at 0.
     */
    private int saveOrUpdate(PlayHistoryEntity entity) {
        int result = 0;
        //插入或更新前先清除超出1000条的播放记录
        clearOverPlayHistory();
        Cursor cursor = null;
        try {
            ContentValues values = toContentValues(entity);
            // Passing true makes only rows with the same account, or with no account when the
            // entity has none, count as already existing.
            WhereClause whereEntity = getSqlWhereEntity(entity, true);
            cursor = contentResolver.query(VideoProviderContract.PlayHistory.CONTENT_URI,
                    null,
                    whereEntity.getWhereClause(),
                    whereEntity.getWhereArgs(), null);
            if (cursor != null && cursor.getCount() > 0) {//已经存在则更新
                result = contentResolver.update(VideoProviderContract.PlayHistory.CONTENT_URI, values, whereEntity.getWhereClause(), whereEntity.getWhereArgs());
            } else {
                Uri uri = contentResolver.insert(VideoProviderContract.PlayHistory.CONTENT_URI, values);
                result = (int) ContentUris.parseId(uri);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Lists records for playSource 1, 2 or 5 under one cpId, newest first. When a Flyme account
     * name is set, the signed-in user also sees rows saved without an account. When no name is
     * set, only rows without an account are listed. It returns null when nothing matches or when
     * the query fails before any row is read.
     */
    public ArrayList<PlayHistoryEntity> queryAllPlayHistory(int cpId) {
        Cursor cursor = null;
        ArrayList<PlayHistoryEntity> listEntity = null;
        try {
            WhereClause whereClause = new WhereClause();
            String currentAccount = null;
            // An empty name is treated the same as no account.
            if (TextUtils.isEmpty(MzAccountBaseManager.getInstance().getFlymeName())) {
                currentAccount = null;
            } else {
                currentAccount = MzAccountBaseManager.getInstance().getFlymeName();
            }
            if (currentAccount == null) {
                // cpId is an int, so appending it straight into the SQL adds only digits.
                whereClause.setWhereClause("( playSource = 1 or playSource = 2 or playSource = 5 ) and account is null and cpId = "+cpId);
            } else {
                whereClause.setWhereClause("( playSource = 1 or playSource = 2 or playSource = 5 ) and (account = ? or account is null) and cpId = "+cpId);
                whereClause.setWhereArgs(new String[]{currentAccount});
            }
            Log.d(tag, " queryAllPlayHistory whereEntity=" + whereClause.toString());
            cursor = contentResolver.query(VideoProviderContract.PlayHistory.CONTENT_URI, null, whereClause.getWhereClause(), whereClause.getWhereArgs(), "lastAccess desc");

            if (cursor != null && cursor.getCount() > 0) {
                listEntity = new ArrayList<PlayHistoryEntity>();
                while (cursor.moveToNext()) {
                    PlayHistoryEntity entity = cursorToEntity(cursor);
                    listEntity.add(entity);
                }
            } else {
                listEntity = null;
            }
        } catch (Exception e) {
            // 出错时返回已读取的记录
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return listEntity;
    }

    /**
     * Returns the playSource 2 or 5 records that have a playUri, newest first and across all
     * accounts, or null when there are none.
     */
    public ArrayList<PlayHistoryEntity> queryHistoryWithPlayUri() {
        Cursor cursor = null;
        ArrayList<PlayHistoryEntity> listEntity = null;
        try {
            cursor = contentResolver.query(VideoProviderContract.PlayHistory.CONTENT_URI, null, "( playSource = 2 or playSource = 5 ) and playUri not null ", null, "lastAccess desc");
            if (cursor != null && cursor.getCount() > 0) {
                listEntity = new ArrayList<>();
                while (cursor.moveToNext()) {
                    PlayHistoryEntity entity = cursorToEntity(cursor);
                    listEntity.add(entity);
                }
            } else {
                listEntity = null;
            }
        } catch (Exception e) {
            // 出错时返回已读取的记录
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return listEntity;
    }

    /**
     * Returns the itemVid of the newest matching record. It gives "" when nothing matches or the
     * query fails, and null when that row's column is null.
     */
    public String queryLatestItemVid(PlayHistoryEntity entity) {
        Cursor cursor = null;
        String itemVid = "";
        try {
            Uri uri = VideoProviderContract.PlayHistory.CONTENT_URI;
            // Passing false lets a signed-in entity also match records saved without an account.
            WhereClause whereClause = getSqlWhereEntity(entity, false);
            // The sort-order argument also carries a limit, so a provider that places it after
            // ORDER BY returns at most the single newest row.
            String where = " lastAccess desc limit 0,1 ";
            String[] projection = {"itemVid"};
            cursor = contentResolver.query(uri, projection, whereClause.getWhereClause(), whereClause.getWhereArgs(), where);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    itemVid = cursor.getString(cursor.getColumnIndex("itemVid"));
                }
            }
        } catch (Exception e) {
            Log.d(tag, " e.toString()=" + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return itemVid;
    }

    /**
     * Queues one delete per PlayHistoryEntity in the list and skips nulls and other types. It
     * returns the number of operations the batch applied, not the number of rows removed. An empty
     * list builds an empty batch, and a remote or apply failure returns 0.
     */
    public int deleteHistories(List<?> entitys) {
        ArrayList<String> selectionArgs = new ArrayList<String>();
        int deleteNum = 0;
        String where = "";
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        for (int i = 0; i < entitys.size(); i++) {
            Object obj = entitys.get(i);
            if (obj == null || !(obj instanceof PlayHistoryEntity)) {
                continue;
            }
            PlayHistoryEntity entity = (PlayHistoryEntity) obj;
            where = "";
            where += "(";
            // For playSource 1 the key also includes channelType. Channel type "1" matches on aid
            // and any other type matches on vid, unlike getSqlWhereEntity, which checks whether
            // cpAid is empty.
            if(entity.getPlaySource() == 1){
                where += "detailSource = ? and channelType = ? and ";
                selectionArgs.add(entity.getDetailSource());
                selectionArgs.add(entity.getChannelType());
                if (StringUtils2.contentEquals(entity.getChannelType(), "1")) {
                    where += "aid = ? ";
                    selectionArgs.add(entity.getCpAid());
                }else{
                    where += "vid = ? ";
                    selectionArgs.add(entity.getVid());
                }
            }else{
                where += "videoTitle = ? ";
                selectionArgs.add(entity.getVideoTitle());
            }
            where += " and cpId = ? ";
            selectionArgs.add(entity.getCpId()+"");
            where += " and ( account = ? or account is null ) ";
            selectionArgs.add(entity.getAccount());
            where += ")";
            ops.add(ContentProviderOperation.newDelete(VideoProviderContract.PlayHistory.CONTENT_URI).withSelection(where, selectionArgs.toArray(new String[selectionArgs.size()])).build());
            // Each operation has already been built with its own copy of the arguments, so
            // clearing here lets the next entity start from an empty list.
            selectionArgs.clear();
        }
        try {
            // All deletes run as one batch against the provider authority given here.
            ContentProviderResult[] results = contentResolver.applyBatch("com.meizu.media.video", ops);
            if (results != null) {
                deleteNum = results.length;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
        return deleteNum;
    }

    /**
     * Reads the current row by column name, so the cursor must include every column listed here; a
     * missing column gives index -1 and the getter fails. isVip is true for any nonzero value, but
     * isProxyId only for exactly 1.
     */
    private PlayHistoryEntity cursorToEntity(Cursor cursor) {
        PlayHistoryEntity entity = new PlayHistoryEntity();
        entity.setId(cursor.getInt(cursor.getColumnIndex("id")));
        entity.setCid(cursor.getString(cursor.getColumnIndex("cid")));
        entity.setDuration(cursor.getLong(cursor.getColumnIndex("duration")));
        entity.setImageUrl(cursor.getString(cursor.getColumnIndex("imageUrl")));
        entity.setItemVid(cursor.getString(cursor.getColumnIndex("itemVid")));
        entity.setLastAccess(cursor.getLong(cursor.getColumnIndex("lastAccess")));
        entity.setPlaySource(cursor.getInt(cursor.getColumnIndex("playSource")));
        entity.setPlaySubSource(cursor.getInt(cursor.getColumnIndex("playSubSource")));
        entity.setPlayUri(cursor.getString(cursor.getColumnIndex("playUri")));
        entity.setPosition(cursor.getInt(cursor.getColumnIndex("position")));
        entity.setAid(cursor.getString(cursor.getColumnIndex("aid")));
        entity.setVid(cursor.getString(cursor.getColumnIndex("vid")));
        entity.setVideoTitle(cursor.getString(cursor.getColumnIndex("videoTitle")));
        entity.setChannelType(cursor.getString(cursor.getColumnIndex("channelType")));
        entity.setDetailSource(cursor.getString(cursor.getColumnIndex("detailSource")));
        entity.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        entity.setAccount(cursor.getString(cursor.getColumnIndex("account")));
        entity.setStartposition(cursor.getInt(cursor.getColumnIndex("startposition")));
        entity.setCpIdStr(cursor.getString(cursor.getColumnIndex("cpIdStr")));
        entity.setCpVid(cursor.getString(cursor.getColumnIndex("cpVid")));
        entity.setRate(cursor.getInt(cursor.getColumnIndex("rate")));
        entity.setVip(cursor.getInt(cursor.getColumnIndex("isVip")) != 0);
        entity.setCpId(cursor.getInt(cursor.getColumnIndex("cpId")));
        entity.setProxyId(cursor.getInt(cursor.getColumnIndex("isProxyId")) == 1 ? true:false);
        // For proxy records the stored aid and vid become cpAid and cpVid, which replaces the
        // cpVid read from its own column a few lines above.
        if(entity.isProxyId()){
            entity.setCpAid(entity.getAid());
            entity.setCpVid(entity.getVid());
        }
        return entity;
    }

}
