/*
 * Loads classes and finds public methods by reflection, caching both in static maps behind a
 * lazily created singleton. loadClass with caching on records each class as a ClassCache.
 * getMethod then stores methods in that class's own map, or else in the shared methodCache keyed
 * with the class name. Both lookups are synchronized on the single instance.
 */
package com.meizu.flyme.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

public class ReflectionCache {
    private final String name = "ReflectionCache";
    public static HashMap<String, ClassCache> classCaches;
    public static HashMap<String, Method> methodCache;
    public static HashMap<String, Field> fieldCache;

    /**
     * The JVM runs Holder's initializer once, on the first access from getInstance, so the
     * instance is created lazily without explicit locking.
     */
    private static class Holder {
        private static final ReflectionCache INSTANCE = new ReflectionCache();
    }
    /**
     * The static maps are assigned here, so they stay null until getInstance has created the
     * instance.
     */
    private ReflectionCache(){
        classCaches = new HashMap();
        methodCache = new HashMap();
        fieldCache = new HashMap();
    }

    public static ReflectionCache getInstance() {
        return Holder.INSTANCE;
    }

    private void putClassCache(String className, ClassCache classCache){
        this.classCaches.put(className,classCache);
    }

    private ClassCache getClassCache(String className){
        return this.classCaches.get(className);
    }

    public Class<?> loadClass(String className) throws ClassNotFoundException{
        return this.loadClass(className, true);
    }

    public synchronized Class<?> loadClass(String className, Boolean cache) throws ClassNotFoundException {
        Class resultClazz = null;
        // A null cache argument throws NullPointerException when it is unboxed here.
        if(cache){
            ClassCache classCache = this.getClassCache(className);
            if(classCache != null){
                resultClazz = classCache.clazz;
            }else {
                resultClazz = Class.forName(className);
                classCache = new ClassCache(resultClazz, className);
                this.putClassCache(className,classCache);
            }
        }else {
            resultClazz = Class.forName(className);
        }
        return resultClazz;
    }

    public synchronized Method getMethod(Class<?> clazz, String methodName, Class... parameterTypes) throws NoSuchMethodException {
        Method method = null;
        ClassCache classCache = this.getClassCache(clazz.getName());
        Boolean isClassCache = (classCache!=null);
        // The key appends each parameter type's toString to the name; e.g. foo(int, String) gives
        // "fooint" followed by "class java.lang.String".
        String key = methodName;
        Class[] types = parameterTypes;
        int length = parameterTypes.length;

        for(int i = 0; i < length; ++i) {
            Class parameterType = types[i];
            key = key + parameterType.toString();
        }
        if(isClassCache){
            method = classCache.getMethod(key);
            if(method == null){
                // Class.getMethod finds public methods, inherited ones included; if it throws
                // NoSuchMethodException, nothing is cached.
                method = clazz.getMethod(methodName, parameterTypes);
                classCache.putMethod(key,method);
            }
        }else {
            // Classes without a ClassCache all share this map, so its keys start with the
            // class name.
            key = clazz.getName() + key;
            method = methodCache.get(key);
            if(method == null){
                method = clazz.getMethod(methodName, parameterTypes);
                methodCache.put(key,method);
            }
        }
        return method;
    }
}
