/*
 * Static helpers that start Glide loads. They load either into an ImageView, optionally with a
 * placeholder, a fixed size and a GlideRoundTransform for rounded or blurred output, or into a
 * SimpleTarget that hands the result to a caller's callback. Each request builds its own
 * RequestOptions and runs through Glide.with(context), so the load follows that context's
 * lifecycle.
 */
package com.meizu.media.video.base.util.imageutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.meizu.media.video.Interfaces.stats.StatsReporterProxy;

public class ImageLoader {
    /**
     * Glide treats an Integer model as a resource id, so this loads a bundled image resized to
     * screenWidth by halfHeight, with no transform.
     */
    public static void loadImage(Context context, ImageView view, Integer url, final int screenWidth, final int halfHeight) {
        RequestOptions options = new RequestOptions()
                .override(screenWidth, halfHeight);
        Glide.with(context).load(url).apply(options).into(view);
    }

    /**
     * The same width and height go to override and to the transform, so Glide decodes near the
     * target size and the transform then produces exactly width by height.
     */
    public static void loadRoundImage(Context context, String url, ImageView view, Drawable drawablePlaceholder, int width, int height, final int radius) {
        RequestOptions options = new RequestOptions()
                .placeholder(drawablePlaceholder)
                .override(width, height)
                .transform(new GlideRoundTransform(context, width, height, radius));
        Glide.with(context).load(url).apply(options).into(view);
    }

    /**
     * The signature joins the cache key. When the stats session id changes, the image is
     * reloaded instead of taken from the cache.
     */
    public static void loadSignedRoundImage(Context context, String url, ImageView view, Drawable drawablePlaceholder, int width, int height, final int radius) {
        // Apart from the signature, this matches loadRoundImage, so both share the transform's
        // cache key.
        RequestOptions options = new RequestOptions()
                .placeholder(drawablePlaceholder)
                .override(width, height)
                .transform(new GlideRoundTransform(context, width, height, radius))
                .signature(new ObjectKey(StatsReporterProxy.getInstance().getSessionId()));
        Glide.with(context).load(url).apply(options).into(view);
    }

    /**
     * Uses the blur constructor of GlideRoundTransform, so the cache key also carries style and
     * padding and differs from a plain rounded load of the same url.
     */
    public static void loadBlurImage(Context context, String url, ImageView view, Drawable drawablePlaceholder, int width, int height, final int radius,BitmapUtils.BlurStyleMode style, int padding) {
        RequestOptions options = new RequestOptions()
                .placeholder(drawablePlaceholder)
                .override(width,height)
                .transform(new GlideRoundTransform(context, width, height, radius, style, padding));
        Glide.with(context).load(url).apply(options).into(view);
    }

    public static void loadBitmap(Context context, String url, int width, int height, final BitmapCallback bitmapCallback) {
        RequestOptions options = new RequestOptions()
                .centerCrop();
        // asBitmap makes Glide deliver a Bitmap, so the cast in onResourceReady holds;
        // SimpleTarget(width, height) sets the size that centerCrop fills.
        Glide.with(context)
                .asBitmap()
                .apply(options)
                .load(url)
                .into(new SimpleTarget(width, height) {
                    @Override
                    public void onResourceReady(Object resource, Transition transition) {
                        // The target is a raw SimpleTarget, so the resource arrives as Object and
                        // is cast here before reaching the callback.
                        onBitmapReady((Bitmap) resource, transition);
                    }
                    public void onBitmapReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                        bitmapCallback.getBitmap(resource);
                    }
                });;

        Glide.with(context).load(url).apply(options).into(new SimpleTarget(width, height) {
            @Override
            public void onResourceReady(Object resource, Transition transition) {
                onDrawableReady((Drawable) resource, transition);
            }

            public void onDrawableReady(Drawable drawable, Transition<? super Drawable> glideAnimation) {
            }
        });

    }

    /**
     * Without asBitmap Glide delivers a Drawable, which matches the cast below; centerCrop fills
     * width by height.
     */
    public static void loadDrawable(Context context, String url, int width, int height, final DrawableCallback drawableCallback) {
        RequestOptions options = new RequestOptions()
                .centerCrop();
        Glide.with(context).load(url).apply(options).into(new SimpleTarget(width, height) {
            @Override
            public void onResourceReady(Object resource, Transition transition) {
                onDrawableReady((Drawable) resource, transition);
            }

            public void onDrawableReady(Drawable drawable, Transition<? super Drawable> glideAnimation) {
                // Glide delivers resources on the main thread, so the callback may touch views
                // directly.
                drawableCallback.onDrawable(drawable);
            }
        });

    }

    public interface DrawableCallback {
        void onDrawable(Drawable drawable);
    }

    /**
     * Receives the decoded, center-cropped Bitmap from loadBitmap.
     */
    public interface BitmapCallback {
        void getBitmap(Bitmap bitmap);
    }
}
