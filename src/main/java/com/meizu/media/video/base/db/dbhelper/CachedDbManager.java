/*
 * Keeps the record of cached videos in a SQLite database stored as the file .cached inside the
 * movies download directory, reached through a lazily built singleton. The private CachedDbHelper
 * opens that file itself and creates the table, or adds columns up to schema version 6. On a fresh
 * database the manager imports the older .cachedlists and .downloadedlists index files once.
 * Queries read rows through CachedItemDao and drop records whose video file is gone, while inserts
 * and deletes run on new background threads against the shared database field.
 */
package com.meizu.media.video.base.db.dbhelper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.meizu.media.utilslibrary.FileNameUtils;
import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.base.AppConfig;
import com.meizu.media.video.base.download.DownloadManagerProxy;
import com.meizu.media.video.base.download.DownloadPaths;
import com.meizu.media.video.base.download.common.CachedItem;
import com.meizu.media.video.base.download.common.CachedItem.CachedItemDao;
import com.meizu.media.video.base.download.common.CachedListIndex;
import com.meizu.media.video.base.download.common.DownloadedListIndex;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailVideoItemBean.PlayItem;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.Constant;
import com.meizu.media.video.base.util.SDCardHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 缓存管理类
 * 缓存文件列表
 */
public class CachedDbManager {

    private static final String TAG = "CachedDBManger";

    /**
     * Directory that holds both the database file and the legacy index files; the trailing slash
     * lets file names be appended directly.
     */
    private static final String cachePath = DownloadPaths.moviesDownloadPath+"/";

    /**
     * File name of the database under cachePath, also the name handed to SQLiteOpenHelper.
     */
    private static final String CACHED_PATH = ".cached";


    /**
     * Set back to null by close() and by removeRecordsFromDb when the database file is missing, so
     * the next getInstance() builds a new manager.
     */
    private static CachedDbManager instance;

    /**
     * Shared handle used by every query and by the background threads; insertOrSyncRecord may
     * replace it and close() sets it to null.
     */
    private SQLiteDatabase database;
    private CachedDbHelper dbHelper;

    /**
     * Result of the last successful getVideoByPlayList lookup, returned again when a later play
     * list holds the same cp and vid; deleteRecords clears it when that video is deleted.
     */
    private CachedItem lastItem = null;

    /**
     * True until the first getItemsByChannels or getItemsByCpVids call finishes; while it is true,
     * removeUnavailableItems also deletes rows for missing files from the database.
     */
    private boolean firstQuery = true;

    /**
     * Double-checked locking: the outer check skips the lock once a manager exists, and the inner
     * check stops two threads from both constructing one.
     */
    public static CachedDbManager getInstance() {
        if (instance == null) {
            synchronized (CachedDbManager.class) {
                if (instance == null) {
                    instance = new CachedDbManager();
                }
            }
        }
        return instance;
    }


    /**
     * Opens the database first; the directory check below repeats the one openDatabase has already
     * made on the same path.
     */
    private CachedDbManager() {
        Log.i(TAG,"CachedDBManger 构造 mPath = " + cachePath);
        dbHelper = new CachedDbHelper(AppConfig.getAppContext());
        database = dbHelper.getWritableDatabase();
        File mDirFile = new File(cachePath);
        boolean result = false;
        if(mDirFile.exists() && mDirFile.isFile()) {
            mDirFile.delete();
            Log.e(TAG,cachePath+ "是文件");
        }
        if (!mDirFile.exists()) {
            //如果文件夹不存在，则创建一个
            result = mDirFile.mkdirs();
            Log.e(TAG,cachePath+ "文件不存在,创建,result:"+result);
            // getInstance assigns instance only after this constructor returns, so instance is
            // null here and a failed mkdirs only logs before construction goes on.
            if(!result) {
                if(instance!=null){
                    instance.close();
                    Log.e(TAG,"创建文件夹失败,不明原因:"+cachePath);
                    return;
                }
            }
        }

        Log.i(TAG, "获取新的数据库对象");
        // created is set by onCreate during the getWritableDatabase call above, so legacy lists
        // are imported only when that open built a new database.
        if(dbHelper.created) {
            //数据库刚初始化,初始化完成后检查是否有旧数据,如果有就处理
            migrateLegacyLists();
        }
    }

    /**
     * Imports each legacy index file that still exists and deletes the file afterwards, so a later
     * call has nothing left to import. In both lists vid and itemVid are swapped and mId is reset
     * to 0 before saving. The download manager's UI is refreshed at the end whether or not
     * anything was imported.
     */
    public void migrateLegacyLists() {
        File cachedLists = new File(cachePath + ".cachedlists");
        File downloadList = new File(cachePath + ".downloadedlists");


        if (cachedLists.exists()) {
            List<CachedItem> results = CachedListIndex.getInstance().getValidRecords();
            for (CachedItem item : results) {
                item.mId = 0;
                String temp = item.vid;
                item.vid = item.itemVid;
                item.itemVid = temp;
            }
            if (results != null && results.size() > 0) {
                CachedItemDao.saveItems(database, results);
            }
            cachedLists.delete();
        }

        if (downloadList.exists()) {
            List<Map<String, String>> lists = DownloadedListIndex.getInstance().getValidRecords();
            if (lists != null && lists.size() > 0) {
                List<CachedItem> results = new ArrayList<CachedItem>();
                for (Map<String, String> item : lists) {
                    CachedItem mCachedItem = new CachedItem(item);
                    mCachedItem.mId = 0;
                    String temp = mCachedItem.vid;
                    mCachedItem.vid = mCachedItem.itemVid;
                    mCachedItem.itemVid = temp;
                    // An existing .mp4 file is renamed by appending letv, e.g. a.mp4 becomes
                    // a.mp4letv, and saveFile points at the new name; if a file of that name
                    // already exists, the original path is kept.
                    if(mCachedItem.saveFile!=null&&mCachedItem.saveFile.endsWith(".mp4")){
                        File mp4File = new File(mCachedItem.saveFile);
                        File renamedFile = new File(mCachedItem.saveFile+"letv");
                        if(mp4File!=null&&mp4File.exists()&&!renamedFile.exists()){
                            mp4File.renameTo(renamedFile);
                            mCachedItem.saveFile = mCachedItem.saveFile+"letv";
                        }
                    }
                    results.add(mCachedItem);
                }
                CachedItemDao.saveItems(database, results);
                Log.i(TAG,
                        TAG+" : 从旧文件取增加记录 ："
                                + results.size());
            }
            downloadList.delete();
        }
        DownloadManagerProxy manager = DownloadManagerProxy.getInstance();
        manager.refreshUI();
    }

    /**
     * 将视频的缓冲记录持久化到本地文件
     */
    public void insertOrSyncRecord(final CachedItem item) {
        // Runs on its own thread, so the caller returns before the row is written, and writes from
        // several calls are not ordered. The path checked is the database file itself, since File
        // drops the trailing slash. If that file is gone, the helper is discarded and a new one
        // reopens it; openOrCreateDatabase recreates the file and onCreate builds an empty table
        // before the item is saved.
        new Thread() {
            @Override
            public void run() {
                Log.i(TAG, "insertOrSyncRecord:"+item.toString());
                File mDirFile = new File(cachePath+".cached/");
                if (mDirFile == null || !mDirFile.exists()){
                    dbHelper = null;
                }
                if (dbHelper == null) {
                    dbHelper = new CachedDbHelper(AppConfig.getAppContext());
                }
                if(dbHelper!=null){
                    database = dbHelper.getWritableDatabase();
                }
                CachedItemDao.saveItem(database, item);
            }
        }.start();
    }

    /**
     * Returns the rows matching selection in orderBy order, read through CachedItemDao. Any
     * exception yields an empty list and closes the singleton, so the next getInstance() call
     * opens a new manager and database.
     */
    private List<CachedItem> queryItems(String selection,String[] selectionArgs,String orderBy){
        List<CachedItem> results = null;
        try {
            Cursor cursor = database.query(CachedItemDao.getTableName(),
                    CachedItemDao.getColumns(), selection, selectionArgs,
                    null, null, orderBy);
            results = CachedItemDao.readItems(cursor,
                    CachedItem.ENTRY_CREATOR, true);
        } catch (Exception e) {
            Log.e(TAG,"数据库文件IO错误");
            e.printStackTrace();
            if(results == null){
                results = new ArrayList<CachedItem>();
            }
            if(instance!=null) {
                instance.close();
            }
        }
        return results;
    }
    /**
     * Returns the item readItem builds from the cursor. It returns null instead when the query
     * throws, which also closes the singleton, or when the row's saveFile is null or no longer
     * exists on disk.
     */
    private CachedItem queryItem(String selection,String[] selectionArgs){
        CachedItem item  = null;
        try {
            Cursor cursor = database.query(CachedItemDao.getTableName(),
                    CachedItemDao.getColumns(), selection, selectionArgs,
                    null, null, null);
            item = CachedItemDao.readItem(cursor,
                    CachedItem.ENTRY_CREATOR, true);
        } catch (Exception e) {
            Log.e(TAG,"数据库文件IO错误");
            e.printStackTrace();
            if(instance!=null){
                instance.close();
            }
        }

        if (item != null && (item.saveFile == null || !(new File(item.saveFile).exists()))) {
            Log.e(TAG, item.title + " : 文件不存在");
            item = null;
        }
        return item;
    }

    /**
     * 按频道获取缓存.
     */
    public  List<CachedItem> getItemsByChannels(int[] chIds){
        // Builds an OR of cp values straight into the SQL, e.g. {1, 4} gives (cp=1 or cp=4); a
        // null or empty array leaves selection null so every row is read. Rows come sorted by
        // isSelfChannel, selfChannelId, aid, then title.
        String selection = null;
        if (chIds != null && chIds.length > 0) {
            selection = "(";
            for (int i = 0; i < chIds.length; i++) {
                selection += "cp="+chIds[i];
                if (i != chIds.length - 1)
                    selection += " or ";
                else
                    selection += ")";
            }
        }
        List<CachedItem> items = queryItems(selection, null, "isSelfChannel , selfChannelId, aid , title");

        removeUnavailableItems(items);
        // firstQuery is cleared only after removeUnavailableItems has run, so the first list query
        // of a session can still delete stale rows from the database.
        if (firstQuery) {
            firstQuery = false;
        }
        return items;
    }

    /**
     * 按cp_cpVid获取缓存.
     */
    public  List<CachedItem> getItemsByCpVids(ArrayList<String> cpVids){
        // Each key is bound as a parameter, e.g. [1_a, 2_b] gives (cp_cpVid=? or cp_cpVid=?) with
        // args {1_a, 2_b}; a null or empty list selects every row.
        String selection = null;
        String[] selectionArgs = null;
        if (cpVids != null && cpVids.size() > 0) {
            selection = "(";
            selectionArgs = new String[cpVids.size()];
            for (int i = 0; i < cpVids.size(); i++) {
                selection += "cp_cpVid=?";
                selectionArgs[i] = String.valueOf(cpVids.get(i));
                if (i != cpVids.size() - 1)
                    selection += " or ";
                else
                    selection += ")";
            }
        }
        List<CachedItem> items = queryItems(selection, selectionArgs, "isSelfChannel , selfChannelId, aid , title");

        removeUnavailableItems(items);
        if (firstQuery) {
            firstQuery = false;
        }
        return items;
    }


    /**
     * 从列表中移除本地文件已不存在的记录.
     * 外部存储不可用时，不在默认存储上的记录只从列表中移除；
     * 启动APP之后第一次查询时，文件在已知存储目录下却不存在的记录同时从数据库删除.
     */
    private void removeUnavailableItems(List<CachedItem> items) {
        // needRemoved entries only leave the returned list, while needRemovedFromDB entries also
        // lose their row; items with a null saveFile are kept untouched.
        List<CachedItem> needRemoved = new ArrayList<CachedItem>();
        List<CachedItem> needRemovedFromDB = new ArrayList<CachedItem>();
        String item;
        boolean hasMounted = SDCardHelper.getInstance().checkSdCardMounted();
        for (CachedItem info : items) {
            if (info == null || info.saveFile == null) continue;
            item = info.saveFile;
            // With external storage not mounted, a file outside defaultRootPath cannot be checked,
            // so it is hidden from this list but its row is kept.
            if (!hasMounted && !item.startsWith(Constant.StoragePaths.defaultRootPath)) {
                needRemoved.add(info);
                continue;
            }
            if (!(new File(item).exists())) {
                Log.e(TAG,info.title+"file not found"+item);
                needRemoved.add(info);
                // A missing file has its row deleted only if its path lies under defaultRootPath
                // or under one of the directories from listStorageDirectories(); a path under none
                // of them keeps its row.
                boolean needRemoveFromDb = true;
                if (!item.startsWith(Constant.StoragePaths.defaultRootPath)) {
                    needRemoveFromDb = false;
                    for (String  path : Constant.listStorageDirectories()) {
                        if (item.startsWith(path)) {
                            needRemoveFromDb = true;
                            break;
                        }
                    }
                }
                if (needRemoveFromDb){
                    needRemovedFromDB.add(info);
                }
            }
        }
        // items is changed in place. Rows are deleted only on the first list query, and
        // removeRecordsFromDb works on a background thread, so those rows may still exist when
        // this method returns.
        if (needRemoved.size() > 0) {
            items.removeAll(needRemoved);
            if (firstQuery && needRemovedFromDB.size() > 0) {
                removeRecordsFromDb(needRemovedFromDB);
            }
        }
    }

    /**
     * Deletes rows by _id on a new thread inside one transaction, binding one placeholder per
     * item, e.g. three items give _id in (?,?,?). If the database file no longer exists, nothing
     * is deleted and only the singleton is dropped, so the next getInstance() starts over.
     */
    public void removeRecordsFromDb(final List<CachedItem> items) {
        new Thread() {
            @Override
            public void run() {
                Log.i(TAG, "removeRecordsFromDb " + items.size());
                File mDirFile = new File(cachePath+".cached/");
                if (mDirFile == null || !mDirFile.exists()){
                    instance = null;
                }else {
                    database.beginTransaction();
                    StringBuilder sb = new StringBuilder();
                    String[] ids = new String[items.size()];
                    int i = 0;
                    for (CachedItem item : items) {
                        if (sb.length() > 0)
                            sb.append(',');
                        sb.append('?');
                        ids[i++] = String.valueOf(item.mId);
                    }
                    String selection = "_id in (" + sb.toString() + ") ";
                    int result = database.delete(CachedItemDao.getTableName(),
                            selection, ids);
                    // Marking success before endTransaction is what commits the delete; ending
                    // without it would roll the delete back.
                    database.setTransactionSuccessful();
                    database.endTransaction();
                    Log.i(TAG, "removeRecordsFromDb: " + " result "
                            + result);
                }
            }
        }.start();
    }

    /**
     * 根据自建频道id获取缓存.
     *
     */
    public List<CachedItem>  getSelfChannelItems(String channelId) {
        // Only self-built channel rows (isSelfChannel = 1) with the given selfChannelId, sorted by
        // title; unlike the two list queries, this does not clear firstQuery.
        List<CachedItem> items = queryItems("selfChannelId = ? and isSelfChannel = ? ", new String[]{channelId,"1"}, "title");
        removeUnavailableItems(items);
        return items;
    }

    /**
     * 根据aid获取非自建频道的缓存.
     *
     */
    public List<CachedItem>  getAidItems(String aid) {
        // Matches rows of the aid whose isSelfChannel is 0 or NULL, sorted by title.
        List<CachedItem> items = queryItems("aid = ? and (isSelfChannel = ? or isSelfChannel is null)", new String[]{aid,"0"}, "title");
        removeUnavailableItems(items);
        return items;
    }

    /**
     * 根据cp cpVid删除本地缓存记录
     */
    public void deleteRecordByCpVid(final String cp , final String cpVid) {
        // Deletes on a background thread by the separate cp and cpVid columns, not by cp_cpVid;
        // any exception, including one from a database nulled by close(), is only logged.
        new Thread() {
            @Override
            public void run() {
                SQLiteDatabase db = null ;
                try {
                    String selection = "cp = ? and cpVid = ? ";
                    db = database;
                    String[] selectionArgs = new String[]{cp,cpVid};
                    db.delete(CachedItemDao.getTableName(), selection, selectionArgs);
                } catch (Exception e ) {
                    if(e!=null)
                        e.printStackTrace();
                    Log.e(TAG,"deleteRecordByCpVid:IO错误:"+cp+" :"+ cpVid);
                }
            }
        }.start();
    }


    /**
     * 让用户选择的记录，一次处理数据库删除,文件删除需要一个个处理
     */
    public void deleteRecords(List<CachedItem> items) {
        // Files are deleted on the calling thread, and only while Constant.cacheEnabled is set; a
        // directory is removed recursively through FileNameUtils. For every item the finished
        // download task is removed and lastItem is checked, and the rows go last in one background
        // delete by _id.
        Log.i(TAG, "deleteRecords size:" + items.size());

        File f;
        for (CachedItem item : items) {
            if (Constant.cacheEnabled) {
                f = new File(item.saveFile);
                boolean result = false;
                if (f.exists()) {
                    if (f.isDirectory()) {
                        result = FileNameUtils.deleteDirectory(f);
                    } else if (f.isFile()) {
                        result = f.delete();
                    }
                    Log.i(TAG, "deleteRecord:" + item.title + " Result:" + result);
                }
            }
            DownloadManagerProxy.getInstance().removeFinishedTask(item);
            // Clearing lastItem keeps getVideoByPlayList from returning a deleted video from its
            // shortcut.
            if (lastItem != null && StringUtils2
                    .contentEquals(item.constantCp,lastItem.constantCp)
                    && StringUtils2.contentEquals(item.cpVid, lastItem.cpVid)) {
                lastItem = null;
            }
        }
        removeRecordsFromDb(items);
    }

    /**
     * 判断视频列表是否已经存在缓存文件中
     */
    public boolean isVideoCached(ArrayList<PlayItem> playList, String currItemVid) {
        // When CommonUtil.isCpIdMatched() is true, any found record counts; otherwise the file
        // must also still exist. That extra check matters for the lastItem shortcut in
        // getVideoByPlayList, which returns the remembered item without looking at the disk,
        // whereas queryItem already drops missing files.
        CachedItem cachedItem = getVideoByPlayList(playList, currItemVid);
        if (CommonUtil.isCpIdMatched()){
            if (cachedItem != null){
                return true;
            }
        }else {
            if (cachedItem != null) {
                Log.d(TAG, "video isVideoCached saveFile = " + cachedItem.saveFile);
                return cachedItem.saveFile != null && new File(cachedItem.saveFile).exists();
            }
        }
        return false;
    }
    /**
     * 在视频列表中查询缓存中是否存在,并且返回
     */
    public CachedItem getVideoByPlayList(ArrayList<PlayItem> playList, String currItemVid) {
        // Shortcut: if any play item has lastItem's cp and vid, lastItem is returned without a
        // query; item.cp is compared with constantCp and item.vid with cpVid.
        if (playList != null && lastItem != null) {
            for (PlayItem item : playList) {
                if (StringUtils2.contentEquals(item.cp,lastItem.constantCp) && StringUtils2.contentEquals(item.vid, lastItem.cpVid)) {
                    //命中上一次的结果则直接返回
                    Log.d(TAG, "getVideoByPlayList 取上一次数据：" + currItemVid);
                    return lastItem;
                }
            }
        }

        // Keys take the form code_vid from fromCpCode, e.g. a cp mapping to 3 with vid abc gives
        // 3_abc; items whose cp maps to -1 or whose vid is null are skipped.
        List<String> cpVids = new ArrayList<String>();
        if (playList != null) {
            int cp;
            for (PlayItem item : playList) {
                cp = CommonUtil.fromCpCode(item.cp);
                if (cp != -1 && item.vid != null) {
                    cpVids.add(cp + "_" + item.vid);
                }
            }
        }
        // currItemVid always goes last, and queryByCpVids binds that last value to the title
        // comparison rather than to cp_cpVid; the list is therefore never empty and the size check
        // below always passes.
        cpVids.add(currItemVid);

        CachedItem result = null;
        if (cpVids.size() > 0) {
            result = queryByCpVids(cpVids);
            Log.d(TAG, "getVideoByPlayList CachedItem = " + result);
            if(result!=null) {
                // Only a hit is remembered; a miss leaves the previous lastItem in place.
                lastItem = result;
                Log.d(TAG, "getVideoByPlayList : return:"+lastItem.toString());
            }
        }
        return result;
    }


    /**
     * 通过cpVid 数组进行查询视频，最后一项按标题匹配没有cpVid的记录
     */
    private CachedItem queryByCpVids(List<String> cpVids) {
        // Writes one placeholder for every value but the last, which binds to title = ?. For [1_a,
        // 2_b, T] the SQL is cp_cpVid in (?,?) or (cpVid isnull and title = ?). With a single
        // value the IN list is empty, so only the title branch can match.
        if (cpVids == null||cpVids.size() == 0){
            return null;
        }

        String[] selectionArgs = cpVids.toArray(new String[cpVids.size()]);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < cpVids.size()-1; i++) {
            if (sb.length() > 0)
                sb.append(',');
            sb.append('?');
        }

        return queryItem("cp_cpVid  in (" + sb.toString() + ")  or (cpVid isnull  and title = ? ) ", selectionArgs);
    }

    /**
     * 通过cp_cpVid 查询视频
     */
    public CachedItem getVideo(String cpVid){
        // Splits the key by position: the first character is cp and everything from index 2 on is
        // cpVid, e.g. 3_abcd gives cp 3 and cpVid abcd. Keys of three characters or fewer return
        // null without a query.
        Log.d(TAG, "video getVideo cp_cpVid = " + cpVid);
        if (cpVid == null || cpVid.length() <= 3){
            return null;
        }
        return queryItem("cp = ? and cpVid=? ",new String[]{cpVid.substring(0,1),cpVid.substring(2)});
    }


    /**
     * 关闭数据库链接
     */
    public void close() {
        // Afterwards getInstance() builds a new manager; a caller that still holds this object has
        // a null database.
        if (database != null) {
            database.close();
            database = null;
        }
        instance = null;
    }

    /**
     * Opens the database file cachePath/.cached itself instead of using SQLiteOpenHelper's default
     * location. It keeps one writable handle, applies schema version 6, and reports through
     * created whether onCreate ran.
     */
    private static final class CachedDbHelper extends SQLiteOpenHelper {
        /**
         * Stops openDatabase from re-entering itself while a schema change runs.
         */
        private boolean opening = false;
        /**
         * Current open handle; it is reused while open and writable, and closed when a new one
         * replaces it.
         */
        private SQLiteDatabase database;
        private final String dbName;
        private final int version;
        public boolean created = false;

        public CachedDbHelper(Context context) {
            super(context, CACHED_PATH, null, 6);
            this.dbName = CACHED_PATH;
            this.version = 6;
            this.created = false;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            CachedItemDao.createTable(db);
            // The unique index lets at most one row hold a given cp_cpVid value.
            db.execSQL("create unique index cp_cpVid on " + CachedItemDao.getTableName() + "(cp_cpVid)");
            created = true;
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion,
                int newVersion) {
            // Applies each missing step in turn, so a database at version 3 gains isSelfChannel,
            // selfChannelId, selfChannelCategoryId, formate and isProxyId. Each ALTER is skipped
            // when its column already exists, so rerunning a step does nothing. An exception is
            // printed and ends the remaining steps, yet openDatabase still stamps version 6.
            try {
                if(oldVersion < 2){
                    if( !columnExists(db ,CachedItemDao.getTableName(), "sort")){
                        db.execSQL("ALTER TABLE " + CachedItemDao.getTableName()
                                + " ADD COLUMN sort TEXT DEFAULT '-1';");
                    }
                }
                if (oldVersion < 3){
                    if (!columnExists(db, CachedItemDao.getTableName(),"file_size")){
                        db.execSQL("ALTER TABLE " + CachedItemDao.getTableName()
                                + " ADD COLUMN file_size TEXT DEFAULT '0';");
                    }
                    if (!columnExists(db, CachedItemDao.getTableName(),"seconds")){
                        db.execSQL("ALTER TABLE " + CachedItemDao.getTableName()
                                + " ADD COLUMN seconds TEXT DEFAULT '0';");
                    }
                }
                if (oldVersion < 4){
                    if (!columnExists(db, CachedItemDao.getTableName(),"isSelfChannel")){
                        db.execSQL("ALTER TABLE " + CachedItemDao.getTableName()
                                + " ADD COLUMN isSelfChannel INTEGER DEFAULT 0;");
                    }
                    if (!columnExists(db, CachedItemDao.getTableName(),"selfChannelId")){
                        db.execSQL("ALTER TABLE " + CachedItemDao.getTableName()
                                + " ADD COLUMN selfChannelId TEXT;");
                    }
                    if (!columnExists(db, CachedItemDao.getTableName(),"selfChannelCategoryId")){
                        db.execSQL("ALTER TABLE " + CachedItemDao.getTableName()
                                + " ADD COLUMN selfChannelCategoryId TEXT;");
                    }
                }
                if (oldVersion <5 && !columnExists(db, CachedItemDao.getTableName(),"formate")){
                    db.execSQL("ALTER TABLE " + CachedItemDao.getTableName()
                            + " ADD COLUMN formate TEXT;");
                }
                if (oldVersion < 6 && !columnExists(db, CachedItemDao.getTableName(),"isProxyId")){
                    db.execSQL("ALTER TABLE " + CachedItemDao.getTableName()
                            + " ADD COLUMN isProxyId INTEGER DEFAULT 0;");
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public SQLiteDatabase getWritableDatabase() {
            // Synchronized on the helper, so concurrent callers share one opening and one handle.
            synchronized (this) {
                return openDatabase(true);
            }
        }

        private SQLiteDatabase openDatabase(boolean writable) {
            boolean success = false;
            SQLiteDatabase databaseFile = null;
            // An already open writable handle is returned without any version check.
            if (database != null && database.isOpen() && !database.isReadOnly()) {
                databaseFile = database;
            } else {
                if (opening) {
                    throw new IllegalStateException(
                            "getWritableDatabase called recursively");
                }
                try {
                    opening = true;
                    // dbName is final and set from CACHED_PATH; a null name would give an
                    // in-memory database from create(null).
                    if (dbName == null) {
                        databaseFile = SQLiteDatabase.create(null);
                    } else {
                        try{
                            // The constructor calls getWritableDatabase before its own directory
                            // check, so this is where cachePath is first made a directory for
                            // openOrCreateDatabase; errors here are ignored and left to the open
                            // call.
                            File mDirFile = new File(cachePath);
                            boolean result = false;
                            if(mDirFile.exists() && mDirFile.isFile()) {
                                mDirFile.delete();
                                Log.e(TAG,cachePath+ "是文件");
                            }
                            if (!mDirFile.exists()) {
                                //如果文件夹不存在，则创建一个
                                result = mDirFile.mkdirs();
                                Log.e(TAG,cachePath+ "文件不存在,创建,result:"+result);
                                if(!result) {
                                    if(instance!=null){
                                        instance.close();
                                        Log.e(TAG,"创建文件夹失败,不明原因:"+cachePath);
                                    }
                                }
                            }
                        }catch(Exception e){
                        }

                        databaseFile = SQLiteDatabase.openOrCreateDatabase(getDbPath(dbName), null);
                        if (databaseFile == null) {
                            databaseFile = SQLiteDatabase.create(null);
                        }
                    }
                    // Version 0 means a new file, and onCreate builds the table. Any other
                    // differing value goes to onUpgrade, including one above 6, whose steps then
                    // all skip. Both run in one transaction with setVersion, so a throw from
                    // onCreate leaves the version unchanged.
                    int version = databaseFile.getVersion();

                    if (version != this.version) {
                        databaseFile.beginTransaction();
                        try {
                            if (version == 0) {
                                onCreate(databaseFile);
                            } else {
                                onUpgrade(databaseFile, version, this.version);
                            }
                            databaseFile.setVersion(this.version);
                            databaseFile.setTransactionSuccessful();
                        } finally {
                            databaseFile.endTransaction();
                        }
                    }
                    onOpen(databaseFile);
                    success = true;
                } finally {
                    // On success the new handle replaces the old one, which is closed; on failure
                    // the new handle is closed and the exception propagates.
                    opening = false;
                    if (success) {
                        if (database != null) {
                            try {
                                database.close();
                            } catch (Exception e) {
                            }
                        }

                        database = databaseFile;
                    } else {
                        if (databaseFile != null)
                            databaseFile.close();
                    }
                }
            }
            return databaseFile;
        }

        private String getDbPath(String path) {
            return cachePath+path;
        }

        /**
         * Reads the column names from a one-row query; getColumnIndex works even on an empty table
         * because the cursor still carries its columns. Any error counts as the column being
         * absent.
         */
        private boolean columnExists(SQLiteDatabase db, String table ,String column) {

            Cursor cursor = null;
            boolean result = false;

            try {
                cursor = db.rawQuery("SELECT * FROM " + table + " LIMIT 1"
                        , null);
                if (cursor != null) {
                    result = cursor.getColumnIndex(column) != -1;
                }
            } catch (Exception e) {
                Log.e(TAG, "checkColumnExists" + e.getMessage());
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
            return result;
        }
    }
}
