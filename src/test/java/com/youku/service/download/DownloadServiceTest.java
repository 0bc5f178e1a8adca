/*
 * Drives DownloadService through the binder it returns from onBind. It checks that the service's
 * commands reach three places: the shared task list of DownloadManager2, the registered client
 * callback and each task's info file on disk. Tasks are made by task(), which writes an info file
 * into a fresh temporary folder and registers the task with the manager before the service acts on
 * it. The steps run in order within one test and build on each other: tasks 1 to 3 stay in the
 * manager while later steps run, and the last step starts a real download from a loopback server.
 */
package com.youku.service.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.draralor.utils.Profile;
import com.sun.net.httpserver.HttpServer;
import com.torrilin.base.Dragonball;
import com.youku.download.ICallback;
import com.youku.download.IDownloadService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Builds a task with one 200-byte segment that is 50 bytes in, for both the task and the
     * segment, writes its info file and adds it to the manager. The id names the folder, and the
     * video id and title are "v" and "t" plus the id. TemporaryFolder.newFolder throws when the
     * folder already exists, so each id may be used only once per test.
     */
    private DownloadInfo task(String id, int state) throws Exception {
        DownloadInfo info = new DownloadInfo();
        info.taskId = id;
        info.videoid = "v" + id;
        info.title = "t" + id;
        info.savePath = tmp.newFolder(id).getAbsolutePath() + "/";
        info.size = 200;
        info.downloadedSize = 50;
        info.isEncryption = true;
        DownloadInfo.DownloadSegment seg = new DownloadInfo.DownloadSegment();
        seg.id = 1;
        seg.size = 200;
        seg.curPosition = 50;
        seg.url = "http://127.0.0.1/seg1";
        info.segInfos = new ArrayList<>(Collections.singletonList(seg));
        info.segCount = 1;
        info.state = state;
        // Writes the info file now, with the state passed in; the reread after stopTask expects
        // STATE_PAUSE, which shows that the service rewrites this same file.
        assertTrue(DownloadUtils.makeDownloadInfoFile(info, true));
        // The service sees tasks through this shared instance: getDownloadingData lists task 1
        // right after this call.
        DownloadManager2.getInstance().addDownloadInfo(info);
        return info;
    }

    @Test
    public void serviceKeepsTheTasksAndTellsItsClients() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // what SdkInitializer does first in the app
        Profile.initProfile(app, "1.0", 1);
        Dragonball.init(app);
        // Robolectric.setupService creates the service and runs its onCreate, so Profile and
        // Dragonball have to be set up before this line.
        DownloadService service = Robolectric.setupService(DownloadService.class);
        // The IBinder from onBind is wrapped as the IDownloadService interface, the same route a
        // client of the service takes.
        IDownloadService binder = IDownloadService.Stub.asInterface(service.onBind(new Intent(app, DownloadService.class)));
        assertNotNull(binder);
        List<DownloadInfo> changed = new ArrayList<>();
        // Only onDownloadStarted records its task; the other two callbacks do nothing, so changed
        // lists exactly the tasks reported through onDownloadStarted.
        binder.registerCallback(new ICallback.ICallbackStub() {
            @Override
            public void onDownloadStarted(DownloadInfo info) {
                changed.add(info);
            }

            @Override
            public void onDownloadUpdated(DownloadInfo info) {
            }

            @Override
            public void onAllCompleted() {
            }
        });

        // Task 1 waits and task 2 has failed; both stay in the manager for the pause-all and
        // delete steps.
        DownloadInfo waiting = task("1", DownloadInfo.STATE_WAITING);
        DownloadInfo failed = task("2", DownloadInfo.STATE_EXCEPTION);
        // getDownloadingData is keyed by taskId.
        assertTrue(binder.getDownloadingData().containsKey("1"));

        // pause one: its state, the client's callback and the info file all follow
        binder.stopTask("1");
        assertEquals(DownloadInfo.STATE_PAUSE, waiting.getState());
        // The pause is reported through onDownloadStarted with the task object itself, and it is
        // the only report so far, so adding tasks 1 and 2 sent none.
        assertEquals(Collections.singletonList(waiting), changed);
        DownloadInfo reread = DownloadUtils.createDownloadInfoByFile(waiting.savePath);
        assertEquals(DownloadInfo.STATE_PAUSE, reread.getState());
        // The reread keeps the segment's 50 of 200 bytes and its url, so stopTask writes the
        // segments as well as the state.
        assertEquals(50, reread.segInfos.get(0).curPosition);
        assertEquals("http://127.0.0.1/seg1", reread.segInfos.get(0).url);

        // pause all touches only running or waiting tasks, failed ones stay failed
        task("3", DownloadInfo.STATE_WAITING);
        binder.pauseAll();
        assertEquals(DownloadInfo.STATE_PAUSE, binder.getDownloadingData().get("3").getState());
        assertEquals(DownloadInfo.STATE_EXCEPTION, failed.getState());

        // delete one: it leaves the list
        HashMap<String, DownloadInfo> delete = new HashMap<>();
        // Only the key, the task id, is filled and the value is null; the call still succeeds and
        // marks the task STATE_CANCEL.
        delete.put("2", null);
        assertTrue(binder.deleteDownloading(delete));
        assertFalse(binder.getDownloadingData().containsKey("2"));
        assertEquals(DownloadInfo.STATE_CANCEL, failed.getState());

        // a server that answers the range request with the whole file (200): the task fails
        // instead of staying "downloading" and holding up the queue
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The handler answers every path with status 200 and 200 zero bytes, the task's whole
        // size, whatever Range header the request carries.
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 200);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(new byte[200]);
            }
        });
        server.start();
        // Gives the shadowed ConnectivityManager a connected Wi-Fi network, set both as its Wi-Fi
        // entry and as the active network.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        network.setActiveNetworkInfo(wifi);
        // Task 4 is made paused and then started through the binder. task() has already written
        // its info file with the old url, so the changes below reach only the task object in
        // memory.
        DownloadInfo whole = task("4", DownloadInfo.STATE_PAUSE);
        // Registers StatFs figures for the save folder: 1 << 20 = 1048576 blocks in all, with 1 <<
        // 19 = 524288 of them free and available.
        ShadowStatFs.registerStats(whole.savePath, 1 << 20, 1 << 19, 1 << 19);
        whole.isEncryption = false;
        whole.getUrlTime = System.currentTimeMillis();
        // Points the only segment at the loopback server and keeps the /seg1 path; any path gets
        // the same answer.
        whole.segInfos.get(0).url = "http://127.0.0.1:" + server.getAddress().getPort() + "/seg1";
        binder.startTask("4");
        // Polls every 100 ms for at most 100 rounds, about 10 seconds, and leaves early once the
        // task reaches STATE_EXCEPTION. The state may change after startTask returns, so the test
        // waits for it.
        for (int i = 0; i < 100 && whole.getState() != DownloadInfo.STATE_EXCEPTION; i++) {
            Thread.sleep(100);
        }
        // The server is stopped before the assertion, so a failing assert does not leave it
        // running.
        server.stop(0);
        assertEquals(DownloadInfo.STATE_EXCEPTION, whole.getState());
    }
}
