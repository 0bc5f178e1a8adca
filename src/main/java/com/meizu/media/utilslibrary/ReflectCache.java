/*
 * Caches reflective lookups of classes by name, and of declared methods by class, name and
 * parameter types, in static maps so that repeated calls skip reflection. getMethod and findClass
 * each lock their own map and look for an entry. On a miss they call reflectMethod or
 * reflectClass, which do the lookup and count failures in a CacheEntry. A found value is served
 * from its entry from then on. A lookup that keeps failing is retried until its entry is marked
 * failed; after that, null is returned without reflecting.
 */
package com.meizu.media.utilslibrary;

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
 * 反射工具类
 */
public class ReflectCache {

    /**
     * Keyed by fully qualified class name. An entry is stored even when the class could not be
     * loaded, so its failure count carries over between calls.
     */
    private static Map<String, CacheEntry<Class<?>>> classCache;
    private static Map<String, CacheEntry<Method>> methodCache;
    private static Map<String, CacheEntry<Constructor<?>>> constructorCache;

    private static final int FAILED_LIMIT = 5;

    static {
        // android.util.ArrayMap exists only from API 19, so older platforms use HashMap instead.
        // getMethod and findClass lock the map because neither type is thread-safe.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            classCache = new ArrayMap<String, CacheEntry<Class<?>>>();
            methodCache = new ArrayMap<String, CacheEntry<Method>>();
            constructorCache = new ArrayMap<String, CacheEntry<Constructor<?>>>();
        } else {
            classCache = new HashMap<String, CacheEntry<Class<?>>>();
            methodCache = new HashMap<String, CacheEntry<Method>>();
            constructorCache = new HashMap<String, CacheEntry<Constructor<?>>>();
        }
    }

    /**
     * 动态获取Method
     *
     * @param clazz      class
     * @param methodName method name
     * @param parameterTypes method parameter type
     * @return Method or null
     */
    @Nullable
    public static Method getMethod(Class<?> clazz,
                                   String methodName, Class<?>[] parameterTypes) {

        Method out = null;

        if (clazz != null) {
            // The key joins the class name, the method name and the parameter type names, with no
            // separator between type names. For example, foo(String, int) on com.x.A gives
            // "com.x.A:foo:java.lang.Stringint". A null or empty parameterTypes gives the same
            // key.
            String key = clazz.getName();
            key = key + ":" + methodName + ":";
            if(parameterTypes!=null){
                for (Class<?> cl : parameterTypes) {
                    key = key + cl.getName();
                }
            }
            Log.d("ReflectInner", "getMethod name is : " + key);
            // The lock is held across the lookup, so two threads asking for the same key reflect
            // once, and the second thread sees the stored entry.
            synchronized (methodCache) {
                CacheEntry<Method> cacheEntry = methodCache.get(key);
                if (cacheEntry != null) {
                    if (cacheEntry.value != null) {
                        Log.d("ReflectInner", "get method from WrapMap.");
                        out = cacheEntry.value;
                    } else if (cacheEntry.failed) {
                        //get method from cache , but already failed before
                    } else {
                        //failed before, but the retry limit is not reached yet
                        Log.d("ReflectInner", "get method from reflect many times."+cacheEntry.missCount);
                        // The retry updates the cached entry in place, so no put is needed;
                        // another miss raises its count.
                        out = reflectMethod(clazz, methodName, parameterTypes, cacheEntry).value;
                    }
                } else {
                    // A new entry is cached whether or not the method was found, so a first miss
                    // already counts toward FAILED_LIMIT.
                    cacheEntry = reflectMethod(clazz, methodName, parameterTypes,null);
                    Log.d("ReflectInner", "get method from reflect. instance = "+cacheEntry.value);
                    methodCache.put(key, cacheEntry);
                    out = cacheEntry.value;
                }

            }
        }

        return out;
    }

    @Nullable
    public static Class<?> findClass(String className) {
        synchronized (classCache) {
            CacheEntry<Class<?>> cacheEntry = classCache.get(className);

            Class<?> cls;
            if(cacheEntry!=null){
                if(cacheEntry.value!=null){
                    Log.d("ReflectInner", "get class from WrapMap.");
                    cls = cacheEntry.value;
                } else if(cacheEntry.failed){
                    cls = null;
                } else {
                    Log.d("ReflectInner", "get class from reflect many times."+cacheEntry.missCount);
                    cls = reflectClass(className,cacheEntry).value;
                }

            }else {
                cacheEntry = reflectClass(className,null);
                Log.d("ReflectInner", "get class from reflect. instance = "+cacheEntry.value);
                classCache.put(className, cacheEntry);
                cls = cacheEntry.value;
            }

            return cls;

        }
    }

    @NonNull
    private static CacheEntry<Method> reflectMethod(Class<?> clazz, String methodName, Class<?>[] parameterTypes,
            CacheEntry<Method> cacheEntry) {
        if(cacheEntry==null){
            cacheEntry = new CacheEntry<Method>();
        }

        // Each retry overwrites value, so a success after earlier misses turns the entry into a
        // lasting hit.
        cacheEntry.value = lookupDeclaredMethod(clazz, methodName, parameterTypes);

        if(cacheEntry.value==null){
            cacheEntry.recordMiss();
        }

        return cacheEntry;
    }

    /**
     * 通过反射访问
     *
     * @param clazz      class
     * @param methodName method name
     * @param parameterTypes parameters
     * @return Method or null
     */
    private static Method lookupDeclaredMethod(Class<?> clazz,String methodName,Class<?>[] parameterTypes)  {
        try {
            if (parameterTypes == null) {
                // getDeclaredMethod sees only methods declared on clazz itself, not inherited
                // ones, whatever their visibility.
                return clazz.getDeclaredMethod(methodName);
            } else {
                return clazz.getDeclaredMethod(methodName, parameterTypes);
            }
        } catch (NoSuchMethodException e) {
        }

        return null;
    }

    private static CacheEntry<Class<?>> reflectClass(String className, CacheEntry<Class<?>> cacheEntry) {

        if(cacheEntry==null){
            cacheEntry = new CacheEntry<Class<?>>();
        }

        cacheEntry.value = loadClassByName(className);

        if (cacheEntry.value==null){
            cacheEntry.recordMiss();
        }

        return cacheEntry;
    }

    private static Class<?> loadClassByName(String className) {

        Class<?> out;
        try {
            // Class.forName loads and initializes the class with this class's loader. A missing
            // class prints a stack trace and yields null.
            out = Class.forName(className);
        } catch (ClassNotFoundException e) {
            out = null;
            e.printStackTrace();
        }

        return out;
    }


    private static class CacheEntry<T>{
        private int missCount;
        boolean failed;
        T value;

        /**
         * missCount must exceed FAILED_LIMIT. Misses 1 to 5 leave the entry retryable and the
         * sixth sets failed, so a name is looked up at most six times.
         */
        public void recordMiss(){
            missCount++;
            if(missCount>FAILED_LIMIT){
                failed = true;
            }
        }
    }

}
