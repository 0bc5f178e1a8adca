// Stand-in for the host app's interface (the host app com.meizu.media.video is outside code): the
// danmaku (scrolling comments) controls the host calls. The plug-in's PluginDanmakuManager
// implements it.
package com.meizu.media.video.videolibrary.player;

public interface IDanmakuManager {

    void sendDanmaku(String content, int position, int color, int size, String accessToken);

    void showDanmaku();

    void hideDanmaku();

    void openDanmaku();

    void closeDanmaku();

    void danmakuOptionsClickTrack();

    boolean isShowDanma();

    void setDanmakuIsVisible(boolean isVisible);

    boolean supportDanmu();
}
