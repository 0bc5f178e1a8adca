/*
 * Static helpers shared across the app: assertions, quiet closing, cached device and app facts,
 * debug logging that can also append to a file on external storage, free-space queries and
 * system-property reads done through reflection. Most lookups fill a static field on the first
 * call and return that field afterwards, so later changes on the device are not seen until the
 * process restarts. Logging flows from logd or log into writeNetworkLog, which uses getStorageDir
 * to choose the folder when logDir is blank.
 */
package com.meizu.media.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.Collator;
import java.text.DecimalFormat;

public class CommonUtils2 {

	public static boolean debugEnabled = true;
	public static boolean logToFile = false;
	/**
	 * Resolved once at class load. It is null when Environment has no such method, and
	 * getStorageDir then falls back to the standard external directory.
	 */
	private static final Method externalStorageMethod = lookupStorageMethod();
	private static final String[] dataColumn = { "_data" };
	private static float defaultScale = 1.0F;
	private static String logDir = null;
	private static final DecimalFormat oneDecimalFormat = new DecimalFormat(
			"#0.0");
	private static final DecimalFormat twoDecimalFormat = new DecimalFormat(
			"#0.00");
	private static Collator collator = null;
	private static boolean initialized = true;
	private static String cachedLanguage = null;
	private static int localeState = -1;
	private static String cachedLocale = null;
	private static String cachedRegion = null;
	private static String ispName = null;
	private static String cachedLocaleProp = null;
	private static String cachedBrand = null;
	private static String cachedManufacturer = null;
	private static String model = null;
	private static String cachedDevice = null;

	private static Method lookupStorageMethod() {
		Method method = null;
		try {
			method = Environment.class
					.getMethod("getExternalStorageDirectoryMzInternal");
		} catch (Exception e) {
		}
		return method;
	}

	public static void ensure(boolean condition) {
		if (!condition)
			throw new AssertionError();
	}

	public static <T> T requireNonNull(T value) {
		if (value == null)
			throw new NullPointerException();
		return value;
	}

	public static void closeQuietly(Closeable closeable) {
		if (closeable != null)
			try {
				closeable.close();
			} catch (Throwable t) {
				Log.w("Utils", "close fail", t);
			}
	}

	private static String deviceId = null;
	private static String versionName = null;
	private static String networkType = null;

	/**
	 * synchronized guards the lazy fill of the shared field. A null from getDeviceId leaves the
	 * field null, so the lookup is tried again on the next call.
	 */
	public static synchronized String getDeviceId(Context context) {
		if (deviceId == null)
			deviceId = ((TelephonyManager) context
					.getSystemService("phone")).getDeviceId();
		return deviceId;
	}

	public static synchronized String getVersionName(Context context) {
		// On NameNotFoundException the field stays null, so null is returned and the lookup is
		// repeated next time.
		if (versionName == null)
			try {
				versionName = context.getPackageManager().getPackageInfo(
						context.getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		return versionName;
	}

	public static synchronized String getNetworkType(Context context) {
		// Takes the type name of the first CONNECTED entry in getAllNetworkInfo order. When
		// nothing is connected it returns null and retries on the next call; once it is set, it is
		// never refreshed.
		if (networkType == null) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService("connectivity");
			if (connectivityManager != null) {
				NetworkInfo[] allNetworkInfo = connectivityManager
						.getAllNetworkInfo();
				if (allNetworkInfo != null)
					for (int i = 0; i < allNetworkInfo.length; i++)
						if (allNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
							networkType = allNetworkInfo[i].getTypeName();
							break;
						}
			}
		}
		return networkType;
	}

	public static void logd(String msg, Object... args) {

		if (!debugEnabled)
			return;
		// msg is a String.format pattern, so a literal percent sign must be written as %% or
		// format throws.
		msg = String.format(msg, args);
		if (logToFile) {
			writeNetworkLog(msg);
		}
		Log.d("Utils", msg);
	}

	public static void log(boolean enableDebugLog, boolean enableFileLog, String msg,
			Object... args) {

		// Returns before formatting when neither target is enabled, so no work is spent on
		// disabled logging.
		if ((!enableDebugLog) && (!enableFileLog))
			return;
		msg = String.format(msg, args);
		if (enableFileLog)
			writeNetworkLog(msg);
		if (enableDebugLog)
			Log.d("Utils", msg);
	}

	public static void writeNetworkLog(String msg) {
		String dir = logDir;
		// A null or blank logDir falls back to the app folder under getStorageDir(). Any directory
		// used here must end in a separator, because "network.txt" is appended by plain
		// concatenation.
		if (isEmpty(dir))
			dir = getStorageDir() + "/Android/data/com.meizu.media.common/";
		File dirFile = new File(dir);
		if (!dirFile.exists())
			dirFile.mkdirs();
		try {
			File logFile = new File(dir + "network.txt");
			// Opened in append mode so each message adds one line terminated by CRLF; getBytes
			// uses the platform default charset.
			FileOutputStream out = new FileOutputStream(
					logFile, true);
			out.write(msg.getBytes());
			out.write("\r\n".getBytes());
			out.close();
			// The size check runs after close. Once the file passes 1048576 bytes (1 MiB), the
			// whole file is deleted and the next write starts a new one.
			if (logFile.length() > 1048576L)
				logFile.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static long getAvailableStorageSize() {
		long size = 0L;
		// Returns 0 unless the state is "mounted".
		if (Environment.getExternalStorageState().equals("mounted")) {
			StatFs statFs = new StatFs(
					getStorageDir().getAbsolutePath());
			long blockSize = statFs.getBlockSize();
			long availableBlocks = statFs.getAvailableBlocks();
			// Both factors are long, so there is no int overflow; for example, 1000 free blocks of
			// 4096 bytes gives 4096000.
			size = availableBlocks * blockSize;
		}
		return size;
	}

	public static boolean isEmpty(String str) {
		// Whitespace-only input counts as empty, so "  " returns true.
		return (str == null) || (str.trim().length() == 0);
	}

	public static File getStorageDir() {
		File dir;
		if (externalStorageMethod != null)
			try {
				// invoke(null) because the method is static; any failure during the call falls
				// back to the standard directory.
				dir = (File) externalStorageMethod.invoke(null);
			} catch (Exception e) {
				dir = Environment.getExternalStorageDirectory();
			}
		else
			dir = Environment.getExternalStorageDirectory();
		return dir;
	}

	// def is returned when the property is unset (null gives "").
	public static String getSystemProperty(String key,
			String def) {
		// Calls the hidden android.os.SystemProperties.get(key, def) by reflection. If the
		// reflective call fails, it returns null rather than def.
		try {
			key = (String) Class
					.forName("android.os.SystemProperties")
					.getMethod("get", new Class[] { String.class, String.class })
					.invoke(null, new Object[] { key, def });
			return key;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static synchronized boolean isChineseLocale() {
		boolean result = true;
		// localeState caches the decision: -1 means not yet computed. It is set to 0 when both the
		// language and region properties are empty, or when the combined locale property is empty,
		// and to 1 otherwise. Only 1 yields true.
		if (localeState == -1) {
			if ((getSystemProperty("ro.product.locale.language", (String) null)
					.equals(""))
					&& (getSystemProperty("ro.product.locale.region",
							(String) null).equals(""))
					|| (getSystemProperty("ro.product.locale", (String) null)
							.equals("")))
				localeState = 0;
			else
				localeState = 1;
		}
		return localeState == 1;
	}

	public static boolean isChinaMobile() {
		// Cached after the first read; an unset property becomes "unknown", which does not match.
		if (ispName == null)
			ispName = getSystemProperty("ro.customize.isp", "unknown");
		return "chinamobile".equals(ispName);
	}

	/**
	 * Since Android 10 apps without the privileged permission may not read the device id (IMEI).
	 */
	public static boolean isDeviceIdRestricted() {
		return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q;
	}

	public static String getModel() {
		// Cached after the first read; an unset property yields "unknown".
		if (model == null)
			model = getSystemProperty("ro.product.model", "unknown");
		return model;
	}
}
