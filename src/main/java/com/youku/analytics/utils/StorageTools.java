/*
 * Keeps analytics state for the current process in app-private storage: header strings in shared
 * preferences, a daily event counter in a small binary file, and a cached event string. The
 * counter and cache file names are built the same way from the process name, so each non-main
 * process gets its own files. getEventNumber loads the counter from disk once, and each call then
 * adds one and rewrites the day stamp and count. The SD-card helpers pass the given file straight
 * to FileOperation.
 */
package com.youku.analytics.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Date;

public class StorageTools {
	/**
	 * 缓存文件名前缀，备查
	 */
	private static final String ANALYTICS_AGENT_CACHE = "analytics_agent_cache_";
	private static final String ANALYTICS_AGENT_HEADER = "analytics_agent_header_";
	private static final String COUNTER_CACHE = "counter_";

	/**
	 * commit() writes synchronously; a null context is skipped without error.
	 */
	public static void savePreference(Context context, String key, String value) {
		if (context != null)
			context.getSharedPreferences(ANALYTICS_AGENT_HEADER, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	public static String getHeaderPreference(Context context, String key) {
		// A missing key and a null context both give the empty string, never null.
		return context == null ? "" : context.getSharedPreferences(ANALYTICS_AGENT_HEADER, Context.MODE_PRIVATE).getString(key, "");
	}

	/**
	 * 获取计数文件的名称。进程和应用名称相同时，不使用进程号，防止不同进程的事件相互统计、下传；
	 */
	public static String getCounterFile(Context context) {
		String processName = Tools.getProcessName(context);
		// Example: process "com.app:push" in package "com.app" gives "counter_com.app.push", while
		// the main process "com.app" or an empty name gives "counter_com.app".
		if (TextUtils.isEmpty(processName) || context.getPackageName().equalsIgnoreCase(processName))
			processName = context.getPackageName();
		else
			processName = processName.replace(':', '.');
		return COUNTER_CACHE + processName;
	}

	/**
	 * mDay and mCounter are shared by every caller; mCounter of 0 means the value has not been
	 * loaded from disk yet.
	 */
	private static long mDay = 0;// 当前日期的零点零分零秒
	private static long ONE_DAY = 86400000;
	private static int mCounter = 0;
	/**
	 * Trace: with no counter file, the load returns -1 and mDay is still 0, so the save resets the
	 * count and stores 1. With a stored count of 5 for today, the save stores and returns 6. A
	 * failed read returns 0, so the next call tries the load again.
	 */
	public synchronized static int getEventNumber(Context context) {
		if (mCounter == 0)
			mCounter = getEventNumberAndTime(context);
		saveEventNumberAndTime(context);
		return mCounter;
	}

	private static void saveEventNumberAndTime(Context context) {
		DataOutputStream dataOutput = null;
		FileOutputStream fos = null;
		try {
			String counterFile = getCounterFile(context);
			context.getFileStreamPath(counterFile);
			fos = context.openFileOutput(counterFile, Context.MODE_PRIVATE);
			if (null != fos) {
				dataOutput = new DataOutputStream(fos);
				long now = System.currentTimeMillis();
				// The count restarts when no day is known, when more than 24 hours have passed
				// since the stored midnight, or when the clock reads earlier than that midnight.
				if (mDay == 0 || now - mDay > ONE_DAY || now < mDay) {
					Calendar calendar = Calendar.getInstance();
					calendar.setTimeInMillis(now);
					calendar.set(Calendar.HOUR_OF_DAY, 0);
					calendar.set(Calendar.MINUTE, 0);
					calendar.set(Calendar.SECOND, 0);
					calendar.set(Calendar.MILLISECOND, 0);
					mDay = calendar.getTimeInMillis(); //统计当日的上报，则当前时刻清零计数；
					Log.d("write day:" + mDay);
					Log.d("write day:" + new Date(mDay));
					mCounter = 0;
				}
				mCounter++;
				// The file layout is an 8-byte day followed by a 4-byte count, rewritten whole on
				// each call and read back in the same order by getEventNumberAndTime.
				dataOutput.writeLong(mDay);
				dataOutput.writeInt(mCounter);
				dataOutput.flush();
				dataOutput.close();
				// Setting this to null stops the finally block from closing the stream a second
				// time; fos is still closed there.
				dataOutput = null;
			}

		} catch (Exception e) {
			Log.e("saveEventNumberAndTime exception");
		} catch (Error e) {
			Log.e("saveEventNumberAndTime error");
		} finally {
			try {
				if (dataOutput != null)
					dataOutput.close();
				if (fos != null)
					fos.close();
			} catch (Exception e) {
				Log.e("saveEventNumberAndTime exception");
			} catch (Error e) {
				Log.e("saveEventNumberAndTime error");
			}
		}
	}

	/**
	 * Also loads mDay from the file as a side effect. Returns -1 when the file does not exist and
	 * 0 when reading fails.
	 */
	protected static int getEventNumberAndTime(Context context) {
		int eventNumber = 0;
		String counterFile;
		DataInputStream dataInput = null;
		FileInputStream fis = null;
		try {
			counterFile = getCounterFile(context);
			File file = context.getFileStreamPath(counterFile);
			if (file.exists()) {
				fis = context.openFileInput(counterFile);
				dataInput = new DataInputStream(fis);
				mDay = dataInput.readLong();
				eventNumber = dataInput.readInt();
			} else {
				Log.d("计数文件不存在，将在首次添加事件时创建.");
				eventNumber = -1;
			}
		} catch (Exception e) {
			Log.e("getEventNumberAndTime exception");
		} catch (Error e) {
			Log.e("getEventNumberAndTime error");
		} finally {
			try {
				if (dataInput != null)
					dataInput.close();
				if (fis != null)
					fis.close();
			} catch (Exception e) {
				Log.e("getEventNumberAndTime exception");
			} catch (Error e) {
				Log.e("getEventNumberAndTime error");
			}
		}
		return eventNumber;
	}

	/**
	 * 获取缓存文件名称。进程和应用名称相同时，不使用进程号，防止不同进程的事件相互统计、下传；
	 */
	private static String getLocalCacheFileName(Context context) {
		// Uses the same process-based naming as getCounterFile, with the cache prefix, so each
		// process reads and writes only its own cache.
		String processName = Tools.getProcessName(context);
		if (TextUtils.isEmpty(processName) || context.getPackageName().equalsIgnoreCase(processName))
			processName = context.getPackageName();
		else
			processName = processName.replace(':', '.');
		return ANALYTICS_AGENT_CACHE + processName;
	}

	/**
	 * The file is always read through AES decryption.
	 */
	public synchronized static String getLocalCache(Context context) {
		String cacheFileName = getLocalCacheFileName(context);
		File file = context.getFileStreamPath(cacheFileName);
		Log.d("本地缓存文件" + cacheFileName + "存放的路径：" + file.getAbsolutePath());
		return FileOperation.readFileWithAES(file);
	}

	public synchronized static void deleteLocalCache(Context context) {
		String cacheFileName = getLocalCacheFileName(context);
		context.getFileStreamPath(cacheFileName);
		context.deleteFile(cacheFileName);
	}

	public static boolean writeToLocalCache(Context context, String cacheString, boolean isAES) {
		String cacheFileName = getLocalCacheFileName(context);
		File file = context.getFileStreamPath(cacheFileName);
		Log.d("写入本地缓存文件：" + file.getAbsolutePath());
		// isAES chooses an encrypted or a plain write; the result is FileOperation's success flag.
		return isAES ? FileOperation.writeFileWithAES(file, cacheString) : FileOperation.write(file, cacheString);
	}

	public static boolean appendWriteToLocalCache(Context context, String cacheString) {
		String cacheFileName = getLocalCacheFileName(context);
		File file = context.getFileStreamPath(cacheFileName);
		Log.d("追加写入本地缓存文件：" + file.getAbsolutePath());
		return FileOperation.appendWrite(file, cacheString);
	}

	// 将日志文件写入SD卡
	public static boolean saveToSDCard(File file, String cacheString, boolean isAES) {
		return isAES ? FileOperation.writeFileWithAES(file, cacheString) : FileOperation.write(file, cacheString);
	}

	// 在日志文件末尾追加
	public static boolean appendSaveToSDCard(File file, String cacheString) {
		return FileOperation.appendWrite(file, cacheString);
	}

	public synchronized static String getSdCardFileContent(String cacheFileName) {
		String path = Tools.getSDPath();
		if (TextUtils.isEmpty(path)) {
			Log.e("没有权限访问设备的存储位置.");
			return null;
		} else
			path += Tools.getDirName() + Tools.getProcessName(Tools.getContext());
		// Creates the directory before reading, so a missing folder does not stop the lookup.
		Tools.makeRootDirectory(path);
		File file = new File(path, cacheFileName);
		Log.d("sd卡下文件" + cacheFileName + "存放的路径：" + file.getAbsolutePath());
		return FileOperation.read(file);
	}

	public static void deleteSDCardFile(File file) {
		FileOperation.delete(file);
	}

	public static void clearSDCardFile(File file) {
		FileOperation.clear(file);
	}

}
