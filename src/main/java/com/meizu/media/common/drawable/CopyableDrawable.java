/*
 * Drawable that hands out separate instances so one image can appear in several ImageViews.
 * applyTo attaches itself when it has no callback or already belongs to the target. Otherwise the
 * target gets a new drawable: a createCopy result while index 1 still holds the placeholder, else
 * a fresh instance of that index-1 drawable.
 */
package com.meizu.media.common.drawable;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public abstract class CopyableDrawable extends ChannelDetailArgs{
    private ArrayList<WeakReference<ChannelDetailArgs>> copies;
    private Drawable placeholder;

    public void applyTo(ImageView target) {
        Drawable.Callback cb = getCallback();
        if (cb != null && cb != target) {
            Drawable finalDrawable = getDrawableAt(1);
            if (finalDrawable == placeholder) {
                target.setImageDrawable(createCopy());
            } else {
                target.setImageDrawable(finalDrawable.getConstantState().newDrawable());
            }
        } else {
            target.setImageDrawable(this);
        }
    }

    public Drawable createCopy() {
        if (copies == null) {
            copies = new ArrayList<WeakReference<ChannelDetailArgs>>();
        }
        ChannelDetailArgs drawable =  (ChannelDetailArgs) getConstantState().newDrawable();
        // Copies are held weakly, so tracking them does not stop them from being
        // garbage-collected.
        copies.add(new WeakReference<ChannelDetailArgs>(drawable));
        return drawable;
    }
}
