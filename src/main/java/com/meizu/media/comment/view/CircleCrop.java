/*
 * Crops a Glide-loaded bitmap to a centered circle and can draw a stroked ring around it.
 * transform hands the source to cropCircle, which cuts a centered square, paints it into a circle
 * on a pooled or new bitmap, and then strokes the border when one was configured.
 */
package com.meizu.media.comment.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.meizu.media.comment.ResourceIds;

import java.security.MessageDigest;

public class CircleCrop extends BitmapTransformation {
    /**
     * Built with the no-argument constructor, so borderPaint stays null and no ring is drawn.
     */
    public static final CircleCrop CIRCLE_CROP = new CircleCrop();
    private float borderWidth = 0.f;
    private Paint borderPaint;
    public CircleCrop() {}
    public CircleCrop(Context context, boolean needBorder) {
        super(context);
        if (needBorder) {
            Resources res = context.getResources();
            borderWidth = res.getDimensionPixelOffset(ResourceIds.CommentDimenRes.image_border_1dp);
            borderPaint = new Paint();
            borderPaint.setDither(true);
            borderPaint.setAntiAlias(true);
            borderPaint.setColor(res.getColor(ResourceIds.ColorResources.img_border_bg));
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(borderWidth);
        }
    }

    @Override
    protected Bitmap transform(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are ignored, so the output size comes from the source alone.
        return cropCircle(pool, toTransform);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
    }

    private Bitmap cropCircle(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap source) {
        if (source == null) {
            return null;
        }
        // The side is the shorter source edge minus half the border, truncated; for a 100x80
        // source with a 2px border, size is 79, x is 10 and y is 0.
        int size = (int) (Math.min(source.getWidth(), source.getHeight()) - borderWidth / 2.f);
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;
        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);

        // A pool bitmap of the exact size and config is reused when available; otherwise a new one
        // is allocated.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);
        float r = size / 2.f;
        canvas.drawCircle(r, r, r, paint);
        if (borderPaint != null) {
            // A stroke is centered on its path, so the radius shrinks by half the stroke width to
            // keep the whole ring inside the bitmap.
            canvas.drawCircle(r, r, r - borderWidth / 2.f, borderPaint);
        }
        return result;
    }
}
