package com.meizu.media.video.base.util;

import android.support.annotation.Nullable;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectInnerHelper {
    private static final String TAG = "ReflectInnerHelper";

    /**
     * @param Class 类
     * @param args  参数
     * @return the new instance, or null on failure
     */
    @Nullable
    public static Object invokeConstructor(Class<?> Class, Object[] args) {
        Object obj = null;

        if (Class != null) {
            // Types come from each argument's runtime class, so primitives appear as their boxed
            // types. A null element throws NullPointerException in getParamsTypes, and nothing
            // here catches it.
            Class<?>[] paramsTypes = args == null ? null : getParamsTypes(args);
            Constructor<?> constructor = ReflectCache.getConstructor(Class, paramsTypes);
            obj = invokeConstructorInner(constructor, args);
        }

        return obj;
    }

    /**
     * @param Name 类的名字
     * @param args 参数
     * @return the new instance, or null on failure
     */
    public static Object invokeConstructor(String Name, Object[] args) {
        Class<?> Class = ReflectCache.forName(Name);
        return invokeConstructor(Class, args);
    }

    /**
     * Any exception, including one thrown by the constructor body, is logged and turns into a null
     * return.
     */
    private static Object invokeConstructorInner(Constructor<?> constructor, Object[] args) {
        Object obj = null;

        if (constructor != null) {
            try {
                // Lets private and package constructors be invoked.
                constructor.setAccessible(true);
                obj = constructor.newInstance(args);
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.d(TAG, "invokeConstructorInner Exception: " + ex.getMessage());
            }
        }

        return obj;
    }

    /**
     * @param Class     类
     * @param object    实例对象
     * @param Name      方法名
     * @param paramsVal 参数
     * @return the method's result, or null on failure
     */
    @Nullable
    public static Object invokeMethod(Class<?> Class, Object object, String Name, Object[] paramsVal) {
        Object obj = null;

        // Null arguments mean a lookup with null parameter types. A null element inside the array
        // throws before the lookup.
        Class<?>[] paramsTypes = paramsVal == null ? null : getParamsTypes(paramsVal);
        Method method = ReflectCache.getMethod(Class, Name, paramsTypes);
        if (method != null) {
            try {
                method.setAccessible(true);
                obj = method.invoke(object, paramsVal);
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.d(TAG, "invokeMethod Exception: " + ex.getMessage());
            }
        }

        return obj;
    }

    /**
     * @param Class      类
     * @param object     实例对象
     * @param methodName 方法名
     * @param paramsType 参数类型
     * @param paramsVal  参数值
     * @return the method's result, or null on failure
     */
    @Nullable
    public static Object invokeMethod(Class<?> Class, Object object, String methodName, Class<?>[] paramsType, Object[] paramsVal) {
        Object obj = null;

        Method method = ReflectCache.getMethod(Class, methodName, paramsType);
        if (method != null) {
            try {
                method.setAccessible(true);
                obj = method.invoke(object, paramsVal);
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.d(TAG, "invokeMethod Exception: " + ex.getMessage());
            }
        }
        return obj;
    }

    /**
     * @param Name      类的名字
     * @param object    实例对象
     * @param methodName 方法名
     * @param paramsVal 参数
     * @return the method's result, or null on failure
     */
    @Nullable
    public static Object invokeMethod(String Name, Object object, String methodName, Object[] paramsVal) {
        Class<?> Class = ReflectCache.forName(Name);
        return invokeMethod(Class, object, methodName, paramsVal);
    }

    /**
     * @param Name      类的名字
     * @param methodName 方法名
     * @param paramsVal 参数
     * @return the method's result, or null on failure
     */
    public static Object invokeStaticMethod(String Name, String methodName, Object[] paramsVal) {
        Object result = null;
        Class<?> Class = ReflectCache.forName(Name);
        if (Class != null) {
            result = invokeStaticMethod(Class, methodName, paramsVal);
        }
        return result;
    }

    /**
     * @param Class     类
     * @param methodName 方法名
     * @param paramsVal 参数
     * @return the method's result, or null on failure
     */
    public static Object invokeStaticMethod(Class<?> Class, String methodName, Object[] paramsVal) {
        // A null receiver is passed, so this only works for static methods.
        return invokeMethod(Class, null, methodName, paramsVal);
    }

    /**
     * @param object    实例对象
     * @param Class     类
     * @param filedName 属性名
     * @param valObject 属性值
     * @return true if success
     * @throws IllegalArgumentException if object || Class || filedName is null
     */
    public static boolean setField(Object object, Class<?> Class, String filedName, Object valObject) {
        // Stays true unless the set throws. Only fields declared directly in Class are found, not
        // inherited ones.
        boolean result = true;

        if (object != null && Class != null && filedName != null) {
            try {
                Field field = Class.getDeclaredField(filedName);
                field.setAccessible(true);
                field.set(object, valObject);
            } catch (Exception ex) {
                ex.printStackTrace();
                result = false;
            }
        } else {
            throw new IllegalArgumentException("parameter can not be null!");
        }
        return result;
    }

    /**
     * @param object 实例对象
     * @param filedName 属性名
     * @param valObject 属性值
     * @return true if success
     * @throws IllegalArgumentException if object or filedName is null
     */
    public static boolean setField(Object object, String filedName, Object valObject) {
        boolean result = false;
        Class<?> Class = null;
        if (object != null && filedName != null) {
            Class = object.getClass();
            // Searches from the object's own class up through its superclasses.
            result = setFieldStepwise(object, Class, filedName, valObject);
        } else {
            throw new IllegalArgumentException("parameter can not be null!");
        }

        return result;
    }

    /**
     * Tries each class from Class upward and stops at the first one where the set succeeds.
     * Returns false when no class declares the field. The loop guard keeps a null Class from
     * reaching setField, which would throw.
     */
    private static boolean setFieldStepwise(Object object, Class<?> Class, String filedName, Object valObject) {
        boolean result = false;
        while (Class != null) {
            result = setField(object, Class, filedName, valObject);
            if (!result) {
                try {
                    Class = Class.getSuperclass();
                } catch (Exception ex) {
                    Class = null;
                }
            } else {
                break;
            }
        }
        return result;
    }

    public static boolean setStaticField(String Name, String fieldName, Object valObject) {
        boolean result = false;
        if (Name != null && fieldName != null) {
            Class<?> Class = ReflectCache.forName(Name);
            // The Class object is passed as the instance. The receiver is ignored for static
            // fields. If the class cannot be loaded, the loop never runs and false is returned.
            result = setFieldStepwise(Class, Class, fieldName, valObject);
        } else {
            throw new IllegalArgumentException("parameter can not be null!");
        }
        return result;
    }


    /**
     * @param object 实例对象
     * @param Class  类
     * @param fieldName 属性
     * @return the field value, or null on failure
     * @throws IllegalArgumentException if Class or fieldName is null
     */
    @Nullable
    public static Object getField(Object object, Class<?> Class, String fieldName) {
        // object may be null here, which is how static fields are read.
        if (Class == null || fieldName == null) {
            throw new IllegalArgumentException("parameter can not be null!");
        }

        Object obj = null;
        try {
            Field field = Class.getDeclaredField(fieldName);
            field.setAccessible(true);
            obj = field.get(object);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return obj;
    }

    /**
     * @param Name 类的名字
     * @param object Object
     * @param fieldName 属性名
     * @return the field value, or null on failure
     */
    @Nullable
    public static Object getField(String Name, Object object, String fieldName) {
        // If the class cannot be loaded, Class is null and getField throws
        // IllegalArgumentException.
        Class<?> Class = ReflectCache.forName(Name);
        return getField(object, Class, fieldName);
    }

    /**
     * @param object 实例对象
     * @param fieldName 属性
     * @return the field value, or null on failure
     * @throws IllegalArgumentException if object or fieldName is null
     */
    @Nullable
    public static Object getField(Object object, String fieldName) {
        Object result = null;
        Class<?> Class = null;

        if (object != null && fieldName != null) {
            Class = object.getClass();
            result = getFieldStepwise(object, Class, fieldName);
        } else {
            throw new IllegalArgumentException("parameter can not be null!");
        }

        return result;
    }

    private static Object getFieldStepwise(Object object, Class<?> Class, String fieldName) {
        Object result = null;
        while (Class != null) {
            result = getField(object, Class, fieldName);
            // A field that exists but holds null is treated as missing, and the superclasses are
            // searched. Callers cannot tell a null value from an absent field.
            if (result == null) {
                try {
                    Class = Class.getSuperclass();
                } catch (Exception ex) {
                    Class = null;
                }
            } else {
                break;
            }
        }
        return result;
    }

    /**
     * @param Name 类的名字
     * @return the field value, or null on failure
     * @throws IllegalArgumentException if Name or fieldName is null
     */
    @Nullable
    public static Object getStaticField(String Name, String fieldName) {
        Object result = null;
        Class<?> Class = null;

        if (Name != null && fieldName != null) {
            Class = ReflectCache.forName(Name);
            // The Class object serves as the receiver for a static read. A class that cannot be
            // loaded yields null.
            result = getFieldStepwise(Class, Class, fieldName);
        } else {
            throw new IllegalArgumentException("parameter can not be null!");
        }

        return result;
    }

    /**
     * @param object object 对象
     * @return the string, or null if object is not a String
     */
    public static String convertToString(Object object) {
        String result = null;
        // instanceof is already false for null.
        if (object != null && object instanceof String) {
            result = (String) object;
        }
        return result;
    }

    /**
     * @param object object 对象
     * @return the Boolean, or false if object is not a Boolean
     */
    public static Boolean convertToBoolean(Object object) {
        // Never returns null: any non-Boolean input, including null, gives false.
        Boolean result = false;
        if (object != null && object instanceof Boolean) {
            result = (Boolean) object;
        }

        return result;
    }

    private static Class<?>[] getParamsTypes(Object[] paramsVal) {
        Class<?>[] paramsTypes = new Class[paramsVal.length];
        for (int i = 0; i < paramsTypes.length; i++) {
            paramsTypes[i] = paramsVal[i].getClass();
        }

        return paramsTypes;
    }
}
