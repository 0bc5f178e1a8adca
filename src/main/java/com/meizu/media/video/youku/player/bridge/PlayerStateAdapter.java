/*
 * Implements PlayerStateQuery by forwarding the full-screen and lock queries, and the toggle, to
 * YoukuPlayerController's singleton.
 */
package com.meizu.media.video.youku.player.bridge;

import com.meizu.media.video.player.PlayerStateQuery;
import com.meizu.media.video.youku.player.YoukuPlayerController;

public class PlayerStateAdapter implements PlayerStateQuery {

    private YoukuPlayerController getPlayer() {
        return YoukuPlayerController.getInstance();
    }

    @Override
    public boolean isFullscreen() {
        return getPlayer().isFullscreen();
    }

    @Override
    public boolean isLocked() {
        return getPlayer().isLocked();
    }

    @Override
    public void toggleFullscreen() {
        getPlayer().toggleFullscreen();
    }


}
