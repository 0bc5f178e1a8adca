/*
 * Looks a method up through ReflectCache and invokes it on an instance, returning its result.
 */
package com.meizu.media.comment.util;

import android.support.annotation.Nullable;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * Invokes methods through reflection, using the cached method lookup.
 */
public class ReflectInvoker {

    @Nullable
    public static Object invokeReflective(Class<?> cls, Object instance, String name, Class<?>[] args, Object[] values) {
        Object ret = null;
        Method methodObj = ReflectCache.getCachedMethod(cls, name, args);

        if (null != methodObj) {
            try {
                // setAccessible lets non-public methods be called. Any failure, including an
                // exception thrown by the target, is logged and yields null, the same result as a
                // missing method or a void method.
                methodObj.setAccessible(true);
                ret = methodObj.invoke(instance, values);
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("ReflectInnerHelper", "invokeMethod Exception: " + e.getMessage());
            }
        }
        return ret;
    }
}
