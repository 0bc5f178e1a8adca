/*
 * Renders an icon into an ARGB bitmap of the requested size, draws a translucent black circle
 * stroke inset within its bounds, and wraps the result as a BitmapDrawable.
 */
package com.meizu.sharewidget.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Draws an app icon at the given size with a thin light-grey outline around it.
 */
public class DrawableUtils {
    private DrawableUtils() {
    }

    /**
     * @param dark outline for a dark panel (darker grey) instead of a light one
     * @return null for a null icon
     */
    public static Drawable createStrokeDrawable(Drawable icon, int width, int height, Resources res, boolean dark) {
        if (icon == null) return null;
        // A non-positive size falls back to the icon's intrinsic size, floored at 1, because
        // intrinsic sizes are -1 for drawables without one and createBitmap rejects zero.
        if (width <= 0 || height <= 0) {
            width = Math.max(1, icon.getIntrinsicWidth());
            height = Math.max(1, icon.getIntrinsicHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // This changes the bounds of the caller's drawable itself.
        icon.setBounds(0, 0, width, height);
        icon.draw(canvas);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        // Density 3 gives 1.5 px; at density 1 the half pixel is raised to 1.
        paint.setStrokeWidth(Math.max(1f, res.getDisplayMetrics().density * 0.5f));
        // Both outlines are black; the dark panel gets alpha 0x40 and the light one 0x1f.
        paint.setColor(dark ? Color.argb(0x40, 0, 0, 0) : Color.argb(0x1f, 0, 0, 0));
        float r = Math.min(width, height) / 2f;
        // Subtracting half the stroke keeps the stroke inside the bitmap: 48x48 at density 3 gets
        // radius 24 - 0.75 = 23.25, centred at 24,24.
        canvas.drawCircle(width / 2f, height / 2f, r - paint.getStrokeWidth() / 2, paint);
        return new BitmapDrawable(res, bitmap);
    }
}
