/*
 * Caches reflective Method lookups under a string key built from the class name, the method name
 * and the parameter type names. Each entry keeps either the found Method or a count of failed
 * lookups. A failed lookup is retried on each call until it has failed six times; the entry is
 * then marked missing and null is returned without reflecting. All access to methodCache is
 * serialized by locking on the map.
 */
package com.meizu.media.comment.util;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.ArrayMap;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class ReflectCache {
    private static Map<String, CacheEntry<Class<?>>> classCache;
    private static Map<String, CacheEntry<Method>> methodCache;
    private static Map<String, CacheEntry<Constructor<?>>> constructorCache;

    static {
        // ArrayMap exists only from KitKat, so older releases fall back to HashMap.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            classCache = new ArrayMap<>();
            methodCache = new ArrayMap<>();
            constructorCache = new ArrayMap<>();

        } else {
            classCache = new HashMap<>();
            methodCache = new HashMap<>();
            constructorCache = new HashMap<>();

        }


    }

    @Nullable
    public static Method getCachedMethod(Class<?> cls, String name, Class<?>[] args) {
        Method ret = null;
        if (null == cls)
            return ret;

        // For example, Window.class, "setForcedNavigationBarColor" and {boolean.class} give
        // "android.view.Window:setForcedNavigationBarColor:boolean". Type names are joined with no
        // separator, and null args leave the key ending in ":".
        String methodName = cls.getName() + ":" + name + ":";
        if (args != null) {
            for (Class<?> arg : args) {
                methodName += arg.getName();
            }
        }
        Log.d("ReflectInner", "getMethod name is : " + methodName);

        synchronized (methodCache) {
            CacheEntry<Method> cacheEntry = methodCache.get(methodName);
            if (null != cacheEntry) {
                if (null != cacheEntry.value) {
                    Log.d("ReflectInner", "get method from WrapMap.");
                    ret = cacheEntry.value;

                } else if (cacheEntry.missing) {
                    ret = null;

                } else {
                    Log.d("ReflectInner", "get method from reflect many times." + cacheEntry.missCount);
                    cacheEntry = fillCacheEntry(cls, name, args, cacheEntry);
                    ret = cacheEntry.value;

                }

            } else {
                cacheEntry = fillCacheEntry(cls, name, args, null);
                Log.d("ReflectInner", "get method from reflect. instance = " + cacheEntry.value);
                methodCache.put(methodName, cacheEntry);
                ret = cacheEntry.value;
            }
        }

        return ret;
    }

    @NonNull
    private static CacheEntry<Method> fillCacheEntry(Class<?> cls, String name, Class<?>[] sArgs, CacheEntry<Method> cacheEntry) {
        if (null == cacheEntry)
            cacheEntry = new CacheEntry<>();
        // getDeclaredMethod finds only methods declared on cls itself, not inherited ones, and a
        // NoSuchMethodException becomes null.
        cacheEntry.value = findDeclaredMethod(cls, name, sArgs);
        if (null == cacheEntry.value)
            cacheEntry.recordMiss();
        return cacheEntry;
    }

    private static Method findDeclaredMethod(Class<?> cls, String name, Class<?>[] sArgs) {
        Method ret = null;
        try {
            if (null == sArgs)
                ret = cls.getDeclaredMethod(name);
            else
                ret = cls.getDeclaredMethod(name, sArgs);
        } catch (NoSuchMethodException e) {
        }
        return ret;
    }

    private static class CacheEntry<T> {
        private int missCount;
        T value;
        boolean missing;

        // Stops further lookups after more than five misses
        public void recordMiss() {
            missCount++;
            // missing turns true on the sixth miss, when missCount reaches 6.
            if (missCount > 5) {
                missing = true;
            }
        }

    }
}
