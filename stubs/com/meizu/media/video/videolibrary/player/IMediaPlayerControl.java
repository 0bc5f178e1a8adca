// Stand-in for the host app's interface (the host app com.meizu.media.video is outside code): the
// playback controls the host calls. The plug-in's PluginMediaPlayerControl implements it.
package com.meizu.media.video.videolibrary.player;

public interface IMediaPlayerControl {

    void start();

    void pause();

    void stop();

    void retry();

    void release();

    void seekTo(int pos);

    int getDuration();

    int getCurrentPosition();

    int getTailPosition();

    int getHeadPosition();

    int getAdCount();

    boolean isVideoPause();

    boolean isAdvPause();

    boolean isPlaying();

    boolean isAdvPlaying();

    boolean isInPlaybackState();
}
