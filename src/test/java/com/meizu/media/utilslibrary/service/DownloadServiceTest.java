/*
 * Checks a range download, run by the download controller and its service, against a local server
 * that serves a fixed 50,000-byte file. With two parts, the file is fetched as two halves and
 * written byte for byte to the temporary folder. Its per-thread records are removed from the
 * database once done. When the server ignores the Range header and sends the whole file, the
 * download must fail. The helper builds the controller, catches the service start intent and runs
 * that service by hand. It then polls until the listener reports a path or a failure.
 */
package com.meizu.media.utilslibrary.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.meizu.media.utilslibrary.DownloadController;
import com.meizu.media.utilslibrary.db.ThreadDaoImpl;
import com.meizu.media.utilslibrary.entitis.FileInfo;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HttpServer server;
    /**
     * Filled with a byte pattern so that a misplaced range shows up as different bytes.
     */
    private final byte[] content = new byte[50000];
    /**
     * Range headers as received on server threads; they are sorted before checking because the two
     * parts may arrive in either order.
     */
    private final List<String> ranges = new CopyOnWriteArrayList<String>();
    /**
     * Volatile because the test thread sets it and the server threads read it.
     */
    private volatile boolean ignoresRanges;

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) (i * 31 + 7);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/plugin.apk", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            int from = 0;
            int to = content.length - 1;
            int code = 200;
            // Parses bytes=from-to with both ends inclusive; for example, bytes=25000-49999 sends
            // 25,000 bytes with a 206.
            if (range != null && !ignoresRanges) {
                ranges.add(range);
                String[] r = range.substring("bytes=".length()).split("-");
                from = Integer.parseInt(r[0]);
                to = Integer.parseInt(r[1]);
                code = 206;
            }
            // The length is to - from + 1 because the range end is inclusive; with no range it is
            // the whole file, sent with a 200.
            exchange.sendResponseHeaders(code, to - from + 1);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(content, from, to - from + 1);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void controllerStartsServiceThatDownloadsInRangesAndReportsCompletion() throws Exception {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/plugin.apk";
        File file = new File(tmp.getRoot(), "plugin.apk");
        assertEquals(file.getPath(), download(url));
        assertArrayEquals(content, Files.readAllBytes(file.toPath()));
        Collections.sort(ranges);
        assertEquals(2, ranges.size());
        // Two parts split 50,000 bytes at 25,000, giving 0-24999 and 25000-49999.
        assertEquals("bytes=0-24999", ranges.get(0));
        assertEquals("bytes=25000-49999", ranges.get(1));
        // No thread records left for the url means the finished download cleared its saved
        // progress.
        assertTrue(new ThreadDaoImpl(RuntimeEnvironment.getApplication()).queryByUrl(url).isEmpty());
    }

    @Test
    public void serverThatIgnoresTheRangesFailsTheDownload() throws Exception {
        ignoresRanges = true;
        String result = download("http://127.0.0.1:" + server.getAddress().getPort() + "/plugin.apk");
        // The result is passed as the message so that a failing assertion shows what the listener
        // reported.
        assertTrue(result, result.startsWith("failed: "));
    }

    /** Downloads url in two ranges through the controller and its service: the path, or "failed: ...". */
    private String download(String url) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FileInfo info = new FileInfo(7, url, "plugin.apk", tmp.getRoot().getPath(), "", 0, 0);
        // An array so the listener can hand its result out; the listener writes it and the loop
        // below polls it.
        final String[] completed = new String[1];
        DownloadController controller = DownloadController.getInstance();
        // The 2 here matches the two ranges the first test expects.
        controller.init(app, info, 2);
        controller.setListener(new DownloadController.DownloadListener() {
            @Override
            public void onStart(FileInfo fileInfo) {
            }

            @Override
            public void onLoading(int progress) {
            }

            @Override
            public void onComplete(FileInfo fileInfo, String path) {
                completed[0] = path;
            }

            @Override
            public void onFail(Exception e) {
                completed[0] = "failed: " + e;
            }
        });
        // Only the services started from here on are this test's, not the application start's.
        shadowOf(app).clearStartedServices();
        controller.startDownload();

        // startDownload is expected to ask for the service with ACTION_START; the shadow only
        // records that request, so the service is built and started by hand with the same intent.
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals("ACTION_START", started.getAction());
        Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);

        // Ten-second limit; each pass idles the main looper so that callbacks posted there reach
        // the listener.
        long deadline = System.currentTimeMillis() + 10000;
        while (completed[0] == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Null if neither callback came within the limit.
        return completed[0];
    }
}
