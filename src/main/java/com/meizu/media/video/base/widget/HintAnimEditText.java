/*
 * An edit text that draws its own hint string with a separate Paint whenever the field is empty.
 * initPaint copies the hint color, text size and typeface into that Paint at construction.
 * setHintString stores the string and its measured width. onDraw paints the hint on the first line
 * after the normal text has been drawn.
 */
package com.meizu.media.video.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.util.AttributeSet;

public class HintAnimEditText extends AppCompatEditText {
    /**
     * A null value turns off the custom hint drawing in onDraw.
     */
    CharSequence hintString = "";
    float hintTextSize;
    int hintAlpha;
    float hintWidth;
    Paint hintPaint;

    public HintAnimEditText(Context context) {
        super(context);
        initPaint();
    }

    public HintAnimEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public HintAnimEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        hintPaint = new Paint();
        hintPaint.setAntiAlias(true);
        hintPaint.setAlpha((int) getAlpha());
        hintPaint.setColor(getHintTextColors().getColorForState(getDrawableState(), 0));
        hintPaint.setTextSize(getTextSize());
        hintPaint.setTextAlign(Paint.Align.CENTER);
        hintPaint.setTypeface(getPaint().getTypeface());
        hintTextSize = getTextSize();
        hintAlpha = hintPaint.getAlpha();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (TextUtils.isEmpty(getText().toString()) && hintString != null) {
            // A width of exactly +0.0 means the hint has not been measured yet, so it is measured
            // lazily on the first draw.
            if (Float.floatToRawIntBits(hintWidth) == 0) {
                hintWidth = getPaint().measureText(hintString.toString());
            }
            float leftPadding = getCompoundPaddingLeft();
            canvas.drawText(hintString.toString(), leftPadding + hintWidth / 2, getLineBounds(0, null), hintPaint);
        }
    }

    public void setHintString(CharSequence hintString) {
        this.hintString = hintString;
        if (this.hintString != null) {
            hintWidth = getPaint().measureText(hintString.toString());
        } else {
            hintWidth = 0;
        }
        // Schedules a new onDraw so the changed hint shows.
        invalidate();
    }

    public CharSequence getAnimHintString() {
        return hintString;
    }
}
