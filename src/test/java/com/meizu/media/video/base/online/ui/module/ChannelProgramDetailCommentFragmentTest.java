/*
 * Shows ChannelProgramDetailCommentFragment in a real activity against a local HttpServer that
 * answers every request with the same two-comment JSON, then checks the list and the program bean.
 * The fragment gets its program and arguments before it is added. After onShown starts the load,
 * the result comes back asynchronously, so the test polls the main looper until the adapter has
 * rows.
 */
package com.meizu.media.video.base.online.ui.module;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.meizu.media.video.base.AppConfig;
import com.meizu.media.video.base.online.data.meizu.MZProperties;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailBean;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class ChannelProgramDetailCommentFragmentTest {
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path gets the same reply, so the test doesn't depend on the URL the fragment
        // builds.
        server.createContext("/", exchange -> {
            byte[] body = ("{\"code\":200,\"value\":{\"totalCount\":2,\"newCommentList\":["
                    + "{\"commentId\":1,\"content\":\"Loved the ending\",\"postTime\":2000,\"userName\":\"ann\"},"
                    + "{\"commentId\":2,\"content\":\"Too long\",\"postTime\":1000,\"userName\":\"bo\"}]}}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void shownPageListsTheProgramsComments() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AppConfig.setAppContext(activity.getApplicationContext());
        Settings.System.putString(activity.getContentResolver(), MZProperties.SETTING_VIDEO_API_HOST,
                "http://127.0.0.1:" + server.getAddress().getPort());

        ChannelProgramDetailBean program = new ChannelProgramDetailBean();
        Bundle args = new Bundle();
        ChannelProgramDetailCommentFragment fragment = new ChannelProgramDetailCommentFragment();
        // setProgramDetail receives the same Bundle that becomes the fragment's arguments just
        // below, so anything it writes into args reaches the fragment.
        fragment.setProgramDetail(program, args, false);
        fragment.setArguments(args);
        // commitNow attaches the fragment synchronously, so its view exists for the lookups that
        // follow.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // onShown is called directly to start loading the comments.
        fragment.onShown();

        ListView list = (ListView) fragment.getView().findViewById(android.R.id.list);
        // The list has header views, so its adapter is a HeaderViewListAdapter; the comment
        // adapter is the one it wraps.
        ListAdapter comments = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Polls up to 100 times at 50 ms each, about five seconds, and runs queued main-looper
        // work each round so the posted result gets applied.
        for (int i = 0; i < 100 && comments.getCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, comments.getCount());
        // The first row is the comment with postTime 2000, the first entry in the reply.
        assertEquals("Loved the ending", ((CommentAdapter.CommentItem) comments.getItem(0)).content);
        // totalCount from the reply is written back into the program bean.
        assertEquals(2, program.getCommentCount());
    }
}
