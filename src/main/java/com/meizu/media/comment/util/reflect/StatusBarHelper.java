/*
 * Switches an activity's status bar icons between dark and light, choosing the mechanism by API
 * level. On API 19 and below it toggles a bit in the window's meizuFlags through WindowFlagsHelper
 * and reapplies the attributes. On API 20 and up it invokes the Activity method resolved once in
 * the static block. A null activity or window, a missing method and reflection errors all end the
 * call silently.
 */
package com.meizu.media.comment.util.reflect;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

import com.meizu.media.comment.CommentManager;
import com.meizu.media.comment.ResourceIds;
import com.meizu.media.comment.util.Logger2;

import java.lang.reflect.Method;

public class StatusBarHelper {
    private static Method darkIconIntMethod;
    private static Method darkIconBoolMethod;

    // The platform method takes a boolean on API 20-22 and a color on API 23+
    static {
        // On API 19 and below neither method is looked up, since that path edits window flags
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            try {
                darkIconBoolMethod = Activity.class.getDeclaredMethod("setStatusBarDarkIcon", boolean.class);
            } catch (Exception e) {
                if (Logger2.debugEnabled) {
                    Logger2.debug("ReflectError Activity_R","",e);
                }
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                darkIconIntMethod = Activity.class.getDeclaredMethod("setStatusBarDarkIcon", int.class);
            } catch (Exception e) {
                if (Logger2.debugEnabled) {
                    Logger2.debug("ReflectError Activity_R","",e);
                }
            }
        }
    }

    public static void setDarkStatusBar(Activity activity, boolean isDarkIcon) {
        if (activity == null) {
            return;
        }

        if (activity.getWindow() == null) {
            return;
        }

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            try {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                int meizuFlags = WindowFlagsHelper.getMeizuFlags(lp);
                boolean isDarkIconTmp = (meizuFlags & WindowFlagsHelper.darkStatusBarIconFlag) == WindowFlagsHelper.darkStatusBarIconFlag;
                // Skips the write when the current bit already matches, so an unchanged state
                // never resets the window attributes.
                if (isDarkIcon == isDarkIconTmp) {
                    return;
                }
                if (isDarkIcon) {
                    meizuFlags |= 0x200;
                } else {
                    // 0xFFFFFDFF is the complement of 0x200, so this clears exactly the bit that
                    // the other branch sets.
                    meizuFlags &= 0xFFFFFDFF;
                }
                // 0x400 is set on every write, whether dark or light.
                meizuFlags |= 0x400;
                WindowFlagsHelper.setMeizuFlags(lp, meizuFlags);
                // Edits to lp reach the window only once they are passed back through
                // setAttributes.
                activity.getWindow().setAttributes(lp);
            } catch (Exception e) {
                if (Logger2.debugEnabled) {
                    Logger2.debug("ReflectError Activity_R","",e);
                }
            }
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            int meizuFlags = WindowFlagsHelper.getMeizuFlags(lp);
            // The same bit test as above; the boolean method is skipped when the flags already
            // show the requested state.
            boolean isDarkIconTmp = (meizuFlags & WindowFlagsHelper.darkStatusBarIconFlag) == WindowFlagsHelper.darkStatusBarIconFlag;
            if (isDarkIcon == isDarkIconTmp) {
                return;
            }
            if (darkIconBoolMethod != null) {
                try {
                    darkIconBoolMethod.invoke(activity, isDarkIcon);
                } catch (Exception e) {
                    if (Logger2.debugEnabled) {
                        Logger2.debug("ReflectError Activity_R","",e);
                    }
                }
            }
        } else {
            if (darkIconIntMethod != null) {
                try {
                    // Night mode wins over isDarkIcon and always passes the night color; otherwise
                    // the dark or default color is passed. This branch has no early return, so it
                    // invokes the method on every call.
                    if(CommentManager.getInstance().isNightMode()) {
                        darkIconIntMethod.invoke(activity, activity.getResources().getColor(ResourceIds.ColorResources.status_bar_default_color_night));
                    }else {
                        darkIconIntMethod.invoke(activity, isDarkIcon ?  activity.getResources().getColor(ResourceIds.ColorResources.status_bar_default_color_dark):activity.getResources().getColor(ResourceIds.ColorResources.status_bar_default_color));
                    }
                } catch (Exception e) {
                    if (Logger2.debugEnabled) {
                        Logger2.debug("ReflectError Activity_R","",e);
                    }
                }
            }
        }
    }
}
