/*
 * Called by UpsClient on its worker thread, so an implementation may block. A null result reaches
 * the callback as a null ConnectStat.
 */
package com.youku.upsplayer.network;

import com.youku.upsplayer.data.GetInfoResult;
import com.youku.upsplayer.data.RequestData;

/**
 * Sends a request to the video-info server and returns what came back.
 */
public interface INetworkTask {
    GetInfoResult getData(RequestData requestData);
}
