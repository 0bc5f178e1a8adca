/*
 * Runs LauncherWelComeActivity against a local HTTP server acting as the app server. One test
 * serves an app version record and a matching mini-app package, and expects NavigatorActivity to
 * start with the page script and the parsed manifest. The other serves an empty app list and
 * expects the empty view. The server URL is set before the activity is built and reset in finally,
 * because ModelDataManager keeps it statically. Work happens off the main thread, so each test
 * polls the looper for up to ten seconds.
 */
package com.meizu.creator.commons.extend.module.navigator.laucher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.meizu.creator.commons.extend.data.JsParams;
import com.meizu.creator.commons.extend.model.ModelDataManager;
import com.meizu.creator.commons.extend.module.navigator.NavigatorActivity;
import com.meizu.creator.commons.utils.Utils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The welcome screen asks the server for the mini app, downloads its package, checks its MD5,
 * reads the manifest and opens the page in NavigatorActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherWelComeActivityTest {
    /**
     * Builds the package in memory: a zip whose manifest.js names main as the index page, with a
     * white background and main.js as its script, plus a main.js holding render().
     */
    private static byte[] mpk() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        zip.putNextEntry(new ZipEntry("manifest.js"));
        zip.write(("{\"icon\":\"icon.png\",\"name\":\"Demo\",\"router\":{\"index\":\"main\",\"pages\":"
                + "{\"main\":{\"theme\":{\"backgroundColor\":\"#ffffff\"},\"page\":\"main.js\",\"permission\":\"\"}}}}").getBytes("UTF-8"));
        zip.putNextEntry(new ZipEntry("main.js"));
        zip.write("render()".getBytes("UTF-8"));
        zip.close();
        return bytes.toByteArray();
    }

    /**
     * Each handler answers every request with status 200 and the fixed body, sending its exact
     * length so the client reads to the end.
     */
    private static void serve(HttpServer server, String path, final byte[] body) {
        server.createContext(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
    }

    @Test
    public void miniAppPageOpensInNavigator() throws Exception {
        byte[] mpk = mpk();
        // Port 0 lets the system pick a free port; the base URL is built from the port actually
        // bound.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The md5 is computed from the same bytes served at /demo.mpk, so it matches the check the
        // activity makes on the download.
        serve(server, "/app/version", ("{\"pkg_name_apps\":[\"com.example.demo\"],\"md5\":\""
                + Utils.getFileMD5(new ByteArrayInputStream(mpk)) + "\",\"mpk_url\":\"" + base + "/demo.mpk\"}").getBytes("UTF-8"));
        serve(server, "/demo.mpk", mpk);
        server.start();
        try {
            ModelDataManager.setServerUrl(base);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), LauncherWelComeActivity.class)
                    .putExtra("launcher_type", 3)
                    .putExtra(LauncherManager.EXTRA_APP_DATA, "{\"url\":\"creator://com.example.demo\"}");
            LauncherWelComeActivity activity = Robolectric.buildActivity(LauncherWelComeActivity.class, intent).setup().get();

            Intent started = null;
            // Download and unpacking run on other threads, so the loop sleeps, drains posted
            // main-thread work and checks for a started activity, giving up after ten seconds.
            long end = System.currentTimeMillis() + 10000;
            while (started == null && System.currentTimeMillis() < end) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
                started = shadowOf(activity).getNextStartedActivity();
            }
            assertNotNull(started);
            assertEquals(NavigatorActivity.class.getName(), started.getComponent().getClassName());
            // app_mini_data carries main.js's text, and the app data extra holds JsParams with the
            // manifest's name and the index page's theme.
            assertEquals("render()", started.getStringExtra("app_mini_data"));
            JsParams params = JSON.parseObject(started.getStringExtra(LauncherManager.EXTRA_APP_DATA), JsParams.class);
            assertEquals("Demo", params.getAppinfo().getAppName());
            assertEquals("#ffffff", params.getTheme().getBackgroundColor());
            // The welcome screen finishes itself after handing off.
            assertTrue(activity.isFinishing());
        } finally {
            // Reset so other tests do not reach a server that is stopped on the next line.
            ModelDataManager.setServerUrl(null);
            server.stop(0);
        }
    }

    @Test
    public void anEmptyAppListShowsTheErrorViewOnFirstLaunch() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // An empty pkg_name_apps list, with no md5 and no package url.
        serve(server, "/app/version", "{\"pkg_name_apps\":[]}".getBytes("UTF-8"));
        server.start();
        try {
            ModelDataManager.setServerUrl("http://127.0.0.1:" + server.getAddress().getPort());
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), LauncherWelComeActivity.class)
                    .putExtra("launcher_type", 3)
                    .putExtra(LauncherManager.EXTRA_APP_DATA, "{\"url\":\"creator://com.example.empty\"}");
            LauncherWelComeActivity activity = Robolectric.buildActivity(LauncherWelComeActivity.class, intent).setup().get();
            View empty = activity.findViewById(com.meizu.creator.commons.R.id.launcher_welcome_empty);
            long end = System.currentTimeMillis() + 10000;
            // Polls until the empty view becomes visible or ten seconds pass; the assert after the
            // loop catches a timeout.
            while (empty.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(View.VISIBLE, empty.getVisibility());
        } finally {
            ModelDataManager.setServerUrl(null);
            server.stop(0);
        }
    }
}
