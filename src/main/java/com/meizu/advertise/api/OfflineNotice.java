/*
 * Defines the host's offline notice, with show taking a string and cancel, and exposes it to the
 * plugin. createProxy loads the plugin's notice factory type through AdManager's class loader and
 * returns a dynamic proxy implementing it. showNotice and cancelNotice are forwarded by name. Any
 * other call is invoked reflectively on the notice object itself.
 */
package com.meizu.advertise.api;

import com.meizu.reflect.ReflectionHelper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public interface OfflineNotice {
	public static class OfflineNoticeHandler implements InvocationHandler {
		
		public static Class<?> loadNoticeClass() throws Exception {
			ClassLoader cl = AdManager.getClassLoader();
			return ReflectionHelper.of(cl, "com.meizu.advertise.plugin.download.OfflineNoticeFactory").getType();
		}
		
		public static Object createProxy(OfflineNotice notice) throws Exception {
			ClassLoader cl = AdManager.getClassLoader();
			Class<?> proxyClass = loadNoticeClass();
			InvocationHandler handler = new OfflineNoticeHandler(notice);
			return Proxy.newProxyInstance(cl, new Class[]{proxyClass}, handler);
		}
		
		private OfflineNotice notice;
		
		private OfflineNoticeHandler(OfflineNotice notice) {
			this.notice = notice;
		}

		@Override
		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
			// A null notice turns every proxied call into a no-op returning null.
			if (notice == null) {
				return null;
			}
			String methodName = method.getName();
			if ("showNotice".equals(methodName)) {
				// The first argument is cast straight to String and handed to the host notice.
				String url = (String) args[0];
				notice.showNotice(url);
				return null;
			} else if ("cancelNotice".equals(methodName)) {
				notice.cancelNotice();
				return null;
			} else {
				return method.invoke(notice, args);
			}
		}
		
	}
	
	public void showNotice(String url);
	public void cancelNotice();
}
