/*
 * Connects the host's click callback to the plugin. createProxy loads the plugin's click-listener
 * interface via AdManager's class loader and wraps the listener in a dynamic proxy. The handler
 * forwards only calls named onClick. Every other call, and any call when the listener is null,
 * does nothing and returns null.
 */
package com.meizu.advertise.api;

import com.meizu.advertise.log.AdLog;
import com.meizu.reflect.ReflectionHelper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public interface ClickListener {
	public static class ClickListenerHandler implements InvocationHandler {
		
		public static Class<?> loadClickListenerClass() throws Exception {
			ClassLoader cl = AdManager.getClassLoader();
			return ReflectionHelper.of(cl, "com.meizu.advertise.plugin.views.listener.IOnClickListener").getType();
		}
		
		public static Object createProxy(ClickListener listener) throws Exception {
			ClassLoader cl = AdManager.getClassLoader();
			Class<?> proxyClass = loadClickListenerClass();
			InvocationHandler handler = new ClickListenerHandler(listener);
			return Proxy.newProxyInstance(cl, new Class[]{proxyClass}, handler);
		}
		
		private ClickListener listener;
		
		private ClickListenerHandler(ClickListener listener) {
			this.listener = listener;
		}

		@Override
		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
			if (listener != null) {
				String methodName = method.getName();
				AdLog.debug("com.meizu.advertise.api OnClickListener invoke:" + methodName);
				// Matching is by name only, so any plugin method named onClick triggers the
				// callback whatever its arguments.
				if ("onClick".equals(methodName)) {
					listener.onClick();
				}
			}
			return null;
		}
	}
	
	public void onClick();
}
