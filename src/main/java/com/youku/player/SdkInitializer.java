/*
 * Bootstraps the SDK from one init call. It checks its arguments, stores the application context,
 * sets up the profile, analytics, account and device helpers, and then works out from the process
 * name which process it runs in. Only the default process (no ':' suffix) and the DOWNLOAD process
 * go on to start remote logging, the uploader, the push client, the image loader, statistics and
 * downloads, and only the default one also starts the network cache. The remaining static methods
 * change the user, native library path and debug state apart from init.
 */
package com.youku.player;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import cn.com.mma.mobile.tracking.api.Countly;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.draralor.utils.LOG_MODULE;
import com.draralor.utils.Profile;
import com.draralor.utils.SDKLogger;
import com.torrilin.base.Dragonball;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.ta.utdid2.device.UTDevice;
import com.taobao.accs.ACCSClient;
import com.taobao.accs.AccsClientConfig;
import com.taobao.accs.IAppReceiver;
import com.taobao.tao.log.LogLevel;
import com.taobao.tao.log.TLogInitializer;
import com.uploader.a.m;
import com.youku.YoukuSettings;
import com.youku.analytics.utils.AnalyticsDeviceUtil;
import com.youku.player.account.AccountManager2;
import com.youku.util.ContextUtils;
import com.youku.player.analytics.AnalyticsHelper;
import com.youku.player.analytics.ReflectFields;
import com.youku.player.config.PlayerConfig;
import com.youku.player.ui.interf.UserAccount;
import com.youku.service.download.DownloadManager;
import com.youku.statistics.ut.UtInitializer;


import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Iterator;
import java.util.List;

public class SdkInitializer {
	public static Context appContext;

	public static void init(Context context, String appVersion,
			int versionCode) {
		// Both checks run before anything is stored, so a rejected call leaves appContext and the
		// profile untouched.
		if (TextUtils.isEmpty(appVersion)) {
			throw new IllegalArgumentException("PlayerSDK: 请务必传入正确的appVersion");
		}

		if (context == null) {
			throw new NullPointerException("Context 不能为 null");
		}
		appContext = context;
		Profile.initProfile(context, appVersion, versionCode);

		YoukuSettings.setDebugEnabled(false);
		AnalyticsHelper.init(appContext);
		ContextUtils.init(appContext);
		AccountManager2.migrateLegacyCookie(context);

		AnalyticsDeviceUtil.init(appContext);

		// The prefix is the upper-cased segment after the first ':' in the process name, or the
		// default prefix when there is none. detectProcess turns it into the flags tested next,
		// and initTLog also receives it.
		String processName = resolveProcessPrefix(appContext);
		detectProcess(processName);

		if (isMainProcess || isDownloadProcess) {
			if (isMainProcess) {
				// Capacity 0 makes CacheManager keep its 300 MB default, which is still capped by
				// free space.
				setCacheCapacity(context, 0);
			}
			// One exception skips the rest of this block; for example, a failing initTLog skips
			// the uploader and push setup, while the image loader, statistics and downloads below
			// still run.
			try {
				Dragonball.init(appContext);
				initTLog(context, processName);
				initUploader(context);
				initAccs(context);
			} catch (Exception e) {
				e.printStackTrace();
			}
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));

			initStatistics();

			startDownloads();
		}

	}

	private static boolean isMainProcess = false;

	private static boolean isDownloadProcess = false;

	private static boolean isQmProcess = false;

	private static String processName;

	/**
	 * The name is upper-cased first, so matching ignores case, and an empty name counts as the
	 * default. A name other than the default, QS or DOWNLOAD sets no flag, so init skips all
	 * per-process setup; flags are only ever set to true.
	 */
	private static void detectProcess(String processName) {
		if (TextUtils.isEmpty(processName)) {
			processName = "YOUKU";
		} else {
			processName = processName.toUpperCase();
		}

		if ("YOUKU".equals(processName)) {
			isMainProcess = true;
		} else if ("QS".equals(processName)) {
			isQmProcess = true;
		} else if ("DOWNLOAD".equals(processName)) {
			isDownloadProcess = true;
		}

		SDKLogger.d(LOG_MODULE.DEFAULT,
				"CurProcessName ---" + processName + " -> isMainProcess=" + isMainProcess + " isQmProcess=" + isQmProcess + " isDownloadProcess=" + isDownloadProcess);
	}

	private static void initUploader(Context context) {
		m.a(context);
		// 设置应用 appKey
		m.a(0,"YOUR_APP_KEY");
		com.uploader.b.c db = new com.uploader.b.c(context);
		db.a(0);
		com.uploader.b.e iRestApiHelper = new com.uploader.b.e();
		com.uploader.b.d deviceInfo = new com.uploader.b.d();
		deviceInfo.a(false);
		m.a(new com.uploader.b.a(context, db, deviceInfo, iRestApiHelper));
		// 设置环境、appKey 与业务名
		m.a(0,0,"YOUR_APP_KEY","baipai");
	}

	private static void startDownloads() {
		DownloadManager.startDownloads();
	}

	/**
	 * The config and the client lookup both use the tag "default", the same tag
	 * AccsReceiver.onBindApp uses for bindUser, so all three must match. bindApp then registers a
	 * new AccsReceiver for the callbacks.
	 */
	private static void initAccs(Context context) throws Exception {
		String appName = "Acme";
		String appKey = "YOUR_APP_KEY";
		SDKLogger.d(LOG_MODULE.DEFAULT,
				"appName "+appName+", Appkey:" + appKey);
		AccsClientConfig config = new AccsClientConfig.Builder()
				.setAppKey(appKey).setInappHost("openacs.m.taobao.com")
				.setChannelHost("openjmacs.m.taobao.com").setInappPubKey(11)
				.setChannelPubKey(11).setAutoCode("baipai")
				.setAutoUnit(false).setTag("default").build();
		ACCSClient.setEnvironment(context, 0);
		ACCSClient.init(context, config);
		IAppReceiver receiver = new AccsReceiver();
		ACCSClient.getAccsClient("default").bindApp("10001122", receiver);
	}

	/**
	 * The secret comes from the security component before the logger is built and is held in a
	 * final local so the anonymous callback can return it. The logger gets level I, the log
	 * directory name, the process prefix and the app version.
	 */
	private static void initTLog(Context context, String processName)
			throws SecException {
		SecurityGuardManager securityGuardManager;
		securityGuardManager = SecurityGuardManager.getInstance(context);
		com.alibaba.wireless.security.open.staticdataencrypt.IStaticDataEncryptComponent staticComp = securityGuardManager
				.getStaticDataEncryptComp();
		final String secret = staticComp.staticSafeEncrypt(16, "YOUR_APP_KEY",
				"t_remote_debugger", "baipai");
		String utdid = UTDevice.getUtdid(context);
		SDKLogger.d(LOG_MODULE.DEFAULT, "TLogInitializer utdid is : " + utdid);
		// TLOG功能
		TLogInitializer tLogInitializer = TLogInitializer
				.getInstance()
				.builder(context, LogLevel.I, "sdk-tlogs-meizu", processName,
						"YOUR_APP_KEY", Profile.APP_VERSION)
				.setUtdid(utdid)
				.setSecretCallBack(
						new TLogInitializer.ISecurity() {
							@Override
							public String getSecret() {
								return secret;
							}
						});

		// On debuggable builds the library's isDebug field is set to false by reflection before
		// init runs.
		if (isDebuggable(context)) {
			ReflectFields.setBooleanField(TLogInitializer.class,
					tLogInitializer, "isDebug", false);
		}

		tLogInitializer.init();
	}

	private static String resolveProcessPrefix(Context context) {

		final String prefix;

		final String defaultPrefix = "YOUKU";

		final String currProcessName = getProcessName(context);

		SDKLogger.d(LOG_MODULE.DEFAULT, "current ProcessName is : " + processName);

		// For "app:download" the split gives two parts and the prefix DOWNLOAD; a name with no ':'
		// gives one part and keeps the default.
		String[] arr = currProcessName.split(":");
		int len = arr.length;

		String prefixCandiate = defaultPrefix;
		if (len > 1) {
			prefixCandiate = arr[1].toUpperCase();
		}

		prefix = prefixCandiate;

		SDKLogger.d(LOG_MODULE.DEFAULT, "TLog prefix is : " + prefix + ", dir name is : " + "sdk-tlogs-meizu");

		return prefix;
	}

	/**
	 * 获取当前进程名
	 * 
	 * @return 进程名
	 */
	public static String getProcessName(Context context) {
		// The name is cached in the static field with double-checked locking. cmdline is read up
		// to the first NUL byte (read returns 0 there and -1 at the end). The running-process list
		// is searched by pid only when that read throws, and null comes back when neither source
		// finds a name.
		if (processName != null) {
			return processName;
		} else {
			synchronized (SdkInitializer.class) {
				if (processName == null) {
					int pid = android.os.Process.myPid();
					BufferedReader reader = null;
					try {
						reader = new BufferedReader(new FileReader("/proc/"+pid+"/cmdline"));
						StringBuilder builder = new StringBuilder();
						int ch;
						while ((ch = reader.read()) > 0) {
							builder.append((char) ch);
						}
						processName = builder.toString();
						return processName;
					} catch (Exception e) {
						e.printStackTrace();
					}finally {
						if (reader != null) {
							try {
								reader.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					// reader 读取失败，改从 ActivityManager 查找
					ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
					// If no entry matches the pid, the field stays null and the next call tries
					// both sources again.
					List l = am.getRunningAppProcesses();
					Iterator i = l.iterator();
					while (i.hasNext()) {
						ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());
						if (info.pid == pid) {
							processName = info.processName;
							return processName;
						}
					}
				} else {
					return processName;
				}
			}
		}

		return null;
	}

	/**
	 * 返回是否是debug版本
	 */
	public static boolean isDebuggable(Context context) {
		boolean debuggable = false;
		try {
			ApplicationInfo appinfo = context.getApplicationInfo();
			// Any exception while reading the flags leaves the result false.
			debuggable = (0 != (appinfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
		} catch (Exception e) {
		}
		return debuggable;
	}

	public static void setCacheCapacity(Context context, int maxCapacity) {
		if (context == null) {
			throw new NullPointerException("Context 不能为 null");
		}
		// Returns as soon as the background setup starts; CacheManager.isCacheReady reports when
		// it is done.
		CacheManager.getInstance().initCache(context, maxCapacity);
	}

	public static void initStatistics() {
		SDKLogger.d(LOG_MODULE.PLAY_FLOW, "initStatistics()");

		// Needs appContext, so it must run after init has set it.
		PlayerConfig.getInstance().sourceFactory.initialize(appContext);

		UtInitializer.initialize(appContext);
		try {
			// A failure here is only logged at verbose level, so initStatistics still returns
			// normally.
			Countly.sharedInstance().init(appContext, "http://adconfig.example/sdkconfig_android.xml");
		} catch(Exception ex) {
			SDKLogger.v(LOG_MODULE.DEFAULT, "checkMMAInit exception ", ex);
		}

	}

	public static void setUserInfo(UserAccount userAccount) {
		Profile.setUserInfo(userAccount);
	}

	public static void setNativeLibPath(String path) {
		Profile.NATIVE_LIB_PATH = path;
	}

	/**
	 * init writes setDebugEnabled(false), so calling this before init loses the enable.
	 */
	public static void setDebugMode(boolean debugMode) {
		SDKLogger.setDebugMode(debugMode);
		YoukuSettings.setDebugEnabled(debugMode);
		Profile.LOG = debugMode;
		// Log flags change only when enabling; disabling leaves them as they were set before.
		if (debugMode) {
			YoukuSettings.setLogFlags(true, false);
			YoukuSettings.setLogFlag(false);
		}
	}

}
