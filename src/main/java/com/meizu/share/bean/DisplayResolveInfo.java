/*
 * One chooser row: the ResolveInfo from the package query, the label loaded from it, and the
 * intent that ChooserActivity shares among all rows.
 */
package com.meizu.share.bean;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

/**
 * One row of the chooser: the resolved activity, its label, its icon once loaded, and the intent
 * to start it with.
 */
public class DisplayResolveInfo {
    public final ResolveInfo ri;
    public final CharSequence displayLabel;
    /**
     * The only field that is not final; the constructor leaves it null.
     */
    public Drawable displayIcon;
    public final Intent origIntent;

    public DisplayResolveInfo(ResolveInfo ri, CharSequence displayLabel, Intent origIntent) {
        this.ri = ri;
        this.displayLabel = displayLabel;
        this.origIntent = origIntent;
    }
}
