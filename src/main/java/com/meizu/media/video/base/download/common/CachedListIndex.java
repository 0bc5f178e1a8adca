/*
 * Keeps a persistent index of cached download items in one random-access file under the movie
 * download directory, with header fields at byte offsets 0, 10, 20 and 50, title-to-offset entries
 * from byte 54, and record bodies at offsets of at least 500K. The constructor opens the file,
 * writes a header when the file is shorter than 50 bytes, and loads the index into a map.
 * getValidRecords resolves each offset to a CachedItem, either from a cache or by parsing the
 * record. deleteRecord drops entries and schedules saveIndex on the main thread, which rewrites
 * the index and trims the file. The file handle, counter and handler are static and shared across
 * instances.
 */
package com.meizu.media.video.base.download.common;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.util.SparseArray;

import com.meizu.media.video.base.download.DownloadManagerProxy;
import com.meizu.media.video.base.download.DownloadPaths;
import com.meizu.media.video.base.util.Constant;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CachedListIndex {
	/**
	 * Directory for the index file; the constructor deletes it if it is a plain file and creates
	 * it if it is missing.
	 */
	private final static String basePath = DownloadPaths.moviesDownloadPath + "/";

	/**
	 * Maps "cp_cpVid" keys to the byte offset of each record body, and is also the lock that
	 * saveIndex, loadIndex and getValidRecords synchronize on.
	 */
	private Map<String, Integer> indexMap;

	/**
	 * Counter kept at byte 20 of the file; it is read on open and written back by saveIndex.
	 */
	private static int idIndex = 0;
	private static RandomAccessFile dataFile = null;

	private static Handler mainHandler = null; // 主线程handler
	private static CachedListIndex instance = null;
	private boolean initialScan = true;

	 /**
	  * Builds a new instance whenever the file is missing, has become a directory, or the shared
	  * handle was never opened, so a deleted index file is recreated on the next call; otherwise
	  * returns the cached instance.
	  */
	 public static CachedListIndex getInstance() {
		File testfile = new File(basePath + ".cachedlists");
		if (!testfile.exists() || testfile.isDirectory()
				|| dataFile == null) {
			instance = new CachedListIndex(".cachedlists");
		}
		return instance;
	}

	/**
	 * Posted with a 500 ms delay; each delete first removes the pending post, so several deletes
	 * in a row end in a single write.
	 */
	Runnable saveTask = new Runnable() {

		@Override
		public void run() {
			saveIndex();
		}
	};

	private CachedListIndex(String fileName) {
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

			if (mainHandler == null)
				mainHandler = new Handler(Looper.getMainLooper());

			// The handle is static, so a handle left by an earlier instance is closed before the
			// file is reopened.
			if (dataFile != null) {
				dataFile.close();
			}
			dataFile = new RandomAccessFile(basePath + fileName, "rw");
			Log.d("DataFile", "datafile path is:" + basePath +fileName);
			// 在datafile文件刚被新建时进行初始化
			if (dataFile.length() < 50) {
				// A file shorter than 50 bytes is treated as new and gets its header, with the
				// version at byte 10 and the count field at byte 50.
				dataFile.seek(0);
				dataFile.writeInt(0xad5001); // 文件头，唯一性标示

				dataFile.seek(10);
				dataFile.writeInt(3); // 版本信息

				dataFile.seek(50);
				dataFile.writeInt(0); // 索引个数，索引区从54字节开始

				dataFile.seek(50);
				dataFile.writeInt(-100000);
			}

			dataFile.seek(0);
			int header = dataFile.readInt();
			Log.d("DataFile", "file Header is " + header);
			dataFile.seek(10);
			int version = dataFile.readInt();
			Log.d("DataFile", "version is " + version);

			// The counter lives at byte 20, between the version and the count field.
			dataFile.seek(20);
			idIndex = dataFile.readInt();
			Log.d("DataFile", "IDINDEX is " + idIndex);
			// 文件正确，装载数据
			if (header == 0xad5001) {
				// loadIndex runs only when the magic header matches, so a file with a wrong header
				// leaves the map empty.
				loadIndex();
			}
		} catch (FileNotFoundException e) {
			Log.e("DataFile", "File " + basePath + fileName + "create failed");
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("DataFile", e.toString());
		}

	}

	/**
	 * Rewrites the counter, the entry count and every UTF title plus int offset from byte 54
	 * onward, then cuts the file just past the last record.
	 */
	private void saveIndex() {
		synchronized (indexMap) {
			try {
				// 保存当前ID记录
				dataFile.seek(20);
				dataFile.writeInt(idIndex);

				// 保存索引
				dataFile.seek(50);
				dataFile.writeInt(indexMap.size());

				long time = SystemClock.elapsedRealtime();

				int index = 0;

				Iterator iterator = indexMap.entrySet().iterator();

				// 将索引表遍历存入文件
				while (iterator.hasNext()) {
					Map.Entry entry = (Map.Entry) iterator.next();
					// 索引区最大500K
					if (dataFile.getFilePointer() >= 449 * 1024) {
						Log.e("DataFile", "索引空间已满,写入失败.成功写入" + index + "条记录"
								+ dataFile.getFilePointer());
						dataFile.seek(50);
						dataFile.writeInt(index);
						break;
					}

					dataFile.writeUTF((String) entry.getKey());
					dataFile.writeInt((Integer) entry.getValue());

					Log.d("DataFile", "write index:" + entry.toString());

					index++;
				}

				Log.i("DataFile", "索引写入成功,耗时"
						+ (SystemClock.elapsedRealtime() - time) + "毫秒,共写入"
						+ indexMap.size() + "条数据" + "--当前索引位置:"
						+ dataFile.getFilePointer());
				// 裁剪文件大小
				int len = computeFileLength();
				// A result of 0 means the offsets failed the sanity check, so the file is left at
				// its current length.
				if (len > 0) {
					dataFile.setLength(len);
					Log.i("DataFile", "文件大小为:" + len);
				}

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns the largest stored offset plus 2K, on the assumption that each record fits in 2K, or
	 * 0 when the largest offset is below 500K plus 2K for each entry after the first. For example,
	 * with 3 entries and a largest offset of 532480 the threshold is 512000 + 4096 = 516096, so
	 * the result is 534528. An empty map gives 0.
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
		len = len >= 500 * 1024 + (indexMap.size() - 1) * 2 * 1024 ? len + 2 * 1024
				: 0;
		return len;
	}

	// 读所有的索引
	private void loadIndex() {
		// The whole read runs under the map lock, so callers never see a half-loaded index.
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
					// Offsets below 500K would point into the header or index area, so those
					// entries are logged and skipped.
					if (seek >= 500 * 1024) {
						indexMap.put(fileTitle, seek);
					} else {
						Log.e("DataFile", "记录出错，title: " + fileTitle
								+ ", address: " + seek);
					}
				}
				Log.i("DataFile", "索引读入" + indexMap.size() + "条数据");
			} catch (IOException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
				File mFile = new File(basePath);
				if (mFile != null) {
					Log.e("DataFile", "mFile为空，" + basePath + "   exists:"
							+ mFile.exists() + "    canWrite:" + mFile.canWrite()
							+ "    isDirectory:"
							+ mFile.isDirectory());
				}
			}
		}
	}

	/**
	 * Looks the item up by "cp_cpVid", removes the key and its cached record, schedules a save and
	 * asks the download manager proxy to remove the matching finished task. Returns false for
	 * null, for missing keys, or when no entry matches.
	 */
	public boolean deleteRecord(CachedItem item) {
		if (item == null) {
			return false;
		}
		if(item.cp != null && item.cpVid != null){
			String title = item.cp + "_" + item.cpVid;
			Integer index = indexMap.get(title);
			if (index != null) {
				indexMap.remove(title);
				recordCache.remove(index);
				// Coalesces saves: only the last delete within 500 ms triggers the disk write.
				mainHandler.removeCallbacks(saveTask);
				mainHandler.postDelayed(saveTask, 500);
				Log.d("DataFile", "删除记录:" + item.title + " " + index + " 成功");
				// 同时移除已完成的下载任务
				DownloadManagerProxy.getInstance().removeFinishedTask(item);
				return true;
			}
		}else if(item.cp != null && item.title != null){
		}

		return false;
	}

	/**
	 * Parsed records keyed by their byte offset in the file, so repeated scans skip the file read.
	 */
	SparseArray<CachedItem> recordCache = new SparseArray<CachedItem>();

	/**
	 * Parses the record at the given offset: a "[START]" string, then "key[:]value" strings, then
	 * "[END]". It returns null, and caches nothing, when the start marker is absent, a line has no
	 * key, or an IOException occurs before "[END]".
	 */
	private CachedItem readRecord(final int index) {
		CachedItem record = null;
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
					// The split uses the last "[:]", so "savefile[:]/sdcard/a.mp4" yields key
					// "savefile" and value "/sdcard/a.mp4", and a missing separator (-1) or an
					// empty key (0) rejects the record.
					if (splitIndex <= 0 || temp.length() <= splitIndex) { // 如果没有
																			// key
																			// 或
																			// 没有
																			// value
																			// ,
																			// 记录有错，返回null
						Log.e("DataFile", temp + "-----" + recordMap.toString());
						return null;
					} else {
						recordMap.put(temp.substring(0, splitIndex),
								temp.substring(splitIndex + "[:]".length()));
					}
				}
				// 终止符结束,readRecord成功
				record = new CachedItem(recordMap);
				// Only fully parsed records are cached, under the offset they were read from.
				recordCache.put(index, record);
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		return record;
	}

	/**
	 * Returns records whose save file exists on disk. On the first call it also collects records
	 * whose missing file lies under the default root or a listed storage directory, and deletes
	 * them after the iteration ends.
	 */
	public List<CachedItem> getValidRecords() {
		List<CachedItem> validList = new ArrayList<CachedItem>();

		if (indexMap == null) {
			return validList;
		}
		synchronized (indexMap) {
			List<CachedItem> invalidList = new ArrayList<CachedItem>();
			// If another thread changes the map during iteration, the
			// ConcurrentModificationException handler below sets this flag again and the scan
			// restarts.
			boolean needRestart = true;
			// 遍历时索引表被修改则重新遍历
			while (needRestart) {
				try {
					needRestart = false;
					final Iterator iterator = indexMap.entrySet().iterator();
					while (iterator.hasNext()) {
						Map.Entry entry = (Map.Entry) iterator.next();
						// 先从cache中取数据,如果不存在就重新读取并添加到cache中
						CachedItem record = recordCache
								.get((Integer) entry.getValue());
						if (record == null) {
							// get a new one
							record = readRecord((Integer) entry.getValue());
						}
						if (record != null && record.saveFile != null) {
							final String savefile = record.saveFile;
							if (new File(savefile).exists()) {
								validList.add(record);
							} else {
								Log.e("DataFile", "file not file" + savefile);
								// Pruning happens only on the first scan; later scans just leave
								// missing files out of the result.
								if (initialScan) {
									// check file paths
									boolean remove = false;
									// A missing file is deleted only when its path sits under a
									// known storage root; paths elsewhere keep their index
									// entries.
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

						} else {
							Log.e("DataFile", "get Record failed:"
									+ (String) entry.getKey());
						}
					}
				} catch (ConcurrentModificationException e) {
					needRestart = true;
				}
			}
			// delete invaildRecord
			if (invalidList != null && invalidList.size() > 0) {
				// Deletion is deferred until after the loop because deleteRecord removes map keys,
				// which would invalidate the iterator. The map lock is reentrant, so calling it
				// here does not block.
				for (CachedItem invalid : invalidList) {
						if (invalid.cp!= null && invalid.cpVid != null) {
							deleteRecord(invalid);
						}
				}
		}
		}
		// Cleared after the first call, so later calls never prune entries.
		if (initialScan) {
			initialScan = false;
		}

		return validList;
	}
}
