/*
 * Reads device and carrier traits once, at class load. A static block fills three carrier flags
 * from the ro.customize.isp system property, and a product model string, all through
 * SystemPropertiesHelper. The IS_M98 field and the isProductInternational method of
 * android.os.BuildExt are queried by reflection whenever their public methods are called. Every
 * reader swallows failures, logs them only when Logger2.debugEnabled, and falls back to false or
 * an empty string.
 */
package com.meizu.media.comment.util.reflect;

import com.meizu.media.comment.util.Logger2;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class BuildExtHelper {

    /**
     * Loaded lazily by whichever reader runs first. It stays null when BuildExt is absent, and
     * each later reader retries the load.
     */
    private static Class<?> buildExtClass;

    public static final boolean chinaMobile;
    public static final boolean chinaUnicom;
    public static final boolean chinaTelecom;
    public static final String productModel;
    private static Method internationalMethod;
    private static Field m98Field;

    static {
        // Runs once per class load. The unicom read calls isM98, so BuildExt is reflected during
        // class initialization.
        chinaMobile = readChinaMobileFlag();
        chinaUnicom = readChinaUnicomFlag();
        chinaTelecom = readChinaTelecomFlag();
        productModel = readProductModel();
    }

    private static final Class<?> loadBuildExtClass(){
        Class<?> clz = null;
        try {
            clz = Class.forName("android.os.BuildExt");
        }catch(Exception e){
            if(Logger2.debugEnabled){
                Logger2.debug("ReflectError BuildExt_R","",e);
            }
        }

        return clz;
    }

    private static final boolean readChinaMobileFlag(){
        if(buildExtClass==null){
            buildExtClass = loadBuildExtClass();
        }

        boolean flag = false;
        try {
            String isp = SystemPropertiesHelper.get("ro.customize.isp");
            // An exact, case-sensitive match; any other value gives false.
            flag = isp.equals("chinamobile");
        }catch(Exception e){
            if(Logger2.debugEnabled){
                Logger2.debug("ReflectError BuildExt_R","",e);
            }
        }
        return flag;
    }

    private static final boolean readChinaUnicomFlag(){
        if(buildExtClass==null){
            buildExtClass = loadBuildExtClass();
        }

        boolean flag = false;
        try {
            String isp = SystemPropertiesHelper.get("ro.customize.isp");
            // On M98 the expected value is "chinaunicom", and elsewhere "chinaunicom_a". A failed
            // M98 check counts as not M98.
            if(isM98()){
                flag = isp.equals("chinaunicom");
            }else {
                flag = isp.equals("chinaunicom_a");
            }

        }catch(Exception e){
            if(Logger2.debugEnabled){
                Logger2.debug("ReflectError BuildExt_R","",e);
            }
        }
        return flag;
    }


    public static final boolean isM98(){
        if(buildExtClass==null){
            buildExtClass = loadBuildExtClass();
        }

        boolean flag = false;
        try {
            m98Field = buildExtClass.getDeclaredField("IS_M98");
            m98Field.setAccessible(true);
            // Field.get ignores its argument for a static field. If BuildExt is missing,
            // getDeclaredField throws on the null class and the result stays false.
            flag = (Boolean) m98Field.get(Boolean.class);
        }catch(Exception e){
            if(Logger2.debugEnabled){
                Logger2.debug("ReflectError BuildExt_R","",e);
            }
        }
        return flag;
    }


    private static final String readProductModel(){
        if(buildExtClass==null){
            buildExtClass = loadBuildExtClass();
        }

        // An empty string is returned if the property read throws.
        String model = "";
        try {
            model = SystemPropertiesHelper.get("ro.meizu.product.model");
        }catch(Exception e){
            if(Logger2.debugEnabled){
                Logger2.debug("ReflectError BuildExt_R","",e);
            }
        }
        return model;
    }

    private static final boolean readChinaTelecomFlag(){
        if(buildExtClass==null){
            buildExtClass = loadBuildExtClass();
        }

        boolean flag = false;
        try {
            String isp = SystemPropertiesHelper.get("ro.customize.isp");
            flag = isp.equals("chinatelecom");
        }catch(Exception e){
            if(Logger2.debugEnabled){
                Logger2.debug("ReflectError BuildExt_R","",e);
            }
        }
        return flag;
    }

    public static final boolean isProductInternational(){
        if(buildExtClass==null){
            buildExtClass = loadBuildExtClass();
        }

        // The method is cached once it is found. While the lookup fails it stays null, so invoke
        // throws, the result is false, and the next call looks it up again.
        if(internationalMethod==null){
            try {
                internationalMethod = buildExtClass.getDeclaredMethod("isProductInternational");
            }catch (Exception e){
                if(Logger2.debugEnabled){
                    Logger2.debug("ReflectError BuildExt_R","",e);
                }
            }
        }
        boolean international = false;
        try {
             international = (Boolean)internationalMethod.invoke(null);
        }catch (Exception e){
            if(Logger2.debugEnabled){
                Logger2.debug("ReflectError BuildExt_R","",e);
            }
        }

        return international;
    }
}
