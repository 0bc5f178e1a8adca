/*
 * Drives two episode downloads through the plugin service's start command and checks that the
 * engine's events reach notification 100. The test settles until the title shows 2/2 and the task
 * list is empty, then checks the success text with a count of 2. downloadTwo builds the download
 * entity, and the failure test reuses it with a refused vid.
 */
package com.meizu.media.video.youku.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.meizu.media.video.base.download.common.DownloadEntity;
import com.meizu.media.video.youku.service.YoukuPluginService;
import com.youku.phone.player.meizu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.Arrays;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadNotificationTest {

    @Test
    public void theEnginesEventsShowInTheNotification() throws Exception {
        StandInServer server = StandInServer.start(PluginDevice.catalogue());
        System.setProperty("ups.host", server.url());
        PluginDevice device = new PluginDevice();
        ShadowNotificationManager notifications = shadowOf(
                (NotificationManager) device.app.getSystemService(Context.NOTIFICATION_SERVICE));
        downloadTwo(device, "100102");

        // the engine's events reach the notification: both done, two succeeded
        String title = device.app.getString(R.string.vb_downloading_notif_title) + "   2/2";
        // Waits until three conditions hold together: the notification exists, its title shows
        // both tasks done, and no task is left.
        assertTrue(device.settle(() -> notifications.getNotification(100) != null
                && title.equals(notifications.getNotification(100).extras.getString(Notification.EXTRA_TITLE))
                && Download.getInstance().getTasks().isEmpty()));
        // The success text ends with the count 2 and three spaces.
        assertEquals(device.app.getString(R.string.vb_succeed_content) + "2   ",
                notifications.getNotification(100).extras.getString(Notification.EXTRA_TEXT));

        server.stop();
    }

    /** The host's download of program 1001's first episode and the one with the vid given. */
    static void downloadTwo(PluginDevice device, String secondVid) {
        DownloadEntity entity = new DownloadEntity();
        entity.aid = "1001";
        entity.vid = "100101";
        entity.cpList = new ArrayList<Integer>(Arrays.asList(16, 16));
        entity.sortList = new ArrayList<Integer>(Arrays.asList(1, 2));
        entity.mmsidList = new ArrayList<String>(Arrays.asList("4@100101", "4@" + secondVid));
        entity.nameList = new ArrayList<String>(Arrays.asList("/d/E1.mp4", "/d/E2.mp4"));
        // The icon entries are empty, but there is still one per episode, so each list has two
        // items.
        entity.iconList = new ArrayList<String>(Arrays.asList("", ""));
        entity.itemVidList = new ArrayList<String>(Arrays.asList("100101", secondVid));
        // Calls onStartCommand directly, with flags 0 and start id 2, using the action and extra
        // key that the service reads.
        device.own(YoukuPluginService.class).onStartCommand(
                new Intent("action_start_download_videos").putExtra("downloadEntity", entity), 0, 2);
    }
}
