/*
 * Exercises FloatWindowController's drag handling with a PlaybackController stub whose
 * setVideoSize records the window position into last. After the screen size and move parameters
 * are set, a touch-down point and raw positions are fed in and onTouchUp is called. A window past
 * the left edge is docked after a delay, so the looper is advanced before that check.
 */
package com.meizu.media.video.base.player.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.meizu.media.video.base.AppConfig;
import com.meizu.media.video.base.player.control.PlaybackController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FloatWindowControllerTest {
    /**
     * Written by the stub's setVideoSize; holds the last x and y the controller set.
     */
    private int[] last;

    @Test
    public void followsTheDragAndDocksAWindowDraggedPastTheLeftEdge() {
        Application app = RuntimeEnvironment.getApplication();
        AppConfig.setAppContext(app);
        FloatWindowController controller = FloatWindowController.getInstance(app);
        controller.setPlayer(new PlaybackController() {
            @Override public void setVideoSize(int x, int y) { last = new int[]{x, y}; }
            @Override public void pause() { }
            @Override public boolean isPlaying() { return true; }
            @Override public int getPosition() { return 0; }
            @Override public int getDuration() { return 0; }
        });
        controller.updateScreenSize();
        controller.initMoveParams(20, 100, 30, 40);
        // Read after setup so the docked x can be worked out from the window width.
        int videoWidth = VideoUtils.getFloatWindowWidth();

        controller.setTouchDownPoint(10, 10);
        controller.setRawPosition(110, 210);
        controller.onTouchUp();
        // The raw position 110, 210 minus the touch-down offset 10, 10 gives 100, 200.
        assertEquals("[100, 200]", Arrays.toString(last));

        // Raw x -300 less 10 puts the window far past the left edge; y stays at 200.
        controller.setRawPosition(-300, 210);
        controller.onTouchUp();
        // The docking move runs on the main looper, so 500 ms of looper time passes before the
        // position is checked.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // 40 px of the window stay on screen at the left edge.
        assertEquals(Arrays.toString(new int[]{40 - videoWidth, 200}), Arrays.toString(last));
    }
}
