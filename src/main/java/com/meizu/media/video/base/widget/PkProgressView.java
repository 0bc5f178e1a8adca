/*
 * Draws one progress bar as a slanted fill with the numeric value printed near the right edge,
 * animating width changes. setProgress clamps the value, then startAnimators computes a target
 * width and either animates progressAnimWidth through an ObjectAnimator or sets progressWidth at
 * once; a second animator can sweep a highlight drawable toward the new edge. onDraw paints a
 * white trapezoid, the progress fill on an offscreen layer, the animated overlay, XOR text, then
 * the highlight, all from fields shared with the setters and animator callbacks.
 */
package com.meizu.media.video.base.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.util.ViewClipUtil;

public class PkProgressView extends View {

    /**
     * Value and its upper bound; a max of 0 makes onDraw draw nothing.
     */
    private int progress;
    private int max;
    /**
     * Drawn width of the settled bar in pixels; 0 means not computed yet, which onDraw fills in
     * lazily.
     */
    private int progressWidth;
    private int progressAnimWidth;
    private int highLineTranslateX;
    private int progressColor;

    /**
     * Set and cleared by the animator listeners; onDraw paints the overlay and highlight only
     * while these are true.
     */
    private boolean progressAnimating;
    private boolean highLineAnimating;

    private ObjectAnimator progressAnimator;
    private ObjectAnimator highLineAnimator;

    /**
     * With progressAnimEnable false, setProgress updates text and width at once;
     * highLineAnimEnable is switched on after the first animated progress change.
     */
    private boolean progressAnimEnable;
    private boolean highLineAnimEnable;



    /**
     * Shown text; with animation on it keeps the old value until the animation ends or cancels, or
     * until the overlay outgrows the settled width.
     */
    private String progressText = "0";

    /**
     * Reused for the white background, the progress fill and the text, so its color and xfermode
     * are set again at each step of onDraw.
     */
    private Paint textPaint = new Paint();

    private Paint animPaint;

    private Rect textBounds;

    private Path path;

    /**
     * Minimum bar width: calculateProgressWidth adds it to the proportional part, so progress 0
     * still shows this many pixels.
     */
    private int widthOffset;

    /**
     * Horizontal slant of the bar's right edge: the bottom corner sits this far right of the top
     * one.
     */
    private int progressPadding;
    private int textPadding;

    private Drawable highLightDrawable;

    public PkProgressView(Context context) {
        this(context, null);
    }

    public PkProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PkProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setAntiAlias(true);
        animPaint = new Paint();
        animPaint.setAntiAlias(true);

        textPaint.setTextSize(context.getResources().getDimensionPixelSize(AppResources.DimenRes.vb_pk_num_text_size));
        try {
            // Any exception from the font lookup is only printed, and the paint keeps its previous
            // typeface.
            Typeface typeface = Typeface.create("SFDIN-medium", Typeface.NORMAL);
            textPaint.setTypeface(typeface);
        } catch (Exception e) {
            e.printStackTrace();
        }
        textBounds = new Rect();

        path = new Path();

        widthOffset = context.getResources().getDimensionPixelSize(AppResources.DimenRes.vb_pk_progress_width_offset);

        progressPadding = context.getResources().getDimensionPixelOffset(AppResources.DimenRes.vb_pk_progress_padding);
        textPadding = context.getResources().getDimensionPixelOffset(AppResources.DimenRes.vb_pk_progress_text_padding);


        highLightDrawable = ContextCompat.getDrawable(context, AppResources.DrawableRes2.pk_high_light);
        // Bounds use the drawable's minimum size here; onDraw resets the height to the view's
        // height before each highlight draw.
        highLightDrawable.setBounds(0,0,highLightDrawable.getMinimumWidth(),highLightDrawable.getMinimumHeight());

        ViewClipUtil.setRoundOutline(this, context.getResources().getDimensionPixelSize(AppResources.DimenRes.vb_corners_radius));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until max is positive, since the width is derived from progress / max.
        if(max == 0){
            return;
        }
        //the width may not be initialized yet
        if(progressWidth == 0){
            progressWidth = calculateProgressWidth();
        }
        //first step, draw white bg
        path.reset();
        // Top edge ends at progressWidth and bottom edge at progressWidth + progressPadding,
        // giving the slanted right side.
        path.moveTo(0 , 0);
        path.lineTo(progressWidth , 0);
        path.lineTo(progressWidth+progressPadding, getHeight());
        path.lineTo(0, getHeight());
        path.close();
        textPaint.setColor(Color.WHITE);
        canvas.drawPath(path , textPaint);


        //second, draw progress bg
        int count = 0;
        if(Build.VERSION.SDK_INT >= 21){
             // The layer confines the XOR text blend to the fill: where text overlaps the fill
             // those pixels are cleared to show the white shape beneath, elsewhere the text shows
             // in progressColor.
             count = canvas.saveLayer(0,0,getWidth(),getHeight(),null);
        }
        textPaint.setColor(progressColor);
        canvas.drawPath(path , textPaint);


        //third , draw progress anim if need
        Log.d("PK", "mProgressAnimWidth: " + progressAnimWidth);
        // During an animation the overlay is drawn with animPaint from the left edge to
        // progressAnimWidth over the settled fill.
        if(progressAnimating){
                path.reset();
                path.moveTo(0 , 0);
                path.lineTo(progressAnimWidth , 0);
                path.lineTo(progressAnimWidth+progressPadding , getHeight());
                path.lineTo(0, getHeight());
                path.close();
                canvas.drawPath(path , animPaint);

        }

        //fourth, draw text
        textPaint.getTextBounds(progressText , 0 , progressText.length() , textBounds);
        int textWidth = textBounds.width();
        int textHeight = textBounds.height();
        textPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
        textPaint.setColor(progressColor);

        // Text is right-aligned with textPadding from the right edge; the y value centres the text
        // bounds vertically, e.g. height 60 and text height 20 give 60 - (40 >> 1) = 40, since
        // minus binds tighter than the shift.
        canvas.drawText(progressText , getWidth() - textWidth - textPadding , getHeight() - (getHeight() - textHeight >> 1) , textPaint);
        textPaint.setXfermode(null);
        canvas.restoreToCount(count);

        //fifth , draw high line anim if need
        if(highLineAnimating){
            canvas.save();
            canvas.translate(highLineTranslateX , 0);
            highLightDrawable.setBounds(0,0,highLightDrawable.getMinimumWidth(),getHeight());
            highLightDrawable.draw(canvas);
            canvas.restore();
        }

    }

    /**
     * Negative values become 0 and progress is lowered to fit; nothing is redrawn or animated
     * here, so the new bound shows on the next draw.
     */
    public void setMax(int max) {
        if (max < 0){
            max = 0;
        }
        if (max != this.max) {
            this.max = max;

            if (progress > max) {
                progress = max;
            }

        }
    }

    /**
     * Negatives clamp to 0 and a value above max raises max to match. Animators start only when
     * the value changes; an unchanged value with animation off still refreshes the text.
     */
    public void setProgress(int progress) {
        if(progress < 0){
            progress = 0;
        }
        if(!progressAnimEnable) {
            progressText = String.valueOf(progress);
        }
        if(progress != this.progress){
            this.progress = progress;
            if (progress > max) {
                max = progress;
            }
            startAnimators();
        }
    }

    public int getProgress() {
        return progress;
    }

    public void setProgressColor(@ColorInt int progressColor) {
        this.progressColor = progressColor;
    }

    public void setProgressAnimColor(@ColorInt int color) {
        animPaint.setColor(color);
    }

    public void setProgressWidth(int progressWidth) {
        this.progressWidth = progressWidth;
        postInvalidate();
    }

    /**
     * Driven by the progress animator; the settled width only grows here, and once the overlay
     * passes it the text switches to the new value.
     */
    public void setProgressAnimWidth(int progressAnimWidth) {
        this.progressAnimWidth = progressAnimWidth;
        if(progressWidth < progressAnimWidth){
            progressWidth = progressAnimWidth;
            progressText = String.valueOf(progress);
        }
        postInvalidate();
    }

    /**
     * Driven by the highlight animator; it does not invalidate the view itself.
     */
    public void setHighLineTranslateX(int highLineTranslateX) {
        this.highLineTranslateX = highLineTranslateX;
    }

    public void setProgressAnimEnable(boolean progressAnimEnable) {
        this.progressAnimEnable = progressAnimEnable;
    }

    public void setHighLineAnimEnable(boolean highLineAnimEnable) {
        this.highLineAnimEnable = highLineAnimEnable;
    }

    private int calculateProgressWidth(){
        // Maps progress onto the width left after widthOffset, then adds widthOffset back; e.g.
        // progress 30, max 100, width 500, widthOffset 100 give 0.3 * 400 + 100 = 220.
        return (int)(1.0f * progress / max * (getWidth() -widthOffset) ) + widthOffset;
    }

    private void startAnimators(){
        int targetWidth = calculateProgressWidth();
        // Cancelling runs the cancel listener, which settles text, color and progressWidth for the
        // current progress before the new start values are read.
        if(progressAnimator != null && progressAnimator.isRunning()){
            progressAnimator.cancel();
        }
        if(highLineAnimator != null && highLineAnimator.isRunning()){
            highLineAnimator.cancel();
        }
        if(progressAnimator == null){
            // The property name resolves to setProgressAnimWidth; the start and end given here are
            // replaced by setIntValues below on every call.
            progressAnimator = ObjectAnimator.ofInt(this , "progressAnimWidth" , progressWidth , targetWidth);
            progressAnimator.setInterpolator(PathInterpolatorCompat.create(0.33f, 0f, 0.66f, 1f));
            progressAnimator.setDuration(300);
            progressAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    progressAnimating = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // When the overlay finishes, the settled bar takes the animation color and the
                    // exact width for the final progress.
                    progressAnimating = false;
                    progressText = String.valueOf(progress);
                    setProgressColor(animPaint.getColor());
                    setProgressWidth(calculateProgressWidth());

                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    progressAnimating = false;
                    progressText = String.valueOf(progress);
                    setProgressColor(animPaint.getColor());
                    setProgressWidth(calculateProgressWidth());
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        if(highLineAnimator == null){
            highLineAnimator = ObjectAnimator.ofInt(this , "highLineTranslateX" , 0 , targetWidth);
            highLineAnimator.setInterpolator(PathInterpolatorCompat.create(0.33f, 0f, 0.66f, 1f));
            highLineAnimator.setDuration(300);
            highLineAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    highLineAnimating = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    highLineAnimating = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    highLineAnimating = false;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }

        // While the highlight is not yet enabled the overlay grows from 1 pixel; afterwards it
        // starts from the current settled width.
        int startWidth = highLineAnimEnable ? progressWidth : 1;
        progressAnimator.setIntValues(startWidth, targetWidth);
        // The highlight stops half its width short of the target, so its center lands on the bar's
        // top-right corner.
        highLineAnimator.setIntValues(0, targetWidth - highLightDrawable.getMinimumWidth() / 2);

        if(highLineAnimEnable){
            highLineAnimator.start();
        }
        if(progressAnimEnable){
            progressAnimator.start();
            highLineAnimEnable = true;
        } else {
            // Before layout the width stays 0, so onDraw computes it from the real width on its
            // first pass.
            setProgressWidth(getWidth() > 0 ? targetWidth : 0);
        }
    }


}
