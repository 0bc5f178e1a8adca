package com.meizu.media.video.base.player;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Gesture detector with an extra onUp callback. Show-press and long-press are delayed by an
 * additional 100 ms, and a fixed 8 px radius decides whether a tap can start a double tap.
 */
public class GestureDetector {
    public interface GestureListener {
        /**
         * Notified when a tap occurs with the down {@link MotionEvent}
         * that triggered it. This will be triggered immediately for
         * every down event. All other events should be preceded by this.
         *
         * @param e The down motion event.
         */
        boolean onDown(MotionEvent e);

        /**
         * The user has performed a down {@link MotionEvent} and not performed
         * a move or up yet.
         *
         * @param e The down motion event
         */
        void onShowPress(MotionEvent e);

        /**
         * Notified when a tap occurs with the up {@link MotionEvent}
         * that triggered it.
         *
         * @param e The up motion event that completed the first tap
         * @return true if the event is consumed, else false
         */
        boolean onSingleTapUp(MotionEvent e);

        boolean onUp(MotionEvent e);

        /**
         * Notified when a scroll occurs with the initial on down {@link MotionEvent} and the
         * current move {@link MotionEvent}. The distance in x and y is also supplied for
         * convenience.
         *
         * @param e1 The first down motion event that started the scrolling.
         * @param e2 The move motion event that triggered the current onScroll.
         * @param distanceX The distance along the X axis that has been scrolled since the last
         *        call to onScroll. This is NOT the distance between {@code e1}
         *        and {@code e2}.
         * @param distanceY The distance along the Y axis that has been scrolled since the last
         *        call to onScroll. This is NOT the distance between {@code e1}
         *        and {@code e2}.
         * @return true if the event is consumed, else false
         */
        boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

        /**
         * Notified when a long press occurs with the initial on down {@link MotionEvent}
         * that trigged it.
         *
         * @param e The initial on down motion event that started the longpress.
         */
        void onLongPress(MotionEvent e);

        /**
         * Notified of a fling event when it occurs with the initial on down {@link MotionEvent}
         * and the matching up {@link MotionEvent}. The calculated velocity is supplied along
         * the x and y axis in pixels per second.
         *
         * @param e1 The first down motion event that started the fling.
         * @param e2 The move motion event that triggered the current onFling.
         * @param velocityX The velocity of this fling measured in pixels per second
         *              along the x axis.
         * @param velocityY The velocity of this fling measured in pixels per second
         *              along the y axis.
         * @return true if the event is consumed, else false
         */
        boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
    }

    /**
     * The listener that is used to notify when a double-tap or a confirmed
     * single-tap occur.
     */
    public interface DoubleTapListener {
        /**
         * Notified when a single-tap occurs.
         * <p>
         * Unlike {@link GestureListener#onSingleTapUp}, this
         * will only be called after the detector is confident that the user's
         * first tap is not followed by a second tap leading to a double-tap
         * gesture.
         *
         * @param e The down motion event of the single-tap.
         * @return true if the event is consumed, else false
         */
        boolean onSingleTapConfirmed(MotionEvent e);

        /**
         * Notified when a double-tap occurs.
         *
         * @param e The down motion event of the first tap of the double-tap.
         * @return true if the event is consumed, else false
         */
        boolean onDoubleTap(MotionEvent e);

        /**
         * Notified when an event within a double-tap gesture occurs, including
         * the down, move, and up events.
         *
         * @param e The motion event that occurred during the double-tap gesture.
         * @return true if the event is consumed, else false
         */
        boolean onDoubleTapEvent(MotionEvent e);
    }

    /**
     * A convenience class to extend when you only want to listen for a subset
     * of all the gestures. This implements all methods in the
     * {@link GestureListener} and
     * {@link DoubleTapListener} but does nothing and return {@code false} for all applicable
     * methods.
     */
    public static class SimpleGestureListener implements GestureListener, DoubleTapListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {}

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {}

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onUp(MotionEvent e) {
            return false;
        }
    }

    private static final int longPressTimeout = ViewConfiguration.getLongPressTimeout();
    private final Handler handler;
    private final GestureListener listener;
    private DoubleTapListener doubleTapListener;
    private boolean isLongpressEnabled;
    private VelocityTracker velocityTracker;
    private boolean isDoubleTapping;
    private float lastMotionY;
    private float lastMotionX;
    private boolean isLongPressed;
    private boolean isStillDown;
    private boolean isInTapRegion;
    private boolean isInDoubleTapRegion;
    /**
     * Squared distances let the move checks skip a square root. A touch slop of 8 gives 64.
     */
    private int touchSlopSquare;
    private int doubleTapSlopSquare;
    private int tapSlopSquare;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    private MotionEvent currentDownEvent;
    private MotionEvent previousUpEvent;

    private boolean ignoreMultiTouch;

    /**
     * Handler message codes. Any other code makes handleMessage throw.
     */
    private static final int LONGPRESS = 2;
    private static final int SHOW_PRESS = 1;

    private static final int TAP = 3;

    /**
     * Used both as the delay before a single tap is confirmed and as the longest gap allowed
     * between the first up and the second down.
     */
    private static final int DOUBLE_TAP_TIMEOUT = 300;
    /**
     * Added to the system long-press timeout, and used alone as the show-press delay. With a 500
     * ms system timeout, long press fires at down+600 ms and show press at down+100 ms.
     */
    private static final int LONG_PRESS_TIMEOUT = 100;

    /**
     * Runs on the looper of the supplied handler. Without one, it uses the constructing thread's
     * looper.
     */
    private class GestureHandler extends Handler {
        GestureHandler() {
            super();
        }

        GestureHandler(Handler handler) {
            super(handler.getLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_PRESS:
                    listener.onShowPress(currentDownEvent);
                    break;

                case LONGPRESS:
                    dispatchLongPress();
                    break;

                case TAP:
                    // Fires 300 ms after a first down. The single tap is confirmed only if the
                    // finger has lifted by then; otherwise nothing is delivered.
                    if (doubleTapListener != null &&!isStillDown ) {
                        doubleTapListener.onSingleTapConfirmed(currentDownEvent);
                    }
                    break;

                default:
                    throw new RuntimeException("Unknown message " + msg);
            }
        }
    }


    public GestureDetector(Context context, GestureListener listener) {
        this(context, listener, null);
    }


    /**
     * ignoreMultiTouch is true only with a non-null context whose target SDK is at least FROYO.
     */
    public GestureDetector(Context context, GestureListener listener,
                           Handler handler) {
        this(context, listener, handler,
                context != null &&
                        context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.FROYO);
    }


    public GestureDetector(Context context, GestureListener listener,
                           Handler handler, boolean ignoreMultiTouch) {
        if (handler != null) {
            this.handler = new GestureHandler(handler);
        } else {
            this.handler = new GestureHandler();
        }
        this.listener = listener;
        // A listener that also implements DoubleTapListener receives double-tap callbacks without
        // a separate call.
        if (listener instanceof DoubleTapListener) {
            setDoubleTapListener((DoubleTapListener) listener);
        }
        initialize(context, ignoreMultiTouch);
    }

    /**
     * A null context falls back to unscaled slops of 8 px for touch and 100 px for double tap.
     * tapSlopSquare stays 64 whatever the screen density.
     */
    private void initialize(Context context, boolean ignoreMultiTouch) {
        if (listener == null) {
            throw new NullPointerException("OnGestureListener must not be null");
        }

        isLongpressEnabled = true;
        this.ignoreMultiTouch = ignoreMultiTouch;

        int touchSlop, doubleTapSlop;
        if (context == null) {
            touchSlop = 8;
            doubleTapSlop = 100;
            minFlingVelocity = ViewConfiguration.getMinimumFlingVelocity();
            maxFlingVelocity = ViewConfiguration.getMaximumFlingVelocity();
        } else {
            final ViewConfiguration configuration = ViewConfiguration
                    .get(context);
            touchSlop = configuration.getScaledTouchSlop();
            doubleTapSlop = configuration.getScaledDoubleTapSlop();
            minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
            maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        }
        touchSlopSquare = touchSlop * touchSlop;
        tapSlopSquare=64;
        doubleTapSlopSquare = doubleTapSlop * doubleTapSlop;

    }

    public void setDoubleTapListener(DoubleTapListener onDoubleTapListener) {
        doubleTapListener = onDoubleTapListener;
    }


    public boolean onTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        final float y = ev.getY();
        final float x = ev.getX();


        boolean handled = false;

        // Created lazily because ACTION_UP and cancel() recycle the tracker and set it to null.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);


        switch (action & MotionEvent.ACTION_MASK)
        {

            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger drops every pending press, long press and tap, and ends the
                // current tap region.
                if (ignoreMultiTouch)
                    cancel();
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // Only the change from two pointers down to one is handled. The remaining pointer
                // becomes the scroll origin, so the scroll does not jump.
                if (ignoreMultiTouch && ev.getPointerCount() == 2) {
                    // Use the newer remaining pointer as the
                    // focus sample. Compute zero motion for it.
                    final int index = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    final int remainingIndex = index == 0 ? 1 : 0;
                    lastMotionX = ev.getX(remainingIndex);
                    lastMotionY = ev.getY(remainingIndex);

                    // since we use the remaining pointer as the focus
                    // sample drop any velocity data
                    velocityTracker.recycle();
                    velocityTracker = VelocityTracker.obtain();
                }
                break;

            case MotionEvent.ACTION_DOWN:

                if (doubleTapListener != null) {
                    // A pending TAP means the previous tap is still unconfirmed and inside the
                    // timeout. Removing it keeps onSingleTapConfirmed from firing for a double
                    // tap.
                    boolean hadTapMessage = handler.hasMessages(TAP);
                    if (hadTapMessage) handler.removeMessages(TAP);
                    if ((currentDownEvent != null) && (previousUpEvent != null)
                            && hadTapMessage
                            && isConsideredDoubleTap(currentDownEvent, previousUpEvent, ev)) {
                        // This is a second tap
                        isDoubleTapping = true;
                        // Give a callback with the first tap of the double-tap
                        handled |= doubleTapListener.onDoubleTap(currentDownEvent);
                        // Give a callback with down event of the double-tap
                        handled |= doubleTapListener.onDoubleTapEvent(ev);
                    } else {
                        // This is a first tap
                        handler.sendEmptyMessageDelayed(TAP, DOUBLE_TAP_TIMEOUT);
                    }
                }

                lastMotionX = x;
                lastMotionY = y;
                // The stored down is an owned copy, so it stays valid after dispatch. The old copy
                // is recycled before it is replaced.
                if (currentDownEvent != null) {
                    currentDownEvent.recycle();
                }
                currentDownEvent = MotionEvent.obtain(ev);

                isInDoubleTapRegion=true;
                isInTapRegion = true;
                isStillDown = true;
                isLongPressed = false;

                if (isLongpressEnabled) {
                    handler.removeMessages(LONGPRESS);
                    // getDownTime is in uptime milliseconds, the same base that
                    // sendEmptyMessageAtTime expects.
                    handler.sendEmptyMessageAtTime(LONGPRESS, currentDownEvent.getDownTime() + LONG_PRESS_TIMEOUT
                            + longPressTimeout);
                }
                handler.sendEmptyMessageAtTime(SHOW_PRESS, currentDownEvent.getDownTime()+LONG_PRESS_TIMEOUT);
                handled |= listener.onDown(ev);

                break;

            case MotionEvent.ACTION_UP:
                // Cleared before onUp so that a pending TAP message can still confirm the single
                // tap.
                isStillDown = false;
                listener.onUp(ev);
                MotionEvent currentUpEvent = MotionEvent.obtain(ev);


                if (isDoubleTapping) {
                    handled |= doubleTapListener.onDoubleTapEvent(ev);
                } else if (isLongPressed) {
                    handler.removeMessages(TAP);
                    isLongPressed = false;
                } else if (isInTapRegion) {
                    handled |= listener.onSingleTapUp(ev);
                } else {

                    // A fling must travel the minimum tap distance
                    final VelocityTracker velocityTracker = this.velocityTracker;
                    // 1000 gives pixels per second, clamped to maxFlingVelocity.
                    velocityTracker.computeCurrentVelocity(1000, (float) maxFlingVelocity);
                    final float velocityY = velocityTracker.getYVelocity();
                    final float velocityX = velocityTracker.getXVelocity();

                    // Speed on either axis is enough. A slower up after a scroll delivers nothing
                    // further.
                    if ((Math.abs(velocityY) > minFlingVelocity)
                            || (Math.abs(velocityX) > minFlingVelocity)){
                        handled = listener.onFling(currentDownEvent, ev, velocityX, velocityY);
                    }
                }

                if (previousUpEvent != null) {
                    previousUpEvent.recycle();
                }

                // Hold the event we obtained above - listeners may have changed the original.
                previousUpEvent = currentUpEvent;
                // Checked for null because this.velocityTracker is read again here, after the
                // listener calls above.
                if (velocityTracker != null) {
                    // This may have been cleared when we called out to the
                    // application above.
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                isDoubleTapping = false;

                handler.removeMessages(SHOW_PRESS);
                handler.removeMessages(LONGPRESS);
                break;

            case MotionEvent.ACTION_CANCEL:
                // onUp is also sent on cancel, so the listener sees an up for every gesture.
                listener.onUp(ev);
                cancel();
                break;

            case MotionEvent.ACTION_MOVE:
                // With ignoreMultiTouch, moves made with more than one finger are ignored
                // entirely.
                if (ignoreMultiTouch && ev.getPointerCount() > 1) {
                    break;
                }
                // Last position minus current position, so the value is positive when the finger
                // moves left or up.
                final float scrollX = lastMotionX - x;
                final float scrollY = lastMotionY - y;
                if (isDoubleTapping) {
                    // Give the move events of the double-tap
                    handled |= doubleTapListener.onDoubleTapEvent(ev);
                } else if (isInTapRegion) {
                    // The offset from the down point is truncated to int and compared squared.
                    // With a slop of 8, a move of (6,6) gives 72 > 64 and starts a scroll.
                    final int deltaX = (int) (x - currentDownEvent.getX());
                    final int deltaY = (int) (y - currentDownEvent.getY());
                    int distance = (deltaX * deltaX) + (deltaY * deltaY);
                    if (distance > touchSlopSquare) {
                        handled = listener.onScroll(currentDownEvent, ev, scrollX, scrollY);
                        lastMotionX = x;
                        lastMotionY = y;
                        isInTapRegion = false;
                        handler.removeMessages(TAP);
                        handler.removeMessages(SHOW_PRESS);
                        handler.removeMessages(LONGPRESS);
                    }
                    // Beyond 8 px (64 squared), this tap can no longer begin a double tap, even
                    // while it is still inside the touch slop.
                    if(distance > tapSlopSquare){
                        isInDoubleTapRegion=false;
                    }
                } else if ((Math.abs(scrollX) >= 1) || (Math.abs(scrollY) >= 1)) {
                    handled = listener.onScroll(currentDownEvent, ev, scrollX, scrollY);
                    lastMotionX = x;
                    lastMotionY = y;
                }
                break;
        }
        return handled;
    }

    /**
     * Cancel all recognize
     */
    private void cancel(){
        // Called only from onTouchEvent after the tracker was obtained, so velocityTracker is
        // non-null here.
        handler.removeMessages(SHOW_PRESS);
        handler.removeMessages(LONGPRESS);
        handler.removeMessages(TAP);
        velocityTracker.recycle();
        velocityTracker = null;
        isDoubleTapping = false;
        isStillDown = false;
        isInTapRegion = false;
        isInDoubleTapRegion=false;
        if (isLongPressed) {
            isLongPressed = false;
        }
    }

    /**
     * All three conditions must hold: the first tap stayed within 8 px, the second down came at
     * most 300 ms after the first up, and it landed within the double-tap slop of the first down.
     * With a slop of 100 (square 10000), offsets of (60,70) give 8500 and count.
     */
    private boolean isConsideredDoubleTap(MotionEvent firstDown,
                                          MotionEvent firstUp, MotionEvent secondDown) {
        if (!isInDoubleTapRegion) {
            return false;
        }
        if (secondDown.getEventTime() - firstUp.getEventTime() > DOUBLE_TAP_TIMEOUT) {
            return false;
        }
        int deltaX = (int) firstDown.getX() - (int) secondDown.getX();
        int deltaY = (int) firstDown.getY() - (int) secondDown.getY();
        return (deltaX * deltaX + deltaY * deltaY < doubleTapSlopSquare);
    }

    /**
     * Removing TAP stops a long press from also being confirmed as a single tap. isLongPressed
     * makes the following up skip both tap and fling.
     */
    private void dispatchLongPress() {
        handler.removeMessages(TAP);
        isLongPressed = true;
        listener.onLongPress(currentDownEvent);
    }
}
