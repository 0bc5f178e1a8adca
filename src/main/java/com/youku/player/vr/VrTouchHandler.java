package com.youku.player.vr;

import android.content.Context;
import android.graphics.PointF;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Takes touch events and turns them into gestures.
 */
public class VrTouchHandler implements View.OnTouchListener {
    private final GestureCallback callback; // Gesture callback.

    // Finger position on a previous frame.
    private PointF lastPosition = new PointF(); // In pixels.
    private PointF downPosition = new PointF(); // In pixels.
    private PointF scrollDelta = new PointF();
    private PointF sensitivity = new PointF();
    private boolean isDragging;
    private final float density;
    private final float touchSlop;

    /**
     * Creates a new VrTouchHandler for a VR view.
     *
     * @param callback gesture callback to notify
     */
    public VrTouchHandler(Context context, GestureCallback callback) {
        this.callback = callback;
        // Pixels per dp; for example, 3 on a display with a density of 3.
        density = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setSensitivity(0.15333334f, 0.15333334f);
    }

    /**
     * Set the touch sensitivity.
     *
     * @param dx Sensitivity in the X direction, per dp.
     * @param dy Sensitivity in the Y direction, per dp.
     */
    public void setSensitivity(float dx, float dy) {
        // Turns per-dp sensitivity into per-pixel sensitivity. With density 3, 0.15333334 / 3 ≈
        // 0.0511, so a 100-pixel move gives about 5.11.
        this.sensitivity.set(dx / density, dy / density);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Unmasked action, so secondary-pointer events fall to default and are ignored; getX reads
        // the first pointer.
        switch (event.getAction()) {
            // Remember where the touch started.
            case MotionEvent.ACTION_DOWN:
                downPosition.set(event.getX(), event.getY());
                lastPosition.set(event.getX(), event.getY());
                isDragging = false;
                break;

            // User is scrolling the view.
            case MotionEvent.ACTION_MOVE:
                if (!isDragging) {
                    // With zero sensitivity in both axes, moves are dropped before lastPosition
                    // updates.
                    if (sensitivity.x == 0 && sensitivity.y == 0) {
                        break;
                    }
                    float lx = event.getX();
                    // Only horizontal travel past the slop sets isDragging; scroll deltas are sent
                    // whether or not it is set.
                    if (Math.abs(lx - downPosition.x) > touchSlop) {
                        isDragging = true;
                    }
                }
                // Deltas are measured from the previous move, not from the down point.
                scrollDelta.x = sensitivity.x * (event.getX() - lastPosition.x);
                scrollDelta.y = sensitivity.y * (event.getY() - lastPosition.y);
                if (callback != null) {
                    callback.onScroll(scrollDelta.x, scrollDelta.y);
                }
                lastPosition.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                // A tap needs the finger to end within the slop on both axes.
                if (Math.abs(event.getX() - downPosition.x) < touchSlop && Math.abs(event.getY() - downPosition.y) < touchSlop) {
                    if (callback != null) {
                        callback.onTap();
                    }
                }
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed for the view.
        return false;
    }

    /**
     * Handles gestures.
     */
    public interface GestureCallback {
        /**
         * Called when the user taps on the VR view.
         */
        void onTap();

        /**
         * Called when the user is scrolling the view.
         *
         * @param dx scaled change along the horizontal axis
         * @param dy scaled change along the vertical axis
         */
        void onScroll(float dx, float dy);
    }
}
