/*
 * Drives one detail page through its switch to the floating window, then closes that window with
 * its own close button, and checks that the page's collapse control plays episode "100102" in the
 * page again. ChannelProgramDetailWholeListFragmentTest supplies the page: setUp, servePlayer,
 * start and playing. Its setUp must run first, and its tearDown runs in finally so a failed
 * assertion still releases what it set up. The floating window's service is built by hand from the
 * intent that the page started.
 */
package com.meizu.media.video.youku.online.ui.module.channeldetail;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meizu.media.video.youku.online.ui.module.ChannelProgramDetailActivity;
import com.meizu.media.video.youku.player.VideoWindowActivityTest;
import com.meizu.media.video.youku.player.service.VideoPlayerService;
import com.meizu.media.video.youku.player.service.VideoPlayerServiceTest;
import com.youku.phone.player.meizu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/**
 * The detail page's "Playing now" bar once the floating window that its player switched to was
 * closed by its own close button (the player's singletons keep one page's player a JVM, so this
 * runs in a class of its own).
 */
@RunWith(RobolectricTestRunner.class)
public class PlayingNowBarTest {

    @Test
    public void afterTheWindowClosedTheBarPlaysTheVideoInThePageAgain() throws Exception {
        ChannelProgramDetailWholeListFragmentTest page = new ChannelProgramDetailWholeListFragmentTest();
        page.setUp();
        try {
            page.servePlayer();
            ChannelProgramDetailActivity detail = page.start("100102").get();
            // The switch is clicked only once the page plays, so the floating window takes over a
            // running player.
            assertTrue(VideoWindowActivityTest.waitFor(() -> page.playing("100102")));
            detail.findViewById(R.id.switch_float).performClick();
            // The page starts the window's service once its collapse animation ends.
            assertTrue(VideoWindowActivityTest.waitFor(() -> VideoPlayerServiceTest.floatStart() != null));
            // Robolectric runs no started service, so this builds the service from the page's own
            // start intent (flags 0, start id 1).
            ServiceController<VideoPlayerService> service = Robolectric.buildService(VideoPlayerService.class,
                    VideoPlayerServiceTest.floatStart()).create().startCommand(0, 1);
            VideoPlayerServiceTest.floatWindow().findViewById(R.id.close_window).performClick();
            // Idling lets the work that the close posts run before the service is destroyed.
            shadowOf(Looper.getMainLooper()).idle();
            service.destroy();

            // Collapsing the head view is what brings the page's player back; the loading layout
            // appearing shows it has been rebuilt.
            detail.findViewById(R.id.headview_collapse).performClick();
            ViewGroup player = detail.findViewById(R.id.player_root);
            assertTrue(VideoWindowActivityTest.waitFor(() -> player.findViewById(R.id.loading_layout) != null));
            // The page's player gets no surface until one is created here, as a device would once
            // the view is shown.
            VideoWindowActivityTest.createSurface(player);
            assertTrue(VideoWindowActivityTest.waitFor(() -> page.playing("100102")));
            // The loading layout only turns GONE after playback is under way, so this waits past
            // the "playing" check above.
            assertTrue(VideoWindowActivityTest.waitFor(
                    () -> player.findViewById(R.id.loading_layout).getVisibility() == View.GONE));
            // Its time runs in the page.
            TextView time = player.findViewById(R.id.playtime_info);
            // A non-empty play time shows the progress updates now reach the page's views, not the
            // closed window's.
            assertTrue(VideoWindowActivityTest.waitFor(() -> time.getText().length() > 0));
        } finally {
            page.tearDown();
        }
    }
}
