/*
 * Holds two strings for showing a play error, set and read through plain accessors with no checks,
 * so either may be null.
 */
package com.youku.player.base;

/**
 * A play error as the app shows it: its text and the page that explains it.
 */
public class PlayerErrorInfo {
    private String errDesc;
    private String webUrl;

    public String getErrDesc() {
        return errDesc;
    }

    public void setErrDesc(String errDesc) {
        this.errDesc = errDesc;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }
}
