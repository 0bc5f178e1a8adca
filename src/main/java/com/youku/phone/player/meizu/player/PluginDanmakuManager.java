/*
 * Adapts the host library's danmaku interface onto the YoukuVideoPlayer singleton. Each method
 * passes its arguments and return value through unchanged and adds no state or checks.
 */
package com.youku.phone.player.meizu.player;

import com.meizu.media.video.videolibrary.player.IDanmakuManager;

public class PluginDanmakuManager implements IDanmakuManager {

    /**
     * Looked up on every call rather than cached, so forwarding always reaches whatever instance
     * the player returns at that moment.
     */
    private YoukuVideoPlayer getInstance(){
        return YoukuVideoPlayer.getInstance();
    }

    /**
     * This class neither inspects nor stores the content or access token; both go straight to the
     * player.
     */
    @Override
    public void sendDanmaku(String content, int position, int color,
            int size, String accessToken) {
        getInstance().sendDanmaku(content, position, color,
                size, accessToken);
    }

    @Override
    public void showDanmaku() {
        getInstance().showDanmaku();
    }

    @Override
    public void hideDanmaku() {
        getInstance().hideDanmaku();
    }

    @Override
    public void openDanmaku() {
        getInstance().openDanmaku();
    }

    @Override
    public void closeDanmaku() {
        getInstance().closeDanmaku();
    }

    @Override
    public void danmakuOptionsClickTrack() {
        getInstance().danmakuOptionsClickTrack();
    }

    @Override
    public boolean isShowDanma() {
        return getInstance().isShowDanma();
    }

    @Override
    public void setDanmakuIsVisible(boolean isVisible) {
        getInstance().setDanmakuIsVisible(isVisible);
    }

    @Override
    public boolean supportDanmu() {
        return getInstance().supportDanmu();
    }
}
