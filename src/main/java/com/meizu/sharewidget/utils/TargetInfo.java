/*
 * Holds one share target's data; only displayIcon is mutable, so an icon loaded later can be set
 * on an existing instance.
 */
package com.meizu.sharewidget.utils;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

/**
 * One share target: the resolved activity, its label, its icon once loaded, and the intent to
 * start it with (null: the chooser's intent).
 */
public class TargetInfo {
    public final ResolveInfo resolveInfo;
    public final CharSequence label;
    /**
     * Not set by the constructor, so it stays null until assigned.
     */
    public Drawable displayIcon;
    public final Intent targetIntent;

    public TargetInfo(ResolveInfo resolveInfo, CharSequence label, Intent targetIntent) {
        this.resolveInfo = resolveInfo;
        this.label = label;
        this.targetIntent = targetIntent;
    }
}
