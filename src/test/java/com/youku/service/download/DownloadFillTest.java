/*
 * Checks that DownloadUtils.fillInfoWithUps turns the video answer of a local HTTP server into a
 * download task's segments, size, show fields and chosen format. setUp starts a loopback server on
 * a free port at UpsClient.PATH and points the ups.host system property at it. Each request is
 * answered with whatever the body field holds at that moment, so the test sets body before each
 * fill call. tearDown stops the server and clears the property, so no later test is left with a
 * host pointing at a closed port.
 */
package com.youku.service.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.draralor.utils.Profile;
import com.sun.net.httpserver.HttpServer;
import com.youku.upsplayer.UpsClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class DownloadFillTest {
    private HttpServer server;
    /**
     * The handler reads this field on the server's thread at the time of each request, so a new
     * value affects only later requests; volatile makes the test thread's write visible there.
     */
    private volatile String body;

    @Before
    public void setUp() throws Exception {
        Profile.initProfile(RuntimeEnvironment.getApplication(), "1.0", 1);
        // Port 0 lets the system pick a free port, which is read back through getAddress() when
        // ups.host is set.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every request under UpsClient.PATH gets status 200 and the body encoded as UTF-8, sent
        // with its exact byte length.
        server.createContext(UpsClient.PATH, exchange -> {
            byte[] bytes = body.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(bytes);
            }
        });
        server.start();
        System.setProperty("ups.host", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty("ups.host");
    }

    /**
     * Builds one stream object of the answer. Each url becomes a segment of size 100 and 5000 ms,
     * and the stream's size is 100 per segment, so stream("mp4hd", "default", a, b) gives two
     * segments and size 200. The comma goes before every segment but the first.
     */
    private static String stream(String type, String lang, String... urls) {
        StringBuilder segs = new StringBuilder();
        for (String u : urls) {
            segs.append(segs.length() == 0 ? "" : ",")
                    .append("{\"fileid\":\"f\",\"size\":100,\"total_milliseconds_video\":5000,\"cdn_url\":\"").append(u).append("\"}");
        }
        return "{\"stream_type\":\"" + type + "\",\"audio_lang\":\"" + lang + "\",\"size\":" + (100 * urls.length)
                + ",\"logo\":\"none\",\"segs\":[" + segs + "]}";
    }

    @Test
    public void theVideoInfoBecomesTheTasksSegments() {
        // The answer holds two streams, flvhd with one segment and mp4hd with two, and both carry
        // logo "none".
        body = "{\"video\":{\"encodeid\":\"XABC\",\"title\":\"T\",\"seconds\":10,\"logo\":\"http://127.0.0.1/img\"},"
                + "\"show\":{\"encodeid\":\"S1\",\"title\":\"Show\",\"stage\":3},"
                + "\"stream\":[" + stream("flvhd", "default", "http://127.0.0.1/sd1") + ","
                + stream("mp4hd", "default", "http://127.0.0.1/hd1", "http://127.0.0.1/hd2") + "]}";
        DownloadInfo info = new DownloadInfo();
        info.videoid = "XABC";
        info.format = 1;
        // With format 1 the asserts expect the mp4hd stream: two segments, size 200 (2 × 100) and
        // ids counted from 1, so the second segment, hd2, has id 2.
        assertTrue(DownloadUtils.fillInfoWithUps(info));
        assertEquals(2, info.segCount);
        assertEquals("http://127.0.0.1/hd2", info.segInfos.get(1).url);
        assertEquals(2, info.segInfos.get(1).id);
        assertEquals(200, info.size);
        // The show object's encodeid S1 becomes showid and its stage 3 becomes show_videoseq.
        assertEquals("S1", info.showid);
        assertEquals(3, info.show_videoseq);
        // Both streams carry logo "none", and the fill leaves isShowWatermark false.
        assertFalse(info.isShowWatermark);

        // a quality the video lacks falls back to the one it has
        info = new DownloadInfo();
        info.videoid = "XABC";
        // body is unchanged, so this fill reads the same two streams; the expected result is
        // format 1, the mp4hd one.
        info.format = 7;
        assertTrue(DownloadUtils.fillInfoWithUps(info));
        assertEquals(1, info.format);

        // the server refuses: the task records why
        body = "{\"error\":{\"code\":-6004,\"note\":\"no\"}}";
        info = new DownloadInfo();
        info.videoid = "XABC";
        // format is not set on this task; the fill returns false and the answer's error code comes
        // back through getExceptionId.
        assertFalse(DownloadUtils.fillInfoWithUps(info));
        assertEquals(-6004, info.getExceptionId());
    }
}
