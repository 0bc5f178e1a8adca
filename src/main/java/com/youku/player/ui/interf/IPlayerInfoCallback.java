/*
 * Defines the callbacks through which a player reports its playback events: video info retrieval,
 * preparation, buffering, seeking, errors, payment and password prompts, and quality switches.
 * Every method but one is a void notification, while getVideoCacheInfo instead asks the listener
 * to supply data for a video id.
 */
package com.youku.player.ui.interf;

import com.youku.player.base.PlayerErrorInfo;
import com.youku.player.module.VideoCacheInfo;
import com.youku.player.module.VideoInfo;

/**
 * 自定义的播放监听
 */
public interface IPlayerInfoCallback {

  /**
   * VideoInfo 获取回调
   * 
   * @param isSuccess
   * @param videoInfo
   */
  public void onVideoInfoGetted(boolean isSuccess, VideoInfo videoInfo);

  public void onBufferingUpdate(int percent);

  public void onPrepared();

  public void onSeekComplete();

  public void onVideoSizeChanged(int width, int height);

  public void onTimeout();

  public void onVideoDefinitionChanged();

  public void OnCurrentPositionChanged(int currentPosition);

  /* 网速变化 */
  public void onNetSpeedChanged(int netspeed);

  public void onRealVideoStart();

  public void onLoading();

  public void onLoaded();

  public void onComplete();

  public void onError(int what,PlayerErrorInfo errorInfo);

  public void onDecodeChanged(boolean isHardDecode);

  public void needPay(String payInfo);
  
  public void onStartRenderVideo();

  public void onVideoNeedPassword(int vidEncrypt);
  
  /**
   * Implementers that keep no cache may return null, as InternalPlayerInfoCallback does.
   */
  public VideoCacheInfo getVideoCacheInfo(String video_id);

  public void onQualitySwitchFinished();

  public void onQualitySwitchFailed();
  
  public void onBufferPercentUpdate(int percent);
}
