/*
 * A lazily created singleton that stands in for a RemotePlayHost, forwarding each interface call
 * to the held player when one is set and ignoring the call otherwise. While no player is held, the
 * boolean queries answer false and getPlayBean answers null, so callers can use the proxy without
 * null checks. closePlayer ends the forwarding by releasing the player and then dropping it.
 */
package com.meizu.media.video.base.player.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.meizu.media.video.base.online.ui.bean.RemotePlayBean;
import com.meizu.media.video.base.player.control.RemotePlayHost;
import com.meizu.media.video.base.player.fragment.MiniPlayerFragment;

public class PlayerProxy implements RemotePlayHost {
    
    /**
     * Created on first use by init and never reset in this class.
     */
    private static PlayerProxy instance;
    /**
     * The host that every call is forwarded to; while it is null, every call is a no-op.
     */
    private RemotePlayHost player;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized void init() {
        if (instance==null) {
            instance = new PlayerProxy();
        }
    }

    /**
     * Goes through the synchronized init on every call, so each lookup takes the class lock even
     * after the instance exists.
     */
    public static PlayerProxy getInstance() {
        init();
        return instance;
    }

    @Override
    public boolean isFullScreen() {
        // Short-circuits on a missing player, giving false instead of a NullPointerException.
        return player!=null&&player.isFullScreen();
    }
    
    @Override
    public boolean isMiniMode() {
        return player!=null&&player.isMiniMode();
    }
    
    @Override
    public boolean isDanmakuVisible() {
        return player!=null&&player.isDanmakuVisible();
    }
    
    @Override
    public void setFullScreen(boolean fullScreen) {
        if (player!=null) {
            player.setFullScreen(fullScreen);
        }
    }
    
    @Override
    public void saveState(Bundle outState) {
        if (player!=null) {
            player.saveState(outState);
        }
    }
    
    @Override
    public void attachView(Context context, ViewGroup parent, int leftMarginInPx) {
        if (player!=null) {
            player.attachView(context, parent, leftMarginInPx);
        }
    }
    
    @Override
    public void release() {
        if (player!=null) {
            player.release();
        }
    }
    
    @Override
    public void pause() {
        if (player!=null) {
            player.pause();
        }
    }
    
    @Override
    public void resume() {
        if (player!=null) {
            player.resume();
        }
    }
    
    @Override
    public void stop() {
        if (player!=null) {
            player.stop();
        }
    }

    @Override
    public void startRemotePlay(Activity context, RemotePlayBean tv, Intent intent, Bundle extras) {
        if (player!=null) {
            player.startRemotePlay(context, tv, intent, extras);
        }
    }

    @Override
    public void setMiniMode(boolean miniMode) {
        if (player!=null) {
            player.setMiniMode(miniMode);
        }
    }
    
    @Override
    public void setDanmakuVisible(boolean visible) {
        if (player!=null) {
            player.setDanmakuVisible(visible);
        }
    }
    
    @Override
    public void setFragmentCallback(MiniPlayerFragment.CollapseListener listener) {
        if (player!=null) {
            player.setFragmentCallback(listener);
        }
    }

    @Override
    public RemotePlayBean getPlayBean() {
        return player!=null ? player.getPlayBean() : null;
    }

	@Override
	public void show() {
		if (player!=null) {
			player.show();
        }
	}

	@Override
	public void hide() {
		if (player!=null) {
			player.hide();
        }
	}


    /**
     * Releases the current player and drops it, so later calls are ignored.
     */
    public void closePlayer() {
        // Release must run before the field is cleared; in the reverse order the null check in
        // release would skip the call and the player would never be released.
        release();
        player = null;
    }

    /**
     * Shows the player again after the page had collapsed it.
     */
    public void restoreFromCollapse() {
        show();
    }

}
