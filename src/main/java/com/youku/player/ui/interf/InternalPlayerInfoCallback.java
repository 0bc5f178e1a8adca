/*
 * Gives an empty default body for every method of both IPlayerInfoCallback and IAdInfoCallback.
 * One listener object can therefore receive both player and ad events, and a subclass overrides
 * only the events it cares about. No method here keeps state or forwards calls, so any event a
 * subclass does not override is simply ignored.
 */
package com.youku.player.ui.interf;

import com.youku.player.base.PlayerErrorInfo;
import com.youku.player.module.VideoCacheInfo;
import com.youku.player.module.VideoInfo;

/**
 * 监听基类,可根据业务需求只需要关注自己需要的方法
 */

public class InternalPlayerInfoCallback implements IPlayerInfoCallback,IAdInfoCallback {

  @Override
  public void onVideoInfoGetted(boolean isSuccess, VideoInfo videoInfo) {
  }

  @Override
  public void onBufferingUpdate(int percent) {
  }

  @Override
  public void onPrepared() {
  }

  @Override
  public void onSeekComplete() {
  }

  @Override
  public void onVideoSizeChanged(int width, int height) {
  }

  @Override
  public void onTimeout() {
  }

  @Override
  public void onVideoDefinitionChanged() {
  }

  @Override
  public void OnCurrentPositionChanged(int currentPosition) {
  }

  @Override
  public void onNetSpeedChanged(int netspeed) {  
  }

  @Override
  public void onRealVideoStart() {
  }

  @Override
  public void onLoading() {
  }

  @Override
  public void onLoaded() {
  }

  @Override
  public void onComplete() {
  }

  @Override
  public void onError(int what, PlayerErrorInfo errorInfo) {
  }

  @Override
  public void onDecodeChanged(boolean isHardDecode) {
  }

  /**
   * The ad callbacks come from IAdInfoCallback; joining them into this class lets a single
   * subclass instance serve as both the player listener and the ad listener.
   */
  @Override
  public void onAdBegin(int adindex, boolean isTrueView) {
  }

  @Override
  public void onAdEnd(int adindex) {
  }

  @Override
  public void onAdCountUpdate(int count, int trueViewcount) {
  }

  @Override
  public void needPay(String payInfo) {
  }

  @Override
  public void onStartRenderVideo() {
  }

  @Override
  public void onVideoNeedPassword(int passwordCode) {
  }

  @Override
  public VideoCacheInfo getVideoCacheInfo(String video_id) {
    // Returning null reports that no cached info is available for any video id unless a subclass
    // overrides this method.
    return null;
  }

  @Override
  public void onBufferPercentUpdate(int percent) {
  }

  @Override
  public void onQualitySwitchFinished() {
  }

  @Override
  public void onQualitySwitchFailed() {
  }

}
