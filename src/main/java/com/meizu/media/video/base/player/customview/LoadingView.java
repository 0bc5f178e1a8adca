/*
 * Draws a circular loading indicator: a full background ring with a foreground arc that moves
 * around it. The constructors read size and colors from theme and style attributes, build two
 * stroke paints and precompute the arc rectangle in updateBounds, and onMeasure sizes the view
 * from the same radius and ring width. An ObjectAnimator drives setStartAngle and setSweepAngle,
 * each of which invalidates, and onDraw paints the current arc. setVisibility and the visibility
 * callbacks create or drop the animator, and the ring is drawn only when loadingState is 1.
 */
package com.meizu.media.video.base.player.customview;

import android.animation.Animator;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.LinearInterpolator;

import com.meizu.media.video.base.R;

public class LoadingView extends View {
    private Paint textPaint = null;
    private Paint foregroundPaint = null;
    private Paint backgroundPaint = null;
    private Context context = null;
    /**
     * Null whenever no animation is running: hiding the view cancels and drops it, and
     * startAnimation builds a new one.
     */
    private Animator animator = null;

    // layout property
    private final long animationDuration = 880 * 2;
    private RectF arcBounds = null;
    private float startAngle;
    private float sweepAngle;
    private float radius;
    private float ringWidth;
    private float centerX;
    private float centerY;
    /**
     * This class never changes it from 0, so stroke width equals ringWidth and the offset terms in
     * updateBounds add nothing.
     */
    private int strokeOffset = 0;
    /**
     * A value of 1 means ring mode: onDraw draws the ring and the visibility callbacks run the
     * animator. Any other value falls back to plain View drawing.
     */
    private int loadingState = 1;
    private int themeColor;
    private int backgroundColor;
    private int foregroundColor;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.MeizuCommon_LoadingViewStyle);
    }

    public LoadingView(Context context, float radius, float ringWidth) {
        this(context, null);
        this.radius = radius;
        this.ringWidth = ringWidth;
        updateBounds();
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(36);

        TypedArray c = this.context.obtainStyledAttributes(R.styleable.MZTheme);
        // The theme color is the fallback for both ring colors, so an unstyled view gets the same
        // color twice and onDraw then dims the background ring.
        themeColor = c.getInt(R.styleable.MZTheme_mzThemeColor, 0xff00ff00);
        c.recycle();

        // Attributes are resolved against a fixed default style attribute. The defStyle argument
        // of this constructor goes only to the View superclass.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LoadingView,
                R.attr.MeizuCommon_LoadingStyle, 0);
        // When the attributes are absent, getDimension returns these fallbacks, 24 and 10, as raw
        // pixels rather than dp.
        this.radius = a.getDimension(R.styleable.LoadingView_mcLoadingRadius, 24);
        this.ringWidth = a.getDimension(R.styleable.LoadingView_mcRingWidth, 10);
        this.backgroundColor = a.getColor(R.styleable.LoadingView_mcLBackground, themeColor);
        this.foregroundColor = a.getColor(R.styleable.LoadingView_mcLForeground, themeColor);
        this.loadingState = a.getInt(R.styleable.LoadingView_mcLoadingState, 1);
        a.recycle();

        this.foregroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.foregroundPaint.setAntiAlias(true);
        this.foregroundPaint.setColor(foregroundColor);
        this.foregroundPaint.setStyle(Paint.Style.STROKE);
        this.foregroundPaint.setStrokeCap(Paint.Cap.SQUARE);

        this.backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.backgroundPaint.setAntiAlias(true);
        this.backgroundPaint.setColor(backgroundColor);
        this.backgroundPaint.setStyle(Paint.Style.STROKE);

        foregroundPaint.setStrokeWidth(ringWidth - strokeOffset);
        backgroundPaint.setStrokeWidth(ringWidth - strokeOffset);
        updateBounds();
    }

    public void setLoadingView(float radius, float ringWidth) {
        this.radius = radius;
        this.ringWidth = ringWidth;
        foregroundPaint.setStrokeWidth(this.ringWidth - strokeOffset);
        backgroundPaint.setStrokeWidth(this.ringWidth - strokeOffset);
        updateBounds();
    }

    /**
     * The stroke is centred on the arc path, so the path sits ringWidth/2 outside radius. Example:
     * radius 24, ring 10 and no padding give centerX 34 and left 34-24-5 = 5. The stroke then
     * spans 0 to 68.
     */
    private void updateBounds() {
        // Padding is read at this point, so a later padding change moves the arc only after
        // updateBounds runs again. That happens only in the constructors and setLoadingView.
        centerX = getPaddingLeft() + radius + strokeOffset * 2 + ringWidth;
        centerY = getPaddingTop() + radius + strokeOffset * 2 + ringWidth;
        arcBounds = new RectF();
        arcBounds.left = (centerX - radius - strokeOffset / 2 - ringWidth / 2);
        arcBounds.top = (centerY - radius - strokeOffset / 2 - ringWidth / 2);
        arcBounds.right = (centerX + radius + strokeOffset / 2 + ringWidth / 2);
        arcBounds.bottom = (centerY + radius + strokeOffset / 2 + ringWidth / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Shifts by width/2 - radius - ringWidth. With zero padding, the ring centre lands on the
        // view centre.
        canvas.translate(getWidth() / 2 - radius - ringWidth, getHeight() / 2 - radius - ringWidth);
        // Matching colors would make the arc invisible against the ring, so the ring drops to
        // alpha 26 of 255, about 10 percent. This is reapplied on every draw.
        if (foregroundColor == backgroundColor) {
            backgroundPaint.setAlpha(26);
        }
        if (this.loadingState == 1) {
            drawRing(canvas);
        } else {
            super.onDraw(canvas);
        }
    }

    private void drawRing(Canvas canvas) {
        // The background is a full circle starting at 12 o'clock (-90 degrees), and the animated
        // foreground arc is drawn over it.
        canvas.drawArc(arcBounds, -90, 360, false, backgroundPaint);
        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, foregroundPaint);
    }

    private void startAnimation() {
        if (animator == null || !animator.isRunning()) {
            loadingState = 1;
            animator = createAnimator();
            animator.start();
        }
    }

    private Animator createAnimator() {
        // startAngle runs from -90 to 330 in the first half (420 degrees) and from 330 to 630 in
        // the second half (300 degrees), so the head slows down. 630 equals -90 plus 720, so each
        // repeat starts at the angle the previous one ended on.
        Keyframe k0 = Keyframe.ofFloat(0.0f, -90);
        Keyframe k1 = Keyframe.ofFloat(0.5f, 330);
        Keyframe k2 = Keyframe.ofFloat(1.0f, 630);
        PropertyValuesHolder p0 = PropertyValuesHolder.ofKeyframe("startAngle", k0, k1, k2);
        // A negative sweep draws backward from startAngle. At the midpoint (start 330, sweep -144)
        // the arc covers 186 to 330 degrees, and it shrinks to nothing at each end of the cycle.
        PropertyValuesHolder p1 = PropertyValuesHolder.ofFloat("sweepAngle", 0, -144, 0);
        // ObjectAnimator finds setStartAngle and setSweepAngle by these property names through
        // reflection, so renaming those setters stops the animation.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(this, p0, p1);
        animator.setDuration(animationDuration);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        return animator;
    }

    /**
     * Starts the animation when the view becomes visible and cancels it when hidden.
     */
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Unlike the callbacks below, this starts the animator whatever loadingState holds, and
        // startAnimation then sets the state to 1.
        if (visibility == View.VISIBLE) {
            startAnimation();
        } else if (visibility == View.INVISIBLE || visibility == View.GONE) {
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
        }
    }

    /**
     * The visibility status of the view.
     */
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only ring mode reacts here. A restart also needs isShown, which is true only when this
        // view and all its ancestors are visible and attached.
        if (1 == this.loadingState) {
            if (visibility != View.VISIBLE) {
                if (animator != null) {
                    animator.cancel();
                    animator = null;
                }
            } else if (isShown()) {
                startAnimation();
            }
        }
    }

    /**
     * The visibility status of the window.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // The same rule applies to the window: leaving the screen cancels the animator so it stops
        // invalidating.
        if (1 == this.loadingState) {
            if (visibility != View.VISIBLE) {
                if (animator != null) {
                    animator.cancel();
                    animator = null;
                }
            } else if (isShown()) {
                startAnimation();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;

        // Example: radius 24 and ring 10 give (24 + 10 + 2) * 2 = 72 px, which leaves 2 px around
        // the 68 px stroke span from updateBounds.
        width = (int) ((radius + ringWidth + 1 + 1) * 2f);
        height = width;
        // Account for padding
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();

        width = resolveSizeAndState(width, widthMeasureSpec, 0);
        height = resolveSizeAndState(height, heightMeasureSpec, 0);
        setMeasuredDimension(width, height);
    }

    // /////////////////////////////////////////////////////////////////////
    // Properties

    public void setBarColor(int barColor) {
        // Does nothing if the paint is null or already has this color. postInvalidate lets this be
        // called from a non-UI thread.
        if ((foregroundPaint != null) && (foregroundPaint.getColor() != barColor)) {
            foregroundPaint.setColor(barColor);
            foregroundColor = barColor;
            postInvalidate();
        }
    }

    public int getBarColor() {
        return foregroundColor;
    }

    public void setBarBackgroundColor(int barBackgroundColor) {
        if ((backgroundPaint != null) && (backgroundPaint.getColor() != barBackgroundColor)) {
            // setColor also replaces the alpha 26 that onDraw may have set, though onDraw applies
            // it again if both colors still match.
            backgroundPaint.setColor(barBackgroundColor);
            backgroundColor = barBackgroundColor;
            postInvalidate();
        }
    }

    public int getBarBackgroundColor() {
        return backgroundColor;
    }

    public float getSweepAngle() {
        return sweepAngle;
    }

    public void setSweepAngle(float sweepAngle) {
        this.sweepAngle = sweepAngle;
        invalidate();
    }

    public float getStartAngle() {
        return startAngle;
    }

    public void setStartAngle(float startAngle) {
        this.startAngle = startAngle;
        invalidate();
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(LoadingView.class.getName());
    }
}
