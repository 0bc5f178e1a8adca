/*
 * Implements the host's video-player entry point. Setup calls (initData, onInitial, initVideoview,
 * addVideoviewAnchor), playback commands, lifecycle hooks and touch input all go straight to the
 * YoukuVideoPlayer singleton. Listener registration is the one exception: it goes through the
 * PlugingVideoPlayerInfoCallback singleton, so player events reach the host through a relay that
 * drops them while no listener is set. No state is kept in this class.
 */
package com.youku.phone.player.meizu.player;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.meizu.media.video.videolibrary.player.IVideoPlayer;
import com.meizu.media.video.videolibrary.player.IVideoPlayerInfoCallback;

import java.io.InputStream;

import org.json.JSONObject;

public class PluginVideoPlayer implements IVideoPlayer{
    

    private YoukuVideoPlayer getInstance(){
        return YoukuVideoPlayer.getInstance();
    }

    @Override
    public void initData(int statusBarH) {
        getInstance().initData(statusBarH);
    }

    @Override
    public void onInitial(Context context, String userAgent, String versionName) {
        getInstance().onInitial(context, userAgent, versionName);
    }

    /**
     * The streams and class loader are handed over as given, and this class neither reads nor
     * closes them.
     */
    @Override
    public void initVideoview(Context context, InputStream inputStream,
            InputStream sendInputStream, ClassLoader classLoader) {
        getInstance().initVideoview(context, inputStream, sendInputStream, classLoader);
    }

    @Override
    public void addVideoviewAnchor(ViewGroup viewGroup, InputStream waterMarkInputStream) {
        getInstance().addVideoviewAnchor(viewGroup, waterMarkInputStream);
    }

    @Override
    public void setYTPid(boolean isSingle) {
        getInstance().setYTPid(isSingle);
    }

    /**
     * Because registration goes through the relay, the player is always given the same callback
     * object, and replacing the host listener only changes where the relay forwards to.
     */
    @Override
    public void setVideoPlayerListener(IVideoPlayerInfoCallback listener) {
        PlugingVideoPlayerInfoCallback.getPluginInstance().setVideoPlayerListener(listener);
    }

    @Override
    public void setVideoViewSize(int width, int height) {
        getInstance().setVideoViewSize(width, height);
    }

    /**
     * The JSON describing what to play is passed through without being parsed here.
     */
    @Override
    public void playVideo(JSONObject jsonObject) {
        getInstance().playVideo(jsonObject);
    }

    @Override
    public void skipAd() {
        getInstance().skipAd();
    }

    @Override
    public void switchPlayBitrate(int key) {
        getInstance().switchPlayBitrate(key);
    }

    /**
     * Lifecycle events are forwarded one to one, so calling resume, pause and destroy in step with
     * the host's lifecycle is up to the caller.
     */
    @Override
    public void onlifeCycleResume() {
        getInstance().onlifeCycleResume();
    }

    @Override
    public void onlifeCyclePause() {
        getInstance().onlifeCyclePause();
    }

    @Override
    public void onlifeCycleOndestroy() {
        getInstance().onlifeCycleOndestroy();
    }

    @Override
    public void setLibPath(String libPath) {
        getInstance().setLibPath(libPath);
    }

    /**
     * The context given here goes directly to the player's iRinit and is not kept by this class.
     */
    @Override
    public void iRinit(Context mContext) {
        getInstance().iRinit(mContext);
    }

    @Override
    public void iRonResume() {
        getInstance().iRonResume();
    }

    @Override
    public void iRonPause() {
        getInstance().iRonPause();
    }

    @Override
    public void onTouch(View v, MotionEvent event) {
        getInstance().onTouch(v, event);
    }

}
