/*
 * Copies a player plugin APK into the app's private "plugin" directory, builds a DexClassLoader
 * over it, and creates a media player delegate and a base media player from it by reflection.
 * These objects are published through static fields of RemoteInterface. initDex does this on a
 * background thread and copies the APK unless the stored preference already equals 20, the value
 * copyPlugin saves after a successful copy. The static dexClassLoader is shared state that
 * refreshMediaplayerDelegate and refreshMediaPlayer reuse to create fresh instances. Reflection
 * failures are caught and logged rather than thrown.
 */
package com.youku.player.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.draralor.utils.Logger;
import com.youku.player.base.IMediaPlayerDelegate;
import com.youku.player.ui.interf.IBaseMediaPlayer;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PlayerUiUtile {
	private static final String TAG = PlayerUiUtile.class.getSimpleName();
	/**
	 * Shared loader, null until initDex or refreshMediaplayerDelegate builds it; every reflective
	 * lookup in this class goes through it.
	 */
	private static DexClassLoader dexClassLoader;
	private static final String PREF_KEY_APK_PLUGIN_ADDED = "apk_plugin_added";
	private static final String PREF_KEY_COPIED_VERSION_CODE = "youku_copied_version_code";

	public static String apiPath;
	public static String libPath;

	@SuppressLint("NewApi")
	public static void initDex(final Context ctx, final InputStream inputStream,
			final ClassLoader initClassLoader) {
		// The work runs off the caller's thread, so initDex returns before the RemoteInterface
		// fields are set, and a caller reading them right away may see earlier values.
		new Thread(new Runnable() {
			public void run() {
				boolean needCopy = false;
				int lastVersionCode = PreferenceUtil
						.getPreferenceInt(PREF_KEY_COPIED_VERSION_CODE, -1);
				// Only a stored 20 skips the copy; the default -1 or any other value forces one.
				// If that copy fails, no loader is built and no objects are created.
				if (20 == lastVersionCode) {
					needCopy = false;
				} else {
					needCopy = true;
				}

				if (needCopy) {
					boolean isCopied = copyPlugin(ctx, inputStream);
					if (isCopied) {
						dexClassLoader = getDexClassLoader(ctx,
								initClassLoader);
						initMediaPlayer();
					}
				} else {
					dexClassLoader = getDexClassLoader(ctx,
							initClassLoader);
					initMediaPlayer();
				}
			}
		}).start();

	}

	@SuppressLint("NewApi")
	public static void refreshMediaplayerDelegate(Context ctx,
			ClassLoader initClassLoader) {
		// Without a loader, this builds one over whatever APK is in the plugin directory and
		// creates both objects. With a loader, only the delegate is recreated and the existing
		// baseMediaPlayer is kept.
		if (dexClassLoader == null) {
			dexClassLoader = getDexClassLoader(ctx,
					initClassLoader);
			initMediaPlayer();
		} else {
			try {
				Logger.d(TAG, "refreshMediaplayerDelegate");
				// 获取MediaDelegate实现类
				Class<?> medeiaPlayerDelegateClz = dexClassLoader
						.loadClass("com.youku.player.base.MediaPlayerDelegate");
				RemoteInterface.mediaPlayerDelegate = (IMediaPlayerDelegate) medeiaPlayerDelegateClz
						.newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (ClassCastException e) {
				e.printStackTrace();
			}
		}
	}

	@SuppressLint("NewApi")
	private static boolean copyPlugin(Context ctx, InputStream inputStream) {

		long current = System.currentTimeMillis();
		// Same directory and file name that getDexClassLoader reads, so both methods must change
		// together.
		File dexDir = ctx.getDir("plugin", Context.MODE_PRIVATE);
		File file = new File(dexDir, "PlayerUIApk.apk");
		// After the delete, the file no longer exists, so the copy below always runs.
		if (file.exists()) {
			file.delete();
		}
		try {
			if (null == inputStream) {
				// A null stream falls back to the APK bundled in assets under the same name.
				inputStream = ctx.getAssets().open("PlayerUIApk.apk");
			}
			if (!file.exists() || file.length() != inputStream.available()) {
				FileOutputStream os = new FileOutputStream(file);
				byte[] buff = new byte[1024 * 4];
				int l;
				// Copies in 4 KB chunks until read returns -1 at end of stream.
				while ((l = inputStream.read(buff)) != -1) {
					os.write(buff, 0, l);
				}
				os.close();
				inputStream.close();
				// These preferences are saved only after the whole stream is written, so a copy
				// that throws partway never records 20, and the next initDex copies again.
				PreferenceUtil.savePreference(PREF_KEY_APK_PLUGIN_ADDED, true);
				PreferenceUtil.savePreference(PREF_KEY_COPIED_VERSION_CODE,
						20);
			}

		} catch (IOException e) {
			e.printStackTrace();
			Logger.d(TAG, "dex error: " + e.toString());
			PreferenceUtil.savePreference(PREF_KEY_APK_PLUGIN_ADDED, false);
			PreferenceUtil.getPreferenceInt(PREF_KEY_COPIED_VERSION_CODE, -1);
			return false;
		}
		System.out.println("copy plugin time: "
				+ (System.currentTimeMillis() - current));
		return true;
	}

	@SuppressLint("NewApi")
	private static DexClassLoader getDexClassLoader(Context ctx,
			ClassLoader classLoader) {
		ApplicationInfo info = ctx.getApplicationInfo();
		File dexOutputDir = ctx.getDir("dex", Context.MODE_PRIVATE);
		File dexDir = ctx.getDir("plugin", Context.MODE_PRIVATE);
		File file = new File(dexDir, "PlayerUIApk.apk");
		ClassLoader parent = classLoader;
		String librarySearchPath = null;
		// Without a supplied parent, the app's own loader becomes the parent and native libraries
		// come from the app's library directory. Below API 9, which lacks nativeLibraryDir, that
		// path is built from the package name.
		if (classLoader == null) {
			parent = ctx.getClassLoader();
			if (Build.VERSION.SDK_INT > 8) {
				librarySearchPath = info.nativeLibraryDir;
			} else {
				librarySearchPath = new StringBuilder().append("/data/data/")
						.append(info.packageName).append("/lib/").toString();
			}
		} else {
			// With a supplied parent, the native library search path is the plugin APK's own path.
			librarySearchPath = file.getAbsolutePath();
		}
		long current = System.currentTimeMillis();
		Logger.d(TAG, "nativeLibraryDir: " + librarySearchPath);

		System.out.println("get dexclassloader time: "
				+ (System.currentTimeMillis() - current));
		// Optimized dex output goes to the private "dex" directory, and the loader reads the APK
		// that copyPlugin writes.
		return new DexClassLoader(file.getAbsolutePath(),
				dexOutputDir.getAbsolutePath(), librarySearchPath, parent);
	}

	@SuppressLint("NewApi")
	private static void initMediaPlayer() {
		try {
			// 获取MediaDelegate实现类
			Class<?> medeiaPlayerDelegateClz = dexClassLoader
					.loadClass("com.youku.player.base.MediaPlayerDelegate");
			// Both classes are loaded before either is instantiated, so a missing class leaves
			// both RemoteInterface fields untouched. A failure while creating the second object
			// leaves the delegate already replaced.
			Class<?> baseMediaPlayerClz = dexClassLoader
					.loadClass("com.youku.player.BaseMediaPlayer");
			RemoteInterface.mediaPlayerDelegate = (IMediaPlayerDelegate) medeiaPlayerDelegateClz
					.newInstance();
			RemoteInterface.baseMediaPlayer = (IBaseMediaPlayer) baseMediaPlayerClz
					.newInstance();

			if (RemoteInterface.mediaPlayerDelegate == null) {
				Logger.e(TAG, "mediaPlayerDelegate == null");
			}

			if (RemoteInterface.baseMediaPlayer == null) {
				Logger.e(TAG, "baseMediaPlayer == null");
			}
		} catch (ClassNotFoundException e) {
			Logger.e(TAG, e.toString());
			e.printStackTrace();
		} catch (InstantiationException e) {
			Logger.e(TAG, e.toString());
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			Logger.e(TAG, e.toString());
			e.printStackTrace();
		} catch (ClassCastException e) {
			Logger.e(TAG, e.toString());
			e.printStackTrace();
		}
	}

	@SuppressLint("NewApi")
	public static IBaseMediaPlayer refreshMediaPlayer() {
		// Returns a new instance on each call without touching RemoteInterface; the result is null
		// when no loader exists or any reflection step fails.
		if (dexClassLoader != null) {
			try {
				Class<?> baseMediaPlayerClz = dexClassLoader
						.loadClass("com.youku.player.BaseMediaPlayer");
				return (IBaseMediaPlayer) baseMediaPlayerClz.newInstance();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (ClassCastException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

}
