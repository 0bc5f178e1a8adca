/*
 * Defines the contract a video player control layer fulfils: subclasses must implement playback
 * transport, episode listing and completion handling, while every other hook is an optional no-op
 * they may override.
 */
package com.meizu.media.video.youku.player.absmethod;

import android.view.MotionEvent;
import android.view.View;

import com.meizu.media.video.base.player.VideoPlayerCommonData;

import java.util.ArrayList;
import java.util.Map;

public abstract class PlayerControlAdapter
{
	/**
	 * Subclasses must implement these six transport operations, since no default behaviour is
	 * given.
	 */
	public abstract void play();
	public abstract void pause();
	public abstract void refresh();
	public abstract void stopPlayback();
	public abstract void seekTo(int msec);
	public abstract void setFullScreen(boolean fullscreen);

	/**
	 * Optional hooks default to empty bodies, so calling one on a subclass that does not override
	 * it has no effect.
	 */
	public void updateLayout(boolean enableInteractiveMode, boolean onlyFromTopActivity){}
	public void setSpeed(int speedMode){}
	public void setDefinition(int definition){}
	public void onSeekStart(){}
	public void onSeekEnd(){}
	public void showControls(){}
	public void hideControls(){}
	public void setPlayWhenReady(boolean playWhenReady){}
	public void setMuted(boolean muted){}
	public void setLoading(boolean isLoading){}
	public void setLocked(boolean lock){}
	public void updateProgress(){}
	public void resetState(){}
	public void dispatchTouch(View v,MotionEvent event){}
	public void onPlayStart(){}
	
	/**
	 * Returns null unless overridden, so callers must check for null before reading sizes.
	 */
	public Map<Integer,Integer> getFormatSizes(){return null;}

	/**
	 * State queries report false by default.
	 */
	public boolean isFullScreen(){return false;}
	public boolean isControlsShowing(){return false;}
	public boolean isDlnaMode(){return false;}
	/**
	 * Null when not overridden.
	 */
	public String getCurrentVideoUrl(){return null;}
	
	public void showPlayerInfo(boolean isFullScreen, boolean isPlaying, String videoTitle, int curPlayedTime, int totalDuration, boolean isBufferring){
		
	}
	
	/**
	 * Abstract, so each subclass must supply its episode list.
	 */
	public abstract ArrayList<VideoPlayerCommonData.PlayInfo> getEpisodes();
	public abstract void onCompletion();

	public void onErrorShown(){}
}
