/*
 * Holds one target of the share panel. All fields are public, and only icon, iconProcessed and
 * accountName can change after construction; the rest are fixed by the constructor.
 */
package com.meizu.sharewidget.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

/**
 * One target of the share panel: the resolved activity, its label, a second line that tells apart
 * targets of the same label (their package name), the icon (loaded late) and the intent to start
 * it with (null: the panel's intent).
 */
public class ShareItem {
    public final Context context;
    public final ResolveInfo resolveInfo;
    public final CharSequence label;
    public final CharSequence extendedInfo;
    public Drawable icon;
    public final Intent intent;
    /**
     * Records whether icon has already been processed; nothing in this class sets it.
     */
    public boolean iconProcessed;
    public String accountName;

    public ShareItem(Context context, ResolveInfo resolveInfo, CharSequence label, CharSequence extendedInfo, Intent intent) {
        this.context = context;
        this.resolveInfo = resolveInfo;
        this.label = label;
        this.extendedInfo = extendedInfo;
        this.intent = intent;
    }

    /**
     * Returns this so the account name can be chained onto the constructor call.
     */
    public ShareItem setAccountName(String accountName) {
        this.accountName = accountName;
        return this;
    }
}
