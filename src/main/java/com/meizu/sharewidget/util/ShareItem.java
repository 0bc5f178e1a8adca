package com.meizu.sharewidget.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

/**
 * One target of the share panel: the resolved activity, its label and icon (loaded late), and
 * the intent to start it with (null: the panel's intent).
 */
public class ShareItem {
    public final Context context;
    public final ResolveInfo resolveInfo;
    public final CharSequence label;
    public Drawable icon;
    public final Intent intent;
    public boolean iconProcessed;
    public String accountName;

    public ShareItem(Context context, ResolveInfo resolveInfo, CharSequence label, Drawable icon, Intent intent) {
        this.context = context;
        this.resolveInfo = resolveInfo;
        this.label = label;
        this.icon = icon;
        this.intent = intent;
    }

    public ShareItem setAccountName(String accountName) {
        this.accountName = accountName;
        return this;
    }
}
