/*
 * Gives every PlayerEventListener callback an empty body, so a processor subclass overrides only
 * the events it handles and inherits no-ops for the rest. The processors here call super in their
 * overrides, which does nothing because these bodies are empty.
 */
package com.youku.player.plugin2;

import com.youku.player.base.PlayerError;
import com.youku.player.module.PayInfo;
import com.youku.player.module.VideoUrlInfo;

public class PlayerAdapter implements PlayerEventListener {
    @Override
    public void onVideoInfoGetting() {

    }

    @Override
    public void onVideoInfoGetted() {

    }

    @Override
    public void onVideoInfo(VideoUrlInfo videoUrlInfo) {

    }

    @Override
    public void onVideoInfoGetFail(int errorCode, String errorMsg) {

    }

    @Override
    public void onStartPlayAd(int adType) {

    }

    @Override
    public void onEndPlayAd(int adType) {

    }

    @Override
    public void onRealVideoStart() {

    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onLoaded() {

    }

    @Override
    public void onBufferPercentUpdate(int percent) {
    }

    @Override
    public void onBufferingUpdate(int buffer) {

    }

    @Override
    public void onCompletion() {

    }

    @Override
    public boolean onError(int what, int extra) {
        // Returns false, as the shown processor override also does; the dispatcher ignores this
        // value anyway.
        return false;
    }

    @Override
    public void onPreparing() {

    }

    @Override
    public void onPrepared() {

    }

    @Override
    public void onSeekComplete() {

    }

    @Override
    public void onVideoSizeChanged(int width, int height) {

    }

    @Override
    public void onVideoPause() {
    }

    @Override
    public void onRelease() {
    }

    @Override
    public void onTimeout() {
    }

    @Override
    public void onCurrentPositionChange(int position) {
    }

    @Override
    public void onNotifyChangeVideoQuality() {

    }

    @Override
    public void onPlayNoRightVideo(PlayerError error) {

    }

    @Override
    public void onNetSpeedChange(int speed) {

    }

    @Override
    public void onNeedPay(String msg, PayInfo payInfo) {

    }
}
