/*
 * Each test starts a JDK HttpServer on a free port of 127.0.0.1. It answers the video-info path
 * with the given body, after replacing HOST with the server's address, and every other path with a
 * success status. play loads PluginVideoPlayer by class name, initialises it, gives it an anchor
 * layout and a watermark, and fires surface creation. A dynamic proxy turns each callback into a
 * string in events. After play sends the request, each test waits for the strings it expects.
 */
package com.youku.phone.player.meizu.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.SurfaceHolder;
import android.widget.RelativeLayout;

import com.meizu.media.video.videolibrary.player.IVideoPlayer;
import com.meizu.media.video.videolibrary.player.IVideoPlayerInfoCallback;
import com.sun.net.httpserver.HttpServer;
import com.youku.player.base.YoukuPlayerView;
import com.meizu.media.video.youku.player.VideoWindowActivityTest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The host loads PluginVideoPlayer by name and plays an online video through YoukuVideoPlayer; the
 * video-info server runs on 127.0.0.1 and the platform player stands in for the engine:
 * the host hears onBeingPlay once the video prepares, and a failed video-info fetch as a code it knows.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginVideoPlayerTest {
    private HttpServer server;
    /**
     * A CopyOnWriteArrayList, because callbacks may arrive on player threads while the test thread
     * reads the list.
     */
    private final List<String> events = new CopyOnWriteArrayList<String>();

    @After
    public void tearDown() {
        // server is set only inside play, so every test must call play before tearDown runs.
        server.stop(0);
        System.clearProperty("ups.host");
        System.clearProperty("player.api.host");
    }

    @Test
    public void theHostsPlayRequestStartsTheVideo() throws Exception {
        // One flvhd stream whose m3u8_url is the one registered with ShadowMediaPlayer in play.
        IVideoPlayer player = play("{\"video\":{\"encodeid\":\"XMTIzNDU2\",\"title\":\"T\",\"seconds\":60},"
                + "\"stream\":[{\"stream_type\":\"flvhd\",\"m3u8_url\":\"HOST/v/play.m3u8\","
                + "\"segs\":[{\"cdn_url\":\"HOST/v/s0\"}]}]}");
        assertTrue(events.toString(), VideoWindowActivityTest.waitFor(() -> events.contains("onVipInfo")));
        assertTrue(events.toString(), VideoWindowActivityTest.waitFor(() -> events.contains("onBeingPlay")));
        assertTrue(player instanceof PluginVideoPlayer && YoukuVideoPlayer.getInstance().isPlaying());
        // seconds 60 in the answer shows up as a duration of 60000 ms.
        assertEquals(60000, new PluginMediaPlayerControl().getDuration());
    }

    @Test
    public void aVideoWhoseAnswerLacksTheAskedDefinitionPlaysOneItHas() throws Exception {
        // The host asks for the standard definition; the answer has only the HD stream.
        play("{\"video\":{\"encodeid\":\"XMTIzNDU2\",\"title\":\"T\",\"seconds\":60},"
                + "\"stream\":[{\"stream_type\":\"mp4hd\",\"m3u8_url\":\"HOST/v/play.m3u8\","
                + "\"segs\":[{\"cdn_url\":\"HOST/v/s0\"}]}]}");
        assertTrue(events.toString(), VideoWindowActivityTest.waitFor(() -> events.contains("onBeingPlay")));
        // and tells the host that it plays HD (its key 2)
        assertTrue(events.toString(), VideoWindowActivityTest.waitFor(() -> events.contains("onBitrateInfo 2")));
    }

    @Test
    public void aVideoWhoseAnswerHasAnAttachmentWithoutTypePlays() throws Exception {
        // The dvd attachment has lang and url but no type key; the test requires only that
        // playback still starts.
        play("{\"video\":{\"encodeid\":\"XMTIzNDU2\",\"title\":\"T\",\"seconds\":60},"
                + "\"dvd\":{\"attachment\":[{\"lang\":\"chs\",\"url\":\"HOST/v/sub\"}]},"
                + "\"stream\":[{\"stream_type\":\"flvhd\",\"m3u8_url\":\"HOST/v/play.m3u8\","
                + "\"segs\":[{\"cdn_url\":\"HOST/v/s0\"}]}]}");
        assertTrue(events.toString(), VideoWindowActivityTest.waitFor(() -> events.contains("onBeingPlay")));
    }

    @Test
    public void anAnswerThatIsNoVideoInfoReachesTheHostAsADataSourceError() throws Exception {
        // An HTML body is not JSON; the expected result is onError with code 1002.
        play("<html>busy</html>");
        assertTrue(events.toString(), VideoWindowActivityTest.waitFor(() -> events.contains("onError 1002")));
    }

    /** The host's start: the player by name, its view, a listener, then the play request. */
    private IVideoPlayer play(String upsAnswer) throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String host = "http://127.0.0.1:" + server.getAddress().getPort();
        String answer = upsAnswer.replace("HOST", host);
        server.createContext("/", exchange -> {
            // Only paths ending in /ups/get.json get the given answer; every other path gets a
            // bare success status.
            byte[] bytes = (exchange.getRequestURI().getPath().endsWith("/ups/get.json") ? answer
                    : "{\"status\":\"success\"}").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(bytes);
            }
        });
        server.start();
        // Both hosts point at this server until tearDown clears them.
        System.setProperty("ups.host", host);
        System.setProperty("player.api.host", host);
        // Registers the m3u8 URL the answers name, 60000 ms long with a 10 ms preparation delay,
        // so the shadow player can prepare it; the segment URLs are not registered.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(host + "/v/play.m3u8"),
                new ShadowMediaPlayer.MediaInfo(60000, 10));

        Context context = RuntimeEnvironment.getApplication();
        // Loading by name needs a public no-argument constructor, the same path the host uses.
        IVideoPlayer player = (IVideoPlayer) Class.forName(
                "com.youku.phone.player.meizu.player.PluginVideoPlayer").newInstance();
        player.onInitial(context, "ua", "1.0");
        player.initVideoview(context, null, null, getClass().getClassLoader());
        RelativeLayout anchor = new RelativeLayout(context);
        // The host hands in its watermark image.
        ByteArrayOutputStream mark = new ByteArrayOutputStream();
        // A blank 4x4 PNG serves as the watermark image.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, mark);
        player.addVideoviewAnchor(anchor, new ByteArrayInputStream(mark.toByteArray()));
        // Each callback becomes its method name, with the first argument appended for onError and
        // the second for onBitrateInfo, for example onError 1002 or onBitrateInfo 2. The proxy
        // returns null, which works only for callbacks that return void or an object.
        player.setVideoPlayerListener((IVideoPlayerInfoCallback) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {IVideoPlayerInfoCallback.class},
                (proxy, method, args) -> {
                    events.add(method.getName() + (method.getName().equals("onError") ? " " + args[0]
                            : method.getName().equals("onBitrateInfo") ? " " + args[1] : ""));
                    return null;
                }));
        // The cast expects addVideoviewAnchor to have put a YoukuPlayerView at index 0 of the
        // anchor.
        YoukuPlayerView view = (YoukuPlayerView) anchor.getChildAt(0);
        SurfaceHolder holder = view.getSurfaceView().getHolder();
        // Each callback on the view's fake holder is told that the surface exists before play is
        // requested.
        for (SurfaceHolder.Callback callback : shadowOf(view.getSurfaceView()).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }

        // bitrate 3 is the host's definition choice; startpos 0 starts at the beginning.
        player.playVideo(new JSONObject("{\"isvip\":false,\"vid\":\"XMTIzNDU2\",\"playtype\":4,"
                + "\"decodemode\":false,\"bitrate\":3,\"accessToken\":\"\",\"userid\":\"\","
                + "\"userclick\":true,\"startpos\":0,\"youku\":true}"));
        return player;
    }
}
