/*
 * Image view that draws a line of white text turned 45 degrees over the image, centred along the
 * view's diagonal. The text offsets are computed from the view width and the measured text bounds
 * on every draw.
 */
package com.meizu.media.video.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;

public class VideoSubscriptView extends ShapedImageView {
    /**
     * White, 35 px, fake-bold and anti-aliased. It is built again in each chained constructor, and
     * the last one built is kept.
     */
    private TextPaint paint;
    private String text;


    public VideoSubscriptView(Context context) {
        this(context, null);
        initPaint(context);
    }

    public VideoSubscriptView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initPaint(context);
    }

    public VideoSubscriptView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Gives text a non-null default, because measuring calls text.length().
        if(text == null) {
            text = "";
        }
        initPaint(context);
    }

    private void initPaint(Context context) {
        paint = new TextPaint();
        paint.setColor(0xffffffff);
        paint.setTextSize(35);
        paint.setFakeBoldText(true);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Rotates clockwise about the top-left corner, so the text runs along the diagonal in the
        // rotated frame.
        canvas.rotate(45);
        canvas.drawText(text, getPositionX(), -getPositionY(), paint);
    }

    private float measureTextWidth(String text) {
        final Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.width();
    }

    private float measureTextHeight(String text) {
        final Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.height();
    }

    /**
     * Treats the view as square. For example, width 100 gives a diagonal of about 141.4; with text
     * 41.4 px wide, x = (141.4 - 41.4) / 2 = 50.
     */
    private float getPositionX() {
        // 对其中心点为图片的正中心，然后计算剩余边长的偏移量即得
        return (float) ((Math.sqrt(2 * Math.pow(getWidth(), 2)) - measureTextWidth(text)) / 2);
    }


    /**
     * For example, width 220 gives 220 * 128 / (220 * 1.414) ≈ 90.5. With text 25 px tall, (90.5 -
     * 25) / 2 ≈ 32.8, which is drawn at -32.8.
     */
    private float getPositionY() {
        //通过计算的后的来的圆弧宽度，再去减去字体高度就是偏移量
        return (float) ((getWidth()*128/(220*Math.sqrt(2)) - measureTextHeight(text))/2);
    }

    public String getText() {
        return text;
    }

    /**
     * text must not be null, since drawing measures it. The new text shows at the next draw,
     * because nothing here invalidates the view.
     */
    public void setText(String text) {
        this.text = text;
    }

    public float getTextSize(){
        return paint.getTextSize();
    }

    /**
     * The size is in pixels. It applies at the next draw and also changes the measured bounds used
     * for positioning.
     */
    public void setTextSize(float textSize){
        paint.setTextSize(textSize);
    }
}
