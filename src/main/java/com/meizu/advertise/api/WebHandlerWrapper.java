/*
 * Drives the plugin's web page handler from a host Activity through reflection. The constructor
 * builds a plugin-side handler object from a plugin context, the WebView, and proxies that wrap
 * the dialog factory and the error callback. Each lifecycle and menu method looks up the
 * same-named declared method on the plugin class once, caches it, and invokes it on that handler.
 * The class, the constructor and the methods are cached in static fields shared by all instances.
 * Failures are passed to AdManager.handleException instead of propagating, and a constructor
 * failure also finishes the Activity.
 */
package com.meizu.advertise.api;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.webkit.WebView;

import com.meizu.advertise.proxy.DownloadDialogProxy;
import com.meizu.advertise.proxy.WebTitleListenerHandler;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class WebHandlerWrapper {
	
	/**
	 * Each cache field stays null until its first successful lookup and is then reused by every
	 * wrapper.
	 */
	private static Class<?> webHandlerClass;
	private static Constructor<?> webHandlerConstructor;
	private static Method onCreateMethod;
	private static Method onRefreshMethod;
	private static Method onCopyUrlMethod;
	private static Method onOpenWithBrowserMethod;
	private static Method onBackPressedMethod;
	private static Method onSaveInstanceStateMethod;
	private static Method onResumeMethod;
	private static Method onStartMethod;
	private static Method onRestartMethod;
	private static Method onPauseMethod;
	private static Method onStopMethod;
	private static Method onDestroyMethod;

	/**
	 * Remains null when construction fails; later calls then invoke on null, which Method.invoke
	 * rejects with a NullPointerException that handleException receives.
	 */
	private Object handler;
	
	private static Class<?> loadWebHandlerClass() throws Exception {
		// The class is loaded once from AdManager's class loader and kept for the life of this
		// class.
		if (webHandlerClass == null) {
			webHandlerClass = AdManager.getClassLoader().loadClass("com.meizu.advertise.plugin.web.WebHandler");
		}
		return webHandlerClass;
	}
	
	public WebHandlerWrapper(Activity activity, WebView webView, DialogFactory dialogFactory, ErrorCallback callback) {
		try {
			if (webHandlerConstructor == null) {
				// getConstructor matches only a public constructor with exactly these parameter
				// types. The last two are plugin-side types supplied by the proxy helpers, and
				// ContextWrapper admits the plugin context built below.
				Constructor<?> c = loadWebHandlerClass().getConstructor(new Class<?>[] {ContextWrapper.class, WebView.class, DownloadDialogProxy.getDialogFactoryClass(), WebTitleListenerHandler.getListenerClass()});
				c.setAccessible(true);
				webHandlerConstructor = c;
			}
			// A fresh plugin context is created from the Activity for each wrapper.
			Context pluginContext = AdManager.newPluginContext(activity);
			handler = webHandlerConstructor.newInstance(pluginContext, webView, DownloadDialogProxy.createProxy(dialogFactory), WebTitleListenerHandler.createProxy(callback));
		} catch (Exception e) {
			AdManager.handleException(e);
			// Finishing the Activity keeps it from running with no plugin handler behind it.
			activity.finish();
		}
	}
	
	public void onCreate(Bundle savedInstanceState) {
		try {
			if (onCreateMethod == null) {
				// getDeclaredMethod finds only methods declared on WebHandler itself, whatever
				// their access, which is why setAccessible is called.
				Method m = loadWebHandlerClass().getDeclaredMethod("onCreate", Bundle.class);
				m.setAccessible(true);
				onCreateMethod = m;
			}
			onCreateMethod.invoke(handler, savedInstanceState);
		} catch (Exception e) {
			AdManager.handleException(e);
		}
	}

	/**
	 * The menu actions below follow the same lookup, cache and invoke pattern with no arguments.
	 */
	public void onRefresh() {
		try {
			if (onRefreshMethod == null) {
				Method m = loadWebHandlerClass().getDeclaredMethod("onRefresh");
				m.setAccessible(true);
				onRefreshMethod = m;
			}
			onRefreshMethod.invoke(handler);
		} catch (Exception e) {
			AdManager.handleException(e);
		}
	}

	public void onCopyUrl() {
		try {
			if (onCopyUrlMethod == null) {
				Method m = loadWebHandlerClass().getDeclaredMethod("onCopyUrl");
				m.setAccessible(true);
				onCopyUrlMethod = m;
			}
			onCopyUrlMethod.invoke(handler);
		} catch (Exception e) {
			AdManager.handleException(e);
		}
	}

	public void onOpenWithBrowser() {
		try {
			if (onOpenWithBrowserMethod == null) {
				Method m = loadWebHandlerClass().getDeclaredMethod("onOpenWithBrowser");
				m.setAccessible(true);
				onOpenWithBrowserMethod = m;
			}
			onOpenWithBrowserMethod.invoke(handler);
		} catch (Exception e) {
			AdManager.handleException(e);
		}
	}

	public void onBackPressed() {
		try {
			if (onBackPressedMethod == null) {
				Method m = loadWebHandlerClass().getDeclaredMethod("onBackPressed");
				m.setAccessible(true);
				onBackPressedMethod = m;
			}
			onBackPressedMethod.invoke(handler);
		} catch (Exception e) {
			AdManager.handleException(e);
		}
	}

	public void onSaveInstanceState(Bundle outState) {
		try {
			if (onSaveInstanceStateMethod == null) {
				Method m = loadWebHandlerClass().getDeclaredMethod("onSaveInstanceState", Bundle.class);
				m.setAccessible(true);
				onSaveInstanceStateMethod = m;
			}
			// The Activity's bundle is passed on unchanged to the plugin's onSaveInstanceState.
			onSaveInstanceStateMethod.invoke(handler, outState);
		} catch (Exception e) {
			AdManager.handleException(e);
		}
	}

	/**
	 * Nothing forwards lifecycle events automatically; the host Activity must call each of these
	 * from its matching callback.
	 */
	public void onResume() {
		try {
			if (onResumeMethod == null) {
				Method m = loadWebHandlerClass().getDeclaredMethod("onResume");
				m.setAccessible(true);
				onResumeMethod = m;
			}
			onResumeMethod.invoke(handler);
		} catch (Exception e) {
			AdManager.handleException(e);
		}
	}

	public void onStart() {
		try {
			if (onStartMethod == null) {
				Method m = loadWebHandlerClass().getDeclaredMethod("onStart");
				m.setAccessible(true);
				onStartMethod = m;
			}
			onStartMethod.invoke(handler);
		} catch (Exception e) {
			AdManager.handleException(e);
		}
	}

	public void onRestart() {
		try {
			if (onRestartMethod == null) {
				Method m = loadWebHandlerClass().getDeclaredMethod("onRestart");
				m.setAccessible(true);
				onRestartMethod = m;
			}
			onRestartMethod.invoke(handler);
		} catch (Exception e) {
			AdManager.handleException(e);
		}
	}

	public void onPause() {
		try {
			if (onPauseMethod == null) {
				Method m = loadWebHandlerClass().getDeclaredMethod("onPause");
				m.setAccessible(true);
				onPauseMethod = m;
			}
			onPauseMethod.invoke(handler);
		} catch (Exception e) {
			AdManager.handleException(e);
		}
	}

	public void onStop() {
		try {
			if (onStopMethod == null) {
				Method m = loadWebHandlerClass().getDeclaredMethod("onStop");
				m.setAccessible(true);
				onStopMethod = m;
			}
			onStopMethod.invoke(handler);
		} catch (Exception e) {
			AdManager.handleException(e);
		}
	}

	public void onDestroy() {
		try {
			// A failed lookup leaves the cache field null, so the lookup is retried on the next
			// call.
			if (onDestroyMethod == null) {
				Method m = loadWebHandlerClass().getDeclaredMethod("onDestroy");
				m.setAccessible(true);
				onDestroyMethod = m;
			}
			onDestroyMethod.invoke(handler);
		} catch (Exception e) {
			AdManager.handleException(e);
		}
	}

}
