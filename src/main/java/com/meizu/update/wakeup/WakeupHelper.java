/*
 * Helpers that hand an update over to a service in another package and look up this app's launcher
 * intent.
 */
package com.meizu.update.wakeup;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.meizu.update.UpdateInfo;
import com.meizu.update.service.MzUpdateComponentService;

public class WakeupHelper {

    public static void startWakeupService(Context context, UpdateInfo updateInfo) {
        try {
            // The pending intent is sent as an extra, letting the receiving package fire it later
            // on this app's behalf.
            PendingIntent pendingIntent = MzUpdateComponentService.createPendingIntent(context, updateInfo);
            Intent intent = new Intent("com.meizu.appupdate.intent.wakeup");
            intent.putExtra("PendingIntent", pendingIntent);
            // Restricting the intent to that one package targets its service directly; any
            // exception is only printed, and the method returns normally.
            intent.setPackage("com.meizu.cloud");
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Intent getLaunchIntent(Context context) {
        PackageManager packageManager = context.getPackageManager();
        Intent launchIntent = null;
        try {
            // Stays null when the lookup throws or when the package has no launcher activity.
            launchIntent = packageManager
                    .getLaunchIntentForPackage(context.getPackageName());
        } catch (Exception e) {
        }
        return launchIntent;
    }
}
