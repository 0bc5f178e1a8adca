/*
 * Checks the orientation ScreenSwitchUtils requests on a real activity. The PlaybackController2
 * proxy's isFullScreen reads fullScreen[0], and its other boolean methods return false. Entering
 * full screen requests landscape. A back press once the player is out of full screen requests
 * portrait, and toggleOrientation then requests sensor landscape. release is called at the end
 * because the singleton holds the activity.
 */
package com.meizu.media.video.base.player.utils;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.meizu.media.video.base.AppConfig;
import com.meizu.media.video.base.player.control.PlaybackController2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class ScreenSwitchUtilsTest {

    @Test
    public void turnsTheScreenForFullScreenAndBackAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppConfig.setAppContext(activity.getApplicationContext());
        final boolean[] fullScreen = {true};
        PlaybackController2 player = (PlaybackController2) Proxy.newProxyInstance(
                PlaybackController2.class.getClassLoader(), new Class<?>[]{PlaybackController2.class},
                (proxy, method, args) -> method.getName().equals("isFullScreen") ? fullScreen[0]
                        : method.getReturnType() == boolean.class ? Boolean.FALSE : null);
        ScreenSwitchUtils switcher = ScreenSwitchUtils.getInstance();
        switcher.setActivity(activity);
        switcher.setController(player);

        switcher.handleFullScreenChange(true);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        // Flipped before the back press so the switcher sees the player as already out of full
        // screen.
        fullScreen[0] = false;
        switcher.handleBackPressed(true, true, false);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());

        switcher.toggleOrientation();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        switcher.release();
    }
}
