/*
 * Minimal player control surface: pause, playing state, int position and duration, and video size.
 */
package com.meizu.media.video.base.player.control;

public interface PlaybackController {

	public void setVideoSize(int width, int height);
	public void pause();
	public boolean isPlaying();
	public int getPosition();
	public int getDuration();
}
