/*
 * Reuses the detail-page test's setup to open program 100101 and waits until its player is
 * playing. The test then switches the player to full screen and clears recorded broadcasts. After
 * one back press, exactly one "video_swtichtomini" broadcast must have been sent. tearDown always
 * runs in finally, so a failure still tears the page down.
 */
package com.meizu.media.video.youku.online.ui.module.channeldetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.meizu.media.video.youku.online.ui.module.ChannelProgramDetailActivity;
import com.meizu.media.video.youku.player.VideoWindowActivityTest;
import com.youku.phone.player.meizu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The back key while the detail page's player is in full screen (the player's singletons keep one
 * page's player per JVM, so this runs in a class of its own).
 */
@RunWith(RobolectricTestRunner.class)
public class FullScreenBackKeyTest {

    @Test
    public void theBackKeyInFullScreenSendsThePlayerBackToTheMiniPlayerOnce() throws Exception {
        ChannelProgramDetailWholeListFragmentTest page = new ChannelProgramDetailWholeListFragmentTest();
        // The page's setUp and tearDown must bracket all of its use.
        page.setUp();
        try {
            // The player's network answers must be served before the page is started.
            page.servePlayer();
            ActivityController<ChannelProgramDetailActivity> started = page.start("100101");
            assertTrue(VideoWindowActivityTest.waitFor(() -> page.playing("100101")));
            started.get().findViewById(R.id.float_to_fullscreen).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Clears earlier broadcasts, so only those sent after the back press are counted.
            shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();

            started.get().onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            // Exactly one broadcast, not none and not a repeat.
            assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                    .filter(sent -> "video_swtichtomini".equals(sent.getAction())).count());
            // Ends the activity's lifecycle before tearDown.
            started.pause().stop().destroy();
        } finally {
            page.tearDown();
        }
    }
}
