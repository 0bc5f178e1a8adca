/*
 * Receives the outcome of a play URL request, either a resolved VideoUrlInfo or a PlayerError.
 */
package com.youku.player.goplay;

import com.youku.player.base.PlayerError;
import com.youku.player.module.VideoUrlInfo;

public interface PlayUrlCallback {

    void onSuccess(VideoUrlInfo playUrlInfo);

    void onError(PlayerError playerError);
}
