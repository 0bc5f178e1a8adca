/*
 * Predicate that decides whether one resolved activity entry is accepted.
 */
package com.meizu.sharewidget;

import android.content.pm.ResolveInfo;

public interface ResolveFilter {
    boolean accept(ResolveInfo resolveInfo);
}
