/*
 * Exercises three tables reached through one content provider: favourites, report caches and play
 * positions. setUp sets AppConfig and registers VideoOnlineContentProvider under its authority
 * before each test. Favourites are upserted, so a repeated save keeps one row. Report caches read
 * back highest sort first and are capped at a hundred. Play positions are written on a thread
 * pool, so awaitPosition polls until the expected value appears.
 */
package com.meizu.media.video.base.db.dbhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.meizu.media.video.base.AppConfig;
import com.meizu.media.video.base.db.dbhelper.favorites.FavoritesDao;
import com.meizu.media.video.base.db.dbhelper.favorites.PlayPositionDbHelper;
import com.meizu.media.video.base.db.dbhelper.favorites.ReportCacheDbManager;
import com.meizu.media.video.base.db.dbhelper.tableDto.FavoritesEntity;
import com.meizu.media.video.base.db.dbhelper.tableDto.PlayPositionEntity;
import com.meizu.media.video.base.db.dbhelper.tableDto.ReportCacheEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

/** The favourites, report cache and play position tables of Video.db, through its provider. */
@RunWith(RobolectricTestRunner.class)
public class VideoOnlineProviderTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppConfig.setAppContext(app);
        Robolectric.setupContentProvider(VideoOnlineContentProvider.class, "com.meizu.media.video");
    }

    @Test
    public void aFavouriteSavedTwiceIsOneRowUntilDeleted() {
        FavoritesDao dao = new FavoritesDao(app);
        FavoritesEntity favorite = new FavoritesEntity();
        favorite.setAid("a1");
        favorite.setCpAid("a1");
        favorite.setMediaDataType("1");
        favorite.setDetailSource("2");
        favorite.setChanelProgramName("first");
        // The first call creates the row; the second, with the same ids, must update it.
        dao.insertOrUpdate(favorite);
        favorite.setChanelProgramName("renamed");
        dao.insertOrUpdate(favorite);
        // Counting by the entity and counting all rows both give 1, so the second insertOrUpdate
        // replaced the row rather than adding one.
        assertEquals(1, dao.count(favorite, false));
        assertEquals(1, dao.count(null, false));

        dao.batchDelete(Collections.singletonList(favorite));
        assertEquals(0, dao.count(null, false));
    }

    @Test
    public void reportCachesReadHighestSortFirstAtMostAHundred() {
        ReportCacheDbManager reports = new ReportCacheDbManager();
        // 101 play rows plus one login row make 102, two more than the read cap.
        for (int i = 0; i < 101; i++) {
            reports.insertOrUpdate(new ReportCacheEntity(1, ReportCacheEntity.REPORT_CACHE_SORT_PLAY, "play " + i));
        }
        // insertOrUpdate returns the row id, which the next line uses to update this same row.
        int loginId = reports.insertOrUpdate(new ReportCacheEntity(3, ReportCacheEntity.REPORT_CACHE_SORT_LOGIN, "login"));
        // Passing the same id updates the login row, and the value 2 reads back as its retry.
        reports.insertOrUpdate(new ReportCacheEntity(loginId, 3, 2, ReportCacheEntity.REPORT_CACHE_SORT_LOGIN, "login"));

        List<ReportCacheEntity> cached = reports.queryReportCaches();
        assertEquals(100, cached.size());
        // The login sort ranks above play, so this row comes first although it was inserted last.
        assertEquals(loginId, cached.get(0).id);
        assertEquals(2, cached.get(0).retry);
        // Among the play rows the latest, "play 100", comes next, so "play 0" and "play 1" fall
        // beyond the cap of 100.
        assertEquals("play 100", cached.get(1).content);

        // deleteWithId returns the number of rows removed, here one.
        assertEquals(1, reports.deleteWithId(loginId));
        assertEquals("play 100", reports.queryReportCaches().get(0).content);
    }

    @Test
    public void playPositionWrittenInTheBackgroundIsReadBackAndOverwritten() throws Exception {
        PlayPositionDbHelper positions = PlayPositionDbHelper.getInstance();
        // With no row yet the query returns null, not a zero position.
        assertNull(positions.queryPlayPosition("episode 1"));
        PlayPositionEntity entity = new PlayPositionEntity();
        entity.setVideoTitle("episode 1");
        entity.setPosition(1200);
        positions.insertOrUpdatePlayHistory(entity);
        assertEquals(1200, awaitPosition(positions, 1200));

        entity.setPosition(3400);
        positions.insertOrUpdatePlayHistory(entity);
        assertEquals(3400, awaitPosition(positions, 3400));
    }

    /** The writes run on the thread pool; waits until the stored position is the expected one. */
    private static int awaitPosition(PlayPositionDbHelper positions, int expected) throws InterruptedException {
        PlayPositionEntity stored = positions.queryPlayPosition("episode 1");
        // Keeps polling while the row is missing or still shows the old value, at most 100 tries
        // 20 ms apart.
        for (int i = 0; i < 100 && (stored == null || stored.getPosition() != expected); i++) {
            Thread.sleep(20);
            stored = positions.queryPlayPosition("episode 1");
        }
        // If the write never landed, the test fails here instead of with a NullPointerException.
        assertNotNull(stored);
        return stored.getPosition();
    }
}
