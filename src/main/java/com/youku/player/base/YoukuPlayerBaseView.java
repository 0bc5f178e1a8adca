/*
 * An abstract RelativeLayout base that lists the player operations each concrete view must supply:
 * building a VideoTexture from a Surface, recreating its surface view and returning the new
 * holder, releasing and pausing the player, and showing or hiding danmaku.
 */
package com.youku.player.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.widget.RelativeLayout;

import com.youku.player.vr.VideoTexture;

public abstract class YoukuPlayerBaseView extends RelativeLayout {
	public YoukuPlayerBaseView(Context context) {
		super(context);
	}

	public YoukuPlayerBaseView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public YoukuPlayerBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public abstract VideoTexture createVideoTexture(Surface surface);

	public abstract SurfaceHolder recreateSurfaceView();

	public abstract void releasePlayer();
	
	public abstract void pausePlayback();

	public abstract void setDanmakuIsVisible(boolean isVisible);
	
}
