/*
 * Adds the player's surface view and then an initially hidden watermark image to a parent view;
 * since the watermark is added second, it draws above the surface. The asset loaders decode a
 * bitmap from the app assets and wrap it as a drawable.
 */
package com.youku.player.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.draralor.utils.Util;

import java.io.IOException;
import java.io.InputStream;

public class PlayerViewFactory {
    public static boolean addPlayerViews(Context context, ViewGroup parent) {

        // 显示SurfaceView播放界面
        parent.addView(createSurfaceView(context));

        // 水印图片初始化
        parent.addView(createWaterMark(context));

        return true;
    }

    /**
     * The size is 50 by 50 raw pixels, while the watermark's size goes through dip2px.
     */
    private static NewSurfaceView createSurfaceView(Context context) {
        NewSurfaceView surfaceView = new NewSurfaceView(context);
        surfaceView.setId(1862926381);
        surfaceView.setFocusableInTouchMode(true);
        surfaceView.setLayoutParams(new ViewGroup.LayoutParams(50, 50));
        return surfaceView;
    }

    private static ImageView createWaterMark(Context context) {
        ImageView waterImageView = new ImageView(context);
        waterImageView.setId(1862926402);
        waterImageView.setImageDrawable(loadDrawableFromAssets(context, "play_water_mark.png"));
        waterImageView.setLayoutParams(new ViewGroup.LayoutParams(Util.dip2px(50), Util.dip2px(33)));
        waterImageView.setVisibility(View.INVISIBLE);
        return waterImageView;
    }

    /**
     * Returns null when the asset cannot be opened or decoded; the IOException is printed, not
     * thrown.
     */
    public static Bitmap loadBitmapFromAssets(Context context, String imageAssetsPath) {
        Bitmap bitmap = null;
        try {
            InputStream in = context.getAssets().open(imageAssetsPath);
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Wraps whatever the loader returns, including null, without a Resources object.
     */
    public static Drawable loadDrawableFromAssets(Context context, String imageAssetsPath) {
        return new BitmapDrawable(loadBitmapFromAssets(context, imageAssetsPath));
    }
}
