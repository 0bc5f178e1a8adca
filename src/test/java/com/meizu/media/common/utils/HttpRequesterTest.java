/*
 * Runs HttpRequester, HttpRequestUtils, OAuthSigner and MiscUtils against a loopback HttpServer.
 * The server records each request body and answers 200 with a small JSON only when the
 * Authorization header is exactly "new", and 401 otherwise. The retry test checks that a 401
 * triggers TokenChecker.updateToken and a resend that carries the renewed header and the same
 * form-encoded body. Other tests check that the request utility returns a body only for a 200 and
 * that the OAuth timestamp is in seconds. They also check that a URL with no path is signed the
 * same as one with "/".
 */
package com.meizu.media.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.meizu.media.common.data.ResponseInfo;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class HttpRequesterTest {
    private HttpServer server;
    private String base;
    /**
     * A CopyOnWriteArrayList, because the handler adds to it on the server's threads while the
     * test thread reads it.
     */
    private final List<String> bodies = new CopyOnWriteArrayList<String>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, so base is built afterwards from the port
        // actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Answers 401 unless the request carries the renewed token.
        server.createContext("/api", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buf = new byte[1024];
                int n;
                while ((n = in.read(buf)) > 0) {
                    body.write(buf, 0, n);
                }
            }
            bodies.add(body.toString("UTF-8"));
            boolean ok = "new".equals(exchange.getRequestHeaders().getFirst("Authorization"));
            byte[] reply = (ok ? "{\"code\":200,\"value\":\"hi\"}" : "{\"code\":401}").getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(ok ? 200 : 401, reply.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(reply);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void staleTokenIsRenewedAndTheRequestSentAgain() {
        // A one-element array, so the checker can change the value that the header enumerator
        // reads. The enumerator runs for each attempt, so the resend carries "new".
        final String[] token = { "old" };
        TokenChecker checker = new TokenChecker() {
            @Override
            public boolean updateToken() {
                token[0] = "new";
                return true;
            }

            @Override
            public boolean isTokenValid(int responseCode) {
                // Any code other than 401 counts as a valid token, so a 200 ends the retries.
                return responseCode != 401;
            }
        };
        ResponseInfo info = HttpRequester.request("POST", base + "/api",
                Arrays.asList(new OAuthParameter("q", "a b&c"), new OAuthParameter("n", "1")),
                new HttpRequester.HeaderEnumerater() {
                    @Override
                    public void enumerate(HttpRequester.HeaderWriter writer) {
                        writer.put("Authorization", token[0]);
                    }
                }, checker);
        assertEquals(200, info.getStatusCode());
        assertEquals("hi", JsonParser2.getString(info.getName(), "value"));
        assertEquals("application/json", info.getType());
        // Exactly two identical bodies prove there was one resend. In the form encoding the space
        // becomes + and & becomes %26, with the parameters in list order.
        assertEquals(Arrays.asList("q=a+b%26c&n=1", "q=a+b%26c&n=1"), bodies);
    }

    @Test
    public void requestUtilsGiveTheBodyOfA200Only() {
        // With no Authorization header the server answers 401, and the utility gives null instead
        // of the 401 body.
        assertNull(HttpRequestUtils.request("GET", base + "/api", null, null, null, false));
        String body = HttpRequestUtils.request("GET", base + "/api", null, new HttpRequestUtils.HeaderEnumerator() {
            @Override
            public void enumerate(HttpRequestUtils.Headers headers) {
                headers.add("Authorization", "new");
            }
        }, null, false);
        assertEquals("hi", JsonParser2.getString(body, "value"));
        assertNull(JsonParser2.getString("not json", "value"));
        // Nothing listens on loopback port 1, so the connection fails, and the utility returns
        // null rather than throwing.
        assertNull(HttpRequestUtils.request("GET", "http://127.0.0.1:1/none", null, null, null, false));
    }

    @Test
    public void authorizationCarriesTheTimeAsItsTimestamp() {
        String header = new OAuthSigner("key", "secret", "HMAC-SHA1", 0)
                .buildAuthorization("GET", base + "/api", null, null);
        // The optional minus sign lets a negative timestamp still be captured, so it fails the
        // equality check instead of the find.
        Matcher timestamp = Pattern.compile("oauth_timestamp=\"(-?\\d+)\"").matcher(header);
        assertTrue(header, timestamp.find());
        // A 5-second tolerance against the current time in seconds; a timestamp in milliseconds or
        // a fixed value would fail.
        assertEquals(System.currentTimeMillis() / 1000, Long.parseLong(timestamp.group(1)), 5);
    }

    @Test
    public void aUrlWithNoPathIsSignedAsItsRootPath() {
        OAuthSigner signer = new OAuthSigner("key", "secret", "HMAC-SHA1", 0);
        // Both calls pass the same remaining arguments, so only the presence of the "/" before the
        // query differs, and the signatures must match.
        assertEquals(signer.sign("GET", base + "/?q=1", null, "1", "2", null),
                signer.sign("GET", base + "?q=1", null, "1", "2", null));
    }

    @Test
    public void unsetLocalePropertiesAreReadAsEmpty() {
        // The device sets none of ro.product.locale{,.language,.region}.
        assertFalse(MiscUtils.isDomesticLocale());
    }
}
