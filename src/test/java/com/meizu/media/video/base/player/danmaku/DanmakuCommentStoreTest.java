/*
 * Checks DanmakuCommentStore, a singleton keyed draft store. A later save under the same key
 * replaces the earlier draft, different keys are independent, and a removal reports whether a
 * draft was there.
 */
package com.meizu.media.video.base.player.danmaku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.meizu.media.video.base.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DanmakuCommentStoreTest {

    @Test
    public void keepsOneDraftPerKeyUntilRemoved() {
        AppConfig.setAppContext(RuntimeEnvironment.getApplication());
        DanmakuCommentStore store = DanmakuCommentStore.getInstance();

        store.saveComment("u1_v9", "first");
        store.saveComment("u1_v9", "second");
        store.saveComment("u2_v9", "other");

        assertEquals("second", store.loadComment("u1_v9"));
        assertEquals("other", store.loadComment("u2_v9"));
        // The first remove returns true; the second returns false because the draft is gone, and
        // loading then gives null.
        assertTrue(store.removeComment("u1_v9"));
        assertFalse(store.removeComment("u1_v9"));
        assertNull(store.loadComment("u1_v9"));
    }
}
