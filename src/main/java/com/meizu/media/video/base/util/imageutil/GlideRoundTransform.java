/*
 * Glide transformation that resizes a loaded bitmap to a fixed width and height with rounded
 * corners. It works either by plain scaling (fill mode) or by a blur treatment from BitmapUtils
 * (blur mode), and the constructor used picks the mode. transform dispatches to the matching
 * helper. equals, hashCode and the disk cache key all derive from one string built from the
 * settings, so instances with equal settings share Glide cache entries.
 */
package com.meizu.media.video.base.util.imageutil;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class GlideRoundTransform extends BitmapTransformation {
    private int width = 0;
    private int height = 0;
    private int radius = 0;
    private int blurPadding;
    private BitmapUtils.BlurStyleMode blurStyle;

    /**
     * The mode values are instance fields, not constants; mode starts as fill and only the blur
     * constructor changes it.
     */
    private int MODE_FILL = 1;
    private int MODE_BLUR = 2;
    private int mode = MODE_FILL ;

    public GlideRoundTransform(Context context, int width,int height, int radius) {
        super(context);
        this.width = width ;
        this.height = height ;
        this.radius = radius ;
    }

    public GlideRoundTransform(Context context, int width, int height, int radius, BitmapUtils.BlurStyleMode style, int padding){
        super(context);
        mode = MODE_BLUR;
        this.width = width ;
        this.height = height ;
        this.radius = radius ;
        this.blurStyle = style ;
        this.blurPadding = padding ;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        // Any other mode returns the source untouched. outWidth and outHeight are ignored; the
        // width and height given to the constructor set the output size.
        Bitmap result = source ;
        if ( mode == MODE_FILL){
            result = applyFill(pool,source) ;
        }else if ( mode == MODE_BLUR ){
            result = applyBlur(pool,source) ;
        }
        return result ;
    }


    private Bitmap applyFill(BitmapPool pool, Bitmap source) {
        Bitmap result = null;
        if (source != null ){
            Bitmap.Config config = BitmapUtils.DEFAULT_CONFIG ;
            if ( radius >0 ){
                config = Bitmap.Config.ARGB_8888 ;//圆角需要透明背景
            }
            // Returns null when source is null, and transform passes that straight back to Glide.
            result = BitmapUtils.scaleBitmap(source,0,0, width, height, 4, config,radius);
        }
        return result;
    }


    private Bitmap applyBlur(BitmapPool pool, Bitmap source) {
        Bitmap result = null;
        if (source != null ){
            Bitmap.Config config = Bitmap.Config.ARGB_8888 ;
            // Blur mode always uses ARGB_8888 for both config arguments, and also forwards the
            // blur style and padding.
            result = BitmapUtils.applyBlur(source,0,0,width, height,4, config,radius,blurStyle,blurPadding,config, -1);
        }
        return result;
    }


    @Override
    public boolean equals(Object o) {
        // Comparing keys means the Context given to the constructor plays no part in equality.
        return o instanceof GlideRoundTransform && cacheKey().equals(((GlideRoundTransform) o).cacheKey());
    }

    @Override
    public int hashCode() {
        return cacheKey().hashCode();
    }

    /**
     * The cache key contains width, height, blur style, blur padding, radius and mode. Example: radius 8 in fill mode gives a key
     * ending in "_8_1".
     */
    public String cacheKey() {
        return "com.meizu.media.video.util.imageutil.GlideRoundTransform_"+width+"_"+height+"_"+blurStyle+"_"+blurPadding+"_"+radius+"_"+mode;
    }


    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Hashes the key with the platform default charset. Any field that changes the output must
        // stay in cacheKey, or Glide may reuse a cached bitmap made with other settings.
        messageDigest.update(cacheKey().getBytes());
    }
}
