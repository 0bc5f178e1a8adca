/*
 * Keeps the first ResolveInfo of each distinct package/activity pair in input order and drops
 * entries without activity info. The result is always a new list.
 */
package com.meizu.sharewidget.util;

import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Drops share targets that cannot be offered: no activity, or the same activity twice.
 */
public class TargetFilter {
    private TargetFilter() {
    }

    public static List<ResolveInfo> filter(List<ResolveInfo> list) {
        List<ResolveInfo> result = new ArrayList<ResolveInfo>();
        Set<String> seen = new HashSet<String>();
        for (ResolveInfo ri : list) {
            ActivityInfo ai = ri.activityInfo;
            if (ai == null) continue;
            // Set.add returns false for a key already seen, so later duplicates of "package/name"
            // are dropped and the first one wins.
            if (seen.add(ai.packageName + "/" + ai.name)) {
                result.add(ri);
            }
        }
        return result;
    }
}
