/*
 * An ImageView that draws its image like a ticket stub. Circular notches are punched out along its
 * top or bottom edge and the corners are rounded. onLayout rebuilds the notch path and resizes the
 * rounded-rect shape whenever the bounds change. onDraw then composites both over the drawn image
 * with Porter-Duff modes. setTop chooses the notched edge and must be called before layout.
 */
package com.meizu.media.video.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.util.DimenHelper;

import java.util.Arrays;

public class TicketImageView extends ImageView {
    private DimenHelper sizeHelper;
    private Path clipPath;
    private RoundRectShape cornerShape;
    private Paint paint;
    private boolean isTop;

    public TicketImageView(Context context) {
        this(context, null);
    }

    public TicketImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TicketImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);
        // A hardware layer gives the view its own offscreen buffer. XOR and DST_IN then act only
        // on this view's pixels, not on what lies behind it.
        setLayerType(LAYER_TYPE_HARDWARE, null);
        sizeHelper = DimenHelper.getInstance();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setColor(Color.BLACK);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            // setTop must be called before layout. The notches are centred on y 0 or on y =
            // the view's height.
            int centerY = isTop ? 0 : bottom - top;
            int clipSmallCircleSpacingLeftRight = sizeHelper.getDimensionPixelSize(AppResources.dimen.vb_o2o_clip_circle_spacing);
            int clipBigCircleR = sizeHelper.getDimensionPixelSize(AppResources.dimen.vb_o2o_clip_big_circle_r);
            int clipBigCircleSpacingLeftRight = sizeHelper.getDimensionPixelSize(AppResources.dimen.vb_o2o_clip_big_circle_spacing);
            int clipSmallCircleR = sizeHelper.getDimensionPixelSize(AppResources.dimen.vb_o2o_clip_small_circle_r);
            int clipSmallCircleSpacing = sizeHelper.getDimensionPixelSize(AppResources.dimen.vb_o2o_clip_small_circle_spacing);
            if (clipPath == null) {
                clipPath = new Path();
            }
            clipPath.reset();
            // The two large circles are centred outside the left and right edges by the side
            // spacing, so only a partial bite shows at each end.
            clipPath.addCircle(0 - clipBigCircleSpacingLeftRight,
                    centerY, clipBigCircleR, Path.Direction.CW);
            clipPath.addCircle(right - left + clipBigCircleSpacingLeftRight,
                    centerY, clipBigCircleR, Path.Direction.CW);
            // With a side spacing of 10, a step of 20 and a width of 100, the small circles sit at
            // 20, 40, 60 and 80.
            int left1 = clipSmallCircleSpacingLeftRight + clipSmallCircleSpacingLeftRight;
            while (left1 < right - left - clipSmallCircleSpacingLeftRight) {
                clipPath.addCircle(left1, centerY, clipSmallCircleR, Path.Direction.CW);
                left1 += clipSmallCircleSpacing;
            }
            if (cornerShape == null) {
                // A RoundRectShape takes an x and y radius for each of the four corners, giving
                // eight values, all set to the same radius here.
                float[] corner = new float[8];
                Arrays.fill(corner, sizeHelper.getDimension(AppResources.dimen.vb_image_corners_radius_big));
                cornerShape = new RoundRectShape(corner, null, null);
            }
            // The shape is created once, but its size follows every layout change.
            cornerShape.resize(right - left, bottom - top);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Requires a layout with changed bounds to have run first, because clipPath and
        // cornerShape are only created there.
        int saveCount = canvas.getSaveCount();
        canvas.save();
        super.onDraw(canvas);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
        // XOR with opaque black clears the image wherever a circle overlaps it, which cuts out the
        // notches.
        canvas.drawPath(clipPath, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // DST_IN keeps only the pixels inside the rounded rectangle, which trims the corners.
        cornerShape.draw(canvas,paint);
        canvas.restoreToCount(saveCount);
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    /**
     * Edits the current layout params in place and takes effect on the next layout. It does
     * nothing if the view has no params yet.
     */
    public void setSize(int width,int height) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if(layoutParams != null) {
            layoutParams.width = width;
            layoutParams.height = height;
        }
    }
}
