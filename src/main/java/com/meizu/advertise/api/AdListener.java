/*
 * Defines the host-side ad event callbacks and connects them to the plugin. createProxy loads the
 * plugin's listener interface through AdManager's class loader and returns a dynamic proxy. That
 * proxy's handler turns each plugin call into a call on the wrapped listener. Calls are matched by
 * method name only, arguments are unboxed from the args array, and every call returns null. Close
 * events are routed by the listener's type: code-carrying listeners get the integer argument, and
 * AdEventListener gets the no-argument onClose.
 */
package com.meizu.advertise.api;

import com.meizu.advertise.log.AdLog;
import com.meizu.reflect.ReflectionHelper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public interface AdListener {
	public static class AdListenerHandler implements InvocationHandler {
		
		public static Class<?> loadListenerClass() throws Exception {
			ClassLoader cl = AdManager.getClassLoader();
			return ReflectionHelper.of(cl, "com.meizu.advertise.plugin.views.listener.IAdListener").getType();
		}
		
		public static Object createProxy(AdListener listener) throws Exception {
			ClassLoader cl = AdManager.getClassLoader();
			Class<?> proxyClass = loadListenerClass();
			InvocationHandler handler = new AdListenerHandler(listener);
			// The proxy is created in the plugin's class loader and implements the plugin's own
			// interface, so the plugin can call it as its own listener while the calls land in
			// this handler.
			return Proxy.newProxyInstance(cl, new Class[]{proxyClass}, handler);
		}
		
		private AdListener listener;
		
		private AdListenerHandler(AdListener listener) {
			this.listener = listener;
		}

		@Override
		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
			// With a null listener every call is a no-op returning null.
			if (listener != null) {
				String methodName = method.getName();
				AdLog.debug("com.meizu.advertise.api AdListener invoke:" + methodName);
				if ("onLoadFinished".equals(methodName)) {
					listener.onLoadFinished();
				} else if ("onNoAd".equals(methodName)) {
					// args[0] is unboxed directly, so the plugin must pass a Long here and a
					// String for onError.
					long interval = (Long) args[0];
					listener.onNoAd(interval);
				} else if ("onError".equals(methodName)) {
					String error = (String) args[0];
					listener.onError(error);
				} else if ("onExposed".equals(methodName)) {
					listener.onExposed();
				} else if ("onClick".equals(methodName)) {
					listener.onClick();
				} else if ("onClose".equals(methodName)) {
					// The code-carrying type is tested first, so a listener implementing both
					// close types receives only onClose(int), and for such a listener a close call
					// with null args is dropped.
					if (listener instanceof CloseListenerWithCode) {
						if (args != null) {
							int code = (Integer) args[0];
							((CloseListenerWithCode) listener).onClose(code);
						}
					} else if (listener instanceof AdEventListener) {
						((AdEventListener) listener).onClose();
					}
				} else if ("onDataLoadFinished".equals(methodName)) {
					
				}
			}
			return null;
		}
		
	}
	
	public void onLoadFinished();	
	public void onNoAd(long interval);
	public void onError(String error);
	public void onExposed();
	public void onClick();
}
