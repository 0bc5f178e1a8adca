/*
 * Defines the base view for a player control panel as a RelativeLayout whose hooks mostly do
 * nothing by default. A subclass overrides only the clicks and state updates its panel supports.
 * It must implement five methods: the more-videos click, the title setter, the loading and playing
 * state setters, and the no-argument progress refresh. The three boolean queries default to false,
 * so a panel that does not override them reports that its controls are hidden, that no ad is
 * playing and that it is not full screen.
 */
package com.meizu.media.video.youku.player.absmethod;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.meizu.media.video.base.player.widget.BaseWidget;

import org.json.JSONObject;

public abstract class BaseControllerLayout extends RelativeLayout {
    public BaseControllerLayout(Context context) {
        super(context);
    }

    public BaseControllerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseControllerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void onClose() {}

    public void onNetworkSettings() {}

    public void onBack() {}

    public void onCollapse() {}

    public void onExpand() {}

    public void onJumpBrowser() {}

    public void onReplayClick() {}

    public void onNextClick() {}

    public void onShareClick() {}

    public void onVipClick() {}

    public void onSwitchFloatClick() {}

    public abstract void onMoreClick();

    public void onDetailsClick() {}

    public void onFavoriteChanged() {}

    /**
     * The subclass decides how the given string becomes the visible title.
     */
    public abstract void setVideoTitle(String m3uAddress);

    public void setTopBarVisible(boolean visible) {
    }

    public void setTopBarVisibleState(boolean visible) {}

    public void onPlayClick(){}

    public void onPauseClick(){}

    public abstract void setLoadingState(boolean isShow);

    public abstract void setPlayingState(boolean isShow);

    public void setTitleState(String text, boolean isShow) {}

    public void showNetworkTips(){}

    public void onTipsHide(){}

    public void showAdDetails(){}

    public void setLandscape(boolean isLandscape){}

    public void updateVideoInfo(JSONObject videoInfo){}

    /**
     * Receives an explicit progress value; this default drops it, unlike the abstract
     * setProgress() below, which every subclass must supply.
     */
    public void setProgressValue(int newProgress){}

    /**
     * Refresh with no argument, so the subclass reads the current position itself.
     */
    public abstract void setProgress();

    /** The video really starts: definitions and duration are known. */
    public void onBeginPlay() {}

    public void setRecommendInfo(JSONObject recommendInfo){}

    public void setShareState(boolean isShow, boolean isVip){}

    public void setTipText(String text, boolean isShow){}

    public void setAdVolumeBtnState(boolean isMute){}

    //控制面板是否显示
    public boolean isControllerShowing(){return false;}

    /**
     * No-op by default; a panel that changes its controls for USB audio output must override it.
     */
    public void setIsUsbAudioMode(boolean isUsb){}

    public void setNeedRecommendState(boolean isNeed){}

    public void onShare(){}

    public boolean isAdPlaying() { return false;}

    public boolean isFullScreenMode() { return false;}

    public void onNext(){}

    public void onReplay(){}

    public void setPlayerState(int state) { }

    public void setControlsVisible(boolean isShow, boolean animal) { }

    public void onBackPressed() { }

    public void setNativeState(boolean isShow) { }

    public void setOnlineFullPlayerControllState() { }

    public void setVipFreeEnable() {}

    public void bindActivity(Activity activity) { }

    public void setToken(String token) { }

    public void onFavorite() { }

    public void setVipFreeMode(boolean visible) { }

    public void onVrClick(){}

    public void onSwitchFloat(){}

    public void hideControls() {}

    public void setDiscoverMode(boolean isDiscover) {}

    public void hideMiniPanel() {}

    public void onCloseWindow() {}

    public void setOnlineVideoplayer() {}

    public void setBtnState(boolean isEnable){}

    public void setDiscoverState(boolean state){}

    public void onSwitchFull() {}

    public void setFloatToFull(boolean isFloat) {}

    /**
     * This default discards the widget, so a panel that does not override it never shows added
     * widgets.
     */
    public void addWidget(BaseWidget widget) {}
}
