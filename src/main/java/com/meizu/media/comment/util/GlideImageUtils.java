/*
 * Image helpers built on Glide: a rounded-rectangle drawable, a plain image load into an
 * ImageView, and a load that turns a picture into its primary color. The color path loads the URL
 * as a center-cropped bitmap and looks the URL up in PrimaryColorCache. On a miss it computes the
 * color with PaletteHelper and stores it. It then reports the color to a ColorCallback as a
 * comma-separated "a,r,g,b" string.
 */
package com.meizu.media.comment.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.Transition;
import com.meizu.flyme.palette.PaletteHelper;

public class GlideImageUtils {

    public static GradientDrawable createCornerDrawable(float radius) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setGradientType(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(radius);
        return gradientDrawable;
    }

    public static void loadImage(Context context, ImageView imageView, String url, @DrawableRes int resourceId,
            com.bumptech.glide.load.resource.bitmap.BitmapTransformation transformation) {
        // Loads are skipped for a null context or a destroyed Activity, because Glide.with rejects
        // a destroyed Activity.
        if (context == null || context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .transform(transformation)
                .placeholder(resourceId)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(context).load(url).apply(options).into(imageView);
    }


    public static void loadPrimaryColor(Context context, final String url, final ColorCallback callback) {
        if(context == null || (context instanceof Activity && ((Activity)context).isDestroyed())) {
            return;
        }
        RequestOptions[][] requestOptions = {
                {new RequestOptions().centerCrop()}};
        Glide.with(context).asBitmap()
                .apply(requestOptions[0][0])
                .load(url)
                .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        onBitmapReady(resource, transition);
                    }

                    public void onBitmapReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (resource != null) {
                            PrimaryColorCache cache = PrimaryColorCache.getInstance();
                            int primaryColor = cache.getColor(PrimaryColorCache.toKey(url));

                            // The cache returns defaultColor on a miss, so a URL whose computed
                            // color equals defaultColor is recomputed on every load.
                            if(primaryColor == PrimaryColorCache.defaultColor) {
                                primaryColor = PaletteHelper.extractDominantColor(resource);
                                cache.putColor(PrimaryColorCache.toKey(url), primaryColor);
                            }
                            // For example, 0xFF102030 becomes "255,16,32,48".
                            String argbColor = JsBridgeUtils.colorToString(primaryColor);
                            // With a null callback the color is still computed and cached but not
                            // reported.
                            if(callback != null) {
                                callback.onColorReady(argbColor);
                            }
                        }
                    }
                });
    }

    /**
     * Receives the primary color as the decimal "a,r,g,b" string built by
     * JsBridgeUtils.colorToString.
     */
    public interface ColorCallback {
        void onColorReady(String colorString);
    }

}
