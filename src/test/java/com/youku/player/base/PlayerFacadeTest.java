/*
 * Tests drive a PlayerFacade end to end against a local HTTP server that records every request and
 * answers the video-info path with whatever JSON upsAnswer holds, while Robolectric's shadow media
 * player stands in for playback of the stream URLs in that answer. setUp starts the server and
 * points the ups.host and player.api.host system properties at it before any test builds a player,
 * and tearDown undoes both. startPlay logs every callback name into events and each onError code
 * into errors, fakes surface creation, then calls play. waitFor idles the main looper until an
 * expected event shows up, so each test asserts on those recorded lists.
 */
package com.youku.player.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.draralor.utils.Profile;
import com.sun.net.httpserver.HttpServer;
import com.youku.player.SdkInitializer;
import com.youku.player.VideoDefinition;
import com.youku.player.module.PlayVideoInfo;
import com.youku.player.ui.interf.IBaseMediaPlayer;
import com.youku.player.ui.interf.PlayerCallbacks;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * The app's play path: PlayerFacade over a YoukuPlayerView plays a video whose info comes from the
 * video-info server (here on 127.0.0.1) through the platform player that stands in for the engine.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerFacadeTest {
    private HttpServer server;
    /**
     * Each request is stored as path plus raw query; copy-on-write lists let the server thread
     * append while the test thread reads and copies them.
     */
    private final List<String> queries = new CopyOnWriteArrayList<String>();
    private final List<String> events = new CopyOnWriteArrayList<String>();
    private String host;
    /**
     * Volatile because a test writes it on its own thread and the server handler reads it on
     * another.
     */
    private volatile String upsAnswer;
    private final List<Integer> errors = new CopyOnWriteArrayList<Integer>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, so tests never collide on a fixed one.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            queries.add(path + "?" + exchange.getRequestURI().getRawQuery());
            // Only paths ending in /ups/get.json get the per-test answer; any other request gets a
            // fixed success body.
            String body = path.endsWith("/ups/get.json") ? upsAnswer : "{\"status\":\"success\"}";
            byte[] bytes = body.getBytes("UTF-8");
            // The length is the UTF-8 byte count, which can differ from the string's character
            // count.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(bytes);
            }
        });
        server.start();
        // Built from the port actually bound, since the number is only known after the server is
        // created.
        host = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("ups.host", host);
        System.setProperty("player.api.host", host);
        // The default answer offers two qualities, flvhd and mp4hd, each with an m3u8 URL and one
        // segment on this server.
        upsAnswer = "{\"video\":{\"encodeid\":\"XMTIzNDU2\",\"title\":\"T\",\"seconds\":60},"
                + "\"stream\":[{\"stream_type\":\"flvhd\",\"m3u8_url\":\"" + host + "/v/flvhd.m3u8\","
                + "\"segs\":[{\"cdn_url\":\"" + host + "/v/s0\"}]},"
                + "{\"stream_type\":\"mp4hd\",\"m3u8_url\":\"" + host + "/v/mp4hd.m3u8\",\"segs\":[{\"cdn_url\":\"" + host + "/v/h0\"}]}]}";
    }

    @After
    public void tearDown() {
        server.stop(0);
        // Cleared so a later test class does not inherit this test's server address.
        System.clearProperty("ups.host");
        System.clearProperty("player.api.host");
    }

    private void waitFor(String event) throws InterruptedException {
        // The deadline is 10 seconds of real time, whatever the looper clock does.
        long end = System.currentTimeMillis() + 10000;
        while (!events.contains(event) && System.currentTimeMillis() < end) {
            // Advancing the main looper by 100 ms runs posted and delayed tasks; the sleep gives
            // the server and loader threads real time to progress.
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        // The message carries both recorded lists so a timeout shows how far playback got.
        assertTrue(event + " not reached: " + events + " " + queries, events.contains(event));
    }

    private PlayerFacade startPlay() {
        Context context = RuntimeEnvironment.getApplication();
        SdkInitializer.init(context, "1.0", 1);
        SdkInitializer.setCacheCapacity(context, 100);
        // The shadow player can only prepare a data source it has media info for: here 60000 ms
        // long, ready after a 10 ms delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(host + "/v/flvhd.m3u8"),
                new ShadowMediaPlayer.MediaInfo(60000, 10));

        YoukuPlayerView view = new YoukuPlayerView(context);
        PlayerFacade player = new PlayerFacade(view);
        // A dynamic proxy answers every PlayerCallbacks method by recording its name, so no method
        // has to be stubbed one by one.
        player.setPlayerInfoCallback((PlayerCallbacks) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {PlayerCallbacks.class}, (proxy, method, args) -> {
                    events.add(method.getName());
                    if (method.getName().equals("onError")) {
                        errors.add((Integer) args[0]);
                    }
                    return null;
                }));
        // The platform hands the view's surface to the player.
        SurfaceHolder holder = view.getSurfaceView().getHolder();
        // Calling surfaceCreated on every registered callback gives the player the surface it
        // waits for before playing.
        for (SurfaceHolder.Callback callback : shadowOf(view.getSurfaceView()).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }

        player.play(new PlayVideoInfo.Builder("XMTIzNDU2").build());
        return player;
    }

    @Test
    public void playsTheStreamOfTheServersAnswer() throws Exception {
        PlayerFacade player = startPlay();
        waitFor("onVideoInfoReady");
        // Proves the video id went to the video-info path as the vid parameter.
        assertTrue(queries.toString(), queries.stream().anyMatch(q -> q.startsWith("/ups/get.json?") && q.contains("vid=XMTIzNDU2")));
        waitFor("onPrepared");
        // The engine reports the first rendered frame.
        Field engineField = IBaseMediaPlayer.class.getDeclaredField("mediaPlayer");
        engineField.setAccessible(true);
        MediaPlayer engine = (MediaPlayer) engineField.get(player.getMediaPlayerDelegate().getPlayer());
        // Simulates the engine reporting its first rendered frame.
        shadowOf(engine).invokeInfoListener(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        waitFor("onRealVideoStart");
        assertTrue(player.isPlaying());
        // The first frame must be reported exactly once.
        assertEquals(1, events.stream().filter("onRealVideoStart"::equals).count());

        // Another definition plays the stream of that quality from the same answer.
        DataSource hd = DataSource.toDataSource(host + "/v/mp4hd.m3u8");
        // The HD URL is registered before the switch; otherwise the shadow player could not
        // prepare it.
        ShadowMediaPlayer.addMediaInfo(hd, new ShadowMediaPlayer.MediaInfo(60000, 10));
        player.selectDefinition(VideoDefinition.VIDEO_HD);
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        // The same engine object now holds the mp4hd URL from the first answer, so no new request
        // was needed.
        assertEquals(hd, shadowOf(engine).getDataSource());
        assertEquals(VideoDefinition.VIDEO_HD, player.getCurrentDefinition());
    }

    @Test
    public void aDrmStreamAfterARestartGetsTheKeptKeyIndex() throws Exception {
        // The key index of an earlier run's answer is kept; this answer names none.
        RuntimeEnvironment.getApplication().getSharedPreferences("player_security", Context.MODE_PRIVATE)
                .edit().putString("key_index", "k7").commit();
        upsAnswer = "{\"video\":{\"encodeid\":\"XMTIzNDU2\",\"title\":\"T\",\"seconds\":60},"
                + "\"stream\":[{\"stream_type\":\"flvhd\",\"m3u8_url\":\"" + host + "/v/flvhd.m3u8\","
                + "\"drm_type\":\"copyrightDRM\",\"encryptR_server\":\"r1\",\"stream_ext\":{\"copyright_key\":\"c1\"},"
                + "\"segs\":[{\"cdn_url\":\"" + host + "/v/s0\"}]}]}";
        PlayerFacade player = startPlay();
        waitFor("onPrepared");
        Field engineField = IBaseMediaPlayer.class.getDeclaredField("mediaPlayer");
        engineField.setAccessible(true);
        Object engine = engineField.get(player.getMediaPlayerDelegate().getPlayer());
        Field drmKey = engine.getClass().getDeclaredField("drmKey");
        drmKey.setAccessible(true);
        assertEquals("k7,r1,c1", drmKey.get(engine));
    }

    @Test
    public void theVideoInfoClientWithoutUpsPlaysToo() throws Exception {
        // A static flag, so the finally block restores it for the tests that follow.
        Profile.isUseUPS = false;
        try {
            startPlay();
            waitFor("onVideoInfoReady");
            waitFor("onPrepared");
        } finally {
            Profile.isUseUPS = true;
        }
    }

    @Test
    public void aRefusedVideoReachesTheUserAsAnError() throws Exception {
        upsAnswer = "{\"error\":{\"code\":-4001,\"note\":\"no right\"}}";
        PlayerFacade player = startPlay();
        waitFor("onError");
        // The server's refusal code reaches the callback unchanged.
        assertEquals(Integer.valueOf(-4001), errors.get(0));
        assertTrue(events.toString(), !events.contains("onVideoInfoReady") && !events.contains("onPrepared"));
        assertTrue(!player.isPlaying());
    }

    @Test
    public void aVideoWithNoStreamFailsAndLoadsNoMore() throws Exception {
        upsAnswer = "{\"video\":{\"encodeid\":\"XMTIzNDU2\",\"title\":\"T\",\"seconds\":60},\"stream\":[]}";
        startPlay();
        waitFor("onError");
        // An answer with an empty stream list ends in error code 1006.
        assertEquals(Integer.valueOf(1006), errors.get(0));
        // The failed player is no stall: neither loading nor a timeout follows its error.
        List<String> before = new ArrayList<String>(events);
        // 25 seconds of looper time lets any delayed loading or timeout task run; the unchanged
        // list shows none was posted.
        shadowOf(Looper.getMainLooper()).idleFor(25, TimeUnit.SECONDS);
        assertEquals(before, events);
    }
}
