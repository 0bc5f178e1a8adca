/*
 * Groups commands and queries. setPlayState takes an int state, progress and UI updates each have
 * a resume/pause pair, and releaseVideo takes a finishing flag. The remaining methods take no
 * arguments and return booleans, the current PlayItem or the RemotePlayBean.
 */
package com.meizu.media.video.base.player.control;

import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailVideoItemBean;
import com.meizu.media.video.base.online.ui.bean.RemotePlayBean;

/**
 * The player core behind the controllers: play state and progress/UI update switches for
 * VideoPlayerDelegate, release, reset and remote-play queries for ControllerManager, and the
 * state queries that VideoPlayerCommonData and ScreenSwitchUtils read.
 */
public interface PlaybackController2 {
	public void setPlayState(int state);
	public void resumeProgress();
	public void pauseProgress();
	public void resumeUiUpdates();
	public void pauseUiUpdates();
	public void onPlayStarted();
	public void releaseVideo(boolean isFinish);
	public void resetPlayer();
	public RemotePlayBean getRemotePlayBean();
	public boolean isPlayerReady();
	public boolean isRemotePlaying();
	public boolean isRemoteConnected();
	public ChannelProgramDetailVideoItemBean.PlayItem getPlayItem();
	public boolean isPlaying();
	public boolean isPrepared();
	public boolean isFullScreen();
	public boolean isLocked();
}
