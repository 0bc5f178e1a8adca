/*
 * Pairs a loaded class with its own map of public methods, keyed by method name plus parameter
 * types, so ReflectionCache can reuse lookups instead of repeating reflection.
 */
package com.meizu.flyme.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

public class ClassCache {
    final Class<?> clazz;
    final HashMap<String, Method> methods;
    final HashMap<String, Field> fields;

    public ClassCache(Class<?> clazz, String className){
        this.methods = new HashMap<String, Method>();
        this.fields = new HashMap<String, Field>();
        this.clazz = clazz;
    }


    public void putMethod(String method, Method m){
        this.methods.put(method,m);
    }
    public Method getMethod(String method){
        return this.methods.get(method);
    }
}
