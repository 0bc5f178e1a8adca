/*
 * Draws an image span centred vertically on the text line. getSize returns the drawable's right
 * bound as the span width and, when font metrics are supplied, widens them so the line fits the
 * image around the text's centre line. draw translates the canvas to that same centre before
 * drawing the drawable.
 */
package com.meizu.media.comment.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 在TextView内居中显示图片
 */
public class CenteredImageSpan extends ImageSpan {
    public CenteredImageSpan(Drawable b) {
        super(b);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
            int fmPtop = fmi.descent - fmi.ascent;// 除去行距的直接高度
            int drHeight = rect.bottom - rect.top;// 图片本身的高度

            int centerY = fmi.ascent + fmPtop / 2;// 中心线
            // Example: ascent -30 and descent 10 give height 40 and centerY -10, so a 60px image
            // makes ascent -40 and descent 20.
            fm.ascent = centerY - drHeight / 2;
            fm.top = fm.ascent;
            fm.bottom = centerY + drHeight / 2;
            fm.descent = fm.bottom;// 文字行距靠顶住和底部
        }
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {

        Drawable b = getDrawable();
        canvas.save();

        Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
        int fmPtop = fmi.descent - fmi.ascent;// 除去行距的直接高度
        // Baseline plus descent minus half the text height is the text centre, and subtracting
        // half the image height moves the image top above it.
        int transY = fmi.descent+y  - fmPtop/2;
        transY -= (b.getBounds().bottom - b.getBounds().top) / 2;

        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
