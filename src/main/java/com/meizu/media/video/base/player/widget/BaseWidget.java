/*
 * A RelativeLayout base for overlay panels that hosts one child view, slides or fades it in from
 * an edge or the center, and darkens its own background as a mask while doing so. A child is
 * installed with setChildView or setMatchChildView and placed with setChildViewPosition. Then show
 * and hide animate it using the shared duration and interpolator. Both read position and childView
 * without null checks, so these must be set first. The listener is told of show and hide as the
 * animations start, not when they end.
 */
package com.meizu.media.video.base.player.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;

import com.meizu.media.video.base.util.WindowUtils2;

/**
 * 播放器中各种浮层组件的基类：提供显示/隐藏和状态切换监听的逻辑
 */

public abstract class BaseWidget extends RelativeLayout  {

    /**
     * Widget包含的组件可以显示在的位置
     * TOP BOTTOM LEFT RIGHT CENTER
     */
    public enum Position {
        TOP, BOTTOM, LEFT, RIGHT, CENTER
    };

    /* 位置 */
    private Position position;

    /* 状态变化监听器 */
    private OnStateChangeListener stateChangeListener;

    /* 记录上次点击屏幕的时间 */
    private long lastTouchTime = 0;

    /* 子视图 */
    private View childView;
    /* 子视图的布局参数 */
    private RelativeLayout.LayoutParams childLayoutParams;

    /* 动画的时长 */
    private int duration = 350;
    /* 是否开启了背景遮罩 */
    private boolean maskEnabled = true;

    /* 动画插值器 */
    private Interpolator interpolator = PathInterpolatorCompat.create(0.33f, 0, 0.33f, 1); //默认的动画插值器

    public BaseWidget(Context context) {
        super(context);
    }

    public BaseWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 指定子View的定位
     * @param pos
     */
    public void setChildViewPosition(Position pos) {
        // The position is stored even when no child exists yet, so show and hide still use it. The
        // layout rules are only applied to a child that is already set, and setting a child later
        // does not reapply them, so set the child before the position.
        position = pos;
        if (childView != null && childLayoutParams != null) {
            // Clear all five alignment rules first, because a RelativeLayout rule stays until
            // removed; switching from TOP to BOTTOM without this would keep both alignments on the
            // child.
            childLayoutParams.addRule(ALIGN_PARENT_TOP, 0);
            childLayoutParams.addRule(ALIGN_PARENT_BOTTOM, 0);
            childLayoutParams.addRule(ALIGN_PARENT_LEFT, 0);
            childLayoutParams.addRule(ALIGN_PARENT_RIGHT, 0);
            childLayoutParams.addRule(CENTER_IN_PARENT, 0);
            switch (position) {
            case TOP:
                // Zero the margin on the aligned edge so the child sits flush against it and the
                // slide distance equals its height or width.
                childLayoutParams.topMargin = 0;
                childLayoutParams.addRule(ALIGN_PARENT_TOP);
                break;

            case BOTTOM:
                childLayoutParams.bottomMargin = 0;
                childLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
                break;

            case LEFT:
                childLayoutParams.leftMargin = 0;
                childLayoutParams.addRule(ALIGN_PARENT_LEFT);
                break;

            case RIGHT:
                childLayoutParams.rightMargin = 0;
                childLayoutParams.addRule(ALIGN_PARENT_RIGHT);
                break;

            case CENTER:
                // CENTER changes no margin and only fades, so no edge is involved.
                childLayoutParams.addRule(CENTER_IN_PARENT);
                break;

            default:
                break;
            }
            // Reassign the params so the next layout pass picks up the changed rules.
            childView.setLayoutParams(childLayoutParams);
        }
    }

    /**
     * 指定子View，宽高均填满
     * @param view
     */
    public void setMatchChildView(View view) {
        childView = view;
        // Each call adds another child without removing the earlier one; only the latest is kept
        // in childView for positioning and animation.
        childLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(childView, childLayoutParams);
    }

    /**
     * 直接指定子View，宽度填满，高度自适应
     * @param view
     */
    public void setChildView(View view) {
        childView = view;
        childLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(childView, childLayoutParams);
    }

    /**
     * 使用Android布局文件填充子View
     * @param layoutId
     */
    public void setChildView(int layoutId) {
        // With a null root, the layout file's own root layout params are not applied; the
        // match-parent params below take their place.
        View view = LayoutInflater.from(getContext()).inflate(layoutId, null);
        childLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        if (view != null) {
            childView = view;
            addView(childView, childLayoutParams);
        }
    }

    /**
     * 是否显示背景遮罩
     * @param enabled
     */
    public void setMask(boolean enabled) {
        maskEnabled = enabled;
    }

    /**
     * 动画执行时间
     * @param milli
     */
    public void setDuration(int milli) {
        // The same value also sets the rapid-touch window in isRapidTouch.
        duration = milli;
    }

    /**
     * 设置动画插值器
     * @param interpolator
     */
    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    /**
     * 设置显示和关闭的监听器
     * @param listener
     */
    public void setOnStateChangeListener(OnStateChangeListener listener) {
        stateChangeListener = listener;
    }

    /**
     * 状态变化监听器类
     * 显示或者关闭的出发函数
     */
    public interface OnStateChangeListener {
        void onShown();
        void onHidden();
    }

    /**
     * 显示动画
     */
    public void show() {
        /* 背景遮罩 */
        animateMask(this, true);
        // Sizes are read at call time. A child not yet laid out reports 0, so edge slides then
        // have no distance. Example: a 200 px tall child at TOP animates translationY from -200 to
        // 0.
        int height = childView.getHeight();
        int width = childView.getWidth();

        ObjectAnimator animator = null;
        switch (position) {
        case TOP:
            // Reset the other axis so an offset left over from an earlier position does not skew
            // the slide.
            childView.setTranslationX(0);
            animator = ObjectAnimator.ofFloat(childView, "translationY", -height, 0);
            break;

        case BOTTOM:
            childView.setTranslationX(0);
            animator = ObjectAnimator.ofFloat(childView, "translationY", height, 0);
            break;

        case LEFT:
            childView.setTranslationY(0);
            animator = ObjectAnimator.ofFloat(childView, "translationX", -width, 0);
            break;

        case RIGHT:
            childView.setTranslationY(0);
            animator = ObjectAnimator.ofFloat(childView, "translationX", width, 0);
            break;

        case CENTER:
            // CENTER fades alpha from 0 to 1 and leaves translation as it is.
            animator = ObjectAnimator.ofFloat(childView, "alpha", 0, 1);
            break;

        default:
            break;
        }

        if (animator != null) {
            animator.setDuration(duration);
            animator.setInterpolator(interpolator);
            animator.start();
        }
        childView.setVisibility(View.VISIBLE);
        setVisibility(View.VISIBLE);

        if (stateChangeListener != null) {
            stateChangeListener.onShown();
        }
        // Only runs when the context is an Activity; it passes that Activity's window with true to
        // WindowUtils2.applyWindowState.
        if (getContext() instanceof Activity) {
            WindowUtils2.applyWindowState(((Activity)getContext()).getWindow(), true);
        }

    }

    /**
     * 隐藏动画
     */
    public void hide() {
        /* 背景遮罩 */
        animateMask(this, false);
        // Mirrors show by sliding from 0 out past the edge. Example: a 300 px wide child at RIGHT
        // goes from translationX 0 to 300.
        int height = childView.getHeight();
        int width = childView.getWidth();
        ObjectAnimator animator = null;

        switch (position) {
        case TOP:
            childView.setTranslationX(0);
            animator = ObjectAnimator.ofFloat(childView, "translationY", 0, -height);
            break;

        case BOTTOM:
            childView.setTranslationX(0);
            animator = ObjectAnimator.ofFloat(childView, "translationY", 0, height);
            break;

        case LEFT:
            childView.setTranslationY(0);
            animator = ObjectAnimator.ofFloat(childView, "translationX", 0, -width);
            break;

        case RIGHT:
            childView.setTranslationY(0);
            animator = ObjectAnimator.ofFloat(childView, "translationX", 0, width);
            break;

        case CENTER:
            animator = ObjectAnimator.ofFloat(childView, "alpha", 1, 0);
            break;

        default:
            break;
        }

        if (animator != null) {
            animator.setDuration(duration);
            animator.setInterpolator(interpolator);
            // The widget becomes GONE only when the animation ends, so the child and fading mask
            // stay visible while it runs.
            animator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    BaseWidget.this.setVisibility(View.GONE);
                }
            });
            animator.start();
        }

        // Called right away, before the hide animation has finished.
        if (stateChangeListener != null) {
            stateChangeListener.onHidden();
        }
    }

    /**
     *降低背景亮度，形成遮罩效果
     * @param view
     * @param visible
     */
    private void animateMask(View view, boolean visible) {
        // The mask animates this view's own background between fully transparent and partly
        // transparent black (alpha 0x4C), over the same duration and interpolator as the child.
        if (maskEnabled) {
            ValueAnimator animator;
            if (visible) {
                animator = ObjectAnimator.ofInt(view, "backgroundColor", 0x00000000, 0x4C000000);
            } else {
                animator = ObjectAnimator.ofInt(view, "backgroundColor", 0x4C000000, 0x00000000);
            }

            animator.setDuration(duration);
            animator.setInterpolator(interpolator);
            // ArgbEvaluator blends each color channel separately; plain int interpolation of the
            // packed values would pass through unrelated colors.
            animator.setEvaluator(new ArgbEvaluator());
            animator.start();
        }
    }


    /* 默认不做处理，子类可覆盖 */
    public void onVisibilityFlagChanged(boolean state) {
        // Hook for subclasses; the base class never calls it.
        return;
    }

    /**
     * 避免快速点击
     * @return 是否快速点击
     */
    private boolean isRapidTouch() {
        // The stamp is updated on every call, rapid or not. With duration 350, touches at 1000,
        // 1300 and 1600 ms make the last two rapid, because each gap of 300 is measured from the
        // previous touch. The first touch ever compares against 0 and so is never rapid.
        long currentTime = System.currentTimeMillis();
        long span = currentTime - lastTouchTime;
        lastTouchTime = currentTime;
        // A gap exactly equal to duration still counts as rapid.
        if (span <= duration) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Rapid events return true, so they are consumed without reaching RelativeLayout.
        boolean handled = true;
        if (isRapidTouch()) { // 快速点击则仅消耗事件
            return handled;
        }

        // Every event of a gesture, including MOVE and UP, passes through isRapidTouch and resets
        // the stamp. A DOWN that comes within duration of the previous gesture's last event is
        // therefore swallowed and does not hide.
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            hide();
        } else {
            // Non-DOWN events that pass the check get the RelativeLayout handling.
            handled = super.onTouchEvent(event);
        }

        return handled;
    }
}
