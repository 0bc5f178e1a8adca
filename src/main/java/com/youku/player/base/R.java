package com.youku.player.base;

/**
 * Ids of the views that PlayerViewFactory makes in code (no resources): the surface and the
 * watermark, as PlayerViewFactory sets them.
 */
final class R {
    static final class id {
        static final int youku_surfaceview = 1862926381;
        static final int watermark = 1862926402;
    }
}
