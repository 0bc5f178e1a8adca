/*
 * Opens the app's SQLite file Video.db at schema version 18 through one shared helper, creates
 * five tables on a fresh install and migrates older files one version at a time. onCreate builds
 * each table directly at its latest shape, while onUpgrade runs one guarded step per version gap
 * in ascending order, and each step relies on the columns left by the earlier ones. A fresh
 * install never runs the upgrade steps, so a column added by a new step must also be added to the
 * matching create method. FavoritesDao takes its helper from getInstance.
 */
package com.meizu.media.video.base.db.dbhelper;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.meizu.media.video.base.online.data.RequestManagerBusiness;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;

public class VideoOnlineDbHelper extends SQLiteOpenHelper {
	/**
	 * Set by the first getInstance call and returned unchanged afterwards; the constructor is
	 * public, so other instances can still be built directly, and close() acts on this shared one.
	 */
	private static VideoOnlineDbHelper instance = null;

	public final String logTag = "VideoOnlineDBHelper";

	// 单例，全局使用第一次传入的上下文
	public static synchronized VideoOnlineDbHelper getInstance(Context ctx) {
		// The class-level lock makes the check and the creation happen once, even when several
		// threads make the first call at the same time.
		if (instance == null) {
			instance = new VideoOnlineDbHelper(ctx);
		}
		return instance;
	}

	public VideoOnlineDbHelper(Context ctx) {
		// Version 18 is the number onUpgrade compares oldVersion against, so raising it needs a
		// matching step at the end of onUpgrade.
		super(ctx, "Video.db",
				null, 18);
	}

	/**
	 * The column set matches the keys FavoritesDao puts into its ContentValues. Rows that omit
	 * status get 1 and rows that omit isProxyId get 0. Because of if not exists, a second call
	 * leaves an existing table untouched.
	 */
	private void createFavoritesTable(SQLiteDatabase db) {
		final String createFavorties = "create table if not exists "
				+ "favorties" + "("
				+ "id" + " integer primary key, "
                + "aid" + " text, "
				+ "vid" + " text, "
				+ "cid" + " text, "
				+ "mediaDataType" + " text, "
				+ "detailSource" + " text, "
				+ "chanelProgramName" + " text, "
				+ "imageUrl" + " text, " + "label1"
				+ " text, " + "label2" + " text, "
				+ "label3" + " text, "
				+ "label4" + " text, "
				+ "status" + " interger default "
				+ 1 + ", "
				+ "account" + " text, "
				+ "columnId" + " text, "
				+ "cpId" + " integer, "
				+ "isProxyId" + " interger default "
				+ 0 + ")";
		db.execSQL(createFavorties);
	}

	/**
	 * Keeps each search text with a counter and a modification time; no upgrade step creates or
	 * alters this table.
	 */
	private void createSearchHistoryTable(SQLiteDatabase db) {
		final String createSearchHistory = "create table if not exists "
				+ "searchHistory" + "("
				+ "id" + " integer primary key, "
				+ "searchContent" + " text, "
				+ "searchNum" + " integer, "
				+ "modifyTime" + " long )";
		db.execSQL(createSearchHistory);
	}

	/**
	 * The columns are the same set that the upgrade chain reaches from the 5→6 rebuild through
	 * realPlayTime, so a fresh database and a fully upgraded one expose the same columns to
	 * readers, though in a different order.
	 */
	private void createPlayHistoryTable(SQLiteDatabase db) {
		final String createPlayHistory = "create table if not exists "
				+ "playHistory" + "("
				+ "id" + " integer primary key, "
				+ "playSource" + " interger,"
				+ "playSubSource" + " interger,"
				+ "position" + " interger, "
				+ "duration" + " interger,"
				+ "lastAccess" + " long, "
				+ "playUri" + " text, "
				+ "videoTitle" + " text, "
				+ "imageUrl" + " text, "
				+ "cid" + " text, "
				+ "aid" + " text, "
				+ "vid" + " text, "
				+ "itemVid" + " text, "
				+ "channelType" + " text, "
				+ "detailSource" + " text, "
				+ "status" + " interger default "
				+ 1 + ", "
				+ "account" + " text, "
				+ "startposition"
				+ " interger default "
				+ 0 + ", "
				+ "cpIdStr" + " text, "
				+ "cpVid" + " text, "
				+ "rate"
				+ " interger default "
				+ 0 + ", "
				+ "isVip"
				+ " interger default 0, "
                + "cpId" + " integer, "
                + "isProxyId" + " interger default "
                + 0 + ", "
                + "realPlayTime" + " long )";
		db.execSQL(createPlayHistory);
	}

	/**
	 * Holds position, duration, track choices, source, subsource, bTime and eTime per entry;
	 * during the 5→6 step rebuildPlayHistoryTable also fills it from the old playHistory rows.
	 */
	private void createPlayPositionTable(SQLiteDatabase db) {
		final String createPlayPosition = "create table if not exists "
				+ "playPosition" + "("
				+ "id" + " integer primary key, "
				+ "position" + " interger, "
				+ "duration" + " interger,"
				+ "audioTrack" + " integer, "
				+ "subtitleTrack" + " interger, "
				+ "lastAccess" + " long, "
				+ "videoTitle" + " text, "
				+ "playSource" + " interger,"
				+ "playSubSource" + " interger,"
				+ "bTime" + " interger, "
				+ "eTime" + " interger )";
		db.execSQL(createPlayPosition);
	}

	/**
	 * Stores a type, a retry counter, a sort key and text content per row; the 11→12 upgrade step
	 * creates it again through recreateReportCache.
	 */
	private void createReportCacheTable(SQLiteDatabase db) {
		final String createReportCache = "create table if not exists "
				+ "report_cache" + "("
				+ "id" + " integer primary key, "
				+ "type" + " interger, "
				+ "retry" + " interger,"
				+ "sort" + " integer, "
				+ "content" + " text)";
		db.execSQL(createReportCache);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	    // Exceptions are printed and swallowed, so onCreate returns normally even if one table
	    // fails, and the tables created before the failure remain.
	    try{
		createFavoritesTable(db);
		createSearchHistoryTable(db);
		createPlayHistoryTable(db);
		createPlayPositionTable(db);
		createReportCacheTable(db);
	    }catch (SQLException e) {  
            e.printStackTrace();  
        }catch (Exception e) {  
            e.printStackTrace();  
        }
	}

	/**
	 * Builds playHistory at the version 3 schema, so that the later steps in onUpgrade can add
	 * their columns and rebuild the table one version at a time.
	 */
	private void recreatePlayHistory(SQLiteDatabase db) {
		// audioTrack, subtitleTrack, bTime and eTime exist only at this stage;
		// rebuildPlayHistoryTable later copies them into playPosition and leaves them out of the
		// rebuilt table.
		final String createPlayHistoryV3 = "create table if not exists "
				+ "playHistory" + "("
				+ "id" + " integer primary key, "
				+ "playSource" + " interger,"
				+ "position" + " interger, "
				+ "duration" + " interger,"
				+ "audioTrack" + " integer, "
				+ "subtitleTrack" + " interger, "
				+ "lastAccess" + " long, "
				+ "playUri" + " text, "
				+ "videoTitle" + " text, "
				+ "imageUrl" + " text, "
				+ "cid" + " text, "
				+ "vid" + " text, "
				+ "itemVid" + " text, "
				+ "bTime" + " interger, "
				+ "eTime" + " interger )";
		db.execSQL(createPlayHistoryV3);
	}
	
	/**
	 * Existing rows get null in the new channelType column, and null values later match neither
	 * filter of the 6→7 step.
	 */
	private void addChannelTypeToPlayHistory(SQLiteDatabase db) {
		final String add = "alter table "
				+ "playHistory" + " add column "
				+ "channelType" + " text ";
		db.execSQL(add);
	}
	
	/**
	 * Existing favorites get a null aid.
	 */
	private void addAidToFavorites(SQLiteDatabase db) {
		final String add = "alter table "
				+ "favorties" + " add column "
				+ "aid" + " text ";
		db.execSQL(add);
	}

	/**
	 * Splits the old playHistory in two. Position data from every row goes to playPosition, and
	 * only rows with playSource 1, 2 or 3 survive into a rebuilt playHistory that has no track or
	 * time columns. The order is fixed: playPosition is created and filled before anything is
	 * dropped, and the new shape is built under a _tmp name and renamed only after the copy, so
	 * the old rows stay readable until the last two statements.
	 */
	private void rebuildPlayHistoryTable(SQLiteDatabase db) {
		// No earlier upgrade step creates playPosition, so it has to exist before the insert below
		// can fill it.
		createPlayPositionTable(db);
		StringBuilder str = new StringBuilder();
		str.append("insert into ");
		str.append("playPosition");
		str.append("(");
		str.append("position").append(",");
		str.append("duration").append(",");
		str.append("audioTrack").append(",");
		str.append("subtitleTrack").append(",");
		str.append("lastAccess").append(",");
		str.append("videoTitle").append(",");
		str.append("playSource").append(",");
		str.append("playSubSource").append(",");
		str.append("bTime").append(",");
		str.append("eTime");
		str.append(")");
		str.append(" select ");
		str.append("position").append(",");
		str.append("duration").append(",");
		str.append("audioTrack").append(",");
		str.append("subtitleTrack").append(",");
		str.append("lastAccess").append(",");
		str.append("videoTitle").append(",");
		str.append("playSource").append(",");
		// playSource is selected a second time, so playSubSource starts as a copy of it; for
		// example, a row with playSource 2 gets playSubSource 2.
		str.append("playSource").append(",");
		str.append("bTime").append(",");
		str.append("eTime");
		str.append(" from ");
		str.append("playHistory");
		db.execSQL(str.toString());
		// Rows from source 1 then get playSubSource 12 in place of the copied 1.
		db.execSQL("update " + "playPosition"
				+ " set " + "playSubSource"
				+ " = " + 12
				+ " where " + "playSource" 
				+ " = " + 1 + " ");
		
		// Unlike the version 3 table, this one has no audioTrack, subtitleTrack, bTime or eTime
		// columns and adds detailSource.
		final String createPlayHistory = "create table if not exists "
				+ "playHistory" + "_tmp" + "("
				+ "id" + " integer primary key, "
				+ "playSource" + " interger,"
				+ "playSubSource" + " interger,"
				+ "position" + " interger, "
				+ "duration" + " interger,"
				+ "lastAccess" + " long, "
				+ "playUri" + " text, "
				+ "videoTitle" + " text, "
				+ "imageUrl" + " text, "
				+ "cid" + " text, "
				+ "vid" + " text, "
				+ "itemVid" + " text, "
				+ "channelType" + " text, "
				+ "detailSource" + " text )";
		db.execSQL(createPlayHistory);
		
		StringBuilder copyHistory = new StringBuilder();
		copyHistory.append("insert into ");
		copyHistory.append("playHistory" + "_tmp");
		copyHistory.append("(");
		copyHistory.append("playSource").append(",");
		copyHistory.append("playSubSource").append(",");
		copyHistory.append("position").append(",");
		copyHistory.append("duration").append(",");
		copyHistory.append("lastAccess").append(",");
		copyHistory.append("playUri").append(",");
		copyHistory.append("videoTitle").append(",");
		copyHistory.append("imageUrl").append(",");
		copyHistory.append("cid").append(",");
		copyHistory.append("vid").append(",");
		copyHistory.append("itemVid").append(",");
		copyHistory.append("channelType").append(",");
		copyHistory.append("detailSource");
		copyHistory.append(")");
		copyHistory.append(" select ");
		copyHistory.append("playSource").append(",");
		// As in the playPosition copy, playSubSource starts as a copy of playSource.
		copyHistory.append("playSource").append(",");
		copyHistory.append("position").append(",");
		copyHistory.append("duration").append(",");
		copyHistory.append("lastAccess").append(",");
		copyHistory.append("playUri").append(",");
		copyHistory.append("videoTitle").append(",");
		copyHistory.append("imageUrl").append(",");
		copyHistory.append("cid").append(",");
		copyHistory.append("vid").append(",");
		copyHistory.append("itemVid").append(",");
		// The old table has no detailSource column, so every copied row starts with an empty
		// string.
		copyHistory.append("channelType").append(",'' as ").append("detailSource");
		copyHistory.append(" from ");
		copyHistory.append("playHistory");
		// Rows whose playSource is not 1, 2 or 3 are not copied and disappear with the drop below;
		// their positions survive only in playPosition.
		copyHistory.append(" where ");
		copyHistory.append("playSource")
				.append(" in");
		copyHistory.append("(");
		copyHistory.append(1).append(",");
		copyHistory.append(2).append(",");
		copyHistory.append(3);
		copyHistory.append(")");
		copyHistory.append(" ");
		db.execSQL(copyHistory.toString());
		// Source 1 rows get playSubSource 12, matching the playPosition update, and detailSource
		// letv; rows from sources 2 and 3 keep the copied subsource and the empty detailSource.
		db.execSQL("update "
				+ "playHistory"
				+ "_tmp"
				+ " set "
				+ "playSubSource"
				+ " = "
				+ 12
				+ " ,"
				+ "detailSource"
				+ " = '"
				+ "letv"
				+ "' where "
				+ "playSource" 
				+ " = "
				+ 1
				+ " ");
		// The old table has to be dropped first because the rename needs the playHistory name to
		// be free.
		db.execSQL("drop table if exists " + "playHistory");
		db.execSQL("alter table "
				+ "playHistory" + "_tmp" + " rename to "
				+ "playHistory");
	}

	/**
	 * Fills in the 6→7 schema. Every favorite gets the LS source type as detailSource, any
	 * favorite whose mediaDataType is not '1' becomes '2', and playHistory gains aid. For
	 * playHistory rows from source 1, rows with channelType '1' move their vid into aid and clear
	 * vid, rows with another channelType get '2', and both kinds get detailSource LS.
	 */
	private void upgradeDetailSourceAndChannel(SQLiteDatabase db) {
		final String add = "alter table "
				+ "favorties" + " add column "
				+ "detailSource" + " text ";
		db.execSQL(add);
		// There is no where clause, so every existing favorite is set to the LS source type.
		db.execSQL("update "
				+ "favorties"
				+ " set "
				+ "detailSource"
				+ " = '"
				+ RequestManagerBusiness.SourceType.LS.getmSourceType()
				+ "' ");
		// Rows whose mediaDataType is null stay null, because in SQL a comparison with null is
		// never true.
		db.execSQL("update "
				+ "favorties"
				+ " set "
				+ "mediaDataType"
				+ " = '"
				+ "2"
				+ "' where "
				+ "mediaDataType"
				+ " != '"
				+ "1"
				+ "' ");
		
		final String add2 = "alter table "
                + "playHistory" + " add column "
                + "aid" + " text ";
		Log.d(logTag, "VideoOnlineDbUpgradeToV7 str4=[" + add2 + "]");
        db.execSQL(add2);
		// Rows with a null channelType match neither this update nor the next one, because both
		// compare against '1'.
		String update3 = "update "
				+ "playHistory"
				+ " set "
				+ "channelType"
				+ " = '"
				+ "2"
				+ "',"
				+ "detailSource"
				+ " = '"
				+ RequestManagerBusiness.SourceType.LS.getmSourceType() 
				+ "' "
				+ " where "
				+ "playSource"
				+ " = "
				+ 1
				+ " and "
				+ "channelType"
				+ " != "
				+ "'"
				+ "1"
				+ "' ";
		Log.d(logTag, "VideoOnlineDbUpgradeToV7 str5=[" + update3 + "]");
		db.execSQL(update3);
		// Every SET expression reads the row as it was before the update, so aid takes the old vid
		// before vid is blanked; for example, vid 'x' becomes aid 'x' and vid ''.
		String update4 = "update "
				+ "playHistory"
				+ " set "
				+ "channelType"
				+ " = '"
				+ "1"
				+ "',"
				+ "aid"
				+ " = "
				+ "vid"
				+ ","
				+ "vid"
				+ " = '',"
				+ "detailSource"
				+ " = '"
				+ RequestManagerBusiness.SourceType.LS.getmSourceType()
				+ "' "
				+ " where "
				+ "playSource"
				+ " = "
				+ 1
				+ " and "
				+ "channelType"
				+ " == "
				+ "'"
				+ "1"
				+ "' ";
		Log.d(logTag, "VideoOnlineDbUpgradeToV7 str6=[" + update4 + "]");
		db.execSQL(update4);
	}

	/**
	 * Existing favorites get status 1 from the default and a null account, which FavoritesDao's
	 * lookups match through account is null.
	 */
	private void addStatusAndAccountToFavorites(SQLiteDatabase db) {
		final String addStatus = "alter table "
				+ "favorties" + " add column "
				+ "status"
				+ " interger default "
				+ 1;
		db.execSQL(addStatus);
		final String addAccount = "alter table "
				+ "favorties" + " add column "
				+ "account" + " text ";
		db.execSQL(addAccount);
	}

	/**
	 * As for favorites, existing history rows get status 1 and a null account.
	 */
	private void addStatusAndAccountToPlayHistory(SQLiteDatabase db) {
		final String addStatus = "alter table "
				+ "playHistory" + " add column "
				+ "status"
				+ " interger default "
				+ 1;
		db.execSQL(addStatus);
		final String addAccount = "alter table "
				+ "playHistory" + " add column "
				+ "account" + " text ";
		db.execSQL(addAccount);
	}

	/**
	 * Existing rows get startposition 0, rate 0 and cpVid 0 from the defaults, and a null cpIdStr.
	 */
	private void addStartPositionAndCpFields(SQLiteDatabase db) {
		final String addStartPosition = "alter table "
				+ "playHistory" + " add column "
				+ "startposition"
				+ " interger default "
				+ 0;
		db.execSQL(addStartPosition);
		
		final String addCpIdStr = "alter table "
				+ "playHistory" + " add column "
				+ "cpIdStr" + " text ";
		db.execSQL(addCpIdStr);
		
		final String addCpVid = "alter table "
				+ "playHistory" + " add column "
				+ "cpVid" + " text"
				+ " default "
				+ 0;
		db.execSQL(addCpVid);
		
		final String addRate = "alter table "
				+ "playHistory" + " add column "
				+ "rate" + " interger "
				+ "default "
				+ 0;
		db.execSQL(addRate);
		
	}

	/**
	 * Deletes every favorite and every history row whose detailSource equals the LS source type.
	 * For a database coming from version 6 or lower this removes every favorite, because the 6→7
	 * step gave each favorite that value.
	 */
	private void deleteLsRecords(SQLiteDatabase db) {
		String[] args = { RequestManagerBusiness.SourceType.LS.getmSourceType() };
		db.delete("favorties",
				"detailSource" + " = ?", args);
		db.delete("playHistory",
				"detailSource" + " = ?", args);
	}

	/**
	 * Because of if not exists, an existing report_cache and its rows are kept, and only a missing
	 * table is created.
	 */
	private void recreateReportCache(SQLiteDatabase db) {
		createReportCacheTable(db);
	}
	
	/**
	 * Existing favorites get a null columnId, so countByColumnId and the self-channel match in
	 * buildWhere do not find them.
	 */
	private void addColumnIdToFavorites(SQLiteDatabase db) {
		final String columnId = "alter table "
				+ "favorties" + " add column "
				+ "columnId" + " text ";
		db.execSQL(columnId);
	}
	
	/**
	 * There is no where clause, so every history row gets the MZ_MIX source type, whatever it held
	 * before.
	 */
	private void updatePlayHistoryDetailSource(SQLiteDatabase db) {
		final String updateSource = "update "
				+ "playHistory"
				+ " set "
				+ "detailSource"
				+ " = '"
				+ RequestManagerBusiness.SourceType.MZ_MIX.getmSourceType()
				+"'";
		db.execSQL(updateSource);
	}
	
	/**
	 * Existing rows read isVip 0.
	 */
	private void addIsVipToPlayHistory(SQLiteDatabase db) {
		final String update = "alter table "
				+ "playHistory"
				+ " add column "
				+ "isVip"
				+ " interger default 0";
		db.execSQL(update);
	}
	
	/**
	 * Adds cpId to both tables and sets every existing row to the YOUKU cp value, so lookups that
	 * filter by cpId, such as FavoritesDao.buildWhere, still find rows stored before the column
	 * existed.
	 */
	private void addCpIdColumns(SQLiteDatabase db) {
		final String ALTER_FAV_CPID = "alter table "
				+ "favorties" + " add column "
				+ "cpId" + " interger";
        db.execSQL(ALTER_FAV_CPID);
        // Each statement is logged only after it runs, so a failing statement never reaches this
        // log; onUpgrade prints the exception instead.
        Log.d(logTag, "VideoOnlineDbUpgradeToV16 str1=[" + ALTER_FAV_CPID + "]");
        
        final String ALTER_HIS_CPID = "alter table "
                + "playHistory" + " add column "
                + "cpId" + " interger";
        db.execSQL(ALTER_HIS_CPID);
        Log.d(logTag, "VideoOnlineDbUpgradeToV16 str2=[" + ALTER_HIS_CPID + "]");

        final String SQL_UPDATE_DATA_FAV = "update "
                + "favorties"
                + " set " + "cpId"
				+ " = " + MZConstantEnumEntity.CpEnum.YOUKU.getmCp();
        db.execSQL(SQL_UPDATE_DATA_FAV);
        Log.d(logTag, "VideoOnlineDbUpgradeToV16 str3=[" + SQL_UPDATE_DATA_FAV + "]");

        final String SQL_UPDATE_DATA_HIS = "update "
                + "playHistory"
                + " set " + "cpId"
                + " = " + MZConstantEnumEntity.CpEnum.YOUKU.getmCp();
        db.execSQL(SQL_UPDATE_DATA_HIS);
        Log.d(logTag, "VideoOnlineDbUpgradeToV16 str4=[" + SQL_UPDATE_DATA_HIS + "]");
	}
	
	/**
	 * Rows in both tables that existed before this step read isProxyId 0.
	 */
	private void addIsProxyIdColumns(SQLiteDatabase db) {
	    final String ALTER_FAV_IS_PROXY_ID = "alter table "
                + "favorties" + " add column "
                + "isProxyId" + " interger"
                + " default " + 0;
        db.execSQL(ALTER_FAV_IS_PROXY_ID);
        Log.d(logTag, "VideoOnlineDbUpgradeToV17 str1=[" + ALTER_FAV_IS_PROXY_ID + "]");
        
        final String ALTER_HIS_IS_PROXY_ID = "alter table "
                + "playHistory" + " add column "
                + "isProxyId" + " interger"
                + " default " + 0;
        db.execSQL(ALTER_HIS_IS_PROXY_ID);
        Log.d(logTag, "VideoOnlineDbUpgradeToV17 str2=[" + ALTER_HIS_IS_PROXY_ID + "]");
	}
	
	/**
	 * Existing history rows get a null realPlayTime.
	 */
	private void addRealPlayTimeColumn(SQLiteDatabase db) {
        final String REAL_PLAY_TIME = "alter table "
                + "playHistory" + " add column "
                + "realPlayTime" + " long";
        db.execSQL(REAL_PLAY_TIME);
        Log.d(logTag, "VideoOnlineDbUpgradeToV18 str1=[" + REAL_PLAY_TIME + "]");
    }

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	    try{
	        // 2 to 3
    		if (oldVersion <= 2) {
    			// A playHistory at version 2 or older is discarded together with its rows, not
    			// migrated.
    			db.execSQL("drop table if exists " + "playHistory");
    			recreatePlayHistory(db);
    		}
    		// 3 to 4
    		if (oldVersion <= 3) {
    			addChannelTypeToPlayHistory(db);
    		}
    		// 4 to 5
    		if (oldVersion <= 4) {
    			addAidToFavorites(db);
    		}
    		// 5 to 6
    		if (oldVersion <= 5) {
    			// Has to follow the 3→4 step, because the copy into playHistory_tmp reads
    			// channelType.
    			rebuildPlayHistoryTable(db);
    		}
    		// 6 to 7
    		if (oldVersion <= 6) {
    			// Depends on the 4→5 step, which added favorties.aid, and on the detailSource
    			// column that the 5→6 rebuild put into playHistory.
    			upgradeDetailSourceAndChannel(db);
    		}
    		// 7 to 8
    		if (oldVersion <= 7) {
    			addStatusAndAccountToFavorites(db);
    		}
    		// 8 to 9
    		if (oldVersion <= 8) {
    			addStatusAndAccountToPlayHistory(db);
    		}
    		// 9 to 10
    		if (oldVersion <= 9) {
    			addStartPositionAndCpFields(db);
    		}
    		// 10 to 11
    		if (oldVersion <= 10) {
    			// Needs detailSource in both tables; the 5→6 and 6→7 steps add it.
    			deleteLsRecords(db);
    		}
    		// 11 to 12
    		if (oldVersion <= 11) {
    			recreateReportCache(db);
    		}
    		// 12 to 13
    		if (oldVersion <= 12) {
    			addColumnIdToFavorites(db);
    		}
    		// 13 to 14
    		if (oldVersion <= 13) {
    			updatePlayHistoryDetailSource(db);
    		}
    		// 14 to 15
    		if (oldVersion <= 14) {
    		    addIsVipToPlayHistory(db);
    		}

            // 15 to 16
            if (oldVersion <= 15) {
                addCpIdColumns(db);
            }
            
            // 16 to 17
            if (oldVersion <= 16) {
                addIsProxyIdColumns(db);
            }
            
            // 17 to 18
            if (oldVersion <= 17) {
                addRealPlayTimeColumn(db);
            }
    		
	    }catch (SQLException e) {
            e.printStackTrace();
            throw e;
        }catch (Exception e) {
            e.printStackTrace();
            // Other exceptions are wrapped because onUpgrade cannot declare checked exceptions.
            throw new RuntimeException(e);
        }
	}

	@Override
	public synchronized void close() {
        SQLiteDatabase sqLiteDatabase = instance.getReadableDatabase();
        if (null != sqLiteDatabase && sqLiteDatabase.isOpen()) {
			sqLiteDatabase.close();
		}

		super.close();
	}
}
