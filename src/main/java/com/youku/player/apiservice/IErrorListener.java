/*
 * Callbacks for playback errors, failed video-info fetches, and showing or clearing the last
 * error.
 */
package com.youku.player.apiservice;

import com.youku.player.base.GoplayException;

public interface IErrorListener {
	void showLastErr();

	void clearLastErr();

	boolean onError(int what, int extra);
	void onVideoInfoGetFail(GoplayException e);
}
