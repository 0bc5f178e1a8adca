/*
 * Keeps a persistent index of downloaded items in one random-access file under the movie download
 * directory. Header fields sit at offsets 0, 10, 20 and 50, title-to-offset entries start at byte
 * 54, and record bodies sit at offsets of at least 100K. The constructor opens or initializes the
 * file and loads the title-to-offset map. getValidRecords turns each offset into a raw key/value
 * map, read from a cache or parsed from disk, and returns those whose "savefile" exists; on the
 * first scan it removes entries whose file is missing under a known storage root. deleteRecord
 * drops entries and schedules saveIndex on the main thread, which rewrites the index area and
 * trims the file. The file handle, counter, handler and instance are static and shared.
 */
package com.meizu.media.video.base.download.common;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.util.SparseArray;

import com.meizu.media.video.base.util.Constant;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DownloadedListIndex {

    /**
     * Directory holding the index file; the constructor removes it if it is a plain file and
     * creates it if it is missing.
     */
    private final static String basePath = com.meizu.media.video.base.download.DownloadPaths.moviesDownloadPath + "/";

    /**
     * Maps "cp_cpVid" keys to the byte offset of each record body; it also serves as the lock for
     * loading, saving, deleting and scanning.
     */
    private Map<String, Integer> indexMap;

    /**
     * Counter kept at byte 20 of the file, read on open and written back on each save.
     */
    private static int idIndex = 0;
    private static RandomAccessFile dataFile = null;

    private static Handler mainHandler = null; // 主线程handler
    private static DownloadedListIndex instance = null;
    private boolean initialScan = true;

    /**
     * Recreates the instance and reopens the file whenever the index file is missing, is a
     * directory, or no handle is open; otherwise returns the existing instance.
     */
    public static DownloadedListIndex getInstance() {
        File testfile = new File(basePath + ".downloadedlists");
        if (!testfile.exists() || testfile.isDirectory()
                || dataFile == null) {
            instance = new DownloadedListIndex(".downloadedlists");
        }
        return instance;
    }

    /**
     * Runs saveIndex on the main thread; deleteRecord removes any pending post before posting
     * again, so deletes within 500 ms share one write.
     */
    Runnable saveTask = new Runnable() {

        @Override
        public void run() {
            saveIndex();
        }
    };

    /**
     * Prepares the directory, opens the file in read-write mode, writes a header when the file is
     * shorter than 50 bytes, then loads the index only if the magic header matches. I/O errors are
     * logged and leave the map empty.
     */
    private DownloadedListIndex(String fileName) {
        initialScan = true;
        try {
            File file = new File(basePath);
            // 下载路径为文件时先删除
            if (file.exists() && file.isFile()) {
                file.delete();
            }
            // 下载路径不存在时创建
            if (!file.exists()) {
                file.mkdir();
            }

            indexMap = new HashMap<String, Integer>();

            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            // The static handle may still be open from an earlier instance, so it is closed before
            // the file is reopened.
            if (dataFile != null) {
                dataFile.close();
            }
            dataFile = new RandomAccessFile(basePath + fileName, "rw");
            Log.d("DataFileOld", "datafile path is:" + basePath + fileName);
            // 在datafile文件刚被新建时进行初始化
            if (dataFile.length() < 50) {
                // Only a file shorter than 50 bytes is initialized; this version writes 2 at byte
                // 10.
                dataFile.seek(0);
                dataFile.writeInt(0xad5001); // 文件头，唯一性标示

                dataFile.seek(10);
                dataFile.writeInt(2); // 版本信息

                dataFile.seek(50);
                dataFile.writeInt(0); // 索引个数，索引区从54字节开始

                dataFile.seek(50);
                dataFile.writeInt(-10000);
            }

            dataFile.seek(0);
            int header = dataFile.readInt();
            Log.d("DataFileOld", "file Header is " + header);
            dataFile.seek(10);
            int version = dataFile.readInt();
            Log.d("DataFileOld", "version is " + version);

            // Byte 20 holds the counter, which saveIndex writes back.
            dataFile.seek(20);
            idIndex = dataFile.readInt();
            Log.d("DataFileOld", "IDINDEX is " + idIndex);
            // 文件正确，装载数据
            if (header == 0xad5001) {
                // A mismatched magic header skips loading, so the index starts empty while the
                // file is left as it is.
                loadIndex();
            }
        } catch (FileNotFoundException e) {
            Log.e("DataFileOld", "File " + basePath + fileName + "create failed");
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("DataFileOld", e.toString());
        }

    }

    /**
     * Under the map lock, writes the counter, the entry count and each entry as a UTF title plus
     * int offset starting at byte 54, then trims the file to computeFileLength when that is
     * positive.
     */
    private void saveIndex() {
        synchronized (indexMap) {
            try {
                // 保存当前ID记录
                dataFile.seek(20);
                dataFile.writeInt(idIndex);

                // 保存索引
                dataFile.seek(50);
                // Written before the loop; if the index area fills up, the loop below rewrites it
                // with the number of entries actually written.
                dataFile.writeInt(indexMap.size());

                long time = SystemClock.elapsedRealtime();

                int index = 0;

                Iterator iterator = indexMap.entrySet().iterator();

                // 将索引表遍历存入文件
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    // 索引区最大100K
                    if (dataFile.getFilePointer() >= 89 * 1024) {
                        // Stops writing once the position reaches 89K, below the 100K mark where
                        // record bodies begin, so index entries never overwrite a record.
                        Log.e("DataFileOld", "索引空间已满,写入失败.成功写入" + index + "条记录"
                                + dataFile.getFilePointer());
                        dataFile.seek(50);
                        dataFile.writeInt(index);
                        break;
                    }

                    // Each entry is a modified-UTF title with a 2-byte length prefix, followed by
                    // a 4-byte offset; loadIndex reads them back in the same order.
                    dataFile.writeUTF((String) entry.getKey());
                    dataFile.writeInt((Integer) entry.getValue());

                    Log.d("DataFileOld", "write index:" + entry.toString());

                    index++;
                }

                Log.i("DataFileOld", "索引写入成功,耗时"
                        + (SystemClock.elapsedRealtime() - time) + "毫秒,共写入"
                        + indexMap.size() + "条数据" + "--当前索引位置:"
                        + dataFile.getFilePointer());
                // 裁剪文件大小
                int len = computeFileLength();
                // Zero means the offsets failed the check in computeFileLength, so no truncation
                // happens.
                if (len > 0) {
                    dataFile.setLength(len);
                    Log.i("DataFileOld", "文件大小为:" + len);
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes the largest record offset and, if it is at least 100K plus 2K for each entry after the
     * first, returns it plus 2K; otherwise returns 0. For example, with 2 entries and a largest
     * offset of 110000 the threshold is 102400 + 2048 = 104448, so the result is 112048. An empty
     * map yields 0.
     */
    private int computeFileLength() {
        int len = 0;
        Iterator iterator = indexMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            Integer index = (Integer) entry.getValue();
            len = Math.max(len, index);
        }
        // 如果最后一条记录的起始索引正确，则增加2k再清空后面的掉数据。
        len = len >= 100 * 1024 + (indexMap.size() - 1) * 2 * 1024 ? len + 2 * 1024
                : 0;
        return len;
    }

    // 读所有的索引
    private void loadIndex() {
        // Clears and refills the map under its lock. It reads the count at byte 50, then that many
        // title/offset pairs, and an IOException mid-read keeps the entries read so far.
        synchronized (indexMap) {
            // 清除原始索引
            indexMap.clear();
            int count = 0;
            String fileTitle = "";
            try {
                dataFile.seek(50);
                count = dataFile.readInt();
                for (int i = 0; i < count; i++) {
                    fileTitle = dataFile.readUTF();
                    int seek = dataFile.readInt();
                    // Offsets under 100K fall inside the header or index area, so those entries
                    // are logged and dropped.
                    if (seek >= 100 * 1024) {
                        indexMap.put(fileTitle, seek);
                    } else {
                        Log.e("DataFileOld", "记录出错，title: " + fileTitle
                                + ", address: " + seek);
                    }
                }
                Log.i("DataFileOld", "索引读入" + indexMap.size() + "条数据");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
                File mFile = new File(basePath);
                if (mFile != null) {
                    Log.e("DataFileOld", "mFile为空，" + basePath + "   exists:"
                            + mFile.exists() + "    canWrite:" + mFile.canWrite()
                            + "    isDirectory:"
                            + mFile.isDirectory());
                }
            }
        }
    }

    /**
     * Removes the "cp_cpVid" entry and its cached record and schedules a save; null arguments and
     * unknown keys only log or do nothing. Callers already holding the map lock can call it
     * because Java monitors are reentrant.
     */
    public void deleteRecord(String cp, String cpVid) {
        synchronized (indexMap) {
            if (cp == null || cpVid == null) {
                Log.e("DataFileOld", "DeleteRecord failed,");
                return;
            }

            String index = cp + "_" + cpVid;

            Integer ix = indexMap.get(index);
            if (ix != null) {
                indexMap.remove(index);
                recordCache.remove(ix);
                // Cancelling the pending save before reposting turns a burst of deletes into one
                // disk write 500 ms after the last one.
                mainHandler.removeCallbacks(saveTask);
                mainHandler.postDelayed(saveTask, 500);
                Log.d("DataFileOld", "删除记录:" + cpVid + " " + ix + " 成功");
            }
        }
    }

    /**
     * Parsed record maps keyed by their file offset; entries are added by readRecord and removed
     * by deleteRecord.
     */
    SparseArray<Map<String, String>> recordCache = new SparseArray<Map<String, String>>();

    /**
     * Reads the record at the given offset as a "[START]" marker, then "key[:]value" strings, then
     * "[END]", and returns the key/value map. It returns null when the marker is missing, a line
     * has no key or separator, or reading fails before "[END]".
     */
    private Map<String, String> readRecord(final int index) {
        Map<String, String> record = null;
        String temp = null;
        try {
            dataFile.seek(index);

            temp = dataFile.readUTF();
            if (temp.equals("[START]")) { // 有效的开始标志，记录正确
                Map<String, String> recordMap = new HashMap<String, String>();
                while (true) {
                    temp = dataFile.readUTF();
                    if (temp.equals("[END]")) { // 到记录末尾，完成读取
                        break;
                    }

                    // 格式 key[:]value
                    final int splitIndex = temp.lastIndexOf("[:]");
                    // lastIndexOf splits on the last "[:]", so "savefile[:]/a.mp4" gives key
                    // "savefile" and value "/a.mp4"; -1 (no separator) and 0 (empty key) reject
                    // the whole record.
                    if (splitIndex <= 0 || temp.length() <= splitIndex) { // 如果没有
                        // key
                        // 或
                        // 没有
                        // value
                        // ,
                        // 记录有错，返回null
                        Log.e("DataFileOld", temp + "-----" + recordMap.toString());
                        return null;
                    } else {
                        recordMap.put(temp.substring(0, splitIndex),
                                temp.substring(splitIndex + "[:]".length()));
                    }
                }
                // 终止符结束,readRecord成功
                record = recordMap;
                // Only records that reached "[END]" are cached, so a bad record is re-read on
                // every scan.
                recordCache.put(index, record);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return record;
    }

    /**
     * Returns the record maps whose "savefile" path exists. It iterates the map once under its
     * lock and, on the first call only, collects entries whose file is missing under the default
     * root or a listed storage directory, deleting them once the loop has finished.
     */
    public List<Map<String, String>> getValidRecords() {
        List<Map<String, String>> validList = new ArrayList<Map<String, String>>();
        if (indexMap == null) {
            return validList;
        }
        synchronized (indexMap) {
            List<Map<String, String>> invalidList = new ArrayList<Map<String, String>>();
            // Unlike a retry loop, this single pass relies on the held map lock to keep the map
            // unchanged while it iterates.
            final Iterator iterator = indexMap.entrySet().iterator();
            Map<String, String> record = null;
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                // 先从cache中取数据,如果不存在就重新读取并添加到cache中
                record = recordCache.get((Integer) entry.getValue());
                // A cache miss reads the record from disk, and readRecord caches it on success.
                if (record == null) {
                    // get a new one
                    record = readRecord((Integer) entry.getValue());
                }
                if (record != null && record.get("savefile") != null) {
                    final String savefile = record.get("savefile");
                    if (savefile != null) {
                        if (new File(savefile).exists()) {
                            validList.add(record);
                        } else {
                            Log.e("DataFileOld", "file not file" + savefile);
                            // Only the first scan prunes entries; later scans simply omit records
                            // whose file is missing.
                            if (initialScan) {
                                // check file paths
                                boolean remove = false;
                                // A missing file counts as removable only when its path starts
                                // with the default root or with one of the listed storage
                                // directories.
                                if (savefile
                                        .startsWith(Constant.StoragePaths.defaultRootPath)) {
                                    remove = true;
                                } else {
                                    for (String root : Constant
                                            .listStorageDirectories()) {
                                        if (savefile.startsWith(root)) {
                                            remove = true;
                                            break;
                                        }
                                    }
                                }
                                if (remove) {
                                    invalidList.add(record);
                                }
                            }
                        }
                    }

                } else {
                    Log.e("DataFileOld", "get Record failed:"
                            + (String) entry.getKey());
                }
            }
            // delete invaildRecord
            if (invalidList != null && invalidList.size() > 0) {
                // Deletes run after iteration because deleteRecord removes map keys; the key is
                // built from each record's "type" and "title" values.
                for (Map<String, String> invalid : invalidList) {
                    if (invalid.get("type") != null && invalid.get("title") != null) {
                        deleteRecord(invalid.get("type"),invalid.get("title") );
                    }
                }
            }
        }
        // Cleared after the first call, so later calls never delete entries.
        if (initialScan) {
            initialScan = false;
        }

        return validList;
    }
}
