/*
 * Contract for one player HTTP exchange: the caller passes a PlayerHttpIntent and a callback to
 * request, and once onSuccess hands the request back, the caller reads the body with getDataString
 * or parse.
 */
package com.youku.player.network;

/**
 * One HTTP request of the player: sent with the settings its intent carries, answered through
 * the callback, its body then read as text or parsed into a bean.
 */
public interface IPlayerHttpRequest {

    /** Told when the answer came (with the request, to read it) or why it did not. */
    interface IHttpRequestCallBack {
        void onSuccess(IPlayerHttpRequest request);

        void onFailed(String reason);
    }

    void request(PlayerHttpIntent intent, IHttpRequestCallBack callBack);

    void cancel();

    String getDataString();

    /** The body parsed as JSON into an object of t's class. */
    <T> T parse(T t) throws NullPointerException;
}
