/*
 * Contract for sources that resolve play information for a video asynchronously and answer through
 * Callback2 with either a VideoUrlInfo or a PlayerError.
 */
package com.youku.player.source;

import com.youku.player.base.PlayerError;
import com.youku.player.module.VideoUrlInfo;

public interface PlaySource {
	
	public void load(Callback2 callback);

	public static interface Callback2 {
		public void onSuccess(VideoUrlInfo videoUrlInfo);
		public void onError(PlayerError error);
	}

}
