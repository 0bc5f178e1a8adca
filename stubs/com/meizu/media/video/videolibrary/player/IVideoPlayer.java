// Stand-in for the host app's interface (the host app com.meizu.media.video is outside code): the
// video player the host drives: set-up, play, bitrate, life cycle, touches. The plug-in's
// PluginVideoPlayer implements it.
package com.meizu.media.video.videolibrary.player;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import java.io.InputStream;
import org.json.JSONObject;

public interface IVideoPlayer {

    void initData(int statusBarH);

    void onInitial(Context context, String userAgent, String versionName);

    void initVideoview(Context context, InputStream inputStream, InputStream sendInputStream, ClassLoader classLoader);

    void addVideoviewAnchor(ViewGroup viewGroup, InputStream waterMarkInputStream);

    void setYTPid(boolean isSingle);

    void setVideoPlayerListener(IVideoPlayerInfoCallback listener);

    void setVideoViewSize(int width, int height);

    void playVideo(JSONObject jsonObject);

    void skipAd();

    void switchPlayBitrate(int key);

    void onlifeCycleResume();

    void onlifeCyclePause();

    void onlifeCycleOndestroy();

    void setLibPath(String libPath);

    void iRinit(Context mContext);

    void iRonResume();

    void iRonPause();

    void onTouch(View v, MotionEvent event);
}
