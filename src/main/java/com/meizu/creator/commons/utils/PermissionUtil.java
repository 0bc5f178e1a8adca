/*
 * Shows a mini app's permission text once per key and remembers the accepted text in the private
 * "creator_permission" preferences. hasPermission skips the dialog only when the stored text
 * equals the current text, so a changed permission string asks again even without
 * removePermissionCache. With a cached match, onPositive runs at once; otherwise one of the
 * callbacks runs when the user taps a dialog button.
 */
package com.meizu.creator.commons.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * A mini app's permissions are shown to the user once; agreeing is remembered per app (key),
 * until removePermissionCache forgets it (a new version of the app).
 */
public class PermissionUtil {
    private static final String PREFS = "creator_permission";

    private PermissionUtil() {
    }

    public interface DialogCallBack {
        void onPositive();

        void onNegative();
    }

    public static void hasPermission(Context context, String appName, final String key, final String permissions,
                                     final DialogCallBack callBack) {
        final SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // A null permission text never matches, so the dialog shows each time. Example: stored
        // "camera" and current "camera,location" differ, so the user is asked again.
        if (permissions != null && permissions.equals(prefs.getString(key, null))) {
            callBack.onPositive();
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(appName)
                .setMessage(permissions)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only accepting is stored; declining writes nothing, so the next call
                        // asks again. apply writes in the background, and the callback does not
                        // wait for it.
                        prefs.edit().putString(key, permissions).apply();
                        callBack.onPositive();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.onNegative();
                    }
                })
                .show();
    }

    public static void removePermissionCache(Context context, String key) {
        // Deleting the key makes the next hasPermission show the dialog even for unchanged text.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(key).apply();
    }
}
