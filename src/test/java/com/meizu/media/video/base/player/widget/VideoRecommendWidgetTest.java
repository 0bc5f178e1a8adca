/*
 * Checks that the player's recommendation widget asks again for recommendations a set time after a
 * load. A local HTTP server answers the recommend path with a one-item list and records each
 * request. The API host setting is pointed at that server. The test then drives the main looper in
 * two phases: first until the load listener fires, then again after ten minutes of looper time,
 * until a second load arrives or the polling stops. The final assertion counts the requests that
 * reached the server.
 */
package com.meizu.media.video.base.player.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;

import com.meizu.media.video.base.AppConfig;
import com.meizu.media.video.base.online.data.meizu.MZProperties;
import com.meizu.media.video.base.online.ui.bean.ConfigBean;
import com.meizu.media.video.base.online.ui.bean.ConstansBean;
import com.meizu.media.video.base.player.bean.VideoPlayerDataBean;
import com.meizu.media.video.base.util.DialogManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class VideoRecommendWidgetTest {

    /**
     * Ten minutes after a load asked for them, the recommendations are asked for again. The
     * widget's package is instrumented, so that its clock is the looper's.
     */
    @Test
    @Config(instrumentedPackages = "com.meizu.media.video.base.player.widget")
    public void asksForTheRecommendationsAgainTenMinutesAfterALoad() throws Exception {
        // The server's handler runs on its own threads, so both record lists must be safe to use
        // across threads.
        List<String> asked = new CopyOnWriteArrayList<>();
        // Port 0 lets the system choose a free port; the chosen port is read back when the host
        // setting is written.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/recommend-by-player-v3", exchange -> {
            asked.add(exchange.getRequestURI().getPath());
            // The smallest body the widget accepts as a successful answer: code 200 and one item
            // in dataList.
            byte[] body = "{\"code\":200,\"value\":{\"dataList\":[{\"vid\":\"100101\",\"title\":\"Night Train\"}]}}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppConfig.setAppContext(activity.getApplicationContext());
        // All of the widget's API requests go to the local server through this system setting.
        Settings.System.putString(activity.getContentResolver(), MZProperties.SETTING_VIDEO_API_HOST,
                "http://127.0.0.1:" + server.getAddress().getPort());
        DialogManager.getInstance().setOnceOnly();
        ConstansBean.sConfigBean = new ConfigBean();
        // The configuration's previous-pages list holds only the converted play source of the
        // player's shared data bean.
        ConstansBean.sConfigBean.setPrePages(Collections.singletonList(
                VideoPlayerDataBean.converPlaySource(VideoPlayerDataBean.getInstance().mPlaySource)));
        List<Boolean> loads = new CopyOnWriteArrayList<>();
        VideoRecommendWidget widget = new VideoRecommendWidget(activity);
        // Each finished load appends its result, so "[true]" means exactly one successful load so
        // far.
        widget.setOnLoadFinishListener(loads::add);

        widget.loadRecommend("Night Train", 0);
        // The answer is handled a second after the request.
        SystemClock.sleep(1000);
        // Polls for up to about 5 s (500 rounds of 10 ms), idling the main looper each round so
        // that results posted from the network thread run.
        for (int i = 0; i < 500 && loads.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("[true]", loads.toString());
        // Moves the looper's clock ahead ten minutes, which is enough to run any refresh that is
        // due within that window.
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MINUTES);
        for (int i = 0; i < 500 && loads.size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        server.stop(0);
        // One request from the first load and one from the refresh.
        assertEquals(2, asked.size());
    }
}
