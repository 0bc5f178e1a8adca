/*
 * Crops a bitmap to a centred circle for Glide, optionally outlining it with a border stroke.
 * transform ignores the requested output size and hands the source to cropCircle. That method cuts
 * a centred square from the source and paints it through a clamped shader as a filled circle onto
 * a pooled or new ARGB_8888 bitmap. It then strokes the border if the constructor set up a border
 * paint.
 */
package com.meizu.media.comment.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.meizu.media.comment.CommentResources;

import java.security.MessageDigest;

public class CircleCropTransformation extends BitmapTransformation {
    public static final CircleCropTransformation DEFAULT = new CircleCropTransformation();
    private float borderWidth = 0;
    private Paint borderPaint;

    public CircleCropTransformation() {
    }

    /**
     * @param context
     * @param needBorder draws a 1dp border around the circle when true.
     */
    public CircleCropTransformation(Context context, boolean needBorder) {
        super(context);
        if (needBorder) {
            // The dimension is converted to whole pixels and becomes both the stroke width and the
            // inset used when cropping.
            borderWidth = context.getResources().getDimensionPixelOffset(CommentResources.DimenResources.image_border_1dp);
            borderPaint = new Paint();
            borderPaint.setDither(true);
            borderPaint.setAntiAlias(true);
            borderPaint.setColor(context.getResources().getColor(CommentResources.ColorResources.img_border_bg));
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(borderWidth);
        }
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return cropCircle(pool, toTransform);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // no-op
    }

    private Bitmap cropCircle(BitmapPool pool, Bitmap source) {
        if (source == null) return null;
        // The float subtraction is truncated, so a 200x100 source with a 3px border gives 100 -
        // 1.5 = 98.5, size 98, x 51, y 1.
        int size = (int) (Math.min(source.getWidth(), source.getHeight()) - borderWidth / 2);
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;
        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
        // Pool reuse avoids an allocation; a new bitmap is created only when the pool returns
        // null.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        if (borderPaint != null) {
            // Strokes straddle their path, so shrinking the radius by half the width keeps the
            // whole border inside the bitmap.
            canvas.drawCircle(r, r, r - borderWidth / 2, borderPaint);
        }
        return result;
    }
}
