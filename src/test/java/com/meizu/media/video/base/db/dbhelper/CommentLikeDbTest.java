/*
 * Checks CommentLikeDb. Likes are kept per content type and id, and saving the same like twice
 * leaves one row. A comment draft stored under a key can be read and deleted without affecting
 * likes. The singleton is cleared by reflection first, and at the end the database file is opened
 * directly to count rows.
 */
package com.meizu.media.video.base.db.dbhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.meizu.media.video.base.AppConfig;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity.ContentEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommentLikeDbTest {

    @Test
    public void likesAndCommentDraftsAreKeptPerItem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppConfig.setAppContext(app);
        // Another test's screen may have made the instance on an earlier application.
        java.lang.reflect.Field made = CommentLikeDb.class.getDeclaredField("instance");
        made.setAccessible(true);
        made.set(null, null);
        CommentLikeDb db = CommentLikeDb.getInstance();

        db.saveLike(ContentEnum.VIDEO, "42");
        // This second save of the same pair must not add a row, as the count at the end checks.
        db.saveLike(ContentEnum.VIDEO, "42");
        db.saveComment("detail_42", "a draft");

        assertTrue(db.isLiked(ContentEnum.VIDEO, "42"));
        // The same id under ALBUM is a different key, so it is not liked.
        assertFalse(db.isLiked(ContentEnum.ALBUM, "42"));
        assertEquals("a draft", db.getComment("detail_42"));
        // deleteComment reports true because a draft existed under that key.
        assertTrue(db.deleteComment("detail_42"));
        assertNull(db.getComment("detail_42"));
        assertTrue(db.isLiked(ContentEnum.VIDEO, "42"));

        // Opening the "comment" database read-only counts rows without going through db's own
        // queries.
        SQLiteDatabase raw = SQLiteDatabase.openDatabase(app.getDatabasePath("comment").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        assertEquals(1, DatabaseUtils.queryNumEntries(raw, "comment_liked"));
        raw.close();
    }
}
