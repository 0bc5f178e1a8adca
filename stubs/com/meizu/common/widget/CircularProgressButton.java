// Stand-in for the Flyme UI library com.meizu.common (outside code, not served): a button that
// shows a text when idle, complete or failed, and a progress ring (with an icon inside) while in
// progress.
package com.meizu.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

public class CircularProgressButton extends Button {

    public enum State { IDLE, PROGRESS, COMPLETE, ERROR }

    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private State state = State.IDLE;
    private int progress;
    private CharSequence idleText, completeText, errorText;
    private Drawable centerIcon;

    public CircularProgressButton(Context context) {
        this(context, null);
    }

    public CircularProgressButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public CircularProgressButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public void setIdleText(CharSequence text) { idleText = text; showText(); }
    public void setCompleteText(CharSequence text) { completeText = text; showText(); }
    public void setErrorText(CharSequence text) { errorText = text; showText(); }

    public void setProgressCenterIcon(Drawable icon) {
        centerIcon = icon;
        invalidate();
    }

    /** Progress in percent; the ring is drawn while the state is PROGRESS. */
    public void setProgress(int progress, boolean animate) {
        // The animate flag is ignored here and the ring jumps to the new value, while in the Flyme
        // library a true flag animates the change.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    /**
     * Changes the state; the texts and ring follow at once (no transition is drawn). The last
     * flag is whether a state listener is told; this button has none.
     */
    public void setState(State state, boolean animate, boolean notifyListener) {
        this.state = state;
        showText();
        invalidate();
    }

    public void cancelAllAnimation() {
        clearAnimation();
        animate().cancel();
    }

    private void showText() {
        CharSequence t = state == State.IDLE ? idleText : state == State.COMPLETE ? completeText
                : state == State.ERROR ? errorText : "";
        if (t != null) {
            setText(t);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (state != State.PROGRESS) {
            return;
        }
        float size = Math.min(getWidth(), getHeight()) - 2 * ring.getStrokeWidth();
        oval.set((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
        ring.setColor(getCurrentTextColor());
        ring.setAlpha(0x40);
        canvas.drawOval(oval, ring);
        ring.setAlpha(0xFF);
        canvas.drawArc(oval, -90, 360f * progress / 100, false, ring);
        if (centerIcon != null) {
            int w = Math.min(centerIcon.getIntrinsicWidth(), (int) size / 2);
            int h = Math.min(centerIcon.getIntrinsicHeight(), (int) size / 2);
            int l = (getWidth() - w) / 2, t = (getHeight() - h) / 2;
            centerIcon.setBounds(l, t, l + w, t + h);
            centerIcon.draw(canvas);
        }
    }
}
