/*
 * Fans out each player callback to a list of listeners. Every method logs the event under a shared
 * tag, then calls the same method on each listener in list order. The constructor registers the
 * lucky-draw processor and then the ad data processor, so both receive every event, in that order.
 * A listener that throws stops delivery to the listeners after it, since no loop catches
 * exceptions.
 */
package com.youku.player.plugin2;

import com.draralor.utils.LOG_MODULE;
import com.draralor.utils.SDKLogger;
import com.youku.player.base.PlayerError;
import com.youku.player.module.PayInfo;
import com.youku.player.module.VideoUrlInfo;

import java.util.ArrayList;

public class PlayerEventDispatcher implements PlayerEventListener {
    /**
     * Joins the play-flow log module's name and this class name with an underscore.
     */
    private static final String TAG = LOG_MODULE.PLAY_FLOW.getName() + "_" + PlayerEventDispatcher.class.getSimpleName();
    /**
     * Protected and mutable, so a subclass can add listeners; order of insertion is order of
     * delivery.
     */
    protected ArrayList<PlayerEventListener> listeners = new ArrayList<PlayerEventListener>();
    /**
     * Each dispatcher owns its own processor instances, so their per-video state is not shared
     * between dispatchers.
     */
    private final LuckDrawProcessor luckDrawProcessor = new LuckDrawProcessor();
    private final DataTrackProcessor dataTrackProcessor = new DataTrackProcessor();

    public PlayerEventDispatcher() {
        registerProcessors();
    }

    /**
     * Runs from the constructor, so both processors are in place before the first event.
     */
    private void registerProcessors() {
        listeners.add(luckDrawProcessor);
        listeners.add(dataTrackProcessor);
    }

    @Override
    public void onVideoInfoGetting() {
        SDKLogger.d(TAG, "onVideoInfoGetting");
        for (PlayerEventListener listener : listeners)
            listener.onVideoInfoGetting();
    }

    @Override
    public void onVideoInfoGetted() {
        SDKLogger.d(TAG, "onVideoInfoGetted");
        for (PlayerEventListener listener : listeners)
            listener.onVideoInfoGetted();
    }

    @Override
    public void onVideoInfo(VideoUrlInfo videoUrlInfo) {
        // Each listener stores this info, and the processors need it before position, error and
        // release events can produce reports.
        SDKLogger.d(TAG, "onVideoInfoGetted");
        for (PlayerEventListener listener : listeners)
            listener.onVideoInfo(videoUrlInfo);
    }

    @Override
    public void onVideoInfoGetFail(int errorCode, String errorMsg) {
        SDKLogger.d(TAG, "onVideoInfoGetFail");
        for (PlayerEventListener listener : listeners)
            listener.onVideoInfoGetFail(errorCode, errorMsg);
    }

    @Override
    public void onStartPlayAd(int adType) {
        // AdType is logged as an index; the processors shown do not handle ad start or end events.
        SDKLogger.d(TAG, "onStartPlayAD, index=" + adType);
        for (PlayerEventListener listener : listeners)
            listener.onStartPlayAd(adType);
    }

    @Override
    public void onEndPlayAd(int adType) {
        SDKLogger.d(TAG, "onEndPlayAD, index=" + adType);
        for (PlayerEventListener listener : listeners)
            listener.onEndPlayAd(adType);
    }

    @Override
    public void onRealVideoStart() {
        SDKLogger.d(TAG, "onRealVideoStart");
        for (PlayerEventListener listener : listeners)
            listener.onRealVideoStart();
    }

    @Override
    public void onLoading() {
        SDKLogger.d(TAG, "onLoading");
        for (PlayerEventListener listener : listeners)
            listener.onLoading();
    }

    @Override
    public void onLoaded() {
        SDKLogger.d(TAG, "onLoaded");
        for (PlayerEventListener listener : listeners)
            listener.onLoaded();
    }

    @Override
    public void onBufferPercentUpdate(int percent) {
        SDKLogger.d(TAG, "onBufferPercentUpdate" + percent);
        for (PlayerEventListener listener : listeners)
            listener.onBufferPercentUpdate(percent);
    }

    @Override
    public void onBufferingUpdate(int buffer) {
        SDKLogger.d(TAG, "onBufferingUpdate" + buffer);
        for (PlayerEventListener listener : listeners)
            listener.onBufferingUpdate(buffer);
    }

    /**
     * Completion triggers the lucky-draw final report; the ad processor ignores it.
     */
    @Override
    public void onCompletion() {
        SDKLogger.d(TAG, "onCompletion");
        for (PlayerEventListener listener : listeners)
            listener.onCompletion();
    }

    /**
     * Every listener is told of the error, their return values are discarded, and false is always
     * returned.
     */
    @Override
    public boolean onError(int what, int extra) {
        SDKLogger.d(TAG, "onError, what=" + what + " extra=" + extra);
        for (PlayerEventListener listener : listeners)
            listener.onError(what, extra);
        return false;
    }

    @Override
    public void onPreparing() {
        SDKLogger.d(TAG, "onPreparing");
        for (PlayerEventListener listener : listeners)
            listener.onPreparing();
    }

    @Override
    public void onPrepared() {
        SDKLogger.d(TAG, "onPrepared");
        for (PlayerEventListener listener : listeners)
            listener.onPrepared();
    }

    @Override
    public void onSeekComplete() {
        SDKLogger.d(TAG, "onSeekComplete");
        for (PlayerEventListener listener : listeners)
            listener.onSeekComplete();
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        SDKLogger.d(TAG, "onVideoSizeChanged, width=" + width + " height=" + height);
        for (PlayerEventListener listener : listeners)
            listener.onVideoSizeChanged(width, height);
    }

    @Override
    public void onVideoPause() {
        SDKLogger.d(TAG, "onVideoPause");
        for (PlayerEventListener listener : listeners)
            listener.onVideoPause();
    }

    /**
     * On release the lucky-draw processor sends its final report and the ad processor its loss
     * report, both from state set by earlier events.
     */
    @Override
    public void onRelease() {
        SDKLogger.d(TAG, "onRelease");
        for (PlayerEventListener listener : listeners)
            listener.onRelease();
    }

    @Override
    public void onTimeout() {
        SDKLogger.d(TAG, "onTimeout");
        for (PlayerEventListener listener : listeners)
            listener.onTimeout();
    }

    /**
     * Position changes drive both the ad start and end reports and the lucky-draw play-time count,
     * which adds 500 per call whatever the position's value.
     */
    @Override
    public void onCurrentPositionChange(int currentPosition) {
        SDKLogger.d(TAG, "onCurrentPositionChange, currentPosition=" + currentPosition);
        for (PlayerEventListener listener : listeners)
            listener.onCurrentPositionChange(currentPosition);
    }

    @Override
    public void onNotifyChangeVideoQuality() {
        SDKLogger.d(TAG, "onNotifyChangeVideoQuality");
        for (PlayerEventListener listener : listeners)
            listener.onNotifyChangeVideoQuality();
    }

    @Override
    public void onPlayNoRightVideo(PlayerError error) {
        SDKLogger.d(TAG, "onPlayNoRightVideo");
        for (PlayerEventListener listener : listeners)
            listener.onPlayNoRightVideo(error);
    }

    @Override
    public void onNetSpeedChange(int speed) {
        SDKLogger.d(TAG, "onNetSpeedChange, speed=" + speed);
        for (PlayerEventListener listener : listeners)
            listener.onNetSpeedChange(speed);
    }

    /**
     * The message is logged as a vid, matching the interface's parameter name.
     */
    @Override
    public void onNeedPay(String msg, PayInfo payInfo) {
        SDKLogger.d(TAG, "needPay, vid=" + msg + " payInfo=" + payInfo);
        for (PlayerEventListener plugin : listeners)
            plugin.onNeedPay(msg, payInfo);
    }
}
