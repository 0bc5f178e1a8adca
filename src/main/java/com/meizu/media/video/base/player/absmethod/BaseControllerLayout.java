/*
 * Abstract RelativeLayout base for player controller views. It passes the three standard view
 * constructors through and gives every setter except setProgress an empty body, so a subclass
 * overrides only the player states it shows and any other call has no effect. setProgress is the
 * single abstract method, so every concrete controller must implement it.
 */
package com.meizu.media.video.base.player.absmethod;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.meizu.media.video.base.player.constant.OnLinePlayerConst;

public abstract class BaseControllerLayout extends RelativeLayout {

    public BaseControllerLayout(Context context) {
        super(context);
    }

    public BaseControllerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseControllerLayout(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Default no-op: callers can invoke any of these setters on any subclass without checking
     * which ones it overrides.
     */
    public void setBtnState(boolean visible) {}

    public void setTimeText(String displayTime) {}

    public void setDiscoverState(boolean visible) {}

    public abstract void setProgress();

    public void setVideoTitle(String title) {}

    public void setFloatToFull(boolean hideBtn) {}

    public void setNeedRecommendState(boolean state) {}

    public void setToken(String token) {}

    public void setLiveMode(boolean isLiveMode) {}

    public void setOnlineVideoplayer() {}

    public void setOnlineFullPlayerControllState() {}

    public void setScreenSensor() {}

    public void setupGameInfoUI(String gameInfo) {}

    public void setShareState(boolean shareState, boolean isShow) {}

    public void setVipFreeEnable() {}

    public void setIsDlnaMode(boolean flag) {}

    public void setIsWifiDeviceExist(boolean flag) {}

    public void setPlayMode(OnLinePlayerConst.PlayCompleteMode playMode) {}

    public void setAdVolumeBtnState(boolean isOpen) {}

    public void setIsUsbAudioMode(boolean isUsbAudioMode){}
}
