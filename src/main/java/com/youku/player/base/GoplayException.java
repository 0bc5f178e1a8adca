/*
 * Carries a failed play-info request through the exception path. The values are set after
 * construction through setters and the two public fields, and no constructor passes a message to
 * Exception.
 */
package com.youku.player.base;

import com.youku.player.module.PayInfo;
import com.youku.player.module.VideoUrlInfo;
import com.youku.upsplayer.data.ConnectStat;

/**
 * A failed play-info request as an exception: the error code, the server's note (info), link and
 * message, the HTTP status, the request's statistics, the page to open and, for paid videos, how
 * it can be bought.
 */
public class GoplayException extends Exception {
    /**
     * These are assigned directly by whoever builds the exception and stay null otherwise.
     */
    public PayInfo payInfo;
    public String webUrl;

    /**
     * Codes that are never set read 0, so a zero HTTP status can also mean none was recorded.
     */
    private int errorCode;
    private int httpStatus;
    private String errorInfo;
    private String errorLink;
    private String errorMsg;
    private ConnectStat connectStat;
    private VideoUrlInfo videoUrlInfo;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getHttpStatus() {
        return httpStatus;
    }

    public void setHttpStatus(int httpStatus) {
        this.httpStatus = httpStatus;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getErrorLink() {
        return errorLink;
    }

    public void setErrorLink(String errorLink) {
        this.errorLink = errorLink;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * Returns the set message, or else the server's note, so the note shows until setErrorMsg is
     * called. It returns null only when neither is set.
     */
    @Override
    public String getMessage() {
        return errorMsg != null ? errorMsg : errorInfo;
    }

    public ConnectStat getConnectStat() {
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
