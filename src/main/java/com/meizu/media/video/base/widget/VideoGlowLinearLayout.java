/*
 * LinearLayout that draws a glow over its children through a GlowHelper and exposes the helper's
 * alpha, glow alpha and glow scale as matching getter and setter pairs. Pressed-state changes are
 * passed on to the helper too.
 */
package com.meizu.media.video.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class VideoGlowLinearLayout extends LinearLayout {

    private GlowHelper glowHelper;

    public VideoGlowLinearLayout(Context context) {
        super(context);
        init(context);
    }

    public VideoGlowLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public VideoGlowLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context) {
        // The background is cleared before the helper is created.
        setBackground(null);
        glowHelper = new GlowHelper(context, this);
    }

    private void init(Context context, AttributeSet attrs) {
        init(context);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The glow is drawn after the children, so it appears on top of them.
        super.dispatchDraw(canvas);
        glowHelper.draw(canvas);
    }

    public float getDrawingAlpha() {
        return glowHelper.getAlpha();
    }

    public void setDrawingAlpha(float alpha) {
        glowHelper.setAlpha(alpha);
    }

    public float getGlowAlpha() {
        return glowHelper.getGlowAlpha();
    }

    public void setGlowAlpha(float glowAlpha) {
        glowHelper.setGlowAlpha(glowAlpha);
    }

    public float getGlowScale() {
        return glowHelper.getGlowScale();
    }

    public void setGlowScale(float glowScale) {
        glowHelper.setGlowScale(glowScale);
    }

    @Override
    public void setPressed(boolean pressed) {
        // The helper gets the new pressed state before the view's own state changes.
        glowHelper.setPressed(pressed);
        super.setPressed(pressed);
    }
}
