/*
 * Runs VideoWindowActivity against a StandInServer that serves a catalogue from the test
 * resources, with the three service hosts pointed at it through system properties. The test waits
 * for buffering and turns danmaku on from the panel. It renders the DanmakuView to a bitmap to
 * check that nothing shows before about 3 s and something shows after 3.5 s. It then sends a
 * comment through the input view and polls the server's list for it. Helpers find views by type
 * and fire surface creation, which Robolectric does not do.
 */
package com.youku.phone.player.meizu.danmaku.api;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.meizu.media.video.base.online.ui.bean.RemotePlayBean;
import com.meizu.media.video.base.player.widget.DanmakuInputView;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import master.flame.danmaku.ui.widget.DanmakuView;
import standin.server.StandInServer;

/**
 * Danmaku of the full-screen player, turned on from its panel: what the stand-in holds for the
 * episode is fetched and drawn on the danmaku layer from its time, and one sent from the input
 * reaches the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DanmakuManagerTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh server, and tearDown stops it and clears the properties, so hosts
        // never carry over between tests.
        server = StandInServer.start(new File("src/test/resources/catalogue"));
        for (String setting : new String[] {"ups.host", "player.api.host", "danmaku.api.host"}) {
            System.setProperty(setting, server.url());
        }
        // Whenever the server hands out a stream, ShadowMediaPlayer is told its duration in millis
        // and a 10 ms preparation delay, so the shadow player can prepare that data source.
        server.streamListener = (stream, millis) -> ShadowMediaPlayer.addMediaInfo(
                DataSource.toDataSource(stream), new ShadowMediaPlayer.MediaInfo(millis, 10));
    }

    @After
    public void tearDown() {
        server.stop();
        for (String setting : new String[] {"ups.host", "player.api.host", "danmaku.api.host"}) {
            System.clearProperty(setting);
        }
    }

    /**
     * Depth-first search for the first view of the given type. When the view found is a
     * SurfaceView, surfaceCreated is fired on every callback of its fake holder, so calling find
     * twice on the same SurfaceView fires those callbacks twice.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            if (view instanceof SurfaceView) {
                for (SurfaceHolder.Callback callback : shadowOf((SurfaceView) view).getFakeSurfaceHolder().getCallbacks()) {
                    callback.surfaceCreated(((SurfaceView) view).getHolder());
                }
            }
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether the layer draws anything now. */
    private static boolean drawsText(View layer) {
        // The layer must be laid out: a width or height of zero makes createBitmap throw
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(layer.getWidth(), layer.getHeight(), Bitmap.Config.ARGB_8888);
        layer.draw(new Canvas(bitmap));
        // Samples every second pixel in each direction, a quarter of them; any sample that is not
        // fully transparent counts as drawn, so a mark thinner than two pixels both ways could be
        // missed.
        for (int y = 0; y < bitmap.getHeight(); y += 2) {
            for (int x = 0; x < bitmap.getWidth(); x += 2) {
                if (bitmap.getPixel(x, y) != 0) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void fetchedDanmakuShowsAtItsTime() throws Exception {
        RemotePlayBean bean = new RemotePlayBean();
        bean.setmAid("1001");
        bean.setmVid("100101");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoWindowActivity.class)
                .putExtra("remotePlayBean", bean);
        Activity activity = Robolectric.buildActivity(VideoWindowActivity.class, intent).setup().get();
        // Called only to fire surfaceCreated on the player's SurfaceView; the return value is not
        // needed.
        find(activity.getWindow().getDecorView(), SurfaceView.class);
        YoukuPlayerController player = YoukuPlayerController.getInstance();
        // Danmaku is switched on only once the player reports buffering.
        assertTrue(VideoWindowActivityTest.waitFor(player::isBuffering));
        activity.findViewById(R.id.vertical_danmaku).performClick();
        View layer = find(activity.getWindow().getDecorView(), DanmakuView.class);
        assertTrue(VideoWindowActivityTest.waitFor(layer::isShown));
        // Before the 3000 ms point the layer must be blank; past 3500 ms something must be drawn.
        assertTrue(player.getCurrentPosition() < 3000);
        assertFalse(drawsText(layer));
        assertTrue(VideoWindowActivityTest.waitFor(() -> player.getCurrentPosition() > 3500));
        assertTrue(drawsText(layer));

        // The send bar shows once the controls come up and hide.
        View top = activity.findViewById(R.id.player_top_controll_layout);
        // Waiting for the top bar between the two touches keeps the second touch from landing
        // before the first has taken effect.
        VideoWindowActivityTest.touch(activity);
        assertTrue(VideoWindowActivityTest.waitFor(top::isShown));
        VideoWindowActivityTest.touch(activity);
        View sendBar = activity.findViewById(R.id.danmaku_send_view);
        assertTrue(VideoWindowActivityTest.waitFor(sendBar::isShown));
        DanmakuInputView input = (DanmakuInputView) find(activity.getWindow().getDecorView(), DanmakuInputView.class);
        // The token and the text are set directly, without going through login or the keyboard.
        input.setToken("token-ann");
        ((android.widget.EditText) input.findViewById(R.id.edit_comment)).setText("Hello train");
        input.findViewById(R.id.btn_danmaku_send).performClick();
        // Polls the server's first-minute list until the sent text appears; a failed fetch counts
        // as empty and polling goes on.
        assertTrue(VideoWindowActivityTest.waitFor(() -> minuteOnTheServer().contains("Hello train")));
    }

    /** The stand-in's danmaku of the episode's first minute. */
    private String minuteOnTheServer() {
        // Asks for vid 100101, the same vid set on the bean in the test.
        try (java.io.InputStream in = new java.net.URL(server.url()
                + "/router/rest.json?action=youku.barrage.list.cp&vid=100101&mat=0&mcount=1").openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            // An IOException gives an empty string, so the waiting caller simply tries again.
            return "";
        }
    }
}
