/*
 * Reflective access to two members of WindowManager.LayoutParams. One is a dark-status-bar-icon
 * flag constant, read once at class load; the other is the per-instance meizuFlags integer.
 * getMeizuFlags and setMeizuFlags share one lazily cached Field and retry the lookup while it is
 * null. Errors are swallowed and logged only when Logger2.debugEnabled.
 */
package com.meizu.media.comment.util.reflect;

import android.view.WindowManager;

import com.meizu.media.comment.util.Logger2;

import java.lang.reflect.Field;

public class WindowFlagsHelper {

    public static final int darkStatusBarIconFlag;

    private static Field darkStatusBarIconFlagField;
    private static Field meizuFlagsField;

    static {
        darkStatusBarIconFlag = loadDarkStatusBarIconFlag();
    }

    private static int loadDarkStatusBarIconFlag(){
        if(darkStatusBarIconFlagField==null){
            try {
                darkStatusBarIconFlagField = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            }catch(Exception e){
                if(Logger2.debugEnabled){
                    Logger2.warn("ReflectError WindowManager_R","",e);
                }
            }
        }

        // 0x200 is kept when the field is missing or unreadable, so darkStatusBarIconFlag always
        // gets a value.
        int flag = 0x200;
        try {
            flag = (Integer)darkStatusBarIconFlagField.get(null);
        }catch(Exception e){
            if(Logger2.debugEnabled){
                Logger2.warn("ReflectError WindowManager_R","",e);
            }
        }
        return flag;
    }

    public static int getMeizuFlags(WindowManager.LayoutParams layoutParams){
        if(meizuFlagsField==null){
            try {
                meizuFlagsField = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            }catch(Exception e){
                if(Logger2.debugEnabled){
                    Logger2.warn("ReflectError WindowManager_R","",e);
                }
            }
        }

        // Returns 0 when the field is missing or the read fails, so callers see no bits set.
        int flags = 0;
        try {
            flags = (Integer)meizuFlagsField.get(layoutParams);
        }catch(Exception e){
            if(Logger2.debugEnabled){
                Logger2.warn("ReflectError WindowManager_R","",e);
            }
        }

        return flags;
    }

    public static void setMeizuFlags(WindowManager.LayoutParams layoutParams,int flags){
        if(meizuFlagsField==null){
            try {
                meizuFlagsField = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            }catch(Exception e){
                if(Logger2.debugEnabled){
                    Logger2.warn("ReflectError WindowManager_R","",e);
                }
            }
        }

        try {
            // setInt changes only this LayoutParams object. The window sees the change only after
            // the caller reapplies it, as StatusBarHelper does with setAttributes. A failed write
            // is dropped, apart from the debug log.
            meizuFlagsField.setInt(layoutParams,flags);
        }catch(Exception e){
            if(Logger2.debugEnabled){
                Logger2.warn("ReflectError WindowManager_R","",e);
            }
        }

    }
}
