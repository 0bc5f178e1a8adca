// Stand-in for the Flyme support library's RippleDrawableComp (outside code, not served): a
// drawable that fills a circle in its colour while its view is pressed, and optionally a plain
// background in that colour at a quarter of the alpha.
package flyme.support.v7.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

public class RippleDrawableComp extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color = 0x000000;
    private int alpha = 0x40;
    private int maxRadius = -1;
    private boolean haveBg = true;
    private boolean pressed;

    /** The view is the one it backs; the style is the theme's ripple style (not read here). */
    public RippleDrawableComp(View view, int styleRes) {
    }

    public void setIsHaveBg(boolean haveBg) {
        this.haveBg = haveBg;
        invalidateSelf();
    }

    public void setMaxRadius(int radius) {
        maxRadius = radius;
        invalidateSelf();
    }

    /** An RGB colour; the transparency is setAlpha's. */
    public void setColor(int rgb) {
        color = rgb & 0xFFFFFF;
        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    @Override
    protected boolean onStateChange(int[] state) {
        boolean now = false;
        for (int s : state) {
            if (s == android.R.attr.state_pressed) {
                now = true;
            }
        }
        if (now != pressed) {
            pressed = now;
            invalidateSelf();
            return true;
        }
        return false;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        if (haveBg) {
            paint.setColor((alpha / 4) << 24 | color);
            canvas.drawRect(b, paint);
        }
        if (pressed) {
            float radius = Math.min(b.width(), b.height()) / 2f;
            if (maxRadius > 0) {
                radius = Math.min(radius, maxRadius);
            }
            paint.setColor(alpha << 24 | color);
            canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), radius, paint);
        }
    }

    @Override
    public void setColorFilter(ColorFilter filter) {
        paint.setColorFilter(filter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
