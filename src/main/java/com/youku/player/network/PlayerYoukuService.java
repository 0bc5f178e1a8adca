/*
 * Registry mapping interface class names to shared implementation instances, filled when the class
 * loads. A fresh request builds a new instance of the registered object's class through its
 * no-argument constructor, and gives null if that construction throws.
 */
package com.youku.player.network;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求封装service类
 *
 */
public final class PlayerYoukuService {

	/**
	 * 持有所有service的实例化对象
	 */
	private static Map<String, Object> services = new HashMap<String, Object>();

	public static <T> T getService(Class<T> clazz) {
		return (T) services.get(clazz.getName());
	}

	/**
	 * isFresh为true时返回一个新创建的实例，否则返回共享实例
	 */
	public static <T> T getService(Class<T> clazz, boolean isFresh) {
		T t = null;
		if (!isFresh) {
			t = getService(clazz);
		} else {
			try {
				t = (T) getService(clazz).getClass().newInstance();
			} catch (InstantiationException e) {
			} catch (IllegalAccessException e) {
			}
		}
		return t;
	}

	static {
		// IPlayerHttpRequest is the only interface registered here, backed by
		// PlayerHttpRequestManager.
		services.put(IPlayerHttpRequest.class.getName(), new PlayerHttpRequestManager());
	}
}
