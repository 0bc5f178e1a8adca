/*
 * Reads fields and calls methods through reflection, turning every failure into a null result.
 * invokeMethod gets its Method from ReflectCache.getMethod. Field reads by name get the class from
 * ReflectCache.findClass and walk its superclass chain through getField.
 */
package com.meizu.media.utilslibrary;

import android.support.annotation.Nullable;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectHelper {

    /**
     * 调用对象的方法，支持缓存
     * @param clazz      class
     * @param obj        instance
     * @param methodName method name
     * @param parameterTypes parameters default null
     *
     * @param args parameters
     * @return Object or null
     */
    @Nullable
    public static Object invokeMethod(Class<?> clazz, Object obj,
                                       String methodName, Class<?>[] parameterTypes, Object[] args) {

        Object result = null;

        Method method = ReflectCache.getMethod(clazz,methodName,parameterTypes);

        if (method != null) {
            try {
                // setAccessible lets private methods be called. It runs on every call because the
                // cached Method is shared.
                method.setAccessible(true);

                // A null result can mean a void or null-returning method as well as a failed
                // lookup or a thrown exception.
                result = method.invoke(obj, args);
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("ReflectInnerHelper", "invokeMethod Exception: "
                        + e.getMessage());
            }
        }

        return result;
    }

    /**
     * 获取成员变量
     *
     * @param fieldName  成员变量名称
     * @param object     例如MotionEvent实例
     * @param clazz      例如反射类MotionEvent
     * @return result 获取对象
     */
    @Nullable
    public static Object getField(Object object, Class<?> clazz, String fieldName){

        if (clazz == null || fieldName == null) {
            throw new IllegalArgumentException("parameter can not be null!");
        }

        Object result = null;
        try {
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            // For a static field the object argument is ignored, so null is allowed there.
            result = field.get(object);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    private static Object getFieldInHierarchy(Object object, Class<?> clazz, String fieldName) {

        Object result = null;

        // The walk stops at the first class whose field value is non-null. A field that exists but
        // holds null makes the walk continue up to Object, whose superclass is null.
        while (clazz!=null){
            result = getField(object,clazz,fieldName);
            if(result!=null){
                break;
            }
            try{
                clazz = clazz.getSuperclass();
            }catch (Exception e){
                clazz = null;
            }

        }

        return result;
    }

    @Nullable
    public static Object getFieldByClassName(String className,String fieldName) {

        if (className == null || fieldName == null) {
            throw new IllegalArgumentException("parameter can not be null!");
        }

        Class<?> clazz = ReflectCache.findClass(className);

        // The Class object itself is passed as the instance, so only static fields yield a value.
        // A class that fails to load skips the loop and returns null.
        return getFieldInHierarchy(clazz,clazz,fieldName);
    }
}
