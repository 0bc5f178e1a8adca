/*
 * Reads and writes favorite entries through the ContentResolver at Favorites.contentUri, and sends
 * batch deletes to the com.meizu.media.video authority. insertOrUpdate first trims the table to
 * its newest rows, then uses count to choose between update and insert. update, count and
 * batchDelete all build their filter with buildWhere, so a favorite is found by columnId for self
 * channels, and otherwise by source, media type, cpId, aid or vid, and account. Failures are
 * caught and reported as -1 or 0 instead of exceptions.
 */
package com.meizu.media.video.base.db.dbhelper.favorites;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;
import android.util.Log;

import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.base.db.dbhelper.VideoOnlineDbHelper;
import com.meizu.media.video.base.db.dbhelper.VideoProviderContract.Favorites;
import com.meizu.media.video.base.db.dbhelper.WhereClause;
import com.meizu.media.video.base.db.dbhelper.tableDto.FavoritesEntity;

import java.util.ArrayList;
import java.util.List;

public class FavoritesDao {
	private VideoOnlineDbHelper dbHelper;
	private Context context;
	private ContentResolver resolver;
	private String tag = "FavoritesDBHelper";

	public FavoritesDao(Context context) {
		if (null == dbHelper) {
			dbHelper = VideoOnlineDbHelper.getInstance(context);
		}
		this.context = context;
		resolver = this.context.getContentResolver();
	}

	/**
	 * Writes every favorties column from the entity and returns the new row id parsed from the URI
	 * the provider gives back, or -1 when the entity is null or an SQLException occurs. aid and
	 * vid are taken from getCpAid and getCpVid.
	 */
	public int insert(FavoritesEntity favorite) {
		int result = -1;

		if (null != favorite) {
			try {
				ContentValues values = new ContentValues();
                values.put("aid", favorite.getCpAid());
				values.put("vid", favorite.getCpVid());
				values.put("cid", favorite.getCid());
				values.put("mediaDataType", favorite.getMediaDataType());
				values.put("detailSource", favorite.getDetailSource());
				values.put("chanelProgramName", favorite.getChanelProgramName());
				values.put("imageUrl", favorite.getImageUrl());
				values.put("label1", favorite.getLabel1());
				values.put("label2", favorite.getLabel2());
				values.put("label3", favorite.getLabel3());
				values.put("label4", favorite.getLabel4());
				values.put("account", favorite.getAccount());
				values.put("status", favorite.getStatus());
				values.put("columnId", favorite.getColumnId());
				values.put("cpId", favorite.getCpId());
				// The boolean is stored as 1 or 0 to fit the integer column.
				values.put("isProxyId", favorite.isProxyId() ? 1:0);
				result = (int) ContentUris.parseId(resolver.insert(Favorites.contentUri, values));
			} catch (SQLException e) {
				// 插入失败时返回 -1
			}
		}
		return result;
	}
    
	public int insertOrUpdate(FavoritesEntity favorite) {
	    int result = -1;
	    Log.d(tag, "insertOrUpdateFavorites");
	    
	    // 插入前，先做清理
	    clearOverflow();
	    // count is called with isUpdate true, the same strict account match that update uses. So
	    // when a favorite is stored without an account, a call that carries an account finds no
	    // match and inserts a second row instead of updating the first.
	    if(count(favorite, true) > 0) {// update
            result = update(favorite);
        } else { // save
            result = insert(favorite);
        }
	    
	    return result;
	}
	
	/**
	 * Example: with 1005 rows with ids 1 to 1005, the descending cursor has id 6 at position 999,
	 * so rows 1 to 6 are deleted and 999 remain, and the coming insert brings the table back to
	 * 1000. Errors are only logged, so insertOrUpdate goes on either way.
	 */
	private void clearOverflow() {
	    Cursor cursor = null;
        try {
            // 按id降序查询，超过1000条时删除较早的记录
            cursor = resolver.query(Favorites.contentUri, null, 
                    null, null, "id" + " desc");
            if (null != cursor) {
                if (cursor.getCount() > 1000) { // 超过1000
                    cursor.moveToPosition(999);
                    int id = cursor.getInt(cursor.getColumnIndex("id"));
                    String[] whereArgs = new String[] {"" + id};
                    int deleteCount = resolver.delete(Favorites.contentUri
                            , "id" + " <= ?", 
                            whereArgs);
                    Log.d(tag, "clearOverFavorite deleteCount=" + deleteCount);
                }
            } 
        } catch (Exception e) {
            Log.d(tag, "clear Favorite Fail!!!" + e);
        }  finally {
            if (null != cursor) {
                cursor.close();
            }
        }
	}
	
	/**
	 * Arguments are added in the same order as the ? placeholders: detailSource, mediaDataType,
	 * cpId, aid or vid, then account when it is not null. A null entity gives a null where clause
	 * and no arguments.
	 */
	private WhereClause buildWhere(FavoritesEntity favorites, boolean isUpdate) {
	    WhereClause result = new WhereClause();
	    String where = null;
	    List<String> whereArgs = new ArrayList<String>();
	    
	    if (null != favorites) {
            // Self channels are matched by columnId alone, with no source, media type or account
            // filter.
            if (favorites.isRealSelfChannel()) { // 自频道使用columnId匹配
                where = "columnId" + " = ? ";
                whereArgs.add(favorites.getColumnId());
            } else {
                whereArgs.add(favorites.getDetailSource());
                whereArgs.add(favorites.getMediaDataType());
                // cpId goes into the argument array as text, for example 5 becomes "5".
                whereArgs.add(favorites.getCpId() + "");
                // Only mediaDataType "1" is matched by aid; any other value, null included, is
                // matched by vid.
                if (StringUtils2.contentEquals(favorites.getMediaDataType(), 
                        "1")) { // 按aid匹配
                    where = "detailSource" 
                            + " = ? and " + "mediaDataType" 
                            + " = ? and " + "cpId" 
                            + " = ? and "+ "aid" + " = ? ";
                    whereArgs.add(favorites.getAid());
                } else { // 按vid匹配
                    where = "detailSource" 
                            + " = ? and " + "mediaDataType" 
                            + " = ? and " + "cpId" 
                            + " = ? and "+ "vid" + " = ? ";
                    whereArgs.add(favorites.getVid());
                }
                // 按账号过滤
                if(favorites.getAccount() == null) {
                    where += " and " + "account" + " is null ";
                } else {
                    // Example: for account "a", an update matches only rows with "a", while a
                    // lookup or batch delete matches rows with "a" or with a null account.
                    if(isUpdate) { // 更新时只匹配相同账号
                        where += " and " + "account" + " = ? ";
                    } else { // 查询时也匹配没有账号的数据
                        where += " and ( " + "account" 
                                + " = ? or " + "account" 
                                + " is null ) ";
                    }
                    whereArgs.add(favorites.getAccount());
                }
            }
        }
	    Log.d(tag, "getWhereByFavoritesEntity where=" + where);
	    result.setWhereClause(where);
	    result.setWhereArgs(whereArgs.toArray(new String[whereArgs.size()]));
	    
	    return result;
	}

	/**
	 * Overwrites the matching rows and returns how many changed, so 0 means nothing matched; it
	 * returns -1 for a null entity or an SQLException. An empty account and a status of 0 are left
	 * out of the values, so the stored account and status are kept.
	 */
	public int update(FavoritesEntity favorite) {
		int result = -1;

		if (null != favorite) {
			try {
				ContentValues values = new ContentValues();
				values.put("aid", favorite.getCpAid());
				values.put("vid", favorite.getCpVid());
				values.put("cid", favorite.getCid());
				values.put("mediaDataType", favorite.getMediaDataType());
				values.put("detailSource", favorite.getDetailSource());
				values.put("chanelProgramName", favorite.getChanelProgramName());
				values.put("imageUrl", favorite.getImageUrl());
				values.put("label1", favorite.getLabel1());
				values.put("label2", favorite.getLabel2());
				values.put("label3", favorite.getLabel3());
				values.put("label4", favorite.getLabel4());
				// 账号不为空才更新帐号
				if (!TextUtils.isEmpty(favorite.getAccount())) {
					values.put("account", favorite.getAccount());
				}
				// 状态不为0才更新状态
				if (0 != favorite.getStatus()) {
					values.put("status", favorite.getStatus());
				}
				values.put("columnId", favorite.getColumnId());
				values.put("cpId", favorite.getCpId());
				values.put("isProxyId", favorite.isProxyId() ? 1:0);

				// isUpdate true restricts the change to rows with the same account, as described
				// in buildWhere.
				WhereClause whereClause = buildWhere(favorite, true);
				result = resolver.update(Favorites.contentUri, values,
						whereClause.getWhereClause(), whereClause.getWhereArgs());
			} catch (SQLException e) {
				// 更新失败时返回 -1
			}
		}

		return result;
	}

	/**
	 * Returns the number of rows matching buildWhere, or 0 when nothing matches or any exception
	 * occurs.
	 */
	public int count(FavoritesEntity favorite, boolean isUpdate) {
		int res = 0;
		Cursor cursor = null;
		try {
		    WhereClause whereClause = buildWhere(favorite, isUpdate);
			cursor = resolver.query(Favorites.contentUri, null,
					whereClause.getWhereClause(), whereClause.getWhereArgs(), null);
			if (null != cursor && cursor.getCount() > 0) {
				res = cursor.getCount();
			}
		} catch (Exception e) {
			// 查询失败时返回0
		} finally {
			if (null != cursor) {
				cursor.close();
				cursor = null;
			}
		}

		return res;
	}
	
	/**
	 * Counts favorites stored under the given columnId, the same key buildWhere uses for self
	 * channels, and returns 0 on any exception.
	 */
	public int countByColumnId(String columnId) {
	    int res = 0;
        Cursor cursor = null;
        try {
            cursor = resolver.query(Favorites.contentUri, null,
                    "columnId" + " = ? "
                    , new String[] {columnId}, null);
            if (null != cursor && cursor.getCount() > 0) {
                res = cursor.getCount();
            }
        } catch (Exception e) {
            // 查询失败时返回0
        } finally {
            if (null != cursor) {
                cursor.close();
                cursor = null;
            }
        }


        return res;
	}
	
	/**
	 * Deletes each entity's match in one batch, using the wider lookup match, so rows without an
	 * account are deleted too. The result is the number of operation results, one per entity, not
	 * the number of rows removed. An empty list gives 0, and a null list or any failure is caught
	 * and also gives 0.
	 */
	public int batchDelete(List<FavoritesEntity> favoritesList) {
		int result = 0;
		
		long start = System.currentTimeMillis();
		Log.d(tag, "batchDelete start: " + start);
        try {
            ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
            for(FavoritesEntity f : favoritesList) {
                WhereClause whereMap = buildWhere(f, false);
                operations.add(ContentProviderOperation.newDelete(Favorites.contentUri).withSelection(whereMap.getWhereClause(), whereMap.getWhereArgs()).build());
            }
            ContentProviderResult[] batch = resolver.applyBatch("com.meizu.media.video", operations);
            result = batch != null ? batch.length : 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            long end = System.currentTimeMillis();
            Log.d(tag, "batchDelete end: " + end + ", 耗时：" + (end - start));
        }
		return result;
	}
}
