/*
 * Reads the item text colour from the given style resource and, when one is set, applies it to
 * every TextView in the view's tree. Nested groups are walked recursively, and views of other
 * kinds are left untouched.
 */
package com.meizu.sharewidget.util;

import android.content.res.TypedArray;
import android.view.View;
import android.widget.TextView;

import com.meizu.sharewidget.R;

/**
 * Gives an inflated share row the item text colour of the panel style (day or night).
 */
public class ShareStyler {
    private ShareStyler() {
    }

    public static void applyStyle(View view, int themeRes) {
        // Attributes are read from themeRes alone, with no default style, so a style without
        // itemTxtColor yields the default 0 below.
        TypedArray a = view.getContext().obtainStyledAttributes(themeRes, R.styleable.ShareViewGroup);
        int color = a.getColor(R.styleable.ShareViewGroup_itemTxtColor, 0);
        a.recycle();
        // 0 is the default meaning no colour was found, so a fully transparent colour is skipped
        // as well.
        if (color != 0) {
            tint(view, color);
        }
    }

    private static void tint(View view, int color) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                tint(group.getChildAt(i), color);
            }
        }
    }
}
