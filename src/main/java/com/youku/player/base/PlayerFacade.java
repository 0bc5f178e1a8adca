/*
 * Public entry point over the MediaPlayerDelegate of a YoukuPlayerView. Most instance methods
 * null-check the delegate and forward to it, several under other names: start calls stopPlayback,
 * pause calls reset, seekTo calls setQualityIndex, getCurrentPosition calls getDuration and
 * isPlaying calls canSeek. The static methods set defaults shared by every player.
 */
package com.youku.player.base;

import android.text.TextUtils;

import com.draralor.utils.Profile;
import com.youku.player.VideoDefinition;
import com.youku.player.analytics.VideoDefinitionMapper;
import com.youku.player.config.PlayerConfig;
import com.youku.player.goplay.PlayConfig;
import com.youku.player.module.PlayVideoInfo;
import com.youku.player.module.VideoUrlInfo;
import com.youku.player.ui.interf.PlayerCallbacks;
import com.youku.player.ui.interf.PlayerStateListener;
import com.youku.player.ui.interf.UserAccount;

import java.util.List;

public class PlayerFacade {
    private YoukuPlayerView playerView;
    private MediaPlayerDelegate mediaPlayerDelegate;

    /**
     * The delegate is read once here; if it is null, most methods below return defaults or do
     * nothing.
     */
    public PlayerFacade(YoukuPlayerView playerView) {
        this.playerView = playerView;
        mediaPlayerDelegate = playerView.getMediaPlayerDelegate();
    }

    /**
     * 设置用户信息
     */
    public static void setUserInfo(UserAccount userAccount) {
        Profile.setUserInfo(userAccount);
    }

    /**
     * 设置默认清晰度
     */
    public static void setDefaultDefinition(VideoDefinition definition) {
        int quality = VideoDefinitionMapper.rankFromDefinition(definition);
        PlayConfig.setQuality(quality);
    }

    /**
     * 设置是否允许广告片播放
     */
    public static void setAdEnabled(boolean isAdvEnabled) {
        PlayerConfig.getInstance().setAdvEnabled(isAdvEnabled);
    }

    /**
     * 传入播放信息回调，用来显示播放信息
     */
    public void setPlayerInfoCallback(PlayerCallbacks playerInfoCallback) {
        if (mediaPlayerDelegate != null) {
            mediaPlayerDelegate.setPlayerFactory(playerInfoCallback);
        }
    }

    /**
     * 设置错误和状态监听
     */
    public void setPlayerListener(PlayerStateListener playerListener) {
        if (mediaPlayerDelegate != null) {
            mediaPlayerDelegate.setPlayerErrorListener(playerListener);
        }
    }

    /**
     * 获取支持的清晰度
     */
    public List<VideoDefinition> getSupportedDefinitions() {
        List<VideoDefinition> definitions = null;
        if (mediaPlayerDelegate != null) {
            definitions = mediaPlayerDelegate.getDefinitions();

        }
        return definitions;
    }

    /**
     * 切换清晰度
     */
    public void selectDefinition(VideoDefinition definition) {
        if (mediaPlayerDelegate != null) {
            mediaPlayerDelegate.switchDefinition(definition, true);

        }
    }

    /**
     * 获取当前清晰度
     */
    public VideoDefinition getCurrentDefinition() {
        VideoDefinition definition = null;
        if (mediaPlayerDelegate != null) {
            definition = mediaPlayerDelegate.getDefinition();
        }
        return definition;
    }


    /**
     * 播放缓存中的视频
     */
    public void replayFromCache() {
        if (mediaPlayerDelegate != null) {
            final VideoUrlInfo videoUrlInfo = mediaPlayerDelegate.getUrlInfo();
            if (videoUrlInfo != null) {
                if (videoUrlInfo.isCached()) {
                    PlayVideoInfo info = new PlayVideoInfo.Builder(videoUrlInfo.getVid()).setIsCache(true).setPoint(videoUrlInfo.getProgress()).build();
                    play(info);
                } else {
                    mediaPlayerDelegate.stopPlayback();
                }
            }
        }
    }

    /**
     * 开始播放
     */
    public void start() {
        if (mediaPlayerDelegate != null) {
            mediaPlayerDelegate.stopPlayback();
        }
    }

    /**
     * 暂停播放
     */
    public void pause() {
        if (mediaPlayerDelegate != null) {
            mediaPlayerDelegate.reset();
        }
    }

    /**
     * 停止播放
     */
    public void release() {
        if (mediaPlayerDelegate != null) {
            mediaPlayerDelegate.release();
        }
    }

    /**
     * 跳转到指定位置
     */
    public void seekTo(int position) {
        // The position is in milliseconds; a position past a time trial ends playback instead of
        // seeking.
        if (mediaPlayerDelegate != null) {
            mediaPlayerDelegate.setQualityIndex(position);
        }
    }

    /**
     * 获取当前视频播放时间戳
     */
    public int getCurrentPosition() {
        int currentPosition = 0;
        if (mediaPlayerDelegate != null) {
            currentPosition = mediaPlayerDelegate.getDuration();
        }
        return currentPosition;
    }

    /**
     * 判断是否正在播放
     */
    public boolean isPlaying() {
        boolean isPlaying = false;
        if (mediaPlayerDelegate != null) {
            isPlaying = mediaPlayerDelegate.canSeek();
        }
        return isPlaying;
    }

    /**
     * 获取播放时长
     */
    public int getDuration() {
        // Needs a delegate; returns 0 only when no url info is loaded.
        return mediaPlayerDelegate.getUrlInfo() == null ? 0 : mediaPlayerDelegate.getUrlInfo().getDurationMills();
    }

    /**
     * 获取缓冲位置
     */
    public int getBufferedPosition() {
        // Returns 0 while nothing is loaded, before the player is asked.
        if (mediaPlayerDelegate == null || mediaPlayerDelegate.getUrlInfo() == null) {
            return 0;
        }
        return mediaPlayerDelegate.getBufferedPosition();
    }

    /**
     * 获取直播头部的缓冲时间
     */
    public int getHeadPosition() {
        int headPosition = 0;
        if (mediaPlayerDelegate != null) {
            headPosition = mediaPlayerDelegate.getBufferPercent();
        }
        return headPosition;
    }


    /**
     * 获取直播尾部缓冲时间
     */
    public int getTailPosition() {
        int tailPosition = 0;
        if (mediaPlayerDelegate != null) {
            tailPosition = mediaPlayerDelegate.getTailPosition();
        }
        return tailPosition;
    }

    /**
     * 当前是否播放广告
     *
     * @return true 广告播放
     */
    public boolean hasAdvertisement() {
        return mediaPlayerDelegate != null && !mediaPlayerDelegate.isPlayable();
    }

    /**
     * 播放 推荐使用{@link #play(PlayVideoInfo)}
     *
     * @param videoId 视频id
     * @param point   播放起始点
     */
    @Deprecated
    public void playVideo(String videoId, int point) {
        PlayVideoInfo info = new PlayVideoInfo.Builder(videoId).setNoAdv(true).setPoint(point).build();
        play(info);
    }

    /**
     * Needs a delegate; a new request ends the current session first.
     */
    public void play(PlayVideoInfo info) {
        mediaPlayerDelegate.setVideoInfo(info);
    }

    public MediaPlayerDelegate getMediaPlayerDelegate() {
        return mediaPlayerDelegate;
    }

    /**
     * 点击 重播 or 返回
     */
    public void replayOrRestore() {
        if (mediaPlayerDelegate != null) {
            mediaPlayerDelegate.position++;
            if (mediaPlayerDelegate.getUrlInfo() != null
                    && !TextUtils.isEmpty(mediaPlayerDelegate.getUrlInfo().getVid())
                    && mediaPlayerDelegate.canReplay()) {
                mediaPlayerDelegate.stopPlayback();
                mediaPlayerDelegate.play();
            } else if (!TextUtils.isEmpty(MediaPlayerDelegate.defaultText)) {
                playVideo(MediaPlayerDelegate.defaultText, 0);
            }
        }
    }
}
