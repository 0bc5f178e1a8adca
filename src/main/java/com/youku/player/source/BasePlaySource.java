/*
 * Base for play sources that holds the requested PlayVideoInfo for the subclasses' load methods.
 */
package com.youku.player.source;

import com.youku.player.module.PlayVideoInfo;

public abstract class BasePlaySource implements PlaySource{
    protected PlayVideoInfo playVideoInfo;

    public BasePlaySource(PlayVideoInfo playVideoInfo) {
        this.playVideoInfo = playVideoInfo;
    }
}
