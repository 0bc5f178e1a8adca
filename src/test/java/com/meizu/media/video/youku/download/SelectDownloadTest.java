/*
 * Goes from an already downloaded episode to the episode picker and downloads two more.
 * DownloadController.addCachedItem gets a bare activity and the cached item. The picker intent it
 * starts is captured and used to build SelectDownloadActivity, whose shown checkboxes are polled
 * until three appear. Two are clicked and the download button pressed. The test then waits for two
 * database rows under aid 1001 and compares the file sizes with the catalogue's.
 */
package com.meizu.media.video.youku.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.meizu.media.video.base.db.dbhelper.CachedDbManager;
import com.meizu.media.video.base.download.common.CachedItem;
import com.meizu.media.video.base.online.data.meizu.MZProperties;
import com.meizu.media.video.base.util.Constant;
import com.meizu.media.video.youku.download.bridge.DownloadController;
import com.meizu.media.video.youku.online.ui.module.SelectDownloadActivity;
import com.meizu.media.video.youku.service.YoukuPluginService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SelectDownloadTest {

    /**
     * Collects every shown view with the platform checkbox id, parent before children. isShown
     * needs the view and all its ancestors visible, so hidden rows are not counted.
     */
    private static void checkBoxes(View view, List<View> found) {
        if (view.getId() == android.R.id.checkbox && view.isShown()) {
            found.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            checkBoxes(((ViewGroup) view).getChildAt(i), found);
        }
    }

    @Test
    public void theProgramsEpisodesListAndTwoPickedDownload() throws Exception {
        StandInServer server = StandInServer.start(PluginDevice.catalogue());
        System.setProperty("ups.host", server.url());
        PluginDevice device = new PluginDevice();
        Settings.System.putString(device.app.getContentResolver(), MZProperties.SETTING_VIDEO_API_HOST, server.url());
        // Creates the service and registers its binder before the picker runs.
        device.own(YoukuPluginService.class);

        // a downloaded episode of the program asks for more of it
        CachedItem cached = new CachedItem();
        cached.aid = "1001";
        cached.vid = "100101";
        cached.itemVid = "100101";
        cached.isProxyId = 1;
        cached.sourceTypeStr = "mz_mix";
        cached.albumName = "Night Train";
        // A bare Activity is enough as the caller; only the intent it is asked to start is used.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        DownloadController.getInstance().addCachedItem(list, cached);
        Intent picker = shadowOf(list).getNextStartedActivity();
        SelectDownloadActivity activity = Robolectric.buildActivity(SelectDownloadActivity.class, picker).setup().get();
        final List<View> episodes = new ArrayList<View>();
        // Cleared in every round, so the count reflects the current tree and not the sum of all
        // rounds.
        assertTrue(device.settle(() -> {
            episodes.clear();
            checkBoxes(activity.getWindow().getDecorView(), episodes);
            return episodes.size() == 3;
        }));

        // Clicks the first two boxes in tree order.
        episodes.get(0).performClick();
        episodes.get(1).performClick();
        activity.findViewById(com.youku.phone.player.meizu.R.id.download_btn).performClick();
        assertTrue(device.settle(() -> CachedDbManager.getInstance().getAidItems("1001").size() == 2));
        File dir = new File(Constant.pickStorageDirectory());
        assertEquals(new File(PluginDevice.catalogue(), "episode-100101.mp4").length(), new File(dir, "100101/1").length());
        assertEquals(new File(PluginDevice.catalogue(), "episode-100102.mp4").length(), new File(dir, "100102/1").length());
        // By now the picker must already be finishing.
        assertTrue(activity.isFinishing());
        server.stop();
    }
}
