/*
 * Tests CachedDbManager's record of downloaded videos. insertOrSyncRecord writes on background
 * threads, so reads poll with awaitAlbum until the expected count appears. The album query lists
 * only records whose saveFile exists and that are not self-channel; self-channel records are found
 * by their selfChannelId instead. The second test matches a stored record to a play list by cp and
 * vid, then checks that deleteRecords makes the same lookup return null.
 */
package com.meizu.media.video.base.db.dbhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.meizu.media.video.base.AppConfig;
import com.meizu.media.video.base.download.common.CachedItem;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailVideoItemBean.PlayItem;
import com.meizu.media.video.base.util.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The .cached list of downloaded videos, kept beside the files in the download folder. */
@RunWith(RobolectricTestRunner.class)
public class CachedDbManagerTest {

    /**
     * Builds an item whose vid, cpVid and "3_"-prefixed cpCpVid agree, so one vid ties all the ids
     * together; selfChannelId is "7" only when selfChannel is 1.
     */
    private static CachedItem item(String vid, String aid, int selfChannel, File file) {
        CachedItem item = new CachedItem();
        item.vid = vid;
        item.cp = "3";
        item.cpVid = vid;
        item.cpCpVid = "3_" + vid;
        item.aid = aid;
        item.title = "title " + vid;
        item.isSelfChannel = selfChannel;
        item.selfChannelId = selfChannel == 1 ? "7" : null;
        item.saveFile = file.getPath();
        return item;
    }

    /** Records are written on threads of their own; waits until the album lists count records. */
    private static List<CachedItem> awaitAlbum(CachedDbManager db, int count) throws InterruptedException {
        // Polls at most 100 times, 20 ms apart (about two seconds), then returns whatever was last
        // read, so the caller must still assert the size.
        List<CachedItem> items = db.getAidItems("100");
        for (int i = 0; i < 100 && items.size() != count; i++) {
            Thread.sleep(20);
            items = db.getAidItems("100");
        }
        return items;
    }

    @Test
    public void cachedVideosListPerAlbumWhileTheirFilesExist() throws Exception {
        AppConfig.setAppContext(RuntimeEnvironment.getApplication());
        // With no removable card mounted, only files under the default storage root are listed.
        File dir = new File(Constant.StoragePaths.defaultRootPath, "Movies/download");
        dir.mkdirs();
        File kept = new File(dir, "v1.mp4");
        File other = new File(dir, "v3.mp4");
        kept.createNewFile();
        other.createNewFile();
        CachedDbManager db = CachedDbManager.getInstance();
        db.insertOrSyncRecord(item("v1", "100", 0, kept));
        // v2 points to a file that is never created, so it must not appear in the album.
        db.insertOrSyncRecord(item("v2", "100", 0, new File(dir, "missing.mp4")));
        // v3's file exists, but selfChannel 1 puts it under channel "7" and keeps it out of the
        // album list.
        db.insertOrSyncRecord(item("v3", "100", 1, other));

        // Of the three inserts for album "100", only v1 both exists on disk and is not
        // self-channel, so one item is expected.
        List<CachedItem> album = awaitAlbum(db, 1);
        assertEquals(1, album.size());
        assertEquals("title v1", album.get(0).title);
        assertEquals("v3", db.getSelfChannelItems("7").get(0).vid);

        // Removing the record, not the file, is what empties the album; v1.mp4 stays on disk.
        db.removeRecordsFromDb(Collections.singletonList(album.get(0)));
        assertEquals(0, awaitAlbum(db, 0).size());
    }

    @Test
    public void aDeletedVideoIsNoLongerFoundForItsPlayList() throws Exception {
        AppConfig.setAppContext(RuntimeEnvironment.getApplication());
        File dir = new File(Constant.StoragePaths.defaultRootPath, "Movies/download");
        dir.mkdirs();
        File file = new File(dir, "v4.mp4");
        file.createNewFile();
        CachedItem saved = item("v4", "100", 0, file);
        // The play item's cp below is "6" to match this constantCp.
        saved.constantCp = "6";
        CachedDbManager db = CachedDbManager.getInstance();
        db.insertOrSyncRecord(saved);
        // The result is unused; the call only waits until the insert has landed.
        awaitAlbum(db, 1);
        PlayItem play = new PlayItem();
        play.cp = "6";
        play.vid = "v4";
        ArrayList<PlayItem> playList = new ArrayList<PlayItem>(Collections.singletonList(play));
        // The stored record is looked up from a play-list entry with cp "6" and vid "v4", plus the
        // title.
        CachedItem found = db.getVideoByPlayList(playList, "title v4");
        assertNotNull(found);

        db.deleteRecords(Collections.singletonList(found));
        // Null here shows the deleted record is no longer returned for the same play list.
        assertNull(db.getVideoByPlayList(playList, "title v4"));
    }
}
