/*
 * Calls static methods of a class named only in configuration, through reflection, so showing tips
 * and checking the hotspot can be handed to client code. The value "default" means not configured,
 * and it turns showTipsWithArgs into a no-op and makes isSoftApEnabled return false. Both use the
 * toastClassName key, but showTipsWithArgs reads it through ConfigUtil while isSoftApEnabled reads
 * the "sampleuser" shared preferences.
 */
package com.youku.service.download.util;

import android.content.Context;

import com.draralor.utils.LOG_MODULE;
import com.draralor.utils.Profile;
import com.draralor.utils.SDKLogger;
import com.youku.util.ConfigUtil;

import java.lang.reflect.Method;

public class TipsInvoker {
	private static final LOG_MODULE log = LOG_MODULE.DEFAULT;

	/**
	 * Prints the stack trace and returns null when the class cannot be loaded, so callers must
	 * check for null.
	 */
	public static Class loadClass(String className) {
		Class c = null;
		try {
			c = Class.forName(className);
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		return c;
	}

	public static void showTips(int displayType) {
		SDKLogger.d(log, "DownloadFlow invokeShowTips id=" + displayType);
		// The two zeros are boxed to Integer to match the reflective signature.
		showTipsWithArgs(displayType, 0, 0);
	}

	/**
	 * 反射调用客户端的显示Toast的类
	 */
	public static void showTipsWithArgs(int displayType, Integer t,
			Integer duration) {
		try {
			String className = ConfigUtil.get("toastClassName");
			String classMethod = ConfigUtil.get("toastMethodName");
			// A null name from ConfigUtil throws here, and the catch below absorbs it, so nothing
			// is shown.
			if (className.equals("default") || classMethod.equals("default")) {
				return;
			}
			Class c = loadClass(className);
			if (c != null) {
				// Matches only a public method with exactly three Integer parameters. An
				// int-parameter version would not match, and the NoSuchMethodException is caught.
				Method m = c.getMethod(classMethod, Integer.class,
						Integer.class, Integer.class);
				if (m != null) {
					// The null receiver requires a static method; invoking an instance method this
					// way throws and is caught.
					m.invoke(null, displayType, t, duration);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 反射调用客户端代码，是否允许开启热点过程中缓存
	 */
	public static boolean isSoftApEnabled() {
		String className = getConfigString("toastClassName");
		String isSoftApMethodName = getConfigString("isSoftApMethodName");
		if (className.equals("default")
				|| isSoftApMethodName.equals("default"))
			return false;
		Class c = loadClass(className);

		if (c == null)
			return false;
		try {
			Method m = c.getMethod(isSoftApMethodName);
			if (m == null)
				return false;
			// If the method returns null or a non-Boolean, unboxing or the cast throws, and the
			// result is false.
			return (Boolean) m.invoke(null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;

	}

	private static String getConfigString(String key) {
		// MODE_MULTI_PROCESS makes the preferences reload values written by other processes; a
		// missing key yields "default".
		return Profile.getContext()
				.getSharedPreferences("sampleuser", Context.MODE_MULTI_PROCESS)
				.getString(key, "default");
	}
}
