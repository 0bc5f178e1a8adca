/*
 * Lets the single child of a scroll view be pulled past the top or bottom edge and then spring
 * back. The pull moves the child's translationY rather than the scroll position. On touch down,
 * dispatchTouchEvent sets the pull limit and stops any running spring-back. On each move,
 * handleTouchAction checks canOverScroll, damps the step with dampenDelta and clamps it. On up or
 * cancel, VerticalFlingRunnable animates translationY back to zero, one frame at a time, through
 * an OverScroller. The child is captured only in onFinishInflate, so a child added later in code
 * is never pulled.
 */
package com.meizu.media.video.base.widget;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import flyme.support.v7.util.OverScroller;

public class SpringBackScrollView extends ScrollView {
    private float downY;
    private float lastY;
    private boolean flinging;

    private View child;
    VerticalFlingRunnable flingRunnable;
    private TimeInterpolator springInterpolator = PathInterpolatorCompat.create(0.12f, 0f, 0.33f, 1f);
    /**
     * Pull limit in pixels on either side. It is set lazily on the first touch down because the
     * height is not known at construction; 0 means not yet set and turns damping off.
     */
    private int maxOverScroll = 0;
    private float downX;

    public SpringBackScrollView(Context context) {
        this(context, null);
    }

    public SpringBackScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpringBackScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Turns off the platform edge glow, since the translated child shows the over-scroll
        // instead.
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            child = getChildAt(0);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            downX = ev.getX();
            lastY = downY;
            if (maxOverScroll == 0) {
                // For example, a height of 1000 gives a limit of 300. It is computed once and not
                // updated if the view is later resized.
                maxOverScroll = (int) (getHeight() * 0.3f);
            }
            if (flingRunnable != null) {
                // A new touch freezes the child at its current offset so the finger can take hold
                // of it mid-animation.
                flingRunnable.endFling();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        handleTouchAction(ev);
        return super.onTouchEvent(ev);
    }

    private void handleTouchAction(MotionEvent ev) {
        if (child == null) {
            return;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Any non-zero offset left at release is animated back to zero; a release at rest
                // starts nothing.
                downY = lastY = 0;
                if (child.getTranslationY() != 0) {
                    if (flingRunnable == null) {
                        flingRunnable = new VerticalFlingRunnable();
                    }
                    flingRunnable.startSpringback();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float y = ev.getY();
                // The step is measured from the previous move event, not from touch down, so each
                // event adds only its own movement.
                int delta = (int) (y - lastY);
                if (canOverScroll(delta)) {
                    // The distance passed is the negated translation, so a child pulled down by 50
                    // gives -50.
                    delta = dampenDelta(delta, (int) -child.getTranslationY());
                    float t = child.getTranslationY() + delta;
                    if (t > maxOverScroll) {
                        t = maxOverScroll;
                    } else if (t < -maxOverScroll) {
                        t = -maxOverScroll;
                    } else {
                        t = child.getTranslationY() + delta;
                    }
                    child.setTranslationY(t);
                }
                lastY = y;
                break;
        }
    }

    private boolean canOverScroll(int dY) {
        boolean overScroll = false;
        if (child != null) {
            // The largest scroll value; when scrollY equals it the view is at the bottom of its
            // content.
            int INVALID_SCROLLY = child.getMeasuredHeight() - getHeight();
            int scrollY = getScrollY();
            // Over-scroll is allowed at the top for a downward pull, or for an upward move that
            // does not take the offset below zero. At the bottom the same holds with the
            // directions reversed.
            overScroll = (scrollY == 0 && (dY > 0 || child.getTranslationY() + dY >= 0))
                    || (INVALID_SCROLLY == scrollY && (dY < 0 || child.getTranslationY() + dY <= 0));
        }
        return overScroll;
    }

    private int dampenDelta(int deltayy, int distance) {
        if (distance == 0 || maxOverScroll == 0) {
            return deltayy;
        }
        // Same sign (or zero) means the step moves the child back toward rest. That step is halved
        // with integer division, so a step of 1 or -1 gives 0.
        if (distance * deltayy >= 0) {
            return deltayy / 2;
        }
        int move = deltayy;
        // Outward steps shrink as the pull grows. The fraction of the limit already used is mapped
        // through the curve, and one minus that result scales the step.
        float rate = Math.abs(distance) * 1.0f / maxOverScroll;
        float rrate = (1 - springInterpolator.getInterpolation(rate));
        if (rrate < 0) {
            rrate = 0;
        }
        move = (int) (move * rrate);
        if (deltayy > 0) {
            // Keeps at least one pixel of movement in the drag direction so the pull never stalls
            // before the limit.
            if (move == 0) {
                move = 1;
            }
        } else {
            if (move == 0) {
                move = -1;
            }
        }
        if (Math.abs(distance) >= maxOverScroll) {
            // Once the offset has reached the limit, outward steps are dropped entirely.
            move = 0;
        }
        return move;
    }

    private class VerticalFlingRunnable implements Runnable {
        private final OverScroller mScroller;

        VerticalFlingRunnable() {
            mScroller = new OverScroller(getContext());
        }

        void startSpringback() {
            if (child == null) {
                return;
            }
            // Treats the negated offset as a scroll position with allowed range [0,0]. The
            // scroller therefore animates it toward 0, and frames are posted only when there is an
            // offset to undo.
            if (mScroller.springBack(0, (int) -child.getTranslationY(), 0, 0, 0, 0)) {
                invalidate();
                SpringBackScrollView.this.postOnAnimation(this);
            }
        }

        void endFling() {
            flinging = false;
            removeCallbacks(this);
            mScroller.abortAnimation();
        }

        @Override
        public void run() {
            final OverScroller scroller = mScroller;
            if (scroller.computeScrollOffset() && child != null) {
                int y = (int) child.getTranslationY();
                // Equivalent to setting the translation to -currY plus the fractional part the int
                // cast dropped from the current offset.
                float t = -scroller.getCurrY() - y + child.getTranslationY();
                child.setTranslationY(t);
                invalidate();
                SpringBackScrollView.this.postOnAnimation(this);
            } else {
                endFling();
            }
        }
    }
}
