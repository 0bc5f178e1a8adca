/*
 * Drives the cached-videos list end to end. A two-episode entity goes to YoukuPluginService, and
 * the list activity shows a failed row and a downloaded album. The test then retries the failed
 * row, plays the album's episode from storage and deletes it. PluginDevice supplies mounted
 * storage, Wi-Fi and the service starts, and its settle loop is what lets downloads, list
 * refreshes and player creation move on between steps, so every wait goes through it. The
 * StandInServer is started and its URL put in ups.host before any download is asked for.
 */
package com.meizu.media.video.youku.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.meizu.media.video.base.db.dbhelper.CachedDbManager;
import com.meizu.media.video.base.download.common.DownloadEntity;
import com.meizu.media.video.base.util.Constant;
import com.meizu.media.video.youku.local.CacheListAdapter;
import com.meizu.media.video.youku.online.ui.module.CachedListActivity;
import com.meizu.media.video.youku.player.VideoWindowActivity;
import com.meizu.media.video.youku.player.VideoWindowActivityTest;
import com.meizu.media.video.youku.service.YoukuPluginService;
import com.youku.phone.player.meizu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CachedListTest {

    /**
     * Unwraps the list's adapter. The cast only succeeds while the ListView has wrapped its
     * adapter in a HeaderViewListAdapter; otherwise it throws ClassCastException.
     */
    private static CacheListAdapter adapter(ListView list) {
        return (CacheListAdapter) ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /**
     * Depth-first search for the first ListView in a view tree, testing the view itself before its
     * children in index order, and returning null when the tree holds none. The loop condition
     * also ends at once for a view that is not a ViewGroup.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            ListView found = listIn(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void downloadedVideosListPlayOfflineDeleteAndAFailedOneRetries() throws Exception {
        StandInServer server = StandInServer.start(PluginDevice.catalogue());
        // Points the ups.host system property at the server; nothing in this test clears it, so it
        // stays set in the JVM afterwards.
        System.setProperty("ups.host", server.url());
        PluginDevice device = new PluginDevice();
        DownloadEntity entity = new DownloadEntity();
        entity.aid = "1001";
        entity.vid = "100101";
        entity.albumName = "Night Train";
        // The parallel lists line up by index. Index 0 is vid 100101 with name /d/E1.mp4 and index
        // 1 is vid 999 with name /d/E9.mp4, and all of them are kept the same length here.
        entity.cpList = new ArrayList<Integer>(Arrays.asList(16, 16));
        entity.sortList = new ArrayList<Integer>(Arrays.asList(1, 9));
        entity.mmsidList = new ArrayList<String>(Arrays.asList("4@100101", "4@999"));
        entity.nameList = new ArrayList<String>(Arrays.asList("/d/E1.mp4", "/d/E9.mp4"));
        entity.iconList = new ArrayList<String>(Arrays.asList("", ""));
        entity.itemVidList = new ArrayList<String>(Arrays.asList("100101", "999"));
        // Calls onStartCommand directly on the owned instance with flags 0 and start id 2, so the
        // request needs no system delivery.
        device.own(YoukuPluginService.class).onStartCommand(
                new Intent("action_start_download_videos").putExtra("downloadEntity", entity), 0, 2);
        // Waits until exactly one task remains in the engine's list; settle returns false after 20
        // s, which fails the assertion.
        assertTrue(device.settle(() -> Download.getInstance().getTasks().size() == 1));

        CachedListActivity activity = Robolectric.buildActivity(CachedListActivity.class).setup().get();
        final ListView list = activity.findViewById(android.R.id.list);
        // The adapter is unwrapped again in every poll, so the count read is always the list's
        // current one.
        assertTrue(device.settle(() -> adapter(list).getCount() == 2));
        // the refused one shows as failed; its button asks the stand-in again, once online use is allowed
        assertEquals(1, adapter(list).getEntry(0).taskType);
        assertEquals(4, adapter(list).getEntry(0).taskInfo.mState);
        View failed = adapter(list).getView(0, null, list);
        // Takes the server's request count before the click, so the wait below only passes on a
        // request made after it.
        int asked = server.requests();
        failed.findViewById(R.id.cachelist_item_state_btn).performClick();
        Dialog online = ShadowDialog.getLatestDialog();
        online.findViewById(R.id.online_btn).performClick();
        assertTrue(device.settle(() -> server.requests() > asked));

        // the downloaded album opens, its episode plays from storage
        list.performItemClick(null, 1, 1);
        assertEquals(0, adapter(list).getEntry(0).taskType);
        list.performItemClick(null, 0, 0);
        // getNextStartedActivity pops the intent the click started without launching anything; the
        // player activity is built from that same intent further down.
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoWindowActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getBooleanExtra("isCached", false));
        assertEquals("4_100101", play.getStringExtra("cacheKey"));
        // the player is handed the file on storage
        DataSource local = DataSource.toDataSource(new File(Constant.pickStorageDirectory(), "100101/1").getPath());
        // Registers that path with ShadowMediaPlayer as media 150000 ms long with a 10 ms
        // preparation delay.
        ShadowMediaPlayer.addMediaInfo(local, new ShadowMediaPlayer.MediaInfo(150000, 10));
        // Copy-on-write because the create listener adds players while settle's condition streams
        // over the list.
        List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<ShadowMediaPlayer>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Builds the player from the captured intent and gives its decor view a surface through
        // VideoWindowActivityTest.createSurface before waiting for a player on the local file.
        VideoWindowActivityTest.createSurface(Robolectric.buildActivity(VideoWindowActivity.class, play).setup().get()
                .getWindow().getDecorView());
        assertTrue(device.settle(() -> players.stream().anyMatch(p -> local.equals(p.getDataSource()))));

        // delete it: checked, then the action bar's delete and the dialog's first item
        list.setItemChecked(0, true);
        activity.getWindow().getDecorView().findViewById(R.id.action_delete).performClick();
        listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, 0, 0);
        // Deletion counts as done only when the database holds no items for the channel array {4}
        // and the vid's folder has left storage.
        assertTrue(device.settle(() -> CachedDbManager.getInstance().getItemsByChannels(new int[] {4}).isEmpty()));
        assertFalse(new File(Constant.pickStorageDirectory(), "100101").exists());
        server.stop();
    }
}
