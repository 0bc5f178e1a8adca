/*
 * Serves a fixed configuration holding only a homepage value at a local URL and points CheckUpdate
 * at it with init. It then asks for two keys through listeners and waits on the main looper for
 * the second answer. The request counter checks that both lookups share one fetch.
 */
package com.meizu.creator.commons.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;

/**
 * CheckUpdate reads the remote page configuration once and answers each key from it; a key it
 * lacks gives null.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckUpdateTest {
    @Test
    public void valuesComeFromTheConfiguration() throws Exception {
        // Counts hits on the config path; the handler runs on the server's thread.
        final int[] requests = {0};
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/weexconfig", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                requests[0]++;
                // value holds the keys; only homepage is present, so replyme must come back null.
                byte[] body = "{\"value\":{\"homepage\":\"http://127.0.0.1/home\"}}".getBytes(Charset.forName("UTF-8"));
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        try {
            CheckUpdate.init(RuntimeEnvironment.getApplication(),
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/api/weexconfig");
            // "unset" differs from the null a missing key gives, so the loop can tell an answer
            // from no answer yet.
            final String[] values = {"unset", "unset"};
            CheckUpdate.getInstance().getString("homepage", new CheckUpdate.LoadListener() {
                @Override
                public void onValue(String value) {
                    values[0] = value;
                }
            });
            CheckUpdate.getInstance().getString("replyme", new CheckUpdate.LoadListener() {
                @Override
                public void onValue(String value) {
                    values[1] = value;
                }
            });
            long end = System.currentTimeMillis() + 5000;
            // Only the second answer is awaited; the first key is asked for earlier, and the
            // assert expects its answer to be there by then.
            while ("unset".equals(values[1]) && System.currentTimeMillis() < end) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("http://127.0.0.1/home", values[0]);
            assertNull(values[1]);
            // Both getString calls were answered from a single request.
            assertEquals(1, requests[0]);
        } finally {
            server.stop(0);
        }
    }
}
