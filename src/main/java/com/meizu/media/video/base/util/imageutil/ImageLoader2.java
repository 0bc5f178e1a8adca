/*
 * Static helpers that start Glide image loads, either into an ImageView at a target size or into a
 * target whose result is handed to a callback. The ImageView loads can go through
 * RoundBlurTransform to round corners or blur. Separate helpers build rounded rectangle drawables.
 */
package com.meizu.media.video.base.util.imageutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.meizu.media.video.Interfaces.stats.StatsReporterProxy;

public class ImageLoader2 {

    public ImageLoader2() {
    }

    /**
     * GradientDrawable expects eight values here, an x and y radius for each corner, in the order
     * top-left, top-right, bottom-right, bottom-left.
     */
    public static GradientDrawable createRoundedDrawable(float radius[]) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradientDrawable.setCornerRadii(radius);
        return gradientDrawable;
    }

    public static GradientDrawable createRoundedDrawable(float radius) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradientDrawable.setCornerRadius(radius);
        return gradientDrawable;
    }

    /**
     * Glide treats an Integer model as an Android resource id; the override fixes the decoded
     * size, and no transform is applied.
     */
    public static void loadImage(Context context, ImageView imageView, Integer url, int targetWidth, int targetHeight) {
        RequestOptions options = new RequestOptions().override(targetWidth, targetHeight);
        Glide.with(context).load(url).apply(options).into(imageView);
    }


    /**
     * The placeholder shows until the result arrives; RoundBlurTransform scales to targetWidth by
     * targetHeight and rounds corners by radius.
     */
    public static void loadRoundImage(Context context, String url, ImageView imageView, Drawable defaultDrawable, int targetWidth, int targetHeight, int radius) {
        RequestOptions options = new RequestOptions()
                .placeholder(defaultDrawable).
                        override(targetWidth, targetHeight).transform(new RoundBlurTransform(context, targetWidth, targetHeight, radius));
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * Like loadRoundImage, but the current stats session id is added to the cache key, so a cached
     * result is reused only while that session id stays the same.
     */
    public static void loadSignedRoundImage(Context context, String url, ImageView imageView, Drawable defaultDrawable, int targetWidth, int targetHeight, int radius) {
        RequestOptions options = new RequestOptions()
                .placeholder(defaultDrawable).
                        override(targetWidth, targetHeight).transform(new RoundBlurTransform(context, targetWidth, targetHeight, radius))
                .signature(new ObjectKey(StatsReporterProxy.getInstance().getSessionId()));
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * Blur mode of RoundBlurTransform: blurStye chooses FILL or Invert, blurRadius sets the height
     * of the blurred strip, and the tint falls back to the transform's default.
     */
    public static void loadBlurImage(Context context, String url, ImageView imageView, Drawable defaultDrawable, int targetWidth, int targetHeight, int radius, BitmapUtils.BlurStyleMode blurStye, int blurRadius) {
        RequestOptions options = new RequestOptions()
                .placeholder(defaultDrawable).
                        override(targetWidth, targetHeight).transform(new RoundBlurTransform(context, targetWidth, targetHeight, radius, blurStye, blurRadius));
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * As loadBlurImage with an explicit tint; a negative tintColor is still replaced by the
     * default in BitmapUtils.applyBlur.
     */
    public static void loadBlurImageTinted(Context context, String url, ImageView imageView, Drawable defaultDrawable, int targetWidth, int targetHeight, int radius, BitmapUtils.BlurStyleMode blurStye, int blurRadius, int tintColor) {
        RequestOptions options = new RequestOptions()
                .placeholder(defaultDrawable).
                        override(targetWidth, targetHeight).transform(new RoundBlurTransform(context, targetWidth, targetHeight, radius, blurStye, blurRadius, tintColor));
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * Center-crops to targetWidth by targetHeight, the size given to the SimpleTarget, and passes
     * the decoded Bitmap to the callback.
     */
    public static void loadBitmapCallback(Context context, String url, int targetWidth, int targetHeight, final BitmapCallback callback) {
        final RequestOptions options = new RequestOptions().centerCrop();
        Glide.with(context).asBitmap().apply(options).load(url).into(new SimpleTarget(targetWidth, targetHeight) {
            @Override
            public void onResourceReady(Object resource, Transition transition) {
                // SimpleTarget is used raw, so the resource arrives as Object and is cast to the
                // type that asBitmap requests.
                onBitmapReady((Bitmap) resource, transition);
            }

            public void onBitmapReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                callback.getBitmap(resource);
            }
        });
        Glide.with(context).load(url).apply(options).into(new SimpleTarget(targetWidth, targetHeight) {
            @Override
            public void onResourceReady(Object resource, Transition transition) {
                onDrawableReady((Drawable) resource, transition);
            }

            public void onDrawableReady(Drawable resource, Transition<? super Drawable> transition) {
            }
        });
    }

    /**
     * Same center-crop load as loadBitmapCallback but without asBitmap, so Glide delivers a
     * Drawable, which is passed to callback.onLoaded.
     */
    public static void loadDrawableCallback(Context context, String url, int targetWidth, int targetHeight, final DrawableCallback callback) {
        RequestOptions options = new RequestOptions().centerCrop();
        Glide.with(context).load(url).apply(options).into(new SimpleTarget(targetWidth, targetHeight) {
            @Override
            public void onResourceReady(Object resource, Transition transition) {
                onDrawableReady((Drawable) resource, transition);
            }

            public void onDrawableReady(Drawable resource, Transition<? super Drawable> transition) {
                callback.onLoaded(resource);
            }
        });
    }

    /**
     * Receives the loaded drawable from loadDrawableCallback.
     */
    public interface DrawableCallback {
        public void onLoaded(Drawable drawable);
    }

    /**
     * Receives the decoded bitmap from loadBitmapCallback.
     */
    public interface BitmapCallback {
        public void getBitmap(Bitmap bitmap);
    }
}
