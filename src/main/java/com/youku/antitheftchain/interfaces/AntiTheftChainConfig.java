/*
 * A mutable holder of the values a strategy turns into the anti-theft key. Setters fill it before
 * the key is made. Nothing is validated here, so any string left unset stays null and the context
 * is kept exactly as passed.
 */
package com.youku.antitheftchain.interfaces;

import android.content.Context;

/**
 * What the anti-theft key is made from: the video (userId), the client's address (appKey), the
 * request time in seconds (secret), the caller's code (deviceId) and the device's id (token).
 */
public class AntiTheftChainConfig {
    /**
     * Callers that never set a type count as External.
     */
    private AntiTheftChainClientType clientType = AntiTheftChainClientType.External;
    /**
     * Starts at 0 until setMode is called.
     */
    private int mode;
    private Context context;
    private String userId;
    private String appKey;
    private String secret;
    private String deviceId;
    /**
     * Every getter returns exactly what was set. DefaultChainStrategy concatenates these strings,
     * so a null here becomes the text "null" inside the hashed input.
     */
    private String token;

    public AntiTheftChainClientType getClientType() {
        return clientType;
    }

    public void setClientType(AntiTheftChainClientType clientType) {
        this.clientType = clientType;
    }

    /** The server environment: 0 for the live one. */
    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
