/*
 * Static helpers for Android code: assertions and quiet closing, device, version and network
 * lookups, debug logging to logcat and an optional size-capped file, storage queries, and
 * reflective system-property reads. The lookups cache their results in static fields. The
 * Context-based ones and the static synchronized methods share the MiscUtils.class monitor, while
 * isChinaMobile and getDeviceModel cache without locking. getStorageDirectory prefers a
 * platform-specific Environment method resolved once at class load and falls back to the standard
 * external directory. Both the file log and getAvailableStorage build on it.
 */
package com.meizu.media.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.Collator;
import java.text.DecimalFormat;

/**
 * Various utilities.
 */
public class MiscUtils {

    /**
     * Global switches read only by logDebug; logConditional ignores both and takes its sinks from
     * its arguments.
     */
    public static boolean logEnabled = true;
    public static boolean fileLogEnabled = false;

    static private String deviceId;
    static private String versionName;
    static private String networkType;
    
    /**
     * Resolved once during class initialization; it stays null when Environment has no such public
     * method, because findStorageDirMethod swallows the lookup exception.
     */
    private static final Method storageDirMethod = findStorageDirMethod();
    
    private static Method findStorageDirMethod(){
    	Method method = null;
    	try{
    		method = Environment.class.getMethod("getExternalStorageDirectoryMzInternal");
    	}catch(Exception e){}
    	return method;
    }

    public static void assertTrue(boolean cond) {
        if (!cond) {
            throw new AssertionError();
        }
    }

    public static <T> T requireNonNull(T t) {
        if (t == null) {
            throw new NullPointerException();
        }
        return t;
    }

    /**
     * Any Throwable from close, Errors included, is logged as a warning and not rethrown, so this
     * can sit in a finally block without replacing an exception already in flight.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Throwable t) {
            Log.w("Utils", "close fail", t);
        }
    }

    private static final String[] dataColumns = {MediaStore.Images.ImageColumns.DATA};

    public static String getDeviceId(Context context) {
        // Locks MiscUtils.class, the same monitor the static synchronized methods use, so
        // concurrent first calls do not race; once non-null, the id is returned unchanged for the
        // life of the process.
        synchronized (MiscUtils.class) {
            if (deviceId == null) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                deviceId = tm.getDeviceId();
            }
            return deviceId;
        }
    }

    public static String getVersionName(Context context) {
        synchronized (MiscUtils.class) {
            if (versionName == null) {
                try {
                    PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    versionName = packageInfo.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
            return versionName;
        }
    }

    public static String getNetworkType(Context context) {
        synchronized (MiscUtils.class) {
            // Only the first connected network's type name is cached, so later connectivity
            // changes are not seen; when nothing is connected the field stays null and the scan
            // repeats on the next call.
            if (networkType == null) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager != null) {
                    NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
                    if (networkInfos != null) {
                        for (int i = 0; i < networkInfos.length; i++) {
                            if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
                                networkType = networkInfos[i].getTypeName();
                                break;
                            }
                        }
                    }
                }
            }
            return networkType;
        }
    }

    private static float defaultScale = 1f;

    /**
     * Formatting is skipped entirely when logEnabled is false; with fileLogEnabled set, the same
     * text also goes to writeNetworkLog, which does file I/O on the calling thread.
     */
    public static void logDebug(String format, final Object... args) {
        if (logEnabled) {
            String text = String.format(format, args);
            if (fileLogEnabled) {
                writeNetworkLog(text);
            }

            Log.d("Utils", text);
        }
    }

    public static void logConditional(boolean outConsole, boolean outFile, String format, Object... args) {
        // The message is formatted once, and only when at least one sink is chosen.
        if (outConsole || outFile) {
            String text = String.format(format, args);

            if (outFile) {
                writeNetworkLog(text);
            }
            if (outConsole) {
                Log.d("Utils", text);
            }
        }
    }

    static private String logDirectory = null;

    static public void writeNetworkLog(String text) {
        String strLogDir = logDirectory;
        // A null or blank logDirectory falls back to the shared storage path; a custom directory
        // must end with a separator, because the file name is appended to it directly.
        if (isBlank(strLogDir)) {
            strLogDir = getStorageDirectory() + "/Android/data/com.meizu.media.common/";
        }
        File dir = new File(strLogDir);

        if (!dir.exists()) dir.mkdirs();
        File file;
        try {
            file = new File(strLogDir + "network.txt");
            // Cap of 1024 × 1024 = 1,048,576 bytes, checked after each append: once a write pushes
            // the file past it, the whole file is deleted and the next call starts a fresh one.
            long maxLogfileLength = 1024 * 1024L;
            OutputStream output = new FileOutputStream(file, true);
            output.write(text.getBytes());
            output.write("\r\n".getBytes());
            output.close();

            if (file.length() > maxLogfileLength) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static long getAvailableStorage() {
        String state = Environment.getExternalStorageState();

        long spaceAvailable = 0;
        // Returns 0 unless the primary external storage reports itself mounted.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            StatFs stats = new StatFs(getStorageDirectory().getAbsolutePath());
            // The long cast comes before the multiply so the int values cannot overflow: 4096-byte
            // blocks × 1,000,000 free blocks is 4,096,000,000 bytes, beyond Integer.MAX_VALUE.
            spaceAvailable = (long) stats.getBlockSize() * stats.getAvailableBlocks();
        }
        return spaceAvailable;
    }

    static public boolean isBlank(String string) {
        // Whitespace-only strings count as blank: "  " trims to length 0.
        return (string == null || string.trim().length() == 0);
    }

    static public File getStorageDirectory() {
        // The method is invoked as a static method with no arguments; any reflective or invocation
        // failure falls back to the standard external storage directory.
        if(storageDirMethod != null){
        	try{
            	return (File)storageDirMethod.invoke(null);
            }catch(Exception e){
            	return Environment.getExternalStorageDirectory();
            }
        }else{
        	return Environment.getExternalStorageDirectory();
        }
    }
    
    /**
     * "#0.0" always prints one integer digit and exactly one fraction digit, so 5 becomes "5.0";
     * the two-decimal pattern gives "5.00".
     */
    static private final DecimalFormat ONE_DECIMAL_FORMAT = new DecimalFormat("#0.0");
    static private final DecimalFormat TWO_DECIMAL_FORMAT = new DecimalFormat("#0.00");
    
    private static Collator collator = null;

    private static boolean initialized = true;

    private static String serialNumber = null;

    // -1 : 未检查; 0/1 : isDomesticLocale的缓存结果
    private static int localeState = -1;

    private static String isp = null;

    // 通过系统属性ro.customize.isp获取
    public static boolean isChinaMobile() {
        // Cached without synchronization, so concurrent first calls may each read the property; a
        // null result from getSystemProperty leaves the cache empty, and the lookup repeats on the
        // next call.
        if (MiscUtils.isp == null) {
            MiscUtils.isp = getSystemProperty("ro.customize.isp", "unknown");
        }
        // The comparison is case-sensitive, and a null isp yields false because the literal is the
        // receiver.
        return "chinamobile".equals(MiscUtils.isp);
    }

    // defaultValue is returned when the property is unset (null gives "")
    public static String getSystemProperty(String key, String defaultValue)
    {
        try
        {
            // SystemProperties is a hidden platform class, so it is reached by reflection; its
            // get(String, String) is static, hence the null receiver passed to invoke.
            Class SystemProperties = Class.forName("android.os.SystemProperties");
            Class<?>[] paramTypes = new Class[2];
            paramTypes[0] = String.class;
            paramTypes[1] = String.class;
            Method get = SystemProperties.getMethod("get", paramTypes);
            Object[] params = new Object[2];
            params[0] = key;
            params[1] = defaultValue;
            String result = (String)get.invoke(null, params);
            return result;
        } catch(ClassNotFoundException e){
            e.printStackTrace();
        } catch(NoSuchMethodException e){
        } catch(IllegalArgumentException e){
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        // A missing get method returns null silently, and the other reflective failures print a
        // stack trace and also return null, so callers get null here and not their defaultValue.
        return null;
    }

    public static synchronized String getSerialNumber() {
        // Guarded by the class monitor through static synchronized. The manufacturer check picks
        // between the ro.serialno property and Build.SERIAL, and a non-null result is kept for
        // later calls.
        if (serialNumber == null) {
            if ("".equalsIgnoreCase(Build.MANUFACTURER))
                serialNumber = getSystemProperty("ro.serialno", null);
            else
                serialNumber = Build.SERIAL;
        }
        return serialNumber;
    }
    
    public static synchronized boolean isDomesticLocale() {
        // Decided once and cached as 0 or 1: 0 when the combined locale property is empty, or when
        // language and region are both empty; otherwise 1. For example, language "", region "CN"
        // and locale "zh-CN" give 1.
        if (localeState == -1) {
            if((getSystemProperty("ro.product.locale.language", null).equals("")
                    &&getSystemProperty("ro.product.locale.region", null).equals(""))
                    ||getSystemProperty("ro.product.locale", null).equals("")){
                localeState=0;
            } else {
                localeState=1;
            }
        }
        return localeState==1;
    } 

    private static String deviceModel = null;

    // 通过系统属性ro.product.model获取
    public static String getDeviceModel() {
        // Same unsynchronized lazy cache as isChinaMobile, passing "unknown" as the property
        // default.
        if(MiscUtils.deviceModel==null){
            MiscUtils.deviceModel=getSystemProperty("ro.product.model", "unknown");
        }
        return MiscUtils.deviceModel;
    }

}
