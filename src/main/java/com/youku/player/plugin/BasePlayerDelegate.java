/*
 * Base of a play source's delegate: a subclass fills sourceName and sourceId and implements
 * initialization and error handling. getSite returns sourceName, which stays null until a subclass
 * sets it.
 */
package com.youku.player.plugin;

import android.content.Context;

import com.youku.player.base.MediaPlayerDelegate;
import com.youku.player.base.PlayerError;

/**
 * The source's handling of play errors and its name in video-info requests
 * (PlayerConfig.sourceFactory).
 */
public abstract class BasePlayerDelegate {
    /** The site sent with each video-info request. */
    protected String sourceName;
    /** The kind of id the source plays by. */
    protected String sourceId;

    public abstract void initialize(Context context);

    public abstract void handlePlayError(MediaPlayerDelegate player, PlayerError error, String vid,
            boolean isTudouAlbum, String playlistCode);

    public abstract void updateErrorCode(PlayerError error);

    public String getSite() {
        return sourceName;
    }
}
