/*
 * Draws a two-sided comparison bar: a left shape in path1Color and a right shape in path2Color,
 * split at a point proportional to progress1 / (progress1 + progress2). setProgress stores both
 * values and, once the view has a width, animates progressWidth through an ObjectAnimator whose
 * setter rebuilds both paths and redraws. onLayout recomputes the split when bounds change, and
 * onDraw fills it in lazily if it is still 0.
 */
package com.meizu.media.video.base.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.meizu.media.video.base.AppResources;

public class PkProgressView2 extends View {
    private Path path1;
    private Paint paint;

    private int path1Color = Color.BLACK;
    private int path2Color = Color.BLACK;

    private int progress1;
    private int progress2;


    /**
     * Pixel x of the split's top edge; 0 means not yet computed.
     */
    private int progressWidth;

    /**
     * These defaults are replaced by dimension resources in the constructor.
     */
    private int textPadding = 21;
    private int margin = 6;

    private int widthOffset = 282;

    private ObjectAnimator progressAnimator;

    private Path path2;

    public PkProgressView2(Context context) {
        this(context , null);
    }

    public PkProgressView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PkProgressView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        paint = new Paint();
        paint.setAntiAlias(true);
        path1 = new Path();
        path2 = new Path();

        widthOffset = context.getResources().getDimensionPixelSize(AppResources.DimenRes.vb_pk_progress_width_offset2);

        margin = context.getResources().getDimensionPixelOffset(AppResources.DimenRes.vb_pk_progress_margin);
        textPadding = context.getResources().getDimensionPixelOffset(AppResources.DimenRes.vb_pk_progress_text_padding);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The split is computed here only if neither layout nor an animation has set it yet.
        if (progressWidth == 0) {
            progressWidth = calculateWidth();
            updatePaths();
        }
        paint.setColor(path1Color);
        canvas.drawPath(path1, paint);
        paint.setColor(path2Color);
        canvas.drawPath(path2, paint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A size or position change cancels any running animation and jumps straight to the split
        // for the current values.
        if (changed) {
            if (progressAnimator != null) {
                progressAnimator.cancel();
            }
            setProgressWidth(calculateWidth());
        }
    }

    /**
     * The left path is a trapezoid whose right edge slants from progressWidth at the top to
     * progressWidth + textPadding at the bottom; the right path follows the same slant shifted by
     * margin, leaving a parallel gap between the two colors.
     */
    private void updatePaths() {
        int translateWidth = progressWidth;
        path1.reset();
        path2.reset();
        path1.moveTo(0, 0);
        path1.lineTo(translateWidth, 0);
        path1.lineTo(translateWidth + textPadding, getHeight());
        path1.lineTo(0, getHeight());
        path1.close();

        path2.moveTo(translateWidth + margin, 0);
        path2.lineTo(getWidth(), 0);
        path2.lineTo(getWidth(), getHeight());
        path2.lineTo(translateWidth + textPadding + margin, getHeight());
        path2.close();
    }

    /**
     * Colors take effect on the next draw; no invalidate is posted here.
     */
    public void setPath1Color(int path1Color) {
        this.path1Color = path1Color;
    }

    public void setPath2Color(int path2Color) {
        this.path2Color = path2Color;
    }

    /**
     * Before the view has a width no animation runs; the stored values are used when layout or the
     * first draw computes the split.
     */
    public void setProgress(int progress1 , int progress2) {
        setProgress1(progress1);
        setProgress2(progress2);
        if(getWidth() == 0){
            return;
        }
        startAnimation();
    }

    private void setProgress1(int progress1) {
        if (progress1 < 0) {
            progress1 = 0;
        }
        if (this.progress1 != progress1) {
            this.progress1 = progress1;
        }
    }

    private void setProgress2(int progress2) {
        if(progress2 < 0){
            progress2 = 0;
        }
        if (this.progress2 != progress2) {
            this.progress2 = progress2;
        }
    }

    private int calculateWidth() {
        float ratio = 0.5f;
        if(progress1 + progress2 == 0){
            ratio = 0.5f;
        } else {
            // Share of the left side; both values 0 give an even split.
            ratio = 1.0f * progress1 / (progress1 + progress2);
        }
        // Each side keeps at least widthOffset pixels; e.g. width 1000, widthOffset 100, progress
        // 30 and 70 give 800 * 0.3 + 100 = 340.
        int result = (int) ((getWidth() - widthOffset * 2) * ratio + widthOffset);
        Log.d("PkProgressView2", "calculator:" + getWidth() + ", " + progress1 + ", " + progress2 + ", " + widthOffset + ", " + ratio + ", " + result);
        return result;
    }

    /**
     * Target of the animator's "progressWidth" property, so each animation frame rebuilds the
     * paths here.
     */
    public void setProgressWidth(int progressWidth) {
        this.progressWidth = progressWidth;
        updatePaths();
        postInvalidate();
    }

    private void startAnimation() {
        int targetWidth = calculateWidth();
        if (progressAnimator == null) {
            progressAnimator = ObjectAnimator.ofInt(this, "progressWidth", progressWidth, targetWidth);
            progressAnimator.setInterpolator(PathInterpolatorCompat.create(0.33f, 0f, 0.66f, 1f));
            progressAnimator.setDuration(300);
            progressAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        // The new start is the current split, so a change mid-animation continues from where the
        // bar is; cancelling does not undo the values just set.
        progressAnimator.setIntValues(progressWidth, targetWidth);
        if (progressAnimator.isRunning()) {
            progressAnimator.cancel();
        }
        progressAnimator.start();
    }

}
