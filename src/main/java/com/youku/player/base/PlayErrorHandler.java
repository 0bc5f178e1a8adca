/*
 * Handles play errors from the source factory: handlePlayError runs the onErrorPre hook, the pay
 * notification and a toast for code -2001, then the onErrorPost hook, so subclasses can act before
 * and after. updateErrorCode writes the code into the shared static defaultId.
 */
package com.youku.player.base;

import android.content.Context;

import com.draralor.utils.LOG_MODULE;
import com.draralor.utils.SDKLogger;
import com.youku.player.analytics.JsonHelper;
import com.youku.player.plugin.BasePlayerDelegate;
import com.youku.player.module.PayInfo;
import com.youku.statistics.IrVideoTracker;

public class PlayErrorHandler extends BasePlayerDelegate{
    public PlayErrorHandler() {
        sourceName="1";
        sourceId = "vid";
    }

    @Override
    public void handlePlayError(final MediaPlayerDelegate player, final PlayerError error, String vid, boolean isTudouAlbum, String playlistCode) {
        // Both hooks are empty here and run even for codes that need no handling.
        this.onErrorPre(player, error);
        this.notifyPayRequired(player, error);

        SDKLogger.d(LOG_MODULE.PLAY_FLOW, error.getErrorCode() + ": " + error.getErrorMessage());
        if (error.getErrorCode() == -2001) {
            JsonHelper.showToast("该视频仅对好友有效");
        }

        this.onErrorPost(player, error);
    }

    public void onErrorPre(MediaPlayerDelegate player, PlayerError error) {
    }

    public void onErrorPost(MediaPlayerDelegate player, PlayerError error) {
    }

    @Override
    public void updateErrorCode(PlayerError error){
        // Stores the code as a decimal string; MediaPlayerDelegateImpl passes defaultId to
        // onPlayError as the error id, and sendVideoView resets it to "200".
        MediaPlayerDelegate.defaultId = Integer.toString(error.getErrorCode());
    }

    /**
     * Acts only on codes -3001 and -3007. It reports the last requested vid from defaultText, not
     * the vid passed to handlePlayError, and skips the call when the player has no eventHandler.
     */
    void notifyPayRequired(MediaPlayerDelegate player, PlayerError error) {
        if (error.getErrorCode() == -3001 || error.getErrorCode() == -3007) {
            PayInfo payInfo = error.payInfo;
            if (player.eventHandler != null) {
                player.eventHandler.onPayResult(MediaPlayerDelegate.defaultText, payInfo);
            }
        }
    }

    @Override
    public void initialize(Context context) {
        IrVideoTracker.init(context, "YOUR_TRACKER_ID", "sample-app");

    }

}
