/*
 * Sends real play-info requests from UpsClient to a loopback HTTP server and checks both sides:
 * the query string the server receives, and the VideoInfo and ConnectStat the client hands to its
 * callback. setUp starts the server on a free port at UpsClient.PATH and points the ups.host
 * property at it. The handler stores each raw query and answers with the current body. request()
 * makes one call and blocks on a latch until the callback has stored its two results in info and
 * stat, which the tests then read.
 */
package com.youku.upsplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.draralor.network.UpsHttpTask;
import com.sun.net.httpserver.HttpServer;
import com.youku.antitheftchain.interfaces.AntiTheftChainConfig;
import com.youku.upsplayer.data.ConnectStat;
import com.youku.upsplayer.module.VideoInfo;
import com.youku.upsplayer.request.PlayRequestParams;
import com.youku.upsplayer.request.RequestConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UpsClientTest {
    private HttpServer server;
    /**
     * query and body are volatile because the handler runs on the server's thread, while the test
     * thread sets body and reads query.
     */
    private volatile String query;
    private volatile String body;
    /**
     * The callback sets info and stat, and the test reads them after request() returns; the
     * latch's countDown and await put those writes before the reads. Each call overwrites both
     * fields, so a null info means the callback itself passed null.
     */
    private VideoInfo info;
    private ConnectStat stat;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(UpsClient.PATH, exchange -> {
            // Stored before any response bytes go out, so by the time the client has the answer
            // the field holds this request's query.
            query = exchange.getRequestURI().getRawQuery();
            byte[] bytes = body.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(bytes);
            }
        });
        server.start();
        // The client is aimed at this server only through the ups.host system property; tearDown
        // clears it again.
        System.setProperty("ups.host", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty("ups.host");
    }

    /**
     * Makes one full request. The same vid is given as the anti-theft user id and as the request's
     * user id, with a fixed secret, 5000 ms connect and read timeouts and needad=1 as an extra
     * query parameter. The assertTrue on the latch fails the test if no callback arrives within 10
     * seconds.
     */
    private void request(String vid) throws Exception {
        UpsClient client = new UpsClient(RuntimeEnvironment.getApplication(), new UpsHttpTask());
        AntiTheftChainConfig config = new AntiTheftChainConfig();
        config.setUserId(vid);
        config.setSecret("1700000000");
        client.applyAntiTheftConfig(config);
        PlayRequestParams params = new PlayRequestParams();
        params.userId = vid;
        params.secret = "1700000000";
        RequestConfig rc = new RequestConfig();
        rc.connectTimeout = 5000;
        rc.readTimeout = 5000;
        CountDownLatch done = new CountDownLatch(1);
        // The callback stores both results before counting down, and it is the only writer of info
        // and stat.
        client.requestVideoInfo(params, Collections.singletonMap("needad", "1"), rc, (v, s) -> {
            info = v;
            stat = s;
            done.countDown();
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void requestsTheVideoAndParsesTheAnswer() throws Exception {
        // type is an array of strings, read back as type[0]; dvd carries the audio languages with
        // their langcode.
        body = "{\"video\":{\"encodeid\":\"XABC\",\"title\":\"T\",\"seconds\":12.5,\"type\":[\"panorama\"]},"
                + "\"stream\":[{\"stream_type\":\"mp4hd\",\"size\":100,\"segs\":[{\"cdn_url\":\"http://127.0.0.1/s0\",\"size\":100}]}],"
                + "\"dvd\":{\"head\":\"1000\",\"audiolang\":[{\"lang\":\"x\",\"vid\":\"XABC\",\"langcode\":\"default\"}]}}";
        request("XABC");
        // The query is the assertion message, so a failure prints what the server received. ckey=
        // is the key that the last step shows is left out when the vid is empty.
        assertTrue(query, query.contains("vid=XABC") && query.contains("needad=1") && query.contains("ckey="));
        assertTrue(stat.connect_success);
        assertEquals(200, stat.response_code);
        assertEquals("XABC", info.getVideo().encodeid);
        assertEquals("panorama", info.getVideo().type[0]);
        assertEquals("http://127.0.0.1/s0", info.getStream()[0].segs[0].cdn_url);
        assertEquals("default", info.getDvd().audiolang[0].langcode);
        assertNull(info.getError());
    }

    @Test
    public void serverErrorAndBadJson() throws Exception {
        body = "{\"error\":{\"code\":-6004,\"note\":\"no right\"}}";
        request("XABC");
        // A JSON error object still reaches the callback as a VideoInfo, and getError holds its
        // code.
        assertEquals(-6004, info.getError().code);

        body = "not json";
        request("XABC");
        // For a body that is not JSON, the callback gets a null VideoInfo and a ConnectStat with
        // connect_success false, although the server answered 200.
        assertNull(info);
        assertFalse(stat.connect_success);

        // no vid: the key cannot be made, the failure travels with the answer
        body = "{}";
        // An empty vid goes to both the config and the params. query keeps the earlier XABC
        // request's string unless the server is hit again, so the assertFalse below passes only if
        // this request was still sent, without ckey=.
        request("");
        assertTrue(stat.antiTheftInfo.ckeyError);
        assertFalse(query.contains("ckey="));
    }
}
