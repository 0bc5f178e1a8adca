/*
 * Declares the actions a player screen supplies to the controller manager, which calls into it for
 * clicks, state queries and ad handling. It builds on PlayerControlAdapter and gives most methods
 * an empty body or a false or null answer. Eight methods are abstract, among them close, layout
 * mode, the replay state and the switches between float and full views, so a subclass must handle
 * those.
 */
package com.meizu.media.video.youku.player.absmethod;

import android.view.MotionEvent;
import android.view.View;

import com.meizu.media.video.base.player.VideoPlayerCommonData;

import java.util.ArrayList;
import java.util.Map;

/**
 * Player UI actions that the controller manager forwards clicks to.
 */
public abstract class ControllerCallback extends PlayerControlAdapter {
    public abstract void setLayoutMode(int mode);
    public void setSwitchMode(int mode){}


    /**
     * Returns null unless overridden; ControllerManager.getBitrateMap passes this value on
     * unchanged.
     */
    public  Map<Integer, Integer> getPlayerStateMap(){ return null;}
    /**
     * Returns null by default. ControllerManager.getVideoId substitutes "" only when no callback
     * is set, so its callers can still receive this null.
     */
    public String getVideoId(){ return null;}
    public void updateStatus(boolean isAutoTime, boolean isAdvTime,
                             String points, int duration, int currentPosition, boolean bCompleted){}
    public void  setVipFreeMode(boolean isVipFree){}
    public void setControlsVisible(boolean isShow, boolean isShowAD){}

    public boolean isAdShowing(){ return false;}

    public void   showNetworkTips(){}

    public void   hideAllPanels2(){}

    public void   share(){}

    public void   resetTimer(){}

    /**
     * ControllerManager passes its own online flag here as the mute value, not a value toggled
     * from the current state.
     */
    public void   setAdVolumeState(boolean isMute){}

    public void    skipAdvance(){}

    public void   showAdDetails(){}

    public void   addFavorite(){}

    public void   setTopBar(boolean isShow){};

    //控制面板是否显示
    public boolean isControllerShowing(){return false;} ;
    //全屏
    public void   setLandscape(boolean land){} ;
    //是否需要进度框
    public boolean isLoading(){return false;} ;

    public void   hideAllPanels(){};
    public void   showAllPanels(){};
    public void   setTimerInterval(int type){};

    public void    openNetworkSettings(){}

    public void    onControllerTouch(View view, MotionEvent ev){}

    /**
     * Called when the window's close control is clicked (CLOSE_WINDOWN in ControllerManager).
     */
    public abstract void onClose();

    public  void   setCurrentPosition(int pos){}

    /**
     * ControllerManager calls this with true for both the replay tip and the play tip, and after a
     * seek to the end.
     */
    public abstract void setReplayState(boolean isShow);

    public abstract void switchFullFromFloat();

    public abstract void switchToFloat();

    public abstract void playNext();

    public abstract ArrayList<VideoPlayerCommonData.PlayInfo> getAdDataList();

    /**
     * 进入对应的页面
     */
    public abstract void showMoreVideos();

    public void  jumpBrowser(){}

    public void onTipCancel(){}

    public void onRestTipClosed(){}

    //弹幕是否默认打开
    public boolean isDanmakuOpen(){ return false;}

    public void setDanmakuEnabled(boolean enabled){}

}
