package com.meizu.media.video.youku.online.ui.module.channeldetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.meizu.media.video.base.AppConfig;
import com.meizu.media.video.base.VideoBaseActivity;
import com.meizu.media.video.base.db.dbhelper.VideoOnlineContentProvider;
import com.meizu.media.video.base.db.dbhelper.VideoProviderContract;
import com.meizu.media.video.base.db.dbhelper.favorites.PlayHistoryDBHelper;
import com.meizu.media.video.base.db.dbhelper.tableDto.PlayHistoryEntity;
import com.meizu.media.video.base.online.data.meizu.MZProperties;
import com.meizu.media.video.base.online.ui.bean.RemotePlayBean;
import com.meizu.media.video.base.util.communicationutil.FunctionRegistry;
import com.meizu.media.video.youku.download.service.PluginDownloadService;
import com.sun.net.httpserver.HttpServer;
import com.youku.phone.player.meizu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import flyme.support.v7.widget.MzRecyclerView;

/** The detail page against a local video API, with its player function registry as the boundary. */
@RunWith(RobolectricTestRunner.class)
public class ChannelProgramDetailWholeListFragmentTest {

    public static class Screen extends VideoBaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light);
            super.onCreate(savedInstanceState);
        }
    }

    private HttpServer server;
    private final List<String> paths = new CopyOnWriteArrayList<String>();
    private final List<RemotePlayBean> played = new CopyOnWriteArrayList<RemotePlayBean>();
    private View page;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            paths.add(path);
            String[] seg = path.substring(1).split("/");
            String value = null;
            if (seg[0].equals("convert-proxy-id")) {
                value = "{\"mzAid\":\"" + seg[4] + "\",\"mzVid\":\"" + seg[6] + "\",\"cpAid\":\"" + seg[4] + "\",\"cpVid\":\"" + seg[6] + "\"}";
            } else if (seg[0].equals("album-detail-proxy")) {
                StringBuilder episodes = new StringBuilder();
                for (int i = 1; i <= 3; i++) {
                    episodes.append(i > 1 ? "," : "").append("{\"aid\":\"100\",\"vid\":\"100").append(i)
                            .append("\",\"title\":\"Episode ").append(i).append("\",\"sortStr\":\"").append(i)
                            .append("\",\"linkUrl\":\"http://v.example/100/").append(i).append("\"}");
                }
                value = "{\"aid\":\"100\",\"vid\":\"" + seg[6] + "\",\"cid\":2,\"title\":\"Night Train\","
                        + "\"introduction\":{\"description\":\"A long way home\"},\"videoInfo\":{\"allData\":true,"
                        + "\"videoList\":[" + episodes + "]}}";
            }
            byte[] body = (value == null ? "{\"code\":200}" : "{\"code\":200,\"value\":" + value + "}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        AppConfig.setAppContext(app);
        Settings.System.putString(app.getContentResolver(), MZProperties.SETTING_VIDEO_API_HOST,
                "http://127.0.0.1:" + server.getAddress().getPort());
        Robolectric.setupContentProvider(VideoOnlineContentProvider.class, "com.meizu.media.video");
        // Robolectric runs no bound service: the episodes' download marks bind the plug-in's own.
        PluginDownloadService.bindPluginService(new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        });
        Intent download = new Intent(app, PluginDownloadService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(download, download.getComponent(),
                Robolectric.buildService(PluginDownloadService.class, download).create().get().onBind(download));
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** Opens the page as the detail activity does, and waits until its episode strip is filled. */
    private MzRecyclerView open(String vid) throws Exception {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        ChannelProgramDetailWholeListFragment fragment = new ChannelProgramDetailWholeListFragment();
        Bundle args = new Bundle();
        args.putString("aid", "100");
        args.putString("vid", vid);
        args.putString("channelType", "1");
        args.putString("sourceTypeStr", "mz_mix");
        fragment.setArguments(args);
        fragment.onLike(new FunctionRegistry().addParamFunction(new FunctionRegistry.ParamFunction("function_playVideo") {
            @Override
            public void apply(Object bean, Object unused) {
                played.add((RemotePlayBean) bean);
            }
        }));
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        page = fragment.getView();
        MzRecyclerView strip = null;
        for (int i = 0; i < 200 && (strip == null || strip.getChildCount() < 3); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            strip = (MzRecyclerView) page.findViewById(R.id.video_list);
        }
        return strip;
    }

    private static void tap(MzRecyclerView list, View item) {
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pageOpensAtTheEpisodeWatchedListsTheEpisodesAndATapAsksThePlayerForAnother() throws Exception {
        // The row the player writes when it leaves the second episode of album 100.
        PlayHistoryDBHelper helper = new PlayHistoryDBHelper(RuntimeEnvironment.getApplication());
        PlayHistoryEntity watched = PlayHistoryEntity.create(1, 0, 5000, 60000, 100L, 5000, null, "Episode 2", null,
                "2", "100", "0", "1002", "1", "mz_mix", 16, "1002", "100", "0");
        RuntimeEnvironment.getApplication().getContentResolver().insert(VideoProviderContract.PlayHistory.CONTENT_URI,
                helper.toContentValues(watched));

        MzRecyclerView strip = open("0");

        assertTrue(paths.toString(), paths.contains("/album-detail-proxy/albumId/100/cpId/0/vid/1002"));
        assertEquals("Night Train", ((TextView) page.findViewById(com.meizu.common.R.id.title)).getText().toString());
        assertEquals("Episode 3", ((TextView) strip.getChildAt(2).findViewById(com.meizu.common.R.id.title)).getText().toString());
        tap(strip, strip.getChildAt(2));
        RemotePlayBean asked = played.get(played.size() - 1);
        assertEquals(2, asked.getmCurrentPlayIndex());
        assertEquals("1003", asked.getRealPlayVid());
    }
}
