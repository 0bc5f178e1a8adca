/*
 * Describes a failed play-info request as plain data filled in by setters. Unlike GoplayException
 * it is not thrown, and it may also hold the exception behind the failure.
 */
package com.youku.player.base;

import com.youku.player.module.PayInfo;
import com.youku.player.module.VideoUrlInfo;
import com.youku.upsplayer.data.ConnectStat;

/**
 * Why the video's play info could not be had: the error code (the server's, or the HTTP status),
 * its note, link and message, the HTTP status, the request's statistics and, for paid videos,
 * how it can be bought.
 */
public class PlayerError {
    public PayInfo payInfo;

    private int errorCode;
    /**
     * Starts at 200, so getHttpCode reports 200 until setResponseCode is called. The error code,
     * by contrast, starts at 0.
     */
    private int responseCode = 200;
    private String errorNote;
    private String errorLink;
    private String errorMessage;
    private Exception exception;
    private ConnectStat connectStat;
    private VideoUrlInfo videoUrlInfo;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /** The HTTP status of the request. */
    public int getHttpCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public String getErrorNote() {
        return errorNote;
    }

    public void setErrorNote(String errorNote) {
        this.errorNote = errorNote;
    }

    public String getErrorLink() {
        return errorLink;
    }

    public void setErrorLink(String errorLink) {
        this.errorLink = errorLink;
    }

    /** The message, else the server's note. */
    public String getErrorMessage() {
        // Falls back to the note when no message was set, and returns null only when both are
        // unset.
        return errorMessage != null ? errorMessage : errorNote;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public Exception getException() {
        return exception;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    /** How the request went, for the error report. */
    public ConnectStat getExtraInfo() {
        // Returns the statistics stored by setConnectStat; the getter and setter names differ but
        // share this one field.
        return connectStat;
    }

    public void setConnectStat(ConnectStat connectStat) {
        this.connectStat = connectStat;
    }

    public VideoUrlInfo getVideoUrlInfo() {
        return videoUrlInfo;
    }

    public void setVideoUrlInfo(VideoUrlInfo videoUrlInfo) {
        this.videoUrlInfo = videoUrlInfo;
    }
}
