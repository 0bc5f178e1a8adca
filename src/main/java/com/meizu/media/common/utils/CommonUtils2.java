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
		} catch (Exception localException) {
		}
		return method;
	}

	public static void ensure(boolean paramBoolean) {
		if (!paramBoolean)
			throw new AssertionError();
	}

	public static <T> T requireNonNull(T paramT) {
		if (paramT == null)
			throw new NullPointerException();
		return paramT;
	}

	public static void closeQuietly(Closeable paramCloseable) {
		if (paramCloseable != null)
			try {
				paramCloseable.close();
			} catch (Throwable localThrowable) {
				Log.w("Utils", "close fail", localThrowable);
			}
	}

	private static String deviceId = null;
	private static String versionName = null;
	private static String networkType = null;

	public static synchronized String getDeviceId(Context paramContext) {
		if (deviceId == null)
			deviceId = ((TelephonyManager) paramContext
					.getSystemService("phone")).getDeviceId();
		return deviceId;
	}

	public static synchronized String getVersionName(Context paramContext) {
		if (versionName == null)
			try {
				versionName = paramContext.getPackageManager().getPackageInfo(
						paramContext.getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException localNameNotFoundException) {
				localNameNotFoundException.printStackTrace();
			}
		return versionName;
	}

	public static synchronized String getNetworkType(Context paramContext) {
		if (networkType == null) {
			ConnectivityManager localConnectivityManager = (ConnectivityManager) paramContext
					.getSystemService("connectivity");
			if (localConnectivityManager != null) {
				NetworkInfo[] arrayOfNetworkInfo = localConnectivityManager
						.getAllNetworkInfo();
				if (arrayOfNetworkInfo != null)
					for (int i = 0; i < arrayOfNetworkInfo.length; i++)
						if (arrayOfNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
							networkType = arrayOfNetworkInfo[i].getTypeName();
							break;
						}
			}
		}
		return networkType;
	}

	public static void logd(String paramString, Object... paramVarArgs) {

		if (!debugEnabled)
			return;
		paramString = String.format(paramString, paramVarArgs);
		if (logToFile) {
			writeNetworkLog(paramString);
		}
		Log.d("Utils", paramString);
	}

	public static void log(boolean enableDebugLog, boolean enableFileLog, String paramString,
			Object... paramVarArgs) {

		if ((!enableDebugLog) && (!enableFileLog))
			return;
		paramString = String.format(paramString, paramVarArgs);
		if (enableFileLog)
			writeNetworkLog(paramString);
		if (enableDebugLog)
			Log.d("Utils", paramString);
	}

	public static void writeNetworkLog(String paramString) {
		String dir = logDir;
		if (isEmpty(dir))
			dir = getStorageDir() + "/Android/data/com.meizu.media.common/";
		File dirFile = new File(dir);
		if (!dirFile.exists())
			dirFile.mkdirs();
		try {
			File logFile = new File(dir + "network.txt");
			FileOutputStream localFileOutputStream = new FileOutputStream(
					logFile, true);
			localFileOutputStream.write(paramString.getBytes());
			localFileOutputStream.write("\r\n".getBytes());
			localFileOutputStream.close();
			if (logFile.length() > 1048576L)
				logFile.delete();
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	public static long getAvailableStorageSize() {
		long size = 0L;
		if (Environment.getExternalStorageState().equals("mounted")) {
			StatFs localStatFs = new StatFs(
					getStorageDir().getAbsolutePath());
			long blockSize = localStatFs.getBlockSize();
			long availableBlocks = localStatFs.getAvailableBlocks();
			size = availableBlocks * blockSize;
		}
		return size;
	}

	public static boolean isEmpty(String paramString) {
		return (paramString == null) || (paramString.trim().length() == 0);
	}

	public static File getStorageDir() {
		File localFile;
		if (externalStorageMethod != null)
			try {
				localFile = (File) externalStorageMethod.invoke(null);
			} catch (Exception localException) {
				localFile = Environment.getExternalStorageDirectory();
			}
		else
			localFile = Environment.getExternalStorageDirectory();
		return localFile;
	}

	// The second argument is not used; "unknown" is always passed as the default.
	public static String getSystemProperty(String paramString1,
			String paramString2) {
		try {
			paramString1 = (String) Class
					.forName("android.os.SystemProperties")
					.getMethod("get", new Class[] { String.class, String.class })
					.invoke(null, new Object[] { paramString1, "unknown" });
			return paramString1;
		} catch (ClassNotFoundException localClassNotFoundException) {
			localClassNotFoundException.printStackTrace();
		} catch (NoSuchMethodException localNoSuchMethodException) {
		} catch (IllegalArgumentException localIllegalArgumentException) {
			localIllegalArgumentException.printStackTrace();
		} catch (IllegalAccessException localIllegalAccessException) {
			localIllegalAccessException.printStackTrace();
		} catch (InvocationTargetException localInvocationTargetException) {
			localInvocationTargetException.printStackTrace();
		}
		return null;
	}

	public static synchronized boolean isChineseLocale() {
		boolean result = true;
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
		if (model == null)
			model = getSystemProperty("ro.product.model", "unknown");
		return model;
	}
}
