/*
 * Inserts play-history rows through VideoOnlineContentProvider, using values built by
 * PlayHistoryDBHelper.toContentValues, then reads them back with queryHistoryWithPlayUri. The
 * provider is registered under its authority first so the resolver's inserts reach it. The read
 * returns null for an empty table and leaves out the local entry with play source 1 and a file
 * path. The remaining rows come back ordered by lastAccess, newest first.
 */
package com.meizu.media.video.base.db.dbhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.ContentResolver;

import com.meizu.media.video.base.AppConfig;
import com.meizu.media.video.base.db.dbhelper.favorites.PlayHistoryDBHelper;
import com.meizu.media.video.base.db.dbhelper.tableDto.PlayHistoryEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayHistoryProviderTest {

    private static PlayHistoryEntity played(String title, int source, String uri, long lastAccess) {
        PlayHistoryEntity entity = new PlayHistoryEntity();
        entity.setVideoTitle(title);
        entity.setPlaySource(source);
        entity.setPlayUri(uri);
        entity.setLastAccess(lastAccess);
        return entity;
    }

    @Test
    public void playHistoryStoredThroughTheProviderReadsBackNewestFirst() {
        Application app = RuntimeEnvironment.getApplication();
        AppConfig.setAppContext(app);
        Robolectric.setupContentProvider(VideoOnlineContentProvider.class, "com.meizu.media.video");
        ContentResolver resolver = app.getContentResolver();
        PlayHistoryDBHelper helper = new PlayHistoryDBHelper(app);
        // An empty history gives null rather than an empty list.
        assertNull(helper.queryHistoryWithPlayUri());

        resolver.insert(VideoProviderContract.PlayHistory.CONTENT_URI,
                helper.toContentValues(played("older", 2, "http://127.0.0.1/a.mp4", 100L)));
        resolver.insert(VideoProviderContract.PlayHistory.CONTENT_URI,
                helper.toContentValues(played("newer", 5, "http://127.0.0.1/b.mp4", 200L)));
        resolver.insert(VideoProviderContract.PlayHistory.CONTENT_URI,
                helper.toContentValues(played("local", 1, "/sdcard/c.mp4", 300L)));

        List<PlayHistoryEntity> history = helper.queryHistoryWithPlayUri();
        assertEquals(2, history.size());
        // lastAccess 200 beats 100, so "newer" comes first and "older" second.
        assertEquals("newer", history.get(0).getVideoTitle());
        assertEquals("http://127.0.0.1/a.mp4", history.get(1).getPlayUri());
    }
}
