/*
 * Draws any app icon onto a square ARGB bitmap 48dp wide and returns it as a BitmapDrawable. Up to
 * 64 results are kept in a process-wide LRU cache keyed by the source drawable, which clearCache
 * empties.
 */
package com.meizu.sharewidget.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

/**
 * Brings app icons of the share panel to one size (48dp), cached by the source drawable.
 */
public class IconUtils {
    private static final LruCache<Drawable, Drawable> sCache = new LruCache<Drawable, Drawable>(64);

    private IconUtils() {
    }

    public static Drawable processIcon(Drawable icon, Resources res, boolean dark) {
        if (icon == null) return null;
        // The key is the Drawable instance itself, so only the very same object gets a cache hit.
        Drawable cached = sCache.get(icon);
        if (cached != null) return cached;
        // Example: at density 2.0 the size is 96 pixels; the cast truncates, so density 1.33 gives
        // 63.
        int size = (int) (48 * res.getDisplayMetrics().density);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // This changes the bounds of the caller's drawable, and the change remains after the call.
        icon.setBounds(0, 0, size, size);
        icon.draw(canvas);
        Drawable result = new BitmapDrawable(res, bitmap);
        sCache.put(icon, result);
        return result;
    }

    public static void clearCache() {
        sCache.evictAll();
    }
}
