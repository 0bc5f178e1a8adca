/*
 * Tests the floating-window player that the full-screen VideoWindowActivity switches to. The test
 * plays, pauses and resumes in the window, goes back to full screen, switches again and closes. It
 * then checks that each close or back reports a play end exactly once. Services are built by hand
 * from the intents they were started with, and windows are found through WindowManagerGlobal.
 * floatStart and floatWindow are public so the detail page tests can use them.
 */
package com.meizu.media.video.youku.player.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;

import com.meizu.media.video.base.online.ui.bean.RemotePlayBean;
import com.meizu.media.video.youku.player.VideoWindowActivity;
import com.meizu.media.video.youku.player.YoukuPlayerController;
import com.youku.phone.player.meizu.R;
import com.meizu.media.video.youku.player.VideoWindowActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import standin.server.StandInServer;

/**
 * Each test starts its own StandInServer from the catalogue and points the player's hosts at it;
 * tearDown stops the server and clears those properties.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerServiceTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(new File("src/test/resources/catalogue"));
        System.setProperty("ups.host", server.url());
        System.setProperty("player.api.host", server.url());
        // Served streams are registered with their duration so the shadow player can play them.
        server.streamListener = (stream, millis) -> ShadowMediaPlayer.addMediaInfo(
                DataSource.toDataSource(stream), new ShadowMediaPlayer.MediaInfo(millis, 10));
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("ups.host");
        System.clearProperty("player.api.host");
    }

    /** The full-screen player's switch to the floating window: the service it starts, created. */
    private ServiceController<VideoPlayerService> switchToFloat(Activity full) {
        // After the click, idling runs the posted start of the service, so floatStart finds its
        // intent.
        full.findViewById(R.id.vertical_swtich).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ServiceController<VideoPlayerService> service = Robolectric.buildService(VideoPlayerService.class,
                floatStart()).create().startCommand(0, 1);
        // The floating window's surface must be created before its player can play.
        VideoWindowActivityTest.createSurface(floatWindow());
        return service;
    }

    /** The latest intent started for the floating window's service; null if none yet. */
    public static Intent floatStart() {
        // Every switch starts the service again, so the last matching intent is the current one.
        Intent last = null;
        for (Intent started : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
            // Intents without a component are skipped, so only explicit starts of
            // VideoPlayerService count.
            if (started.getComponent() != null && VideoPlayerService.class.getName().equals(started.getComponent().getClassName())) {
                last = started;
            }
        }
        return last;
    }

    /** The floating player's window, the one with the close button; null when none is shown. */
    public static View floatWindow() {
        // Only views added through the window manager are searched, and the first one holding a
        // close button is returned.
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (view.findViewById(R.id.close_window) != null) {
                return view;
            }
        }
        return null;
    }

    @Test
    public void theWindowPlaysPausesGoesBackToFullScreenAndCloses() throws Exception {
        List<String> ends = VideoWindowActivityTest.playEnds();
        Application app = RuntimeEnvironment.getApplication();
        RemotePlayBean bean = new RemotePlayBean();
        bean.setmAid("1001");
        bean.setmVid("100101");
        Intent intent = new Intent(app, VideoWindowActivity.class).putExtra("remotePlayBean", bean);
        Activity full = Robolectric.buildActivity(VideoWindowActivity.class, intent).setup().get();
        VideoWindowActivityTest.createSurface(full.getWindow().getDecorView());
        YoukuPlayerController player = YoukuPlayerController.getInstance();
        assertTrue(VideoWindowActivityTest.waitFor(player::isBuffering));

        ServiceController<VideoPlayerService> service = switchToFloat(full);
        View window = floatWindow();
        assertTrue(VideoWindowActivityTest.waitFor(player::isBuffering));
        // The loading layout is already gone, since the window took over a player that was
        // running.
        assertEquals(View.GONE, window.findViewById(R.id.loading_layout).getVisibility());
        window.findViewById(R.id.float_play_pause).performClick();
        assertTrue(VideoWindowActivityTest.waitFor(() -> !player.isBuffering()));
        window.findViewById(R.id.float_play_pause).performClick();
        assertTrue(VideoWindowActivityTest.waitFor(player::isBuffering));

        window.findViewById(R.id.float_to_fullscreen).performClick();
        Intent back = shadowOf(app).getNextStartedActivity();
        // Other activity starts queued before it are skipped until the intent for
        // VideoWindowActivity is found.
        while (back != null && !VideoWindowActivity.class.getName().equals(back.getComponent().getClassName())) {
            back = shadowOf(app).getNextStartedActivity();
        }
        // The way back carries isSwitchOrCollapse=true, and the service stops itself on leaving.
        assertTrue(back.getBooleanExtra("isSwitchOrCollapse", false));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        // The full-screen player is rebuilt from that intent, as the system would start it.
        full = Robolectric.buildActivity(VideoWindowActivity.class, back).setup().get();
        VideoWindowActivityTest.createSurface(full.getWindow().getDecorView());
        assertTrue(VideoWindowActivityTest.waitFor(player::isBuffering));
        assertEquals(View.GONE, full.findViewById(R.id.loading_layout).getVisibility());

        service = switchToFloat(full);
        floatWindow().findViewById(R.id.close_window).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        // After the close, no window with a close button remains.
        assertEquals(null, floatWindow());
        assertTrue(VideoWindowActivityTest.waitFor(() -> !player.isBuffering()));
        // Nor does the video start again once the window is gone.
        assertFalse(VideoWindowActivityTest.waitFor(player::isBuffering));
        // Its close reports the end of the play, once; so does the full-screen player's back button,
        // for the episode that it plays (the player that the close destroyed, built anew).
        assertEquals(Arrays.asList("100101"), ends);
        // The same bean is reused with the next vid, so the second report can be told from the
        // first.
        bean.setmVid("100102");
        ActivityController<VideoWindowActivity> next = Robolectric.buildActivity(VideoWindowActivity.class,
                new Intent(app, VideoWindowActivity.class).putExtra("remotePlayBean", bean)).setup();
        VideoWindowActivityTest.createSurface(next.get().getWindow().getDecorView());
        assertTrue(VideoWindowActivityTest.waitFor(player::isBuffering));
        next.get().findViewById(R.id.fullscreen_back).performClick();
        next.pause().stop().destroy();
        // This waits the full 10 s to show that back and destroy add no more than one further
        // report.
        assertFalse(VideoWindowActivityTest.waitFor(() -> ends.size() > 2));
        assertEquals(Arrays.asList("100101", "100102"), ends);
    }
}
