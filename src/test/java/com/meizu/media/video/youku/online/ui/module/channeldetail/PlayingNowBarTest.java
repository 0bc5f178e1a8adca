package com.meizu.media.video.youku.online.ui.module.channeldetail;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.meizu.media.video.youku.online.ui.module.ChannelProgramDetailActivity;
import com.meizu.media.video.youku.player.VideoWindowActivityTest;
import com.meizu.media.video.youku.player.service.VideoPlayerService;
import com.youku.phone.player.meizu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
            assertTrue(VideoWindowActivityTest.waitFor(() -> page.playing("100102")));
            detail.findViewById(R.id.switch_float).performClick();
            // The page starts the window's service once its collapse animation ends.
            Intent[] started = new Intent[1];
            assertTrue(VideoWindowActivityTest.waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication())
                    .getAllStartedServices().stream().filter(s -> s.getComponent() != null
                            && s.getComponent().getClassName().equals(VideoPlayerService.class.getName()))
                    .findFirst().orElse(null)) != null));
            ServiceController<VideoPlayerService> service = Robolectric.buildService(VideoPlayerService.class,
                    started[0]).create().startCommand(0, 1);
            for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
                if (window.findViewById(R.id.close_window) != null) {
                    window.findViewById(R.id.close_window).performClick();
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            service.destroy();

            detail.findViewById(R.id.headview_collapse).performClick();
            ViewGroup player = detail.findViewById(R.id.player_root);
            assertTrue(VideoWindowActivityTest.waitFor(() -> player.findViewById(R.id.loading_layout) != null));
            VideoWindowActivityTest.createSurface(player);
            assertTrue(VideoWindowActivityTest.waitFor(() -> page.playing("100102")));
            assertTrue(VideoWindowActivityTest.waitFor(
                    () -> player.findViewById(R.id.loading_layout).getVisibility() == View.GONE));
            // Its time runs in the page.
            TextView time = player.findViewById(R.id.playtime_info);
            assertTrue(VideoWindowActivityTest.waitFor(() -> time.getText().length() > 0));
        } finally {
            page.tearDown();
        }
    }
}
