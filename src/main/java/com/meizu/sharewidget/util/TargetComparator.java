/*
 * Sorts share targets alphabetically by their loaded labels, using the default locale's Collator.
 * Separately, rearrange moves system-package targets to the end of a list while keeping the order
 * inside each group. Calling rearrange after sorting therefore keeps both groups alphabetical.
 */
package com.meizu.sharewidget.util;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Orders share targets by label; rearrange then puts the system's own sharing apps (Bluetooth,
 * mail, messaging of the android and com.android packages) after the others.
 */
public class TargetComparator implements Comparator<ResolveInfo> {
    private final PackageManager packageManager;
    private final Collator collator = Collator.getInstance();

    public TargetComparator(PackageManager packageManager) {
        this.packageManager = packageManager;
    }

    @Override
    public int compare(ResolveInfo a, ResolveInfo b) {
        CharSequence la = a.loadLabel(packageManager);
        CharSequence lb = b.loadLabel(packageManager);
        // Null labels compare as empty strings, so they sort before any named target.
        return collator.compare(la == null ? "" : la.toString(), lb == null ? "" : lb.toString());
    }

    public List<ResolveInfo> rearrange(List<ResolveInfo> list) {
        List<ResolveInfo> apps = new ArrayList<ResolveInfo>();
        List<ResolveInfo> system = new ArrayList<ResolveInfo>();
        for (ResolveInfo ri : list) {
            // A target without activity info gets an empty package and so counts as an app, not a
            // system target.
            String pkg = ri.activityInfo != null ? ri.activityInfo.packageName : "";
            // "android" must match exactly, while the prefix needs its trailing dot, so a package
            // such as com.androidfoo stays among the apps.
            if (pkg.equals("android") || pkg.startsWith("com.android.")) {
                system.add(ri);
            } else {
                apps.add(ri);
            }
        }
        // Builds a new list, leaving the input list unchanged.
        apps.addAll(system);
        return apps;
    }
}
