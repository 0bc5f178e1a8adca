/*
 * Image view that paints two concentric circles, outer and inner, whose radius and alpha fields
 * onDraw reads on each draw. The package-level outerAnimator and innerAnimator fields are what
 * AnimatorStarter starts. cancelAnimators ends whichever of them are running, and detaching from
 * the window calls it.
 */
package com.meizu.media.video.base.player.customview;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class SwitchVideoValueAnimatorView extends ImageView {

    public SwitchVideoValueAnimatorView(@NonNull Context context) {
        super(context);
        initPaints();
    }


    public SwitchVideoValueAnimatorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public SwitchVideoValueAnimatorView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }


    /**
     * This runs after the field initializers, so circleColor is white and circleSize is 25 here.
     * Both radii start at 25 * 1.68 = 42 px with alpha 0, so nothing shows until those fields
     * change.
     */
    private void initPaints() {
        outerPaint = new Paint();
        outerPaint.setColor(circleColor);
        outerPaint.setAlpha(outerAlpha);
        outerPaint.setAntiAlias(true);

        outerRadius = circleSize * 1.68f;
        outerAlpha = 0;

        innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerPaint.setColor(circleColor);
        innerPaint.setAlpha(innerAlpha);

        innerRadius = circleSize * 1.68f;
        innerAlpha = 0;
    }

    private float outerRadius;
    private float innerRadius;

    private Paint outerPaint;
    private Paint innerPaint;

    private final Interpolator interpolator = PathInterpolatorCompat.create(0.25f, 0.02f, 0.58f, 1);
    private int outerAlpha = 0;
    private int innerAlpha = 0;
    private int circleColor = Color.WHITE;
    private int circleSize = 25;

    @Override
    protected void onDraw(Canvas canvas) {
        // onDraw does not call super, so this method does not draw the ImageView's own drawable.
        // The circles are centred using integer division.
        int cx = getWidth() / 2;
        int cy = getHeight() / 2;

        outerPaint.setAlpha(outerAlpha);
        canvas.drawCircle(cx, cy, outerRadius, outerPaint);

        innerPaint.setAlpha(innerAlpha);
        canvas.drawCircle(cx, cy, innerRadius, innerPaint);
    }

    ValueAnimator outerAnimator;
    ValueAnimator innerAnimator;

    public void cancelAnimators() {
        // end() jumps an animator to its final value and fires its end listeners, unlike cancel().
        // Animators that are stopped or unassigned are skipped.
        if (outerAnimator != null && outerAnimator.isStarted() && outerAnimator.isRunning()) {
            outerAnimator.end();
        }
        if (innerAnimator != null && innerAnimator.isStarted() && innerAnimator.isRunning()) {
            innerAnimator.end();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnimators();
    }
}
