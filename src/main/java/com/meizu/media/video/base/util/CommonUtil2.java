/*
 * Static helpers used across the video app. They cover network classification, free storage space,
 * bar and window sizing, device and build identifiers, manifest metadata, count and time
 * formatting, prompt dialogs, and marking download state on program lists. Many getters compute a
 * value once and cache it in static fields of Constant or of this class, so the first successful
 * call fixes the value for the process. init warms the version name and bar heights. The bar
 * offset methods read the overlay flags that initWindowAttribute sets, so window setup has to run
 * before offsets are computed.
 */
package com.meizu.media.video.base.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.meizu.device.DeviceIdHelper;
import com.meizu.media.common.utils.CommonUtils3;
import com.meizu.media.life.LifeLauncher;
import com.meizu.media.utilslibrary.ReflectHelper;
import com.meizu.media.video.base.AppContext;
import com.meizu.media.video.base.ResourceIds;
import com.meizu.media.video.base.db.DbManager;
import com.meizu.media.video.base.db.dbhelper.DownloadDbHelper;
import com.meizu.media.video.base.download.DownloadManager;
import com.meizu.media.video.base.download.common.DownloadEntry;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConfigAdEntity;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailVideoItemBean;
import com.meizu.media.video.base.online.ui.bean.ConstansBean;
import com.meizu.media.video.base.online.ui.bean.LabelBean;
import com.meizu.media.video.base.online.ui.bean.SearchResultTypeBean;
import com.meizu.media.video.base.widget.OnlineFunctionDialog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一些通用的方法
 */
public class CommonUtil2 {
	/**
	 * Identifier remembered by getDeviceIdFromSystem. saveImei writes it only while it is empty,
	 * and getStoredImei fills it from AccountUtil while it is empty.
	 */
	private static String deviceImei = "";
	/**
	 * Cache for isSpecialCpBean, which recomputes it while ReflectHelper.isEmpty reports it empty.
	 */
	private static String carrierName;
	
	/**
	 * True only when ReflectHelper.isEmpty reports the value non-empty and
	 * ReflectHelper.getStaticFieldValue reports false for it.
	 */
	public static boolean isValid(String value) {
		return !ReflectHelper.isEmpty(value) && !ReflectHelper.getStaticFieldValue("", value);
	}

	/**
	 * Empty input becomes "0". Anything else, including non-numeric text, is returned unchanged.
	 */
	public static String emptyToZero(String channelId) {
		return ReflectHelper.isEmpty(channelId) ? "0" : channelId;
	}

	/**
	 * True for "0" and for any string holding a non-digit. For example "12" gives false, while "0"
	 * and "1a" both give true.
	 */
	public static boolean isNonNumeric(String channelId) {
		return !"0".equals(channelId) ? !TextUtils.isDigitsOnly(channelId) : true;
	}

	/**
	 * Parses a long, returning 0 for empty input or text Long.parseLong rejects. For example "90"
	 * gives 90, while "9x" and "99999999999999999999" give 0.
	 */
	public static long isDigits(String value) {
		long seconds = 0;
		if (!ReflectHelper.isEmpty(value)) {
			try {
				seconds = Long.parseLong(value);
			} catch (NumberFormatException e) {
			}
		}
		return seconds;
	}

	/**
	 * True when the whole string is digits. The pattern also accepts an empty string, so "" gives
	 * true. time must not be null, since Pattern.matcher rejects null.
	 */
	public static boolean formatSeconds(String time) {
		Pattern pattern = Pattern.compile("[0-9]*"); 
		return pattern.matcher(time).matches();
		
	}

	/**
	 * Two values that ReflectHelper.isEmpty both reports empty count as equal. Exactly one empty
	 * value counts as different, and otherwise String.equals decides.
	 */
	public static boolean isStringEqual(String oldStatus, String newStatus) {
		boolean result = true;
		if (ReflectHelper.isEmpty(oldStatus) && ReflectHelper.isEmpty(newStatus)) {

		} else if (ReflectHelper.isEmpty(oldStatus) || ReflectHelper.isEmpty(newStatus)) {
			result = false;
		} else if (oldStatus != null) {
			result = oldStatus.equals(newStatus);
		} else {
			result = false;
		}
		return result;
	}

	public static String formatString(String format, Object... args) {
		return String.format(format, args);
	}

	/**
	 * Reads a count of seconds, using 0 when the text does not parse, and splits it into hours,
	 * minutes and seconds for the format call.
	 */
	public static String getAvailableSpace(String availableSpace) {
		long space = 0;
		try {
			space = Long.valueOf(availableSpace);
		} catch (Exception e) {
		}
		// For example 3725 seconds gives hour 1 and remainder 125, so minute 2 and second 5.
		long hour = space / 3600;
		long m = space % 3600;
		long minute = m / 60;
		long second = m % 60;

		// Totals under one hour, such as 125 seconds, use the two-field format without the hour.
		if (hour == 0) {
			return  String.format("", minute, second);
		} else {
			return String.format("", hour, minute, second);
		}
	}

	/**
	 * Reads the only-use-wifi setting, which defaults to true when never stored. The context
	 * argument is not used.
	 */
	public static boolean isOnlyUseWifi(Context context) {
		boolean isChecked = DataChangeHelper.getInstance().readFlag("setting_key_only_use_wifi",
				true);
		return isChecked;
	}

	public static boolean isPushContentEnabled(Context context) {
		return (DataChangeHelper.getInstance()).readFlag("setting_pushcontent", true);
	}

	/**
	 * Reads the download priority flag through getStorageDirs and writes back its negation, so
	 * each call toggles the stored value.
	 */
	public static void getAvailableDownloadDir() {
		boolean checked = getStorageDirs();
		boolean set = !checked;
		DataChangeHelper.getInstance().putFlag("setting_key_download_priority",
				set);
	}

	/**
	 * Download priority flag, which reads as true until it has been written.
	 */
	public static boolean getStorageDirs() {
		return DataChangeHelper.getInstance().readFlag("setting_key_download_priority",
				true);
	}

	/**
	 * 获取当前网络连接类型
	 * 
	 * @param context
	 * @return "1" WIFI，其他情况 "-1"
	 */
	public static String getNetworkTypeCode(Context context) {
		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(
				Context.CONNECTIVITY_SERVICE);

		if (connManager != null) {
			NetworkInfo[] networkInfos = connManager.getAllNetworkInfo();

			if (networkInfos != null) {
				// Connected networks are scanned first. A wifi or mobile network ends the scan at
				// once, while other types only set 0x0004 and scanning continues.
				int code = 0x0000;
				NetworkInfo networkInfo = null;
				for (int i = 0; i < networkInfos.length; i++) {
					if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
						if (isTypeOne(networkInfos[i].getType())) {
							networkInfo = networkInfos[i];
							code |= 0x0001;
							break;
						} else if (isMobileSubtype(networkInfos[i].getType())) {
							networkInfo = networkInfos[i];
							code |= 0x0002;
							break;
						} else { // 其他未知网络
							code |= 0x0004;
						}
					}
				}

				// Connecting networks are consulted only when nothing is connected at all, so a
				// connected mobile network wins over a wifi network that is still connecting.
				if (code == 0x0000) {
					for (int i = 0; i < networkInfos.length; i++) {
						if (networkInfos[i].getState() == NetworkInfo.State.CONNECTING) {
							if (isTypeOne(networkInfos[i].getType())) {
								networkInfo = networkInfos[i];
								code |= 0x0001;
								break;
							} else if (isMobileSubtype(networkInfos[i].getType())) {
								networkInfo = networkInfos[i];
								code |= 0x0002;
								break;
							} else { // 其他未知网络
								code |= 0x0004;
							}
						}
					}
				}

				// Only the wifi bit yields "1". Every other outcome, mobile included, comes out as
				// "-1".
				if ((code & 0x0001) == 0x0001) {
					return "1"; // wifi
				}
				if (networkInfo != null) {
					switch (networkInfo.getSubtype()) {
						default:
							return "-1"; // 未知网络
					}
				}
			}
		}

		return "-1"; // 未知网络
	}

	/**
	 * Unlike getNetworkTypeCode, this visits every connected network and ORs in all their bits, so
	 * wifi plus mobile gives 0x0003. CONNECTING networks count only when none is CONNECTED, and a
	 * missing service or list gives 0.
	 */
	public static int getNetworkFlags(Context context) {
		int code = 0x0000;

		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(
				Context.CONNECTIVITY_SERVICE);

		if (connManager != null) {
			NetworkInfo[] networkInfos = connManager.getAllNetworkInfo();

			if (networkInfos != null) {
				for (int i = 0; i < networkInfos.length; i++) {
					if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
						if (isTypeOne(networkInfos[i].getType())) {
							code |= 0x0001;
						} else if (isMobileSubtype(networkInfos[i].getType())) {
							code |= 0x0002;
						} else { // 其他未知网络
							code |= 0x0004;
						}
					}
				}

				if (code == 0x0000) {
					for (int i = 0; i < networkInfos.length; i++) {
						if (networkInfos[i].getState() == NetworkInfo.State.CONNECTING) {
							if (isTypeOne(networkInfos[i].getType())) {
								code |= 0x0001;
							} else if (isMobileSubtype(networkInfos[i].getType())) {
								code |= 0x0002;
							} else { // 其他未知网络
								code |= 0x0004;
							}
						}
					}
				}
			}
		}
		return code;
	}

	/**
	 * 是否网络是 ConnectivityManager.TYPE_WIFI
	 */
	public static boolean isTypeOne(int networkType) {
		switch (networkType) {
			case ConnectivityManager.TYPE_WIFI:
				return true;
			default:
				return false;
		}
	}

	/**
	 * Tests bit 0x0001 of a mask from getNetworkFlags. For example 0x0003 gives true and 0x0002
	 * gives false.
	 */
	public static boolean hasWifiFlag(int flags) {
		boolean has = false;
		if ((flags & 0x0001) == 0x0001) {
			has = true;
		} else {
			has = false;
		}
		return has;
	}

	/**
	 * 是否网络是 ConnectivityManager.TYPE_MOBILE
	 */
	public static boolean isTypeZero(int networkType) {
		switch (networkType) {
			case ConnectivityManager.TYPE_MOBILE:
				return true;
			default:
				return false;
		}
	}

	/**
	 * 是否网络是移动网络（TYPE_MOBILE 系列）
	 */
	public static boolean isMobileSubtype(int networkType) {
		switch (networkType) {
			case ConnectivityManager.TYPE_MOBILE:
			case ConnectivityManager.TYPE_MOBILE_DUN:
			case ConnectivityManager.TYPE_MOBILE_HIPRI:
			case ConnectivityManager.TYPE_MOBILE_MMS:
			case ConnectivityManager.TYPE_MOBILE_SUPL:
				return true;
			default:
				return false;
		}
	}

	/**
	 * 是否网络是 ConnectivityManager.TYPE_MOBILE_MMS
	 */
	public static boolean isTypeTwo(int networkType) {
		switch (networkType) {
			case ConnectivityManager.TYPE_MOBILE_MMS:
				return true;
			default:
				return false;
		}
	}

	/**
	 * 返回第一个已连接网络的类型名称，如果没有网络连接则返回值为""。
	 * 
	 * @param context
	 * @return
	 */
	public static String getActiveNetworkTypeName(Context context) {
		 ConnectivityManager connManager = (ConnectivityManager) context
		 .getSystemService(Context.CONNECTIVITY_SERVICE);
		 if (connManager != null) {
		 NetworkInfo[] nis = connManager.getAllNetworkInfo();
		 if (nis != null) {
		 // The order follows getAllNetworkInfo, so with several connected networks the first one
		 // listed wins, and a null type name becomes "".
		 for(int i=0;i<nis.length; i++) {
		 if (nis[i].getState() == NetworkInfo.State.CONNECTED) {
		 String typeName = nis[i].getTypeName();
		 return (typeName == null) ? "" : typeName;
		 }
		 }
		 }
		
		 }
		
		 return "";
	}

	/**
	 * A null context, a missing service or list, or no network in CONNECTED state all give false.
	 * A network that is only CONNECTING does not count here, unlike in getNetworkFlags.
	 */
	public static boolean isNetworkConnected(Context context) {
		if (context != null) {
			ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(
					Context.CONNECTIVITY_SERVICE);
			if (connMgr != null) {
				NetworkInfo[] networkInfos = connMgr.getAllNetworkInfo();
				if (networkInfos != null) {
					for (int i = 0; i < networkInfos.length; i++) {
						if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Maps the flag mask to a state. No network gives 1, and any wifi or other-type bit gives 0. A
	 * mobile-only mask gives 2 when the only-use-wifi setting is on and 3 when it is off. For
	 * example 0x0002 with the default setting gives 2, while 0x0006 gives 0.
	 */
	public static int getNetworkState(Context context) {
		int networkstate = 0;
		int networkType = getNetworkFlags(context);
		if (networkType == 0) {
			networkstate = 1;
		} else {
			if ((networkType & 0x0001) == 0x0001 || (networkType & 0x0004) == 0x0004) {
				return 0;
			} else {
				boolean isOnlyUseWifi = isOnlyUseWifi(context);
				networkstate = isOnlyUseWifi ? 2 : 3;
			}
		}
		
		return networkstate;

	}

	/**
	 * Builds one JSON object from the labels' keys and values, and a null or empty list gives "".
	 * A later label with the same key replaces the earlier value, and null items are skipped. A
	 * put that throws JSONException is logged and that label dropped.
	 */
	public static String toJsonString(ArrayList<LabelBean> recodLables) {
		if (recodLables != null && recodLables.size() > 0) {
			JSONObject json = new JSONObject();
			for (LabelBean item : recodLables) {
				if (item != null) {
					try {
						json.put(item.getKey(), item.getValue());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			if (json != null) {
				return json.toString();
			}
		}
		return "";
	}

	
	/**
	 * 计算剩余空间
	 * 
	 * @param dirPath
	 * @return
	 */
	public static long getSearchName(String dirPath) {
		boolean isCanUse = false;
		// Paths under Constant.Paths.storageRoot count only while external storage is mounted. Any
		// other path counts only if it starts with a path from getCacheDirPath.
		if (dirPath.startsWith(Constant.Paths.storageRoot)) {
			isCanUse = (Environment.getExternalStorageState()).equals(Environment.MEDIA_MOUNTED);
		} else {
			List<String> lst = getCacheDirPath();
			if (lst != null) {
				for (String path : lst) {
					if (dirPath.startsWith(path)) {
						isCanUse = true;
						break;
					}
				}
			}
		}

		// Returns free bytes as block size times available blocks, for example 4096 × 1000 =
		// 4096000. Both ints are widened to long before the multiply, so the product cannot
		// overflow. A missing or unusable path, or any StatFs failure, gives 0.
		try {
			File file = new File(dirPath);
			if (file.exists() && isCanUse) {
				StatFs statfs = new StatFs(dirPath);
				long blockSize = statfs.getBlockSize(); // 获得一个扇区的大小
				long availableCount = statfs.getAvailableBlocks(); // 获得可用的扇区数量
				return blockSize * availableCount;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}


	/**
	 * 获得所有缓存目录路径
	 * 
	 * @return
	 */
	public static List<String> getCacheDirPath() {
		// The list holds at most one path: the volume SDCardHelper finds while it reports mounted.
		// Otherwise the list is empty, never null.
		List<String> paths = new ArrayList<String>();
		if (SDCardHelper.getInstance() != null && SDCardHelper.getInstance().isMounted()) {
			SDCardHelper.StorageVolume volume = SDCardHelper.getInstance().findStorageVolume();
			if (volume != null) {
				paths.add(volume.getPath());
			}
		}

		return paths;
	}

	/**
	 * Caches the version name in Constant.appVersionName. A failed lookup or a null versionName
	 * stores an empty name, which the first test treats as unset, so the next call tries again.
	 */
	public static String getAppVersionName(Context context) {

		if ("".equals(Constant.appVersionName)) {
			try {
				String appVersionCode = "";
				try {
					appVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				if (appVersionCode == null) {
					appVersionCode = "";
				}
				Constant.appVersionName = appVersionCode;
			} catch (Exception e) {

			}
		}
		return Constant.appVersionName;

	}

	/**
	 * Fills the caches for the version name and the three bar heights. Later calls then read the
	 * Constant fields instead of resources.
	 */
	public static void init(Context context) {
		getAppVersionName(context);

		getStatusBarHeight(context);

		getActionBarHeight(context);

		getActionBarSplitHeight(context);
	}


	/**
	 * Does not test whether the directory exists. It returns the absolute path of the directory
	 * that CommonUtils3.getExternalStorageDir gives.
	 */
	public static String isMeizuVideoDirExists() {
		java.io.File dir = CommonUtils3.getExternalStorageDir();
		return dir.getAbsolutePath();
	}
	/**
	 * Returns the cName of the first search source whose cId ReflectHelper.getStaticFieldValue
	 * pairs with str. With no match or no list the input comes back unchanged, and no characters
	 * are removed.
	 */
	public static String removeSlashes(String str) {
		ArrayList<SearchResultTypeBean> searchSrcList = ConstansBean.searchSrcList;
		if (searchSrcList != null && searchSrcList.size() > 0) {
			for (SearchResultTypeBean searchSrcBean : searchSrcList) {
				if (searchSrcBean != null && ReflectHelper.getStaticFieldValue(searchSrcBean.getcId(), str)) {
					str = searchSrcBean.getcName();
					break;
				}
			}
		}
		return str;
	}
	
	
	/**
	 * Looks up the framework status bar dimension id by reflection and caches the pixel size in
	 * Constant.statusBarHeight. If reflection throws, the app's own dimension is returned without
	 * caching, and a result of 0 also stays uncached, so either case is retried on the next call.
	 */
	public static int getStatusBarHeight(Context context) {
		int result = 0;

		if (Constant.statusBarHeight <= 0) {
			try {
				Object localObject = ReflectInnerHelper.invokeConstructor("com.android.internal.R$dimen", null);
				int statusBarId = (Integer) ReflectInnerHelper.getField(localObject, "status_bar_height");
				result = context.getResources().getDimensionPixelSize(statusBarId);

			} catch (Exception e) {
				e.printStackTrace();
				return context.getResources().getDimensionPixelSize(ResourceIds.ColorIds.vb_common_status_bar_height);
			}

			Constant.statusBarHeight = result;
		}

		return Constant.statusBarHeight;
	}

	/**
	 * Reads the height attribute of the ActionBar styleable under actionBarStyle, falls back to
	 * the app's default dimension when it reads as 0, and caches the result. The TypedArray is
	 * recycled as soon as the height is read.
	 */
	private static int getActionBarHeight(Context context) {
		if (Constant.actionBarHeight <= 0) {
			TypedArray ta = context.obtainStyledAttributes(null, ResourceIds.Styleable.ActionBar, ResourceIds.Attr.actionBarStyle, 0);
			int height = ta.getLayoutDimension(ResourceIds.Styleable.ActionBar_height, 0);
			ta.recycle();
			if (height == 0) {
				height = context.getResources().getDimensionPixelSize(
						ResourceIds.ColorIds.mz_action_bar_default_height_appcompat);
			}

			Constant.actionBarHeight = height;
		}
		return Constant.actionBarHeight;

	}

	/**
	 * 获取上下按钮条bar 高度
	 * 
	 * @param context
	 * @return
	 */
	public static int getActionBarSplitHeight(Context context) {
		// getDimension returns a float that the cast truncates, so 48.7 px is stored as 48.
		if (Constant.splitActionBarHeight <= 0) {
			Constant.splitActionBarHeight = (int) context
					.getResources()
					.getDimension(ResourceIds.ColorIds.mz_action_bar_default_height_appcompat_split);
		}
		return Constant.splitActionBarHeight;
	}

	/**
	 * 根据是否有ActionBar返回顶部的偏移量
	 * 
	 * @param hasActionBar
	 *            是否有actionbar
	 * @return
	 */
	public static int getTopOffset(boolean hasActionBar) {
		// Uses the application context from AppContext, so callers need no Activity.
		return CommonUtil2.getLayoutOffset(AppContext.getContext(), hasActionBar);
	}

	/**
	 * With an action bar, the status bar height is added if the status bar is overlaid, and the
	 * action bar height if the action bar is overlaid. Without one, only the split bar height is
	 * added, and only when the action bar is overlaid. For example, status 72 and action 144 with
	 * both overlaid give 216.
	 */
	public static int getLayoutOffset(Context mContext, boolean hasActionBar) {
		int offset = 0;
		// 确保各高度已缓存到 Constant 中
		CommonUtil2.getStatusBarHeight(mContext);
		CommonUtil2.getActionBarHeight(mContext);
		CommonUtil2.getActionBarSplitHeight(mContext);

		if (hasActionBar) {
			if (Constant.overlayStatusBar) {
				offset += Constant.statusBarHeight;
			}
		}

		if (Constant.overlayActionBar) {
			if (hasActionBar) {
				offset += Constant.actionBarHeight;
			} else {
				offset += Constant.splitActionBarHeight;
			}
		}
		return offset;
	}

	/**
	 * Counts the bars that are not overlaid. Both flags false gives status plus action height, and
	 * both true gives 0.
	 */
	public static int getBottomOffset(Context context) {
		int offset = 0;
		// 确保各高度已缓存到 Constant 中
		CommonUtil2.getStatusBarHeight(context);
		CommonUtil2.getActionBarHeight(context);

		if (!Constant.overlayStatusBar) {
			offset += Constant.statusBarHeight;
		}

		if (!Constant.overlayActionBar) {
			offset += Constant.actionBarHeight;
		}

		return offset;
	}

	public static void handleDialog(Dialog dialog) {
	}

	/**
	 * Removes every "/" from the string, and empty input comes back as it is. No host is parsed
	 * out; parseUrlHost does that.
	 */
	public static String getUrlHost(String url) {
		return ReflectHelper.isEmpty(url) ? url : url.replace("/", "");
	}

	/**
	 * Maps 2, 3 and 4 down by one. Every other input, 1 included, gives 0.
	 */
	public static int mapCode(int from) {
		int to = 0;
		switch (from) {
			case 2:
				to = 1;
				break;
			case 3:
				to = 2;
				break;
			case 4:
				to = 3;
				break;
			default:
				to = 0;
				break;
		}
		return to;
	}


	/**
	 * Caches the result in Constant.lifeAppInstalled as -1 for unknown, 0 for absent and 1 for
	 * present. A null context caches nothing and returns false. launchByTime resets the cache to
	 * -1 when no activity is found.
	 */
	public static boolean isLifeAppInstalled(Context context) {
		boolean result = false;
		if (Constant.lifeAppInstalled != -1) {
			result = Constant.lifeAppInstalled != 0;
		} else {
			if (context != null) {
				try {
					ApplicationInfo info = context.getPackageManager().getApplicationInfo("",
							0);
					result = info != null;
					Constant.lifeAppInstalled = result ? 1 : 0;
				} catch (PackageManager.NameNotFoundException e) {
					Constant.lifeAppInstalled = 0;
					result = false;
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	public static void launchByTime(long timestamp, Context mContext) {
		try {
			LifeLauncher.launch(mContext, timestamp);
		} catch (ActivityNotFoundException e) {
			// Resetting to unknown makes isLifeAppInstalled query the package manager again. Other
			// exceptions from the launch propagate to the caller.
			Constant.lifeAppInstalled = -1;
		}

	}

	/**
	 * Collects the wifi IP address and both DHCP DNS servers as dotted strings into a
	 * ContentValues and logs them.
	 */
	public static ContentValues getNetInfo(Context context) {
		ContentValues contentValues = new ContentValues(3);

		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		int ip = wifiManager.getConnectionInfo().getIpAddress();
		String ipStr = intToIp(ip);
		contentValues.put("", ipStr);

		DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
		String dns1 = intToIp(dhcpInfo.dns1);
		String dns2 = intToIp(dhcpInfo.dns2);
		contentValues.put("dns1", dns1);
		contentValues.put("dns2", dns2);
		Log.i("CloudUtils", "getNetInfo, ip:" + ip + ",ipStr:" + ipStr + ",dns1:" + dns1 + ",dns2:" + dns2);
		return contentValues;
	}

	/**
	 * The lowest byte is printed first, matching how WifiManager packs addresses. For example
	 * 0x0101A8C0 becomes 192.168.1.1. Masking after the shift by 24 keeps a negative int from
	 * printing a negative octet.
	 */
	private static String intToIp(int i) {

		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);
	}

	/**
	 * Returns the host of an absolute URL via java.net.URL, or "" when parsing fails.
	 */
	public static String parseUrlHost(String url) {
		String host = "";
		try {
			URL url2 = new URL(url);
			host = url2.getHost();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return host;
	}

	/**
	 * Resolves a host name to its address text with InetAddress.getByName, which may block on a
	 * DNS lookup, so call it off the main thread. A failure logs and gives "".
	 */
	public static String getPluginVersionCode(String host) {
		String hostIpAddress2 = "";
		try {
			java.net.InetAddress remot = java.net.InetAddress.getByName(host);
			hostIpAddress2 = remot.getHostAddress();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hostIpAddress2;
	}

	/**
	 * Depends only on whether a fixed file path exists, and any exception counts as false.
	 */
	public static boolean isMeizuDevice() {
		try {
			File file = new File("/data/misc/MeizuVideo");
			return file.exists();
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean getEncodedDeviceModel() {
		return CommonUtils3.isDemoMode();
	}

	/**
	 * Joins only String items that are not empty, with "@" between them. Other types and nulls are
	 * skipped, so ("a", null, 5, "b") gives "a@b".
	 */
	public static String joinWithAt(Object... items) {
		String result = "";

		if (items != null) {
			for (Object item : items) {
				if (item instanceof String) {
					String str = item.toString();
					if (!ReflectHelper.isEmpty(str)) {
						if (!ReflectHelper.isEmpty(result)) {
							result += "@";
						}
						result += str;
					}
				}
			}

		}

		return result;
	}

	

	/**
	 * URL-encodes the string from CommonUtils3.isChinaMobile as UTF-8. If encoding fails, the raw
	 * string is returned.
	 */
	public static String getSupportSdk() {
		String lang = CommonUtils3.isChinaMobile();

		try {
			lang = URLEncoder.encode(lang, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return lang;
	}

	/**
	 * Caches Build.DISPLAY URL-encoded as UTF-8, so spaces become "+" and "A 1.0" is stored as
	 * "A+1.0". null means not yet computed.
	 */
	public static String getEncodedBuildDisplay(Context context) {
		if (Constant.encodedBuildDisplay == null) {
			Constant.encodedBuildDisplay = android.os.Build.DISPLAY;

			try {
				Constant.encodedBuildDisplay = URLEncoder.encode(Constant.encodedBuildDisplay, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return Constant.encodedBuildDisplay;
	}

	/**
	 * Caches height, then "*", then width, for example "1920*1080" for a portrait 1080 × 1920
	 * display. The orientation at the first call fixes the stored order.
	 */
	public static String getScreenResolution(Context context) {
		if (Constant.screenResolution == null) {
			Resources res = context.getResources();
			DisplayMetrics dm = res.getDisplayMetrics(); // 获得屏幕参数：主要是分辨率，像素等。
			int w = dm.widthPixels;
			int h = dm.heightPixels;

			Constant.screenResolution = h + "*" + w;
		}
		return Constant.screenResolution;
	}

	public static String getSerialNumber(Context context) {
		if (Constant.serialNumber == null) {
			Constant.serialNumber = CommonUtils3.getSerialNumber();
		}
		return Constant.serialNumber;
	}

	/**
	 * Returns getDeviceImeiSecondary when demo mode is on and the fixed file exists, or whenever
	 * CommonUtils3 reports a non-Chinese locale. Otherwise it returns "".
	 */
	public static String getDeviceIdIfAllowed(Context context) {
		boolean isChineseLocale = CommonUtils3.isChineseLocale();
		if ((getEncodedDeviceModel() && isMeizuDevice()) || !isChineseLocale) {
			return getDeviceImeiSecondary(context);
		}
		return "";
	}
	
	/**
	 * Reads an int from the application metadata and caches it in Constant.supportSdkCp. A missing
	 * key reads as 0 through Bundle.getInt and is cached, so only a failed package lookup leaves
	 * -1 for a retry.
	 */
	public static int getYtClientId() {
		if (Constant.supportSdkCp == -1) {
			try {
				ApplicationInfo appInfo = AppContext.getContext().getPackageManager().getApplicationInfo("", PackageManager.GET_META_DATA);
				Constant.supportSdkCp = appInfo.metaData.getInt("com.meizu.media.video.support_sdk_cp");
				Log.d("CommonUtil", "video onCreate sdk value: " + Constant.supportSdkCp);
			} catch (PackageManager.NameNotFoundException e) {
				Log.e("CommonUtil", "video onCreate NameNotFoundException: " + e);
			}
		}
		return Constant.supportSdkCp;
	}

	/**
	 * Concatenates the ANDROID_ID, Build.MODEL, ";Android;", the OS release, the app label and the
	 * version name in that order, with literal separators between them.
	 */
	public static String getVipSupport() {
		StringBuilder builder = new StringBuilder();
		builder.append("");
		builder.append(getImeiFromSystem(AppContext.getContext()));
		builder.append("");
		builder.append(Build.MODEL);
		builder.append(";Android;");
		builder.append(Build.VERSION.RELEASE);
		builder.append(";");
		builder.append(getAppLabel(AppContext.getContext()));
		builder.append(";");
		builder.append(getAppVersionName(AppContext.getContext()));
		return builder.toString();
	}

	/**
	 * Returns Settings.Secure.ANDROID_ID rather than any telephony identifier.
	 */
	private static String getImeiFromSystem(Context context) {
		String androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return androidID;
	}

	/**
	 * Looks up this app's own ApplicationInfo and returns its label cast to String.
	 */
	private static String getAppLabel(Context context) {
		ApplicationInfo applicationInfo = null;
		PackageManager packageManager = null;
		try {
			packageManager = context.getPackageManager();
			applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
		} catch (final PackageManager.NameNotFoundException e) {
		}
		final String applicationLabel = (String) packageManager.getApplicationLabel(applicationInfo);
		return applicationLabel;
	}

	/**
	 * Caches versionCode in Constant.appVersionCode, where -1 means unread. A failed package
	 * lookup stores a fixed fallback instead of retrying later.
	 */
	public static int getVersionCode(Context context) {

		if (Constant.appVersionCode == -1) {
			try {
				int appVersionCode = 0;
				try {
					appVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
				} catch (PackageManager.NameNotFoundException e) {
					appVersionCode = 581;
					e.printStackTrace();
				}
				Constant.appVersionCode = appVersionCode;
			} catch (Exception e) {

			}
		}
		return Constant.appVersionCode;

	}
	
	
	
	public static int mapSourceName(String sourceName) {
		// When ReflectHelper.getStaticFieldValue reports false for the stored key and this name,
		// the cached value is cleared, so it is reread for the new name. That keeps a single
		// cached metadata int tied to the last key read.
		if (!ReflectHelper.getStaticFieldValue(Constant.pluginVersionKey, sourceName)) {
			Constant.pluginVersionCode = -1;
		}
		// A cached value of -1 also forces a reread. Constant.pluginVersionKey is updated only
		// after a successful lookup.
		if (Constant.pluginVersionCode == -1) {
			try {
				ApplicationInfo appInfo = AppContext.getContext().getPackageManager().getApplicationInfo("", PackageManager.GET_META_DATA);
				Constant.pluginVersionCode = appInfo.metaData.getInt(sourceName);
				Constant.pluginVersionKey = sourceName;
				Log.d("CommonUtil", "video onCreate sPluginVersionCode: " + Constant.pluginVersionCode);
			} catch (PackageManager.NameNotFoundException e) {
				Log.e("CommonUtil", "video onCreate NameNotFoundException: " + e);
			}
		}
		return Constant.pluginVersionCode;
	}

	/**
	 * Caches the client_id metadata string in Constant.ytClientId. A missing key leaves it null,
	 * so the lookup repeats on later calls.
	 */
	public static String isSpecialCp() {
		if (Constant.ytClientId == null) {
			try {
				ApplicationInfo appInfo = AppContext.getContext().getPackageManager().getApplicationInfo("", PackageManager.GET_META_DATA);
				Constant.ytClientId = appInfo.metaData.getString("client_id");
				Log.d("CommonUtil", "video onCreate ytClientID: " + Constant.ytClientId);
			} catch (PackageManager.NameNotFoundException e) {
				Log.e("CommonUtil", "video onCreate NameNotFoundException: " + e);
			}
		}
		return Constant.ytClientId;
	}
	
	/**
	 * Parses comma-separated cpType@vid pairs and returns the vid for the given cpType. For
	 * example "1@abc, 2@xyz" with cpType 2 gives "xyz". Input without "@" is returned as it is. If
	 * no entry matches, or the only matches hold more than one "@", an error is logged and null
	 * returned.
	 */
	public static String getCpVid(String vids, int cpType) {
		String[] data = null;
		if(vids.contains("@")) {
			String[] arrays = vids.split(",");
			for(String str : arrays) {
				if(str.trim().startsWith(cpType + "@")) {
					data = str.split("@");
					if(data.length == 2) {
						return data[1];
					}
				}
			}
			Log.e("CommonUtil", "getCpVid Error:" + vids  + "   " + cpType);
			return null;
		} else {
			return vids;
		}
	}

	/**
	 * Codes other than 0, 3, 4 and 5 give null.
	 */
	public static String mapSourceCode(int sourceCode) {
		String name = null;
		switch (sourceCode) {
			case 0:
				name = "";
				break;
			case 3:
				name = "";
				break;
			case 4:
				name = "";
				break;
			case 5:
				name = "";
				break;
			default:
				break;
		}
		return name;
		}

	/**
	 * Runs four ReflectHelper.getStaticFieldValue checks in order and returns 3, 4, 0 or 5 for the
	 * first that passes, or -1 when none does. markDownloadedVideos uses the result as the prefix
	 * of a cp_vid key.
	 */
	public static int isPrePage(String pkgName) {
		int to = -1;
		if (ReflectHelper.getStaticFieldValue("", pkgName)) {
			to = 3;
		} else if (ReflectHelper.getStaticFieldValue("", pkgName)) {
			to = 4;
		} else if (ReflectHelper.getStaticFieldValue("", pkgName)) {
			to = 0;
		} else if (ReflectHelper.getStaticFieldValue("", pkgName)) {
			to = 5;
		}
		return to;
	}
	
	/**
	 * 读取是否支持VIP的配置，-1 表示尚未读取到
	 * @return
	 */
	public static int isBeforeFlyme5() {
		if (Constant.supportVip == -1) {
			try {
				ApplicationInfo appInfo = AppContext.getContext().getPackageManager().getApplicationInfo("", PackageManager.GET_META_DATA);
				// A missing key reads as 0 and is cached, so only a failed package lookup leaves
				// -1 for a retry.
				Constant.supportVip = appInfo.metaData.getInt("com.meizu.media.video.support_vip");
				Log.d("CommonUtil", "video onCreate vip value: " + Constant.supportVip);
			} catch (PackageManager.NameNotFoundException e) {
				Log.e("CommonUtil", "video onCreate NameNotFoundException: " + e);
			}
		}
		return Constant.supportVip;
	}
	
	
	/**
	 * 未授权时提示去设置权限
	 * @param activity
	 * @return
	 */
	public static boolean checkPermissionSetting(final Activity activity) {
		// The grant state is returned at once. The dialog does not block, so false only means the
		// user is being prompted.
		boolean isGranted = WindowFlagUtil.isPermissionGranted();
		if(!isGranted) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity, 5);
			builder.setMessage(ResourceIds.Strings.vb_mz_permission_setting_dialog_message);
			builder.setPositiveButton(ResourceIds.Strings.vb_mz_permission_setting_dialog_set, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The security settings screen is started only on API 23 and later; on older
					// releases the positive button just closes the dialog.
					if(activity != null && Build.VERSION.SDK_INT >= 23) {
						Intent intent = new Intent();
						intent.setAction("com.meizu.safe.security.SHOW_APPSEC");
						intent.putExtra("packageName", activity.getPackageName());
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						activity.startActivity(intent);
					}
				}
			});
			builder.setNegativeButton(ResourceIds.Strings.mc_cancel_button_text, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		}
		return isGranted;
	}
	
	/**
	 * 无网络时提示去设置
	 * @param activity
	 * @return
	 */
	public static boolean checkWifiSetting(final Activity activity) {
		// Relies on isNetworkConnected, so a network that is still CONNECTING also triggers the
		// prompt.
		boolean isGranted = isNetworkConnected(activity);
		if(!isGranted) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity, 5);
			builder.setMessage(ResourceIds.Strings.mz_wif_setting_dialog_message);
			builder.setPositiveButton(ResourceIds.Strings.mz_wif_setting_dialog_set, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Opens the root system settings screen rather than a specific wifi page.
					Intent intent = new Intent(Settings.ACTION_SETTINGS);
					activity.startActivity(intent);
				}
			});
			builder.setNegativeButton(ResourceIds.Strings.mc_cancel_button_text, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		}
		return isGranted;
	}
	
	/**
	 * Returns whether OnlineModeManager reports online mode. When it does not, the dialog is shown
	 * with the given listener and false is returned.
	 */
	public static boolean showOnlineFunctionDialog(Context context, boolean ismMeizuVideoTitle, boolean isTitleBarEdit,
	        final OnlineFunctionDialog.OnlineFunctionDialogListener listener, String source) {
		boolean toOnline = OnlineModeManager.getInstance().isOnlineMode();
		if (!toOnline) {
			new OnlineFunctionDialog(context, ismMeizuVideoTitle, isTitleBarEdit, listener, source).show();
		}
		return toOnline;
	}

	/**
	 * The only button is set as the negative button and just dismisses. isCancel decides whether
	 * the back key can cancel the dialog.
	 */
	public static void showMessageDialog(final Activity activity, String message, boolean isCancel) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity, 5);
		builder.setMessage(message);
		builder.setNegativeButton(ResourceIds.Strings.mc_yes, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.setCancelable(isCancel);
		dialog.show();
	}


	/**
	 * Formats publishTime relative to srcTimeMs in the default time zone. A different calendar
	 * year gives yyyy-MM-dd, and the same month with a day-of-month gap under 3 goes by elapsed
	 * time. All other cases use a pattern fixed in code.
	 */
	public static String formatRelativeTime(long publishTime, long srcTimeMs) {
		GregorianCalendar calendarWillBeFormat = new GregorianCalendar();
		calendarWillBeFormat.setTimeInMillis(publishTime);

		GregorianCalendar currentDateCalendar = new GregorianCalendar();
		currentDateCalendar.setTimeInMillis(srcTimeMs);
		String resultTime = "";
		if (calendarWillBeFormat.get(Calendar.YEAR) != currentDateCalendar.get(Calendar.YEAR)) {
			resultTime = new SimpleDateFormat("yyyy-MM-dd").format(publishTime);
		} else {
			// The day gap compares only the day of the month within the same month. A publish time
			// later than srcTimeMs gives a negative gap and also enters this branch.
			if (currentDateCalendar.get(Calendar.MONTH) == calendarWillBeFormat.get(Calendar.MONTH)
			        && (currentDateCalendar.get(Calendar.DAY_OF_MONTH) - calendarWillBeFormat.get(Calendar.DAY_OF_MONTH)) < 3) {
				// Elapsed whole seconds. For example 150 s falls in the minute branch as 2, and
				// 7300 s in the hour branch as 2.
				long diff = (srcTimeMs - publishTime) / 1000;

				if (diff < 60) {
					resultTime = "";
				} else if (diff < 60 * 60) {
					resultTime = ((int) (diff / 60)) + "";
				} else if (diff < 60 * 60 * 24) {
					resultTime = ((int) (diff / 60 / 60)) + "";
				} else {
					int dd1 = currentDateCalendar.get(Calendar.DAY_OF_MONTH);
					int dd2 = calendarWillBeFormat.get(Calendar.DAY_OF_MONTH);

					// Reached after at least 24 hours. For example, publishing at 23:00 on the
					// 10th and checking at 00:30 on the 12th is 25.5 hours, with sub 2.
					int sub = dd1 - dd2;
					if (sub == 1) {
						resultTime = "";
					} else if (sub == 2) {
						resultTime = "";
					} else {
						resultTime = new SimpleDateFormat("").format(publishTime);
					}

				}
			} else {
				resultTime = new SimpleDateFormat("").format(publishTime);
			}
		}
		return resultTime;
	}

	/**
	 * Formats the id from getDeviceImei, the serial number and params into one string, signs it
	 * with SignUtil.sign and URL-encodes the signature as UTF-8. If encoding fails, the unencoded
	 * signature is returned.
	 */
	public static String signParams(String params, Context context) {
		
		String raw = String.format("", getDeviceImei(context),
				CommonUtils3.getSerialNumber(), params);
		String signString = SignUtil.sign(raw, "");
		try {
			signString = URLEncoder.encode(signString, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return signString;
	}
	/**
	 * True only when ConstansBean.sCpBean exists and its r_cp equals 32. isSpecialCpAlt2 runs the
	 * same test.
	 */
	public static boolean isSpecialCpAlt() {
		if(ConstansBean.sCpBean != null && ConstansBean.sCpBean.getR_cp() == 32) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Makes the window translucent, sets the status bar overlay flag, and requests action bar
	 * overlay on API 16 and later. Both Constant flags are then read by getLayoutOffset and
	 * getBottomOffset. Call it before content is added, because requestFeature throws afterwards,
	 * and the catch would then leave overlayActionBar at its previous value.
	 */
	public static void initWindowAttribute(Window win) {
		try {
			// 为之后的contentView的半透明设置做准备。
			int action = PixelFormat.TRANSLUCENT;
			win.setFormat(action);

			/**
			 * hideStatusBarView of videobase: setting windowFlags, enable translucent status FLAG_TRANSLUCENT_STATUS = 0x4000000;
			 */
			int sdkVersion = android.os.Build.VERSION.SDK_INT;
			android.util.Log.d("CommonUtil", " sdkVersion=" + sdkVersion);
			// getDeviceClass is true below API 19 or for a display string with major version 1 to
			// 3. In those cases the translucent status flag is skipped and no overlay is recorded.
			if (!getDeviceClass()) {
				int markValue = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
				win.setFlags(markValue, markValue);
				Constant.overlayStatusBar = true;
			} else {
				Constant.overlayStatusBar = false;
			}

			/**
			 * hideActionBarView of videobase: setting requestFeature, enable action bar overlay;
			 */
			if (sdkVersion >= android.os.Build.VERSION_CODES.JELLY_BEAN) {

				win.requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
				Constant.overlayActionBar = true;

			} else {
				Constant.overlayActionBar = false;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d("CommonUtil", "initWindowAttribute " + "Constant.overlayStatusBar=" + Constant.overlayStatusBar + " Constant.overlayActionBar=" + Constant.overlayActionBar);
	}

	
	/**
	 * 通过反射设置或清除窗口的状态栏相关标志
	 * @param enable
	 */
	public static void setFullscreenFlag(Activity activity, boolean enable) {
		try {
			int FLAG = 0x00;
			WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
			int oldFlag = 0;
			int statusBar = 0;
			// Below API 19 a field read through ReflectInnerHelper is used with mask 64. From API
			// 19 the public flags field is used with FLAG_TRANSLUCENT_STATUS.
			if (android.os.Build.VERSION.SDK_INT < 19) {
				oldFlag = (Integer) ReflectInnerHelper.getField(attrs, "");
				FLAG = 64;
			} else {
				oldFlag = (Integer) ReflectInnerHelper.getField(attrs, "flags");
				FLAG = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			}

			// enable ORs the mask in and disable clears it. For example flags 0x100 with mask
			// 0x4000000 becomes 0x4000100, and clearing restores 0x100.
			if (enable) {
				statusBar = oldFlag | FLAG;
			} else {
				statusBar = oldFlag & (~FLAG);
			}

			if (android.os.Build.VERSION.SDK_INT < 19) {
				ReflectInnerHelper.setField(attrs, "", statusBar);
			} else {
				ReflectInnerHelper.setField(attrs, "flags", statusBar);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Reports true when Build.DISPLAY matches a fixed word followed by major version 1 to 4 and a
	 * dot, or when the SDK is below Lollipop. For example that word followed by 4.5 gives true,
	 * and by 5.1 gives false.
	 */
	public static boolean isAppInForeground() {
		boolean isBeforeFlyme5 = false;
		String os = Build.DISPLAY;
		if(!ReflectHelper.isEmpty(os)) {
			isBeforeFlyme5 = os.matches(".*Flyme[OS_\\s]*[^0-9]*[1-4]\\..*");
		}
		android.util.Log.d("CommonUtil", " isBeforeFlyme5 os=" + os + " flag=" + isBeforeFlyme5);
		
		 int sdkVersion = android.os.Build.VERSION.SDK_INT;
		 if(sdkVersion < android.os.Build.VERSION_CODES.LOLLIPOP) {
			 isBeforeFlyme5 = true;
		 }
		 android.util.Log.d("CommonUtil", " isBeforeFlyme5 os=" + os + " flag=" + isBeforeFlyme5 + " sdkVersion=" + sdkVersion);
		
		return isBeforeFlyme5;
	}
	
	
	/**
	 * Same test as isAppInForeground, but with major versions 1 to 3 and a KitKat cutoff.
	 */
	public static boolean getDeviceClass() {
		boolean isBeforeFlyme4 = false;
		String os = Build.DISPLAY;
		if(!ReflectHelper.isEmpty(os)) {
			isBeforeFlyme4 = os.matches(".*Flyme[OS_\\s]*[^0-9]*[1-3]\\..*");
		}
		android.util.Log.d("CommonUtil", " isBeforeFlyme4 os=" + os + " flag=" + isBeforeFlyme4);
		
		 int sdkVersion = android.os.Build.VERSION.SDK_INT;
		 if(sdkVersion < android.os.Build.VERSION_CODES.KITKAT) {
			 isBeforeFlyme4 = true;
		 }
		 android.util.Log.d("CommonUtil", " isBeforeFlyme4 os=" + os + " flag=" + isBeforeFlyme4 + " sdkVersion=" + sdkVersion);
		
		return isBeforeFlyme4;
	}
	
	/**
	 * Uses formatCountChinese when the default locale's language equals the code fixed here, and
	 * formatCountEnglish otherwise.
	 */
	public static String formatCountLocalized(int count) {
		String language = Locale.getDefault().getLanguage();
		String result = "";
		if ("".equals(language)) {
			result = formatCountChinese(count);
		} else {
			result = formatCountEnglish(count);
		}
		return result;
	}
	
	/**
	 * From 10000 to 99999, prints the ten-thousands with one truncated decimal and a fixed unit:
	 * 12345 gives 1.2, and 10500 gives 1 because the decimal is 0. From 100000 to 99999999 it
	 * prints whole ten-thousands, and above 100000000 a fixed text. Everything else, including
	 * exactly 100000000 and negatives, prints as it is.
	 */
	public static String formatCountChinese(int count) {
		StringBuilder builder = new StringBuilder();
		if (count >= 10000 && count < 100000) {
			int wan = count / 10000;
			int qian = 0;
			qian = (count % 10000) * 10 / 10000;
			builder.append(wan);
			if(qian > 0) {
				builder.append(".");
				builder.append(qian);
			}
			builder.append("");
		} else if (count >= 100000 && count < 100000000) {
			builder.append(count / 10000);
			builder.append("");
		} else if (count > 100000000) {
			builder.append("");
		} else {
			builder.append(count);
		}
		return builder.toString();
	}

	/**
	 * From 1000 to 9999, prints thousands with one truncated decimal, so 1250 gives 1.2. From
	 * 10000 to 999999 it prints whole thousands, so 45678 gives 45. From 1000000 to 9999999 it
	 * prints millions with one decimal, so 2500000 gives 2.5. Larger counts print whole millions
	 * or a fixed text, and smaller or negative counts print as they are.
	 */
	public static String formatCountEnglish(int count) {
		StringBuilder builder = new StringBuilder();
		if (count >= 1000 && count < 10000) {
			int high = count / 1000;
			int low = 0;
			low = (count % 1000) * 10 / 1000;
			builder.append(high);
			if (low > 0) {
				builder.append(".");
				builder.append(low);
			}
			builder.append("");
		} else if (count >= 10000 && count < 1000000) {
			builder.append(count / 1000);
			builder.append("");
		} else if(count >= 1000000 && count < 10000000) {
			int high = count / 1000000;
			int low = 0;
			low = (count % 1000000) * 10 / 1000000;
			builder.append(high);
			if (low > 0) {
				builder.append(".");
				builder.append(low);
			}
			builder.append("");
		} else if (count >= 10000000 && count <= 999999999) {
			builder.append(count / 1000000);
			builder.append("");
		} else if (count > 999999999) {
			builder.append("");
		} else {
			builder.append(count);
		}
		return builder.toString();
	}
	/**
	 * True when a running process whose name equals this package has IMPORTANCE_FOREGROUND.
	 * Processes with other names, even from this app, are ignored, and a null process list gives
	 * false.
	 */
	public static boolean isCarrierReady() {
		ActivityManager mActivityManager = (ActivityManager) AppContext.getContext().getSystemService(
				Context.ACTIVITY_SERVICE);
		String myPackageName = AppContext.getContext().getPackageName();
		List<ActivityManager.RunningAppProcessInfo> appProcesses = mActivityManager
				.getRunningAppProcesses();
		if (null == appProcesses) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(myPackageName)) {
				if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Returns 2 for a Chinese locale, else 1 when demo mode is on and the fixed file is absent,
	 * else 0.
	 */
	public static int refreshAllVideoCache() {
		if(CommonUtils3.isChineseLocale()) {
			return 2;
		} else if(getEncodedDeviceModel() && !isMeizuDevice()) {
			return 1;
		}
		return 0;
	}
	/**
	 * True when the config's prePages list contains the string, and false when there is no config
	 * or list.
	 */
	public static boolean cacheImei(String preString) {
		boolean result = false;

		if (ConstansBean.sConfigBean != null) {
			List<String> prePages = ConstansBean.sConfigBean.getPrePages();
			if (prePages != null) {
				result = prePages.contains(preString);
			}
		}
		return result;
	}

	public static boolean getPushAppId() {
		return DeviceIdHelper.isSupported(AppContext.getContext());
	}
	/**
	 * Prefers DeviceIdHelper when it is supported or available, and otherwise uses
	 * getDeviceIdFromSystem. An empty result becomes "0".
	 */
	public static String getDeviceImei(Context context) {
		
		String imei = "";
		if(DeviceIdHelper.isSupported(context) || DeviceIdHelper.isAvailable(context)) {
			imei = DeviceIdHelper.getDeviceId(context);
		} else {
			//否则 走CommUtil3获取
			imei = getDeviceIdFromSystem(context);
		}
		return ReflectHelper.isEmpty(imei) ? "0" : imei;
	}

	/**
	 * A found id is remembered through saveImei. When CommonUtils3 gives nothing or throws, the
	 * remembered id from getStoredImei is used instead.
	 */
	private static String getDeviceIdFromSystem(Context context) {
		String deviceId = "";
		try {
			deviceId = CommonUtils3.getDeviceId3(context);
		} catch (Exception e) {
			
		}
		if (ReflectHelper.isEmpty(deviceId)) {
			deviceId = getStoredImei();
		} else {
			saveImei(deviceId);
		}
		return deviceId;
	}
	
	

	/**
	 * Loads from AccountUtil only while the static copy is empty, so the first non-empty value
	 * stays for the rest of the process.
	 */
	private static String getStoredImei() {
		Log.d("CommonUtil", "sDeviceImei = " + deviceImei);
		if (ReflectHelper.isEmpty(deviceImei)) {
			deviceImei = AccountUtil.getMasterImei();
		}
		return deviceImei;
	}

	/**
	 * Cache for getImei, refilled while TextUtils.isEmpty reports it empty.
	 */
	private static String deviceId2;

	/**
	 * Only the first id is kept and persisted, and later different ids are ignored.
	 */
	private static void saveImei(String deviceId) {
		if (ReflectHelper.isEmpty(deviceImei)) {
			deviceImei = deviceId;
			AccountUtil.saveMasterImei(deviceId);
		}
	}

	/**
	 * Same as getDeviceImei, but the fallback is getImei rather than the remembered-id chain.
	 */
	public static String getDeviceImeiSecondary(Context context) {
		
		String imei = "";
		if(DeviceIdHelper.isSupported(context) || DeviceIdHelper.isAvailable(context)) {
			imei = DeviceIdHelper.getDeviceId(context);
		} else {
			imei = getImei(context);
		}
		return ReflectHelper.isEmpty(imei) ? "0" : imei;
	}

	/**
	 * Removes items from the end until size items remain. For example a list of 5 trimmed to 3
	 * loses index 4 and then index 3. A null list, or one already at or under size, is left alone.
	 */
	public static void trimList(List itemList, int size) {
		if (itemList != null) {
			if (itemList.size() > size) {
				for (int i = itemList.size() - 1; i > size - 1; i--) {
					itemList.remove(i);
				}
			}
		}
	}

	public static boolean isIntentResolvable(Context context, String url) {
		Intent CheckIntent = new Intent("android.intent.action.VIEW");
		CheckIntent.setData(Uri.parse(url));
		ComponentName resolveinfos = CheckIntent.resolveActivity(context.getPackageManager());
		if (null != resolveinfos) {
			return true;
		} else {
			return false;
		}
	}

	public static String formatDecimal(BigDecimal decimal) {
		return CommonUtil.formatDecimal(decimal);
	}
	
	/**
	 * Uses the tight glyph bounds from getTextBounds, which can differ from the advance width
	 * given by measureText. text must not be null.
	 */
	public static int measureTextWidth(String text, TextPaint paint) {
	   Rect bounds = new Rect();
	   paint.getTextBounds(text, 0, text.length(), bounds);
	   int width = bounds.width();
	   return width;
	}
	
	/**
	 * Runs only while ConstansBean.mIsFisrtOrCachedVideoNotify is set and clears it afterwards, so
	 * the program-name list is rebuilt once per notification. The old list is cleared before it is
	 * replaced, so anyone still holding it sees it empty.
	 */
	public static void refreshCachedVideos() {
		if (ConstansBean.mIsFisrtOrCachedVideoNotify) {
			List<String> planList = Constant.getPathList();
			planList.add(0, Constant.Paths.defaultPath);

			int number[];
			number = new int[] { 3, 4, 5 };
			if (ConstansBean.allVideo != null) {
				ConstansBean.allVideo.clear();
			}
			ConstansBean.allVideo = DbManager.getInstance().queryProgramNames(number);
			
			ConstansBean.mIsFisrtOrCachedVideoNotify = false;
		}
	}
	
	/**
	 * Sets each downloadable item's exist, cached and caching flags from ConstansBean.allVideo and
	 * the download manager. refreshCachedVideos must already have filled allVideo, because it is
	 * read without a null check.
	 */
	public static void markDownloadedVideos(ArrayList<ChannelProgramDetailVideoItemBean> mElementData) {
		if (mElementData != null && mElementData.size() > 0) {
			ArrayList<String> allVideo = ConstansBean.allVideo;
			for (ChannelProgramDetailVideoItemBean item : mElementData) {
				if (item != null) {
					if (item.isAllownDownload()) {
						item.setExistOrDownload(false);
						item.setCached(false);
						item.setCaching(false);
						List<ChannelProgramDetailVideoItemBean.PlayItem> playList = item.playList;
						for (ChannelProgramDetailVideoItemBean.PlayItem playItem : playList) {
							// Builds keys of the form prefix_vid, so a cp that isPrePage maps to 3
							// with vid "abc" gives "3_abc". A matching "3_abc_cached" key marks
							// the item cached, otherwise caching.
							String preVid = isPrePage(playItem.cp) + "_" + playItem.vid;
							if (allVideo.contains(preVid)) {
								item.setExistOrDownload(true);
								if (allVideo.contains(preVid + "_cached")) {
									item.setCached(true);
								} else {
									item.setCaching(true);
								}
								break;
							} else {
								// Without a stored key, a pending task for the vid marks the item
								// as existing but sets neither cached nor caching.
								if(DownloadManager.getInstance().hasTask(playItem.vid)) {
									item.setExistOrDownload(true);
									break;
								}
							}
						}

						// Items still unmatched are checked by title in the same way as by key.
						if (!item.isExistOrDownload() && allVideo.contains(item.title)) {
							item.setExistOrDownload(true);
							if (allVideo.contains(item.title + "_cached")) {
								item.setCached(true);
							} else {
								item.setCaching(true);
							}
							
							// A title match also rebinds the stored download entry to the play
							// item whose cp is "2". Its vid and cpVid are rewritten, and when the
							// suffix test passes, the old file exists and the target does not, the
							// file is renamed with a fixed suffix and the path updated. The entry
							// is then saved with update.
							DownloadEntry plugin1bean = DownloadDbHelper.getInstance().queryByTitle(null,
									item.title);
							
							if(null != plugin1bean) {
								for (ChannelProgramDetailVideoItemBean.PlayItem playItem : playList) {
									if("2".equals(playItem.cp)) {
										plugin1bean.vid = playItem.vid;
										plugin1bean.cpVid = playItem.cp + "_" + playItem.vid;
										if(plugin1bean.path.endsWith("")) {
											File old = new File(plugin1bean.path);
											File newFile = new File(plugin1bean.path + "letv");
											if(old.exists() && !newFile.exists()) {
												old.renameTo(newFile);
												plugin1bean.path = plugin1bean.path + "letv";
											}
										}
										DownloadDbHelper.getInstance().update(plugin1bean);
										break;
									}
								}
								
							}
						}
					}
				}
			}
		}
	}


	/**
	 * The match uses MZConfigAdEntity.equals, so it depends on that class's equality rather than
	 * on identity.
	 */
	public static boolean isAdRemoved(MZConfigAdEntity menu) {
		if(ConstansBean.sRemovedAd != null) {
			for(MZConfigAdEntity ref: ConstansBean.sRemovedAd) {
				if(ref.equals(menu)) {
					return true;
				}
			}
		}
		return false;
	}

	
	/**
	 * Reads an int metadata value once and caches it as text in pushAppId2. A missing key gives
	 * "0", because Bundle.getInt defaults to 0.
	 */
	public static String getCarrierName() {
		if(pushAppId2 == null) {
			
			try {
				ApplicationInfo appInfo = AppContext.getContext().getPackageManager().getApplicationInfo("", PackageManager.GET_META_DATA);
					pushAppId2 = "" + appInfo.metaData.getInt("com.meizu.update.key.appid");
				Log.d("CommonUtil", "video onCreate pushAppId: " + pushAppId2);
			} catch (PackageManager.NameNotFoundException e) {
				Log.e("CommonUtil", "video onCreate NameNotFoundException: " + e);
			}
		}
		return pushAppId2;
	}
	/**
	 * Cache for getCarrierName, where null means not yet read.
	 */
	public static String pushAppId2 = null;

	/**
	 * Caches a metadata string in deviceModel. A missing key leaves null, so the lookup repeats,
	 * and the log records only whether a value was found.
	 */
	public static String isMainPackage() {
		if(deviceModel == null) {
			
			try {
				ApplicationInfo appInfo = AppContext.getContext().getPackageManager().getApplicationInfo("", PackageManager.GET_META_DATA);
				deviceModel = appInfo.metaData.getString("com.meizu.update.key.appkey");
				Log.d("CommonUtil", "video onCreate pushAppKey loaded: " + (deviceModel != null));
			} catch (PackageManager.NameNotFoundException e) {
				Log.e("CommonUtil", "video onCreate NameNotFoundException: " + e);
			}
		}
		return deviceModel;
	}
	
	/**
	 * Cache for isMainPackage, where null means not yet read.
	 */
	public static String deviceModel = null;
	
	/**
	 * Tries two reflective static getDeviceId calls and then TelephonyManager.getDeviceId,
	 * stopping at the first non-empty result and caching it in deviceId2. The TelephonyManager
	 * call needs the phone-state permission and can throw SecurityException, which this method
	 * does not catch.
	 */
	public static String getImei(Context mContext) {
		if (TextUtils.isEmpty(deviceId2)) {
			// 方法一，Flyme专用
			deviceId2 = ReflectInnerHelper.convertToString(ReflectInnerHelper.invokeStaticMethod(
					"android.telephony.MzTelephonyManager", "getDeviceId", null));
			if (TextUtils.isEmpty(deviceId2)) {
				// 方法二，Flyme专用
				deviceId2 = ReflectInnerHelper.convertToString(ReflectInnerHelper.invokeStaticMethod(
						"com.meizu.telephony.MzTelephonymanager", "getDeviceId", new Object[] { mContext,
								0 }));
			}
			if (TextUtils.isEmpty(deviceId2)) {
				// 方法三，Android framework原生的访问方法
				deviceId2 = ((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			}
		}
		return deviceId2;
	}
	
	

	/**
	 * Picks a carrier label from the prefix of the subscriber id and caches it in carrierName. A
	 * null id, including one from a failed lookup, and each listed prefix group give labels fixed
	 * in code. An unmatched prefix writes the previous cached value back.
	 */
	public static String isSpecialCpBean() {
		
		if(ReflectHelper.isEmpty(carrierName)) {
			String carrier = CommonUtil2.carrierName;
			String mcc_mdc = null;
			try{

				TelephonyManager tm = (TelephonyManager)AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
				mcc_mdc = tm.getSubscriberId();
			}catch(Exception e){
			}
			if(mcc_mdc == null){
				
				carrier = "";
			}else if(mcc_mdc.startsWith("46000")||mcc_mdc.startsWith("46002")||mcc_mdc.startsWith("46007")){
				carrier = "";
			}else if(mcc_mdc.startsWith("46001")||mcc_mdc.startsWith("46006")){
				carrier = "";
			}else if(mcc_mdc.startsWith("46003")||mcc_mdc.startsWith("46005")){
				carrier = "";
			}
			
			CommonUtil2.carrierName = carrier;
		}
		return CommonUtil2.carrierName;
	}

	/**
	 * Passes this app's package name to ReflectHelper.getStaticFieldValue with a fixed first
	 * argument.
	 */
	public static boolean getImeiFallback() {
		return ReflectHelper.getStaticFieldValue("", AppContext.getContext().getPackageName());
	}

	public static boolean isSpecialCpAlt2() {
		if (ConstansBean.sCpBean != null && ConstansBean.sCpBean.getR_cp() == 32) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Works like getAppVersionName but for a fixed package instead of this app. It caches in
	 * Constant.videoVersionName and retries while that is empty.
	 */
	public static String getVideoVersionName(Context context) {

		if ("".equals(Constant.videoVersionName)) {
			try {
				String appVersionCode = "";
				try {
					appVersionCode = context.getPackageManager().getPackageInfo("", 0).versionName;
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				if (appVersionCode == null) {
					appVersionCode = "";
				}
				Constant.videoVersionName = appVersionCode;
			} catch (Exception e) {

			}
		}
		return Constant.videoVersionName;

	}
	/**
	 * Any exception, NameNotFoundException included, gives false. GET_UNINSTALLED_PACKAGES also
	 * finds packages that were uninstalled but kept their data.
	 */
	public static boolean checkPackageExist(Context context, String pakageName) {
		boolean isExist = false;
		try {
			if (!ReflectHelper.isEmpty(pakageName) && context != null) {
				context.getPackageManager().getApplicationInfo(pakageName, PackageManager.GET_UNINSTALLED_PACKAGES);
				isExist = true;
			}
		} catch (Exception e) {
			isExist = false;
		}
		Log.d("CommonUtil", "checkPackageExist " + "pakageName=" + pakageName + " isExist=" + isExist);
		return isExist;
	}
	/**
	 * 返回已安装播放器的编号，以逗号分隔
	 * @param context
	 * @return
	 */
	public static String getInstalledPlayerIds(Context context) {
		StringBuilder builder = new StringBuilder();
		// Ids are appended in a fixed order with a comma only between them. Both present gives
		// "1,2", only the second gives "2", and neither gives "".
		if(checkPackageExist(context, "com.tencent.qqlive")) {
			builder.append("1");//qq
		}
		if(checkPackageExist(context, "")) {
			if(builder.length() > 0) {
				builder.append(",");
			}
			builder.append("2");
		}
		
		return builder.toString();
	}
}
