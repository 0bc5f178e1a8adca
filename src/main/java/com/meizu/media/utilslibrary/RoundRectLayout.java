/*
 * Clips a RelativeLayout and its children to a rectangle with rounded corners: either all four
 * corners or the pair on one side chosen by roundMode. draw rebuilds the clip path only when the
 * size, radius or mode has changed since the last build. It then clips the canvas before drawing
 * the children and restores the canvas afterwards. Mode 0 draws without clipping.
 */
package com.meizu.media.utilslibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RoundRectLayout extends RelativeLayout {
    /**
     * 0 none, 1 all, 2 left, 3 top, 4 right, 5 bottom. Any other value leaves the path empty,
     * which clips away everything.
     */
    private int roundMode = 1;
    private int cornerRadius;
    /**
     * These three fields are the cache key for the path last built.
     */
    private int lastWidth;
    private int lastHeight;
    private int lastCornerRadius;
    private Path clipPath;

    public RoundRectLayout(Context context) {
        super(context);
        setup();
    }

    public RoundRectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    private void setup() {
        // A background, even a transparent one, clears the will-not-draw state of the layout, so
        // the overridden draw actually runs.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        clipPath = new Path();
        clipPath.setFillType(Path.FillType.EVEN_ODD);
    }

    public void setRoundMode(int mode) {
        roundMode = mode;
        // -1 never matches a real width, which forces a rebuild at the next draw, since the mode
        // itself is not part of the cache check.
        lastWidth = -1;
    }

    public void setCornerRadius(int radius) {
        // Takes effect at the next draw; this method does not request one.
        cornerRadius = radius;
    }

    private void updateClipPath() {
        if (getWidth() != lastWidth || getHeight() != lastHeight || lastCornerRadius != cornerRadius) {
            lastWidth = getWidth();
            lastHeight = getHeight();
            lastCornerRadius = cornerRadius;
            clipPath.reset();

            switch(roundMode) {
                case 1: // ALL
                    clipPath.addRoundRect(new RectF(0, 0, lastWidth, lastHeight), cornerRadius, cornerRadius, Path.Direction.CW);
                    break;
                case 2: // LEFT
                    // Radii come in x,y pairs for top-left, top-right, bottom-right and
                    // bottom-left, so {r,r,0,0,0,0,r,r} rounds only the two left corners.
                    clipPath.addRoundRect(new RectF(0, 0, lastWidth, lastHeight),
                            new float[] {cornerRadius, cornerRadius, 0, 0, 0, 0, cornerRadius, cornerRadius},
                            Path.Direction.CW);
                    break;
                case 3: // TOP
                    clipPath.addRoundRect(new RectF(0, 0, lastWidth, lastHeight),
                            new float[] {cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0, 0, 0},
                            Path.Direction.CW);
                    break;
                case 4: // RIGHT
                    clipPath.addRoundRect(new RectF(0, 0, lastWidth, lastHeight),
                            new float[] {0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0},
                            Path.Direction.CW);
                    break;
                case 5: // BOTTOM
                    clipPath.addRoundRect(new RectF(0, 0, lastWidth, lastHeight),
                            new float[] {0, 0, 0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius},
                            Path.Direction.CW);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (roundMode != 0) { // NONE
            // save and restoreToCount limit the clip to this view's own drawing.
            int state = canvas.save();
            updateClipPath();
            canvas.clipPath(clipPath);
            super.draw(canvas);
            canvas.restoreToCount(state);
        } else {
            super.draw(canvas);
        }
    }
}
