/*
 * Reads Android system properties through reflection on the SystemProperties class and caches the
 * class after the first lookup. Any lookup or call failure makes the getter return the caller's
 * default.
 */
package com.meizu.media.comment.util;

import java.lang.reflect.Method;

public class SystemPropertiesUtils {
    private static Class<?> systemPropertiesClass = null;

    public static boolean getBooleanProperty(String propName, boolean defValue) {
        Object result = invokeSystemProperties("getBoolean", new Class[]{String.class, boolean.class}, new Object[]{propName, defValue});
        // A null result means the reflection failed, so defValue is returned.
        return result != null ? (boolean) result : defValue;
    }

    private static Object invokeSystemProperties(String method, Class[] parameters, Object[] args) {
        Object result = null;
        try {
            // The cache is not synchronized. Concurrent first calls may both look up the class,
            // but they get the same Class.
            if (systemPropertiesClass == null) {
                systemPropertiesClass = Class.forName("android.os.SystemProperties");
            }
            Method m = systemPropertiesClass.getDeclaredMethod(method, parameters);
            // The target is a static method, so the receiver argument is ignored.
            result = m.invoke(systemPropertiesClass, args);
        } catch (Exception exception) {
            // reflection unavailable: result stays null
        }
        return result;
    }
}
