/*
 * Caches reflective lookups of classes, public constructors and declared methods in three static
 * maps, each keyed by a string built from the class and parameter type names. Each public getter
 * locks its own map and returns a cached member at once. Otherwise it runs the lookup through a
 * reflect* helper, which fills or updates a WrapEntry. A miss is cached too, so later calls retry
 * the lookup until the entry has missed six times; after that the entry is marked failed and the
 * getter returns null without reflecting. Nothing in this class removes an entry, so a found
 * member stays cached.
 */
package com.meizu.media.video.base.util;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.ArrayMap;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 统一管理class, method, constructor的缓存和获取
 */

public class ReflectCache {
    /**
     * Keyed by the exact string passed to forName; an entry whose value is null marks a lookup
     * that has missed so far.
     */
    private static Map<String, WrapEntry<Class<?>>> classCache;

    /**
     * Keyed as class name, colon, method name, colon, then the parameter type names with no
     * separator, e.g. "java.lang.String:valueOf:int".
     */
    private static Map<String, WrapEntry<Method>> methodCache;

    /**
     * Keyed as class name followed directly by the parameter type names; a null params and an
     * empty params array give the same key and the same lookup.
     */
    private static Map<String, WrapEntry<Constructor<?>>> constructorCache;

    static {
        // android.util.ArrayMap exists only from API 19, so older releases fall back to HashMap;
        // every access to either map happens under that map's own lock.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            classCache = new ArrayMap<String, WrapEntry<Class<?>>>();
            methodCache = new ArrayMap<String, WrapEntry<Method>>();
            constructorCache = new ArrayMap<String, WrapEntry<Constructor<?>>>();
        } else {
            classCache = new HashMap<String, WrapEntry<Class<?>>>();
            methodCache = new HashMap<String, WrapEntry<Method>>();
            constructorCache = new HashMap<String, WrapEntry<Constructor<?>>>();
        }
    }

    /**
     * Returns the public constructor of cls matching params, or null when there is none or the
     * entry has failed. The lookup runs inside the lock, so concurrent constructor requests wait
     * on each other, while method and class lookups use their own maps and locks.
     */
    @Nullable
    public static Constructor<?> getConstructor(Class<?> cls, Class<?>[] params) {
        StringBuilder classMapName = new StringBuilder();
        classMapName.append(cls.getName());
        if (null != params) {
            for(Class<?> c : params) {
                classMapName.append(c.getName());
            }
        }
        String name = classMapName.toString();

        Log.d("ReflectInner", "constructor name is : " + name);
        Constructor<?> con = null;
        synchronized (constructorCache) {
            WrapEntry<Constructor<?>> cacheResult = constructorCache.get(name);
            if(null != cacheResult) {
                if(null != cacheResult.value) {
                    Log.d("ReflectInner", "get instance from WrapMap.");
                    con = cacheResult.value;
                } else {
                    // A cached miss is retried until recordMiss marks it failed; the same entry
                    // object is updated in place, so the map needs no new put.
                    if(!cacheResult.failed) {
                        con = reflectConstructor(cls, params, cacheResult).value;
                        Log.d("ReflectInner", "get instance from reflect many times." + cacheResult.missCount);
                    }
                }
            } else {
                // The first request stores its entry even when the lookup missed, which starts
                // that entry's miss count at one.
                cacheResult = reflectConstructor(cls, params, null);
                constructorCache.put(name, cacheResult);
                Log.d("ReflectInner", "get instance from reflect. instance = " + cacheResult.value);
                con = cacheResult.value;
            }
        }
        return con;
    }

    /**
     * Looks the member up again; on a miss it bumps the entry's count, and on a success it
     * overwrites value, after which the getter serves the member from the cache.
     */
    @NonNull
    private static WrapEntry<Constructor<?>> reflectConstructor(Class<?> cls, Class<?>[] params, WrapEntry<Constructor<?>> cacheResult) {
        if(null == cacheResult) {
            cacheResult = new WrapEntry<>();
        }
        cacheResult.value = findConstructor(cls, params);
        if(null == cacheResult.value) {
            cacheResult.recordMiss();
        }
        return cacheResult;
    }

    @Nullable
    private static Constructor<?> findConstructor(Class<?> cls, Class<?>[] params) {
        Constructor<?> con = null;
        try {
            // Class.getConstructor sees only public constructors; only NoSuchMethodException is
            // swallowed, so any other exception leaves through getConstructor.
            con = null == params ? cls.getConstructor() : cls.getConstructor(params);
        } catch (NoSuchMethodException ignored) {
        }
        return con;
    }
    /**
     * Returns the method declared directly on clazz with this name and these parameter types, or
     * null for a null clazz, a missing method or a failed entry.
     */
    @Nullable
    public static Method getMethod(Class<?> clazz, String name, @Nullable Class<?>[] params) {
        if(null == clazz) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(clazz.getName()).append(":").append(name).append(":");
        if(null != params) {
            for(Class<?> c : params) {
                builder.append(c.getName());
            }
        }
        String methodName = builder.toString();
        Log.d("ReflectInner", "getMethod name is : " + methodName);
        Method method = null;
        synchronized (methodCache) {
            WrapEntry<Method> result = methodCache.get(methodName);
            if(null != result) {
                if(null != result.value) {
                    Log.d("ReflectInner", "get method from WrapMap.");
                    method = result.value;
                } else {

                    if(!result.failed) {
                        Log.d("ReflectInner", "get method from reflect many times." + result.missCount);
                        method = reflectMethod(clazz, name, params, result).value;
                    }
                }
            } else {
                result = reflectMethod(clazz, name, params, null);
                Log.d("ReflectInner", "get method from reflect. instance = " + result.value);
                methodCache.put(methodName, result);
                method = result.value;
            }
        }
        return method;
    }
    @NonNull
    private static WrapEntry<Method> reflectMethod(Class<?> clazz, String name, @Nullable Class<?>[] params, WrapEntry<Method> result) {
        if(null == result) {
            result = new WrapEntry<>();
        }
        result.value = findMethod(clazz, name, params);
        if(null == result.value) {
            result.recordMiss();
        }
        return result;
    }

    private static Method findMethod(Class<?> clazz, String name, @Nullable Class<?>[] params) {
        Method method = null;
        try {
            // getDeclaredMethod finds methods of any access declared on clazz itself but not
            // inherited ones, and the Method is not made accessible here.
            method = null == params ? clazz.getDeclaredMethod(name) : clazz.getDeclaredMethod(name, params);
        } catch (NoSuchMethodException ignored) {
        }
        return method;
    }

    @Nullable
    public static Class<?> forName(String className) {
        Class<?> cls = null;
        synchronized (classCache) {
            WrapEntry<Class<?>> result = classCache.get(className);
            if(null != result) {
                if(null != result.value) {
                    Log.d("ReflectInner", "get class from WrapMap.");
                    cls = result.value;
                } else {
                    if(!result.failed) {
                        Log.d("ReflectInner", "get class from reflect many times." + result.missCount);
                        cls = reflectClass(className, result).value;
                    }
                }
            } else {
                result = reflectClass(className, null);
                Log.d("ReflectInner", "get class from reflect. instance = " + result.value);
                classCache.put(className, result);
                cls = result.value;
            }
        }
        return cls;
    }

    private static WrapEntry<Class<?>> reflectClass(String className, WrapEntry<Class<?>> result) {
        if(null == result) {
            result = new WrapEntry<>();
        }
        result.value = findClass(className);
        if(null == result.value) {
            result.recordMiss();
        }
        return result;
    }

    private static Class<?> findClass(String className){
        Class<?> cls = null;
        try {
            // Single-argument Class.forName initialises the class and uses this class's loader.
            // Each miss prints a stack trace, and Errors such as ExceptionInInitializerError are
            // not caught.
            cls = Class.forName(className);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return cls;
    }

    /**
     * Per-key cache record used by all three maps: value holds the found member, and failed stops
     * further lookups once the misses exceed five.
     */
    private static class WrapEntry<T> {
        T value;
        boolean failed;
        private int missCount;

        public void recordMiss() {
            missCount++;
            // Trace: misses one to five leave failed false; the sixth makes missCount 6, so failed
            // is set and the seventh call returns null without reflecting.
            if(missCount > 5) {
                failed = true;
            }
        }
    }

}
