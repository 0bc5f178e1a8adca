/*
 * Process-wide store for the video player's shared flags and for a per-user, per-video danmaku
 * draft string. One lazily created instance holds the flags as public fields that callers read and
 * write directly. The danmaku methods and isPlaying depend on a PlaybackController2 set through
 * setCallback; until one is set they change nothing, load "" and report false. Drafts are saved in
 * DanmakuCommentStore under the key user name + "_" + the current play item's vid, so user "u1" on
 * vid "42" maps to "u1_42".
 */
package com.meizu.media.video.base.player;

import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.base.online.data.meizu.account.MzAccountBaseManager;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailVideoItemBean;
import com.meizu.media.video.base.player.danmaku.DanmakuCommentStore;
import com.meizu.media.video.base.player.control.PlaybackController2;

import java.util.ArrayList;

public class VideoPlayerCommonData  {
    private  static VideoPlayerCommonData instance = null;

    private PlaybackController2 callback;
    public boolean isFullScreen=false;
    public boolean isPrepared=false;
    public boolean isCompleted=false;
    public boolean isAutoPlay=true;
    public boolean isLive=false;
    public boolean isPaused=false;
    public boolean isNetworkAlerted=false;
    public int errorCount = 0;
    public String currentVideoId = "";
    public long startPosition = 0;
    public String playInfo = "";
    public boolean isDetailPageActive = false;
    public boolean isGotoOtherPage = false;
    public boolean skipLifecycleControl = false;
    /**
     * The first check runs without a lock; createInstance checks again under its lock, so only one
     * instance is ever assigned.
     */
    public  static VideoPlayerCommonData getInstance()
    {
        if (instance==null){
            createInstance();
        }
        return instance;
    }

    public void setCallback(PlaybackController2 mCallback)
    {
        callback=mCallback;
    }

    private  static  synchronized void  createInstance()
    {
        if (instance==null)
            instance=new VideoPlayerCommonData();

    }

    public static enum PlayerState
    {
        ADV_PLAYING,PLAYING,PAUSED,ADV_PAUSE,STOP,ENDED,ERROR,LOADING,CACHEDERROR,MOBILENETWOR,NONETWORK,REPLAY,NOCOPYRIGHT,JUMPBRAWSER,UNKOWN,VIPVIDEOTIP,VIDEONEEDPW,RELEASE,SHOWRESTTIP,VIPVIDEOLOGINTIP
    }
    public  static class PlayInfo
    {
        public int index=-1;
        public String name;
        public String url;
        public boolean isVip=false;
        public boolean isFree=false;
        public ArrayList<String> tags;
    }

    /**
     * Static, so it is shared across the whole process rather than owned by the singleton.
     */
    public static PlayerState playerState;

    private VideoPlayerCommonData()
    {

    }

    /**
     * Nothing is written when there is no play item or no signed-in user name. An unchanged draft
     * is also skipped: the text is compared with what loadDanmaku returns, which saves a database
     * write.
     */
    public void saveDanmaku(String danmuku){
        String userName = getUserName();
        ChannelProgramDetailVideoItemBean.PlayItem playItem = getCurrentPlayItem();
        if(playItem != null && !StringUtils2.isEmpty(userName)){
            if(!StringUtils2.contentEquals(danmuku, loadDanmaku())){
                DanmakuCommentStore.getInstance().saveComment(userName+"_"+ playItem.vid, danmuku);
            }
        }
    }

    /**
     * Returns "" when the key cannot be built. It can return null when the key is built but the
     * store has no row for it.
     */
    public String loadDanmaku(){
        String danmuku = "";
        String userName = getUserName();
        ChannelProgramDetailVideoItemBean.PlayItem playItem = getCurrentPlayItem();
        if(playItem != null && !StringUtils2.isEmpty(userName)){
            danmuku = DanmakuCommentStore.getInstance().loadComment(userName+"_"+ playItem.vid);
        }
        return danmuku;
    }

    /**
     * Deletes the stored draft for the current user and video, under the same conditions as
     * saveDanmaku.
     */
    public void clearDanmaku(){
        ChannelProgramDetailVideoItemBean.PlayItem playItem = getCurrentPlayItem();
        String userName = getUserName();
        if(playItem != null && !StringUtils2.isEmpty(userName)){
            DanmakuCommentStore.getInstance().removeComment(userName+"_"+ playItem.vid);
        }
    }

    private String getUserName(){
        return MzAccountBaseManager.getInstance().getFlymeName();
    }

    /**
     * With no callback registered, every danmaku method sees a null play item and does nothing.
     */
    private ChannelProgramDetailVideoItemBean.PlayItem getCurrentPlayItem(){
        return callback == null? null:callback.getPlayItem();
    }

    public boolean isPlaying() {
        return callback == null? false : callback.isPlaying();
    }
}
