/*
 * Sets a boolean field declared directly on cls (not inherited) of obj through reflection, forcing
 * access and then restoring the earlier flag; errors are printed and otherwise ignored.
 */
package com.youku.player.analytics;

import java.lang.reflect.Field;

public class ReflectFields {
	public static void setBooleanField(Class cls, Object obj, String fieldName, boolean value) {
		try {
			Field field = cls.getDeclaredField(fieldName);
			boolean accessible = field.isAccessible();
			field.setAccessible(true);
			if (field.getBoolean(obj) != value)
				field.setBoolean(obj, value);
			field.setAccessible(accessible);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
