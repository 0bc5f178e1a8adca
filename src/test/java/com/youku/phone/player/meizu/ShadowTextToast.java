/*
 * Shadows Toast.makeText: it builds the toast as Robolectric does, then, for an app whose target
 * SDK is below R, gives it the platform's text toast view, so code reading the toast's view finds
 * one.
 */
package com.youku.phone.player.meizu;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;
import android.widget.ToastPresenter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * The device's text toast (robolectric.properties names it): as the platform makes it for an app
 * that targets SDK 29 or lower, as the plug-in does, it has its text view; Robolectric's has none.
 */
@Implements(Toast.class)
public class ShadowTextToast extends ShadowToast {
    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = ShadowToast.makeText(context, text, duration);
        // At R and above the toast is left as Robolectric made it, without a view.
        if (context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.R) {
            toast.setView(ToastPresenter.getTextToastView(context, text));
        }
        return toast;
    }
}
