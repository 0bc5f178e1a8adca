/*
 * Sends three picked episodes to YoukuPluginService: two the catalogue has and one vid it lacks. A
 * listener on YoukuTaskManager records each removed task's state and each completed item's cpVid,
 * and the waits read those lists. After two completions, the files are compared in size with the
 * catalogue's. The engine's remaining task list is then passed to syncDownloadingTasks, and the
 * one entry left must be the refused vid in the error state.
 */
package com.meizu.media.video.youku.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.meizu.media.video.base.download.common.CachedItem;
import com.meizu.media.video.base.download.common.DownloadEntity;
import com.meizu.media.video.base.download.common.DownloadTaskInfo;
import com.meizu.media.video.base.download.manager.DownloadTaskCallback;
import com.meizu.media.video.base.util.Constant;
import com.meizu.media.video.youku.service.YoukuPluginService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadEpisodesTest {

    @Test
    public void pickedEpisodesDownloadAndARefusedOneFails() throws Exception {
        StandInServer server = StandInServer.start(PluginDevice.catalogue());
        System.setProperty("ups.host", server.url());
        PluginDevice device = new PluginDevice();
        YoukuPluginService plugin = device.own(YoukuPluginService.class);
        final List<Integer> states = new ArrayList<Integer>();
        final List<String> done = new ArrayList<String>();
        // Removals with a null task are skipped; for the rest only mState is kept, in the order
        // the callbacks arrive.
        YoukuTaskManager.getInstance().addListener(new DownloadTaskCallback() {
            @Override
            public void onTaskRemoved(DownloadTaskInfo task, boolean checked) {
                if (task != null) {
                    states.add(task.mState);
                }
            }

            @Override
            public void onTaskCompleted(DownloadTaskInfo task, CachedItem item) {
                done.add(item.cpVid);
            }

            @Override
            public void onAllTasksChanged() {
            }
        });

        // what the episode picker sends: two of the catalogue's episodes and one vid it lacks
        DownloadEntity entity = new DownloadEntity();
        entity.aid = "1001";
        entity.vid = "100101";
        entity.albumName = "Night Train";
        // Only this test sets urltype; the other download tests leave it at its default.
        entity.urltype = 4;
        entity.cpList = new ArrayList<Integer>(Arrays.asList(16, 16, 16));
        entity.sortList = new ArrayList<Integer>(Arrays.asList(1, 2, 3));
        entity.mmsidList = new ArrayList<String>(Arrays.asList("4@100101", "4@100102", "4@999"));
        entity.nameList = new ArrayList<String>(Arrays.asList("/d/E1.mp4", "/d/E2.mp4", "/d/E9.mp4"));
        entity.iconList = new ArrayList<String>(Arrays.asList("", "", ""));
        entity.itemVidList = new ArrayList<String>(Arrays.asList("100101", "100102", "999"));
        plugin.onStartCommand(new Intent("action_start_download_videos").putExtra("downloadEntity", entity), 0, 2);

        // Two completions, one per catalogue episode, are what the wait needs; the vid the
        // catalogue lacks is not counted.
        assertTrue(device.settle(() -> done.size() == 2));
        File dir = new File(Constant.pickStorageDirectory());
        // Each downloaded file, 100101/1 and 100102/1 under the storage directory, must match its
        // catalogue episode file in byte length.
        assertEquals(new File(PluginDevice.catalogue(), "episode-100101.mp4").length(), new File(dir, "100101/1").length());
        assertEquals(new File(PluginDevice.catalogue(), "episode-100102.mp4").length(), new File(dir, "100102/1").length());
        // Passes if any removal was reported in TASK_STATE_STARTED; the list may hold other states
        // too.
        assertTrue(states.contains(DownloadTaskInfo.TASK_STATE_STARTED));
        // the refused one stays in the task list and fails when the list syncs with the engine
        List<DownloadTaskInfo> left = Download.getInstance().getTasks();
        // The assertions read the same DownloadTaskInfo objects that were passed in, so the state
        // checked is the one they carry after the sync.
        YoukuTaskManager.getInstance().syncDownloadingTasks(left);
        assertEquals(1, left.size());
        assertEquals("999", left.get(0).mMmsid);
        assertEquals(DownloadTaskInfo.TASK_STATE_ERROR, left.get(0).mState);
        server.stop();
    }
}
