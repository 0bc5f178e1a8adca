/*
 * Clips an ImageView's picture to a rounded-rectangle outline. After the image is drawn, a black
 * RoundRectShape is painted with DST_IN, so only the pixels under the shape stay. Shape mode 1
 * rounds every corner by half the smaller side, and that shape is built at layout time. Mode 2
 * uses a fixed radius, either on corners picked by a bit mask from XML or on all corners via
 * setupRoundRect. The shape is resized when layout changes and drawn in onDraw; any other mode
 * leaves the image unclipped.
 */
package com.meizu.media.video.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meizu.media.video.base.ResourceIds;

import java.util.Arrays;

public class ShapedImageView extends ImageView {

    /**
     * 0 means no clipping, 1 the half-side rounding, 2 the fixed-radius corners; no other value is
     * handled.
     */
    private int shapeMode;
    private float roundRadius;
    private int roundCorners;
    private Paint paint;
    private RoundRectShape roundRectShape;

    public ShapedImageView(Context context) {
        super(context);
        initAttributes(null);
    }

    public ShapedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public ShapedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    /**
     * 初始化参数.
     *
     * @param attrs AttributeSet
     */
    private void initAttributes(AttributeSet attrs) {
        // DST_IN needs an offscreen layer, so the mask cuts only this view's own pixels and not
        // whatever is drawn behind it.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, ResourceIds.Styleable.ShapedImageView);
            shapeMode = array.getInt(ResourceIds.Styleable.ShapedImageView_shape_mode, 0);
            roundRadius = array.getDimension(ResourceIds.Styleable.ShapedImageView_round_radius, 0);
            // The default 15 has all four bits set, so every corner is rounded.
            roundCorners = array.getInt(ResourceIds.Styleable.ShapedImageView_round_corners, 15);
            // mode 2: rounded corners, selected per corner by the bit mask
            if (shapeMode == 2) {
                // Holds x/y radius pairs in RoundRectShape order: top-left, top-right,
                // bottom-right, bottom-left. For example, a mask of 3 rounds only the two top
                // corners.
                float[] sharpeCorners = new float[8];
                if ((roundCorners & 1) != 0) {
                    sharpeCorners[0] = roundRadius;
                    sharpeCorners[1] = roundRadius;
                }
                if ((roundCorners & 2) != 0) {
                    sharpeCorners[2] = roundRadius;
                    sharpeCorners[3] = roundRadius;
                }
                if ((roundCorners & 4) != 0) {
                    sharpeCorners[4] = roundRadius;
                    sharpeCorners[5] = roundRadius;
                }
                if ((roundCorners & 8) != 0) {
                    sharpeCorners[6] = roundRadius;
                    sharpeCorners[7] = roundRadius;
                }
                roundRectShape = new RoundRectShape(sharpeCorners, null, null);
            }
            array.recycle();
        }

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setColor(0xFF000000);
        // Only the alpha of this opaque black matters: DST_IN keeps the already-drawn pixels where
        // the shape covers them and clears the rest.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Shapes are sized only when the bounds change, so a shape switched in between waits for
        // the next changed layout.
        if (changed) {
            switch (shapeMode) {
                case 1:
                    if (roundRectShape == null) {
                        // For example, a 200x120 view gets radius 60, so the short sides become
                        // semicircles; a square view becomes a circle.
                        roundRadius = Math.min(getWidth(), getHeight()) /2f;
                        float[] corners = new float[8];
                        Arrays.fill(corners, roundRadius);
                        roundRectShape = new RoundRectShape(corners, null, null);
                    }
                    roundRectShape.resize(getWidth(), getHeight());
                    break;

                case 2:
                    roundRectShape.resize(getWidth(), getHeight());
                    break;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The count is recorded first so that restoreToCount undoes the save below and anything
        // the superclass left on the canvas stack.
        int saved = canvas.getSaveCount();
        canvas.save();
        super.onDraw(canvas);
        switch (shapeMode) {
            case 1:
            case 2:
                if (roundRectShape != null) {
                    // Drawn after the image, so it acts as a mask over what is already there.
                    roundRectShape.draw(canvas, paint);
                }
                break;
        }
        canvas.restoreToCount(saved);
    }

    /**
     * 有圆角.
     *
     * @param radius int
     */
    public void setupRoundRect(int radius) {
        // A call made while already in mode 2 changes nothing, including the radius.
        if (shapeMode != 2) {
            shapeMode = 2;
            roundRadius = radius;
            float[] sharpeCorners = new float[8];
            Arrays.fill(sharpeCorners, roundRadius);
            roundRectShape = new RoundRectShape(sharpeCorners, null, null);
            // Before the first layout the size is zero; the next changed layout resizes the shape
            // anyway.
            roundRectShape.resize(getWidth(), getHeight());
            invalidate();
        }
    }

    /**
     * 圆形.
     *
     */
    public void setupCiircle() {
        if (shapeMode != 1) {
            shapeMode = 1;
            // Clearing the shape makes onLayout rebuild it from the current size.
            roundRectShape = null;
            invalidate();
        }
    }

    /**
     *
     * @param width 宽
     * @param height 高
     */
    public void setSize(int width, int height) {
        // Only edits the existing params in place; no layout is requested here.
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.width = width;
            params.height = height;
        }
    }
}
