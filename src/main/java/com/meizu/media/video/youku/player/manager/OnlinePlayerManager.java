/*
 * Routes calls from the five player listener interfaces it implements to separate delegates of the
 * same types, so one object can stand in for the whole online player. Every forwarded call checks
 * its delegate for null first. Until setListeners supplies them, commands do nothing, and queries
 * return 0 or false. The playback commands start, pause and release also update the shared static
 * VideoPlayerCommonData.playerState before delegating. The PlayerStateListener gets the matching
 * UI notifications. setFullscreen combines answers from the adv and control delegates to decide
 * whether to forward at all.
 */
package com.meizu.media.video.youku.player.manager;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.meizu.media.video.base.player.VideoPlayerCommonData;
import com.meizu.media.video.base.player.callback.PlayerStateListener;
import com.meizu.media.video.player.listener.AdvListener;
import com.meizu.media.video.player.listener.ControlListener;
import com.meizu.media.video.player.listener.GestureDirection;
import com.meizu.media.video.player.listener.GestureListener;
import com.meizu.media.video.player.listener.PlaybackListener;
import com.meizu.media.video.player.listener.VideoInfo;
import com.meizu.media.video.player.listener.ViewListener;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlinePlayerManager implements AdvListener, PlaybackListener, ViewListener, ControlListener, GestureListener {

    private static String TAG = "OnlineVideoplayer";
    /**
     * Receives UI notifications (playing/paused display, progress updates, play started) and is
     * kept apart from the five delegates below; it is set only through setPlayerListener.
     */
    private PlayerStateListener playerListener = null;
    private ViewListener viewListener = null;
    private GestureListener gestureListener = null;
    private PlaybackListener playbackListener = null;
    private AdvListener advListener = null;
    private ControlListener controlListener = null;

    public void setPlayerListener(PlayerStateListener playerListener1) {
        playerListener = playerListener1;
    }

    /**
     * Replaces all five delegates in one call; passing null for any of them turns that group of
     * forwarded methods into no-ops and makes its queries report 0 or false.
     */
    public void setListeners(ViewListener viewListener1, PlaybackListener playbackListener1, AdvListener advListener1, ControlListener controlListener1, GestureListener gestureListener1) {
        gestureListener = gestureListener1;
        viewListener = viewListener1;
        playbackListener = playbackListener1;
        advListener = advListener1;
        controlListener = controlListener1;

    }

    @Override
    public void play() {
        if (playbackListener != null) {
            playbackListener.play();
        }
    }

    /**
     * Moves the shared state out of a paused state before delegating: ADV_PAUSE becomes
     * ADV_PLAYING and PAUSED becomes PLAYING. Any other state becomes PLAYING only if the delegate
     * already reports playing, and otherwise stays as it was. isPlaying is checked before
     * playbackListener.start(), so it reflects the state before this call.
     */
    @Override
    public void start() {
        Log.d(TAG, "video VideoPlayer start()");
        if (VideoPlayerCommonData.playerState == VideoPlayerCommonData.PlayerState.ADV_PAUSE) {
            VideoPlayerCommonData.playerState = VideoPlayerCommonData.PlayerState.ADV_PLAYING;
        } else if (VideoPlayerCommonData.playerState == VideoPlayerCommonData.PlayerState.PAUSED) {
            VideoPlayerCommonData.playerState = VideoPlayerCommonData.PlayerState.PLAYING;
        } else if (isPlaying()) {
            VideoPlayerCommonData.playerState = VideoPlayerCommonData.PlayerState.PLAYING;
        }

        // The UI is told playback started before the delegate is asked to start.
        if (playerListener != null) {
            playerListener.showPlayingState();
            playerListener.startProgressUpdate();
            playerListener.onPlayStarted();
        }

        if (playbackListener != null) {
            playbackListener.start();
        }
    }

    @Override
    public void pause() {
        // With no playback delegate, or one that refuses to pause, nothing changes: no state
        // update, no UI notification.
        if (!canPause()) {
            return;
        }
        Log.d(TAG, "video pause()");
        // Pausing while already paused returns early, so a repeated pause does not notify the UI
        // or the delegate twice.
        if (VideoPlayerCommonData.playerState == VideoPlayerCommonData.PlayerState.ADV_PAUSE || VideoPlayerCommonData.playerState == VideoPlayerCommonData.PlayerState.PAUSED) {
            return;
        } else if (VideoPlayerCommonData.playerState == VideoPlayerCommonData.PlayerState.ADV_PLAYING) {
            VideoPlayerCommonData.playerState = VideoPlayerCommonData.PlayerState.ADV_PAUSE;
        } else {
            // Every state other than ADV_PLAYING and the two paused states ends up as PAUSED here.
            VideoPlayerCommonData.playerState = VideoPlayerCommonData.PlayerState.PAUSED;
        }

        if (playerListener != null) {
            playerListener.showPausedState();
            playerListener.stopProgressUpdate();
        }

        if (playbackListener != null) {
            playbackListener.pause();
        }
    }

    @Override
    public void stop() {
        if (playbackListener != null) {
            playbackListener.stop();
        }
    }

    @Override
    public void release() {
        // Makes release idempotent: the state is set to RELEASE before the delegate is released,
        // so a second call, even one made from inside the delegate's release, returns here.
        if (VideoPlayerCommonData.playerState == VideoPlayerCommonData.PlayerState.RELEASE) {
            return;
        }

        Log.d(TAG, "video release");
        VideoPlayerCommonData.playerState = VideoPlayerCommonData.PlayerState.RELEASE;

        if (playbackListener != null) {
            playbackListener.release();
        }
    }

    @Override
    public int getDuration() {
        // The size and position queries below all fall back to 0 when no playback delegate is set.
        return playbackListener == null ? 0 : playbackListener.getDuration();
    }


    @Override
    public int getCurrentPosition() {
        return playbackListener == null ? 0 : playbackListener.getCurrentPosition();
    }

    @Override
    public int getBufferPercentage() {
        return playbackListener == null ? 0 : playbackListener.getBufferPercentage();
    }

    @Override
    public int getAudioSessionId() {
        return playbackListener == null ? 0 : playbackListener.getAudioSessionId();
    }

    /**
     * Switches the UI to the playing display and restarts progress updates whatever the current
     * state, but leaves VideoPlayerCommonData.playerState untouched.
     */
    @Override
    public void seekTo(int position) {
        if (playerListener != null) {
            playerListener.showPlayingState();
            playerListener.startProgressUpdate();
        }

        if (playbackListener != null) {
            playbackListener.seekTo(position);
        }
    }

    @Override
    public boolean isPlaying() {
        // False when no playback delegate is set; start() relies on this for its last state
        // branch.
        return playbackListener != null && playbackListener.isPlaying();
    }

    @Override
    public boolean canSeekBackward() {
        return playbackListener != null && playbackListener.canSeekBackward();
    }

    @Override
    public boolean canSeekForward() {
        return playbackListener != null && playbackListener.canSeekForward();
    }

    @Override
    public boolean canPause() {
        // Also used by pause() as its first guard, so a missing delegate blocks pausing entirely.
        return playbackListener != null && playbackListener.canPause();
    }


    @Override
    public void initView(Context context, boolean isAddView) {
        if (viewListener != null) {
            viewListener.initView(context, isAddView);
        }
    }


    @Override
    public void setRootView(ViewGroup root) {
        if (viewListener != null) {
            viewListener.setRootView(root);
        }
    }


    @Override
    public void setVideoInfo(VideoInfo videoinfoinstance) {
        if (viewListener != null) {
            viewListener.setVideoInfo(videoinfoinstance);
        }
    }


    /**
     * Stores a string read from the JSON into the shared instance's playInfo. A JSONException is
     * caught and printed so the view delegate still receives the JSON afterwards.
     */
    @Override
    public void updateVideoInfo(JSONObject json) {
        try {
            VideoPlayerCommonData.getInstance().playInfo = json.getString("");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        if (viewListener != null) {
            viewListener.updateVideoInfo(json);
        }
    }

    @Override
    public void setScreenWidth(int screenWidth) {
        if (viewListener != null) {
            viewListener.setScreenWidth(screenWidth);
        }
    }

    @Override
    public void showLoading() {
        if (viewListener != null) {
            viewListener.showLoading();
        }
    }

    @Override
    public void hideLoading() {
        if (viewListener != null) {
            viewListener.hideLoading();
        }
    }

    @Override
    public void showController() {
        if (viewListener != null) {
            viewListener.showController();
        }
    }

    @Override
    public void hideController() {
        if (viewListener != null) {
            viewListener.hideController();
        }
    }

    /**
     * The adv methods below forward unchanged; they do not touch
     * VideoPlayerCommonData.playerState, which only start, pause and release change here.
     */
    @Override
    public void setAdvInfo(JSONObject adjsonObject) {
        if (advListener != null) {
            advListener.setAdvInfo(adjsonObject);
        }
    }

    @Override
    public void startAdv() {
        if (advListener != null) {
            advListener.startAdv();
        }
    }

    @Override
    public void pauseAdv() {
        if (advListener != null) {
            advListener.pauseAdv();
        }
    }

    @Override
    public void resumeAdv() {
        if (advListener != null) {
            advListener.resumeAdv();
        }
    }

    @Override
    public void stopAdv() {
        if (advListener != null) {
            advListener.stopAdv();
        }
    }

    @Override
    public boolean isAdvPlaying() {
        return advListener != null && advListener.isAdvPlaying();
    }

    /**
     * Ignored until the adv delegate reports playback started, and while the control delegate
     * reports the screen locked. Without an adv delegate, isPlayStarted is false, so nothing is
     * forwarded.
     */
    @Override
    public void setFullscreen(boolean isFullscreen) {
        if (!isPlayStarted() || isScreenLocked()) {
            return;
        }

        if (advListener != null) {
            advListener.setFullscreen(isFullscreen);
        }
    }

    /**
     * Play-started status comes from the adv delegate, not the playback delegate.
     */
    @Override
    public boolean isPlayStarted() {
        return advListener != null && advListener.isPlayStarted();
    }

    @Override
    public boolean isControllerShowing() {
        return controlListener != null && controlListener.isControllerShowing();
    }

    /**
     * False without a control delegate, which lets setFullscreen proceed in that case as long as
     * playback has started.
     */
    @Override
    public boolean isScreenLocked() {
        return controlListener != null && controlListener.isScreenLocked();
    }

    @Override
    public void toggleController() {
        if (controlListener != null) {
            controlListener.toggleController();
        }
    }

    /**
     * The gesture events below are passed straight to the gesture delegate, with no state change
     * or UI notification here.
     */
    @Override
    public void onSeek(int pos, int offset) {
        if (gestureListener != null) {
            gestureListener.onSeek(pos, offset);
        }
    }

    @Override
    public void onSwipe(GestureDirection direction) {
        if (gestureListener != null) {
            gestureListener.onSwipe(direction);
        }
    }

    @Override
    public void onTouch(View view, MotionEvent e1) {
        if (gestureListener != null) {
            gestureListener.onTouch(view, e1);
        }
    }

}
