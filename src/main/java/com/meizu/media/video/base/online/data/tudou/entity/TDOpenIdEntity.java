/*
 * Holds four values, the ptoken, stoken and tudouId strings and an int status, each stored and
 * returned unchanged.
 */
package com.meizu.media.video.base.online.data.tudou.entity;

public class TDOpenIdEntity {
    private String ptoken;
    /**
     * An int that reads 0 until setStatus is called, so an unset status and a status of 0 look the
     * same.
     */
    private int status;
    private String stoken;
    private String tudouId;

    public String getPtoken() {
        return ptoken;
    }

    public void setPtoken(String ptoken) {
        this.ptoken = ptoken;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStoken() {
        return stoken;
    }

    public void setStoken(String stoken) {
        this.stoken = stoken;
    }

    public String getTudouId() {
        return tudouId;
    }

    public void setTudouId(String tudouId) {
        this.tudouId = tudouId;
    }
}
