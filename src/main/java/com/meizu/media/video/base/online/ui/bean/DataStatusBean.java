/*
 * Carries a request outcome as a String status, a message and an int errorCode, and clear resets
 * all three in place.
 */
package com.meizu.media.video.base.online.ui.bean;

/**
 * Outcome of a request: status "1" is success, anything else a failure; the message and code
 * come from the server's reply.
 */
public class DataStatusBean {
    private String status;
    private String message;
    private int errorCode;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Sets status and message to null and errorCode to 0, the values a new instance starts with,
     * so a cleared bean matches a freshly constructed one.
     */
    public void clear() {
        status = null;
        message = null;
        errorCode = 0;
    }
}
