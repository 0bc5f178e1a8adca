/*
 * Looks up each target's share count once, in the constructor, through ShareRecorder, then
 * compares by those cached counts in descending order.
 */
package com.meizu.sharewidget.util;

import android.content.Context;
import android.content.pm.ResolveInfo;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Orders share targets by how often they were chosen, most used first; ties keep their order.
 */
public class UsageComparator implements Comparator<ResolveInfo> {
    private final Map<ResolveInfo, Integer> counts = new HashMap<ResolveInfo, Integer>();

    public UsageComparator(Context context, List<ResolveInfo> list) {
        for (ResolveInfo ri : list) {
            // Counts are cached here, so shares recorded after construction do not change the
            // order.
            counts.put(ri, ShareRecorder.getShareCount(context, ri));
        }
    }

    @Override
    public int compare(ResolveInfo a, ResolveInfo b) {
        // b minus a gives descending order: counts 5 and 2 give -3, so the target with 5 goes
        // first; targets missing from the constructor's list count as 0.
        return count(b) - count(a);
    }

    private int count(ResolveInfo ri) {
        Integer c = counts.get(ri);
        return c == null ? 0 : c;
    }
}
