/*
 * Pairs a body of caller-chosen type T with a cookie string; getBody returns T directly, so
 * callers need no cast.
 */
package com.meizu.media.video.base.online.data.tudou.entity;

public class TDBaseEntity<T> {
    private T body;
    private String cookie;

    public T getBody() {
        return body;
    }

    public void setBody(T body) {
        this.body = body;
    }

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }
}
