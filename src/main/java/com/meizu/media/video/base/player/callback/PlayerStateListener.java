/*
 * Five callbacks that take no arguments and return nothing, so implementers get no player data
 * through them.
 */
package com.meizu.media.video.base.player.callback;

/**
 * Told by OnlinePlayerManager when playback starts, pauses or seeks, so the controller can show the
 * play/pause state and start or stop its progress updates.
 */
public interface PlayerStateListener {
	public void showPlayingState();
	public void showPausedState();
	public void startProgressUpdate();
	public void stopProgressUpdate();
	public void onPlayStarted();
}
