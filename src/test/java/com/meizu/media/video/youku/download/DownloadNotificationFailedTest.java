/*
 * Downloads two episodes through the plugin service, and the second episode's vid is refused, so
 * that episode is the one task left. The downloading list is synced, which fails that task. Then
 * the task-changed hook is called, and the test waits until notification 100 ends with the failure
 * text and a count of one. Finally it checks that the notify service has left the foreground.
 */
package com.meizu.media.video.youku.download;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.meizu.media.video.youku.service.DownloadNotifyService;
import com.youku.phone.player.meizu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import standin.server.StandInServer;

/** The download notification of a batch that ends with a failed task (a process of its own). */
@RunWith(RobolectricTestRunner.class)
public class DownloadNotificationFailedTest {

    @Test
    public void aFailedTaskDoesNotKeepTheServiceInTheForeground() throws Exception {
        // The local server serves the plugin device's catalogue, and ups.host points requests at
        // it.
        StandInServer server = StandInServer.start(PluginDevice.catalogue());
        System.setProperty("ups.host", server.url());
        PluginDevice device = new PluginDevice();
        ShadowNotificationManager notifications = shadowOf(
                (NotificationManager) device.app.getSystemService(Context.NOTIFICATION_SERVICE));
        DownloadNotificationTest.downloadTwo(device, "999");
        // Settles once only the refused episode is left, matched by its mMmsid of "999".
        assertTrue(device.settle(() -> Download.getInstance().getTasks().size() == 1
                && "999".equals(Download.getInstance().getTasks().get(0).mMmsid)));

        // one succeeded, the refused one fails when the list syncs: nothing is downloading now
        YoukuTaskManager.getInstance().syncDownloadingTasks(Download.getInstance().getTasks());
        // Passing -1 makes the download report its state change, which rebuilds the notification.
        Download.getInstance().onTaskChanged(-1);
        // The notification text ends with the failure text followed by the failed count, here 1.
        String failed = device.app.getString(R.string.vb_failed_content) + "1";
        assertTrue(device.settle(() -> notifications.getNotification(100) != null
                && notifications.getNotification(100).extras.getString(Notification.EXTRA_TEXT).endsWith(failed)));
        // With no task still downloading, the service must have stopped being a foreground
        // service.
        assertTrue(shadowOf(device.own(DownloadNotifyService.class)).isForegroundStopped());

        server.stop();
    }
}
