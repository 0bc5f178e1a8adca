/*
 * Reads Android system properties through reflection on the hidden android.os.SystemProperties
 * class, which is loaded once in a static block. Each get overload caches its own Method after the
 * first successful lookup and retries while it is still null. Failures are logged as warnings only
 * when Logger2.debugEnabled.
 */
package com.meizu.media.comment.util.reflect;

import com.meizu.media.comment.util.Logger2;

import java.lang.reflect.Method;

public class SystemPropertiesHelper {

    private static Class<?> systemPropertiesClass;
    private static Method systemPropertiesGetMethod;
    private static Method systemPropertiesGetWithDefaultMethod;

    static{
        try {
            systemPropertiesClass = Class.forName("android.os.SystemProperties");
        }catch(Exception e){
            if(Logger2.debugEnabled){
                Logger2.warn("ReflectError SystemProperties_R","",e);
            }
        }
    }

    /**
     * Returns "" on any failure, including a missing class, where getDeclaredMethod throws on
     * null.
     */
    public static String get(String key){
        if(systemPropertiesGetMethod==null){
            try {
                systemPropertiesGetMethod = systemPropertiesClass.getDeclaredMethod("get",String.class);
            }catch(Exception e){
                if(Logger2.debugEnabled){
                    Logger2.warn("ReflectError SystemProperties_R","",e);
                }
            }
        }
        String value = "";
        try {
            // A null target invokes the static get.
            value = (String)systemPropertiesGetMethod.invoke(null,key);
        }catch (Exception e){
            if(Logger2.debugEnabled){
                Logger2.warn("ReflectError SystemProperties_R","",e);
            }
        }
        return value;
    }

    public static String get(String key,String def){
        if(systemPropertiesGetWithDefaultMethod==null){
            try {
                systemPropertiesGetWithDefaultMethod = systemPropertiesClass.getDeclaredMethod("get",String.class, String.class);
            }catch(Exception e){
                if(Logger2.debugEnabled){
                    Logger2.warn("ReflectError SystemProperties_R","",e);
                }
            }
        }
        // Starts from def, so a failed lookup or invoke returns the caller's default, even when
        // that default is null.
        String value = def;
        try {
            value = (String)systemPropertiesGetWithDefaultMethod.invoke(null,key,def);
        }catch (Exception e){
            if(Logger2.debugEnabled){
                Logger2.warn("ReflectError SystemProperties_R","",e);
            }
        }
        return value;
    }
}
