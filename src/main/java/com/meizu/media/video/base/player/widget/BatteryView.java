/*
 * Draws a battery icon bitmap and fills its body with a rounded bar whose length follows the
 * charge level, growing from the right inner edge leftward. init loads the bitmap and colors and
 * converts the dp sizes to whole pixels. onMeasure sizes the view to the bitmap, setPower stores
 * the level and charging flag and requests a redraw, and onDraw picks green while charging, red
 * below 10 and white otherwise.
 */
package com.meizu.media.video.base.player.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.meizu.media.video.base.AppResources;

public class BatteryView extends View {

    Bitmap batteryBitmap;
    int power;
    /**
     * This and the three sizes below hold dp values until init overwrites them with whole pixels.
     */
    float edgeOffset = 1f;//电池边缘偏移1dp
    Paint paint;
    int redColor, greenColor, whiteColor;
    float borderWidth = 1.33f;//电池边框1.33dp
    float bodyInset = 1.66f;//电池需要向内收缩1.66dp
    float cornerRadius = 1f;//电池内部圆角1dp

    public BatteryView(Context context) {
        super(context);
        init(context);
    }

    public BatteryView(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        paint = new Paint();
        batteryBitmap = BitmapFactory.decodeResource(
                getContext().getResources(),AppResources.drawable.mz_video_player_battery);
        redColor = getContext().getResources().getColor(AppResources.color.vb_battery_red);
        greenColor = getContext().getResources().getColor(AppResources.color.vb_battery_green);
        whiteColor = getContext().getResources().getColor(AppResources.color.vb_video_white_color);

        // The conversion truncates. For example, 1.33 dp at density 3 gives 3.99, stored as 3 px.
        edgeOffset = dpToPx(context, edgeOffset);
        borderWidth = dpToPx(context, borderWidth);
        bodyInset = dpToPx(context, bodyInset);
        cornerRadius = dpToPx(context, cornerRadius);
    }

    public int dpToPx(Context context, float dp){
        float density = context.getResources().getDisplayMetrics().density;
        return (int)(dp * density);
    }

    /**
     * When set, it overrides the low-level red color in onDraw.
     */
    boolean charging = false;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int h = batteryBitmap.getHeight();
        int w = batteryBitmap.getWidth();

        Matrix matrix = new Matrix();
        // The identity matrix draws the bitmap unscaled at the view's top-left corner.
        canvas.drawBitmap(batteryBitmap, matrix, null);

        int powerColor;
        if (charging) powerColor = greenColor;
        else if (power < 10) powerColor = redColor;
        else powerColor = whiteColor;

        paint.setColor(powerColor);
        paint.setStyle(Paint.Style.FILL);
        // The fraction of the body to fill; for example, power 50 gives 0.5.
        float PaintRatio = power / 100f;

        // The usable body width after edgeOffset and the border and inset on both sides. Example
        // at density 3 with w 60: 60 - 3 - 3*2 - 4*2 = 43 px.
        int pixelsTotalWidth = (int) (w - edgeOffset - borderWidth * 2
                - bodyInset * 2);

        // A power of 0 draws no bar at all.
        if (PaintRatio != 0) {
            // leftX holds the right inner edge and rightX the left end of the bar. With w 60 at
            // density 3, leftX is 60 - 3 - 4 = 53, and at 50% rightX is 53 - 21 = 32.
            int leftX = (int) (w - borderWidth - bodyInset);
            int topY = (int) (borderWidth + bodyInset);
            int rightX = leftX - (int) ((PaintRatio) * pixelsTotalWidth);
            int bottomY = (int) (h - borderWidth - bodyInset);
            RectF rect = new RectF(rightX, topY, leftX, bottomY);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        }

    }

    /**
     * 获取组件的宽度适配图片的宽度
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view takes the bitmap's exact pixel size whatever the parent's measure specs allow.
        if (batteryBitmap != null) {
            int bitmapWidth = batteryBitmap.getWidth();
            int bitmapHeight = batteryBitmap.getHeight();
            setMeasuredDimension(bitmapWidth, bitmapHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setPower(int power, boolean charging) {
        this.power = power;
        this.charging = charging;
        // Negative levels are raised to 0; values above 100 are kept as given.
        if (this.power < 0) {
            this.power = 0;
        }
        invalidate();
    }
}
