/*
 * Reads through a reflective call whether the soft keyboard is showing, and picks an input-method
 * theme for an EditText.
 */
package com.meizu.media.comment.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.lang.reflect.Method;

public class SoftInputUtils {
    private static Method isSoftInputShownMethod;
    private static Class<?> inputMethodClass;

    /**
     * @return 1 if the soft keyboard is shown, 2 if hidden, 3 if the state could not be read
     */
    public static int getSoftInputState(Context context) {
        // 3 stays the result when any step throws, such as a missing isSoftInputShown method or a
        // null service; the error is logged only when debug logging is on.
        int result = 3;
        try {
            InputMethodManager imm = (InputMethodManager)context.getSystemService("input_method");
            // The Class and Method are looked up once and kept in static fields for later calls;
            // getMethod finds only public methods.
            if(inputMethodClass == null) {
                inputMethodClass = Class.forName("android.view.inputmethod.InputMethodManager");
            }

            if(isSoftInputShownMethod == null) {
                isSoftInputShownMethod = inputMethodClass.getMethod("isSoftInputShown", new Class[0]);
            }

            boolean shown = ((Boolean)isSoftInputShownMethod.invoke(imm, new Object[0])).booleanValue();
            if(Logger2.debugEnabled) {
                Logger2.debug("SoftInputMethodUtils", "soft keyboard is show: " + shown);
            }

            result = shown?1:2;
        } catch (Exception e) {
            if(Logger2.debugEnabled) {
                Logger2.error("SoftInputMethodUtils", "isSoftInputShown() Exception!!!", e);
            }
        }

        return result;
    }

    public static void setImeTheme(EditText editText, boolean nightMode) {
        // The theme string is passed to the input method through EditorInfo.privateImeOptions:
        // black in night mode, white otherwise.
        if(nightMode) {
            editText.setPrivateImeOptions("com.meizu.input.theme=black");
        } else {
            editText.setPrivateImeOptions("com.meizu.input.theme=white");
        }

    }
}
