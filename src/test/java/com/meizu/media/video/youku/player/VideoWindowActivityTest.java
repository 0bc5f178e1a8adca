package com.meizu.media.video.youku.player;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.meizu.media.video.base.online.ui.bean.RemotePlayBean;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class VideoWindowActivityTest {
    private HttpServer server;

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty("ups.host");
        System.clearProperty("player.api.host");
    }

    private boolean waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    private void idle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    static void print(View view, String indent) {
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                id = " @" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                id = " #" + Integer.toHexString(view.getId());
            }
        }
        String text = view instanceof android.widget.TextView ? " \"" + ((android.widget.TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text + (view.getVisibility() == 0 ? "" : " [" + view.getVisibility() + "]"));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    @Test
    public void playsPausesSeeksAndSwitches() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String host = "http://127.0.0.1:" + server.getAddress().getPort();
        String answer = "{\"video\":{\"encodeid\":\"XMTIzNDU2\",\"title\":\"Episode 1\",\"seconds\":60,\"type\":[\"bullet\"]},"
                + "\"stream\":[{\"stream_type\":\"flvhd\",\"m3u8_url\":\"" + host + "/v/flvhd.m3u8\","
                + "\"segs\":[{\"cdn_url\":\"" + host + "/v/s0\"}]},"
                + "{\"stream_type\":\"mp4hd\",\"m3u8_url\":\"" + host + "/v/mp4hd.m3u8\","
                + "\"segs\":[{\"cdn_url\":\"" + host + "/v/s1\"}]}]}";
        server.createContext("/", exchange -> {
            System.out.println("server: " + exchange.getRequestURI());
            byte[] bytes = (exchange.getRequestURI().getPath().endsWith("/ups/get.json") ? answer
                    : "{\"status\":\"success\"}").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(bytes);
            }
        });
        server.start();
        System.setProperty("ups.host", host);
        System.setProperty("player.api.host", host);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(host + "/v/flvhd.m3u8"), new ShadowMediaPlayer.MediaInfo(60000, 10));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(host + "/v/mp4hd.m3u8"), new ShadowMediaPlayer.MediaInfo(60000, 10));

        java.util.List<ShadowMediaPlayer> players = new java.util.concurrent.CopyOnWriteArrayList<>();
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> players.add(shadow));
        RemotePlayBean bean = new RemotePlayBean();
        bean.setmAid("a1");
        bean.setmVid("XMTIzNDU2");
        bean.setVideoTitle("Episode 1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoWindowActivity.class);
        intent.putExtra("remotePlayBean", bean);
        intent.putExtra("isSwitchOrCollapse", false);
        intent.putExtra("isDiscoverToFull", false);
        intent.putExtra("isNative", false);
        ActivityController<VideoWindowActivity> controller = Robolectric.buildActivity(VideoWindowActivity.class, intent).setup();
        ViewGroup root = controller.get().findViewById(com.youku.phone.player.meizu.R.id.root);
        com.youku.player.base.YoukuPlayerView view = (com.youku.player.base.YoukuPlayerView) root.getChildAt(0);
        android.view.SurfaceHolder holder = view.getSurfaceView().getHolder();
        for (android.view.SurfaceHolder.Callback callback : shadowOf(view.getSurfaceView()).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        YoukuPlayerController player = YoukuPlayerController.getInstance();
        System.out.println("playing " + waitFor(() -> player.isBuffering()));
        idle(1000);
        System.out.println("duration " + player.getDuration() + " pos " + player.getCurrentPosition());
        android.app.Activity a = controller.get();
        a.findViewById(com.youku.phone.player.meizu.R.id.vertical_pause).performClick();
        idle(1000);
        System.out.println("after pause playing=" + player.isBuffering() + " state=" + com.meizu.media.video.base.player.VideoPlayerCommonData.playerState);
        a.findViewById(com.youku.phone.player.meizu.R.id.vertical_pause).performClick();
        idle(1000);
        System.out.println("after resume playing=" + player.isBuffering() + " state=" + com.meizu.media.video.base.player.VideoPlayerCommonData.playerState);
        ViewGroup bar = a.findViewById(com.youku.phone.player.meizu.R.id.player_bottom_controll_vertical_layout);
        android.widget.SeekBar seek = bar.findViewById(com.youku.phone.player.meizu.R.id.player_seekbar);
        android.widget.SeekBar.OnSeekBarChangeListener l = shadowOf(seek).getOnSeekBarChangeListener();
        l.onStartTrackingTouch(seek);
        seek.setProgress(5000);
        l.onProgressChanged(seek, 5000, true);
        l.onStopTrackingTouch(seek);
        idle(1000);
        System.out.println("after seek pos " + player.getCurrentPosition());
        a.findViewById(com.youku.phone.player.meizu.R.id.tv_bitrate).performClick();
        idle(1000);
        android.widget.ListView list = a.findViewById(com.youku.phone.player.meizu.R.id.bitrate_list);
        System.out.println("bitrate list " + list.getCount() + " shown " + list.isShown() + " rate " + com.meizu.media.video.base.player.bean.PlayerOutDataBean.getInstance().getCurrentRate());
        
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle(3000);
        for (ShadowMediaPlayer sp : players) System.out.println("mp hd=" + DataSource.toDataSource(host + "/v/mp4hd.m3u8").equals(sp.getDataSource()) + " " + sp.getState());
        System.out.println("after switch rate " + com.meizu.media.video.base.player.bean.PlayerOutDataBean.getInstance().getCurrentRate() + " playing " + player.isBuffering());
        org.robolectric.shadows.ShadowLog.stream = null;
        a.findViewById(com.youku.phone.player.meizu.R.id.online_vertical_more).performClick();
        idle(1000);
        a.findViewById(com.youku.phone.player.meizu.R.id.vertical_expand_list).performClick();
        idle(3000);
        print(a.getWindow().getDecorView(), "");
    }
}
