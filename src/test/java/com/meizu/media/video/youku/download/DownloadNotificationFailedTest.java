package com.meizu.media.video.youku.download;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.meizu.media.video.base.download.common.DownloadEntity;
import com.meizu.media.video.youku.service.DownloadNotifyService;
import com.meizu.media.video.youku.service.YoukuPluginService;
import com.youku.phone.player.meizu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.Arrays;

import standin.server.StandInServer;

/** The download notification of a batch that ends with a failed task (a process of its own). */
@RunWith(RobolectricTestRunner.class)
public class DownloadNotificationFailedTest {

    @Test
    public void aFailedTaskDoesNotKeepTheServiceInTheForeground() throws Exception {
        StandInServer server = StandInServer.start(PluginDevice.catalogue());
        System.setProperty("ups.host", server.url());
        PluginDevice device = new PluginDevice();
        ShadowNotificationManager notifications = shadowOf(
                (NotificationManager) device.app.getSystemService(Context.NOTIFICATION_SERVICE));
        DownloadEntity entity = new DownloadEntity();
        entity.aid = "1001";
        entity.vid = "100101";
        entity.cpList = new ArrayList<Integer>(Arrays.asList(16, 16));
        entity.sortList = new ArrayList<Integer>(Arrays.asList(1, 2));
        entity.mmsidList = new ArrayList<String>(Arrays.asList("4@100101", "4@999"));
        entity.nameList = new ArrayList<String>(Arrays.asList("/d/E1.mp4", "/d/E9.mp4"));
        entity.iconList = new ArrayList<String>(Arrays.asList("", ""));
        entity.itemVidList = new ArrayList<String>(Arrays.asList("100101", "999"));
        device.own(YoukuPluginService.class).onStartCommand(
                new Intent("action_start_download_videos").putExtra("downloadEntity", entity), 0, 2);
        assertTrue(device.settle(() -> Download.getInstance().getTasks().size() == 1
                && "999".equals(Download.getInstance().getTasks().get(0).mMmsid)));

        // one succeeded, the refused one fails when the list syncs: nothing is downloading now
        YoukuTaskManager.getInstance().syncDownloadingTasks(Download.getInstance().getTasks());
        Download.getInstance().onTaskChanged(-1);
        String failed = device.app.getString(R.string.vb_failed_content) + "1";
        assertTrue(device.settle(() -> notifications.getNotification(100) != null
                && notifications.getNotification(100).extras.getString(Notification.EXTRA_TEXT).endsWith(failed)));
        assertTrue(shadowOf(device.own(DownloadNotifyService.class)).isForegroundStopped());

        server.stop();
    }
}
