/*
 * Drives RemotePlayManager with synthetic touch events under Robolectric's main looper and records
 * which GestureListener callbacks fire. tap sends a down and an up 50 ms apart with the same down
 * time. The looper is advanced between taps, so the manager's own timing decides whether a tap is
 * a confirmed single tap or part of a double tap.
 */
package com.meizu.media.video.base.player;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RemotePlayManagerTest {
    private final List<String> calls = new ArrayList<>();
    private RemotePlayManager detector;

    private void touch(int action, long downTime) {
        // The event sits at x 50, y 50 with meta state 0, and is recycled after use because obtain
        // draws from a shared pool.
        MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 50, 50, 0);
        detector.onTouchEvent(e);
        e.recycle();
    }

    private void tap() {
        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, down);
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        touch(MotionEvent.ACTION_UP, down);
    }

    @Test
    public void tellsSingleTapsFromDoubleTapsAndEndsEachTouch() {
        detector = new RemotePlayManager(RuntimeEnvironment.getApplication(), new RemotePlayManager.GestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                calls.add("single");
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                calls.add("double");
                return true;
            }

            @Override
            public boolean onEndTrackingTouch(MotionEvent e) {
                calls.add("end");
                return true;
            }
        });

        // A tap followed by 400 ms of quiet, long enough for a single tap to be confirmed.
        tap();
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        // The next two taps are only 100 ms apart, close enough to count as one double tap.
        tap();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        tap();
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);

        // Trace: the first tap's up gives end and the quiet gives single; the second tap's up
        // gives end. The third tap's down gives double and its up the last end.
        assertEquals("[end, single, end, double, end]", calls.toString());
    }
}
