/*
 * Lets the plugin ask the host to load a URL. WebViewProxyHandler.createProxy returns null for a
 * null callback. Otherwise it returns a dynamic proxy implementing the plugin's web view
 * interface, loaded from the given class loader. Calls named loadUrl go to the callback with
 * args[0] as the URL. Any other call, including equals and hashCode on the proxy, is invoked
 * reflectively on the handler itself.
 */
package com.meizu.advertise.api;

import com.meizu.reflect.ReflectionHelper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public interface WebViewCallback {
	public void loadUrl(String url);
	
	 static class WebViewProxyHandler implements InvocationHandler {
		private WebViewCallback target;
		private Object proxyObject;
		
		private WebViewProxyHandler(WebViewCallback target) {
			this.target = target;
		}
		
		public static Class<?> loadWebViewClass(ClassLoader cl) throws Exception {
			return ReflectionHelper.of(cl, "com.meizu.advertise.plugin.js.IWebView").getType();
		}

		
		public static Object createProxy(WebViewCallback callback, ClassLoader classLoader) throws Exception {
			Object proxyObj = null;
			if (callback == null) {
				proxyObj = null;
			} else {
				Class<?> proxyClass = WebViewProxyHandler.loadWebViewClass(classLoader);
				WebViewProxyHandler handler = new WebViewProxyHandler(callback);
				proxyObj = Proxy.newProxyInstance(classLoader, new Class<?>[]{proxyClass}, handler);
				// The proxy is stored so the handler's equals, reached through the proxy, can
				// compare against it.
				handler.proxyObject = proxyObj;
			}
			return proxyObj;
		}


		@Override
		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
			if ("loadUrl".equals(method.getName())) {
				target.loadUrl((String)args[0]);
				return null;
			}
			return method.invoke(this, args);
		}
		
		@Override
		public boolean equals(Object obj) {
			if (proxyObject == obj) {
				return true;
			}
			if (obj == null || proxyObject == null) {
				return false;
			}
			if (proxyObject.getClass() != obj.getClass()) {
				return false;
			}
			return proxyObject == obj ? true : false;
		}
		
		@Override
		public int hashCode() {
			// The proxy's hash follows the callback's hash, or 0 for a null callback.
			return target == null ? 0 : target.hashCode();
		}
	}
}
