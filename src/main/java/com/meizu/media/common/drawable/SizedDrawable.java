/*
 * Lets subclasses pin the intrinsic size. A nonzero fixedWidth or fixedHeight overrides the
 * inherited value, while zero falls back to the superclass measurement.
 */
package com.meizu.media.common.drawable;

public abstract class SizedDrawable extends CopyableDrawable {
    protected int fixedWidth;
    protected int fixedHeight;

    public int getFixedWidth() {
        return fixedWidth;
    }

    public int getFixedHeight() {
        return fixedHeight;
    }

    @Override
    public int getIntrinsicWidth() {
        return fixedWidth == 0 ? super.getIntrinsicWidth() : fixedWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return fixedHeight == 0 ? super.getIntrinsicHeight() : fixedHeight;
    }
}
