/*
 * Contract for a component that hosts remote playback. startRemotePlay begins from an Activity
 * with a RemotePlayBean, an Intent and a Bundle of arguments, and attachView places the player
 * inside a parent view at a given fit size. Other methods switch full-screen, mini and danmaku
 * display, save state into a Bundle, and pause, resume, stop or release playback.
 */
package com.meizu.media.video.base.player.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.meizu.media.video.base.online.ui.bean.RemotePlayBean;
import com.meizu.media.video.base.player.fragment.MiniPlayerFragment;

public interface RemotePlayHost {
	public void startRemotePlay(Activity context, RemotePlayBean remoteBean,
			Intent i, Bundle args);
	public void attachView(Context context, ViewGroup parent, int fitSize);
	public void saveState(Bundle bundle);
	/**
	 * Registers the collapse callback declared by MiniPlayerFragment.
	 */
	public void setFragmentCallback(MiniPlayerFragment.CollapseListener l);
	public void setFullScreen(boolean full);
	public boolean isFullScreen();
	public void setMiniMode(boolean simple);
	public boolean isMiniMode();
	public void setDanmakuVisible(boolean visible);
	public boolean isDanmakuVisible();
	public void release();
	public void pause();
	public void resume();
	public void stop();
	
	/**
	 * Returns the bean that describes what this host is playing.
	 */
	public RemotePlayBean getPlayBean();
	public void show();
	public void hide();
}
