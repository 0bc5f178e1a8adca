/*
 * Read-only once built: only the three-argument constructor sets the fields. The no-argument
 * constructor leaves status at 0 and atm and token null.
 */
package com.youku.player.module;

/**
 * The player's custom play info for a video: its status, the ad-time mark (atm) and the token
 * that the play request then carries.
 */
public class PlayerCustomInfo {
    private int status;
    private String atm;
    private String token;

    public PlayerCustomInfo() {
    }

    public PlayerCustomInfo(int status, String atm, String token) {
        this.status = status;
        this.atm = atm;
        this.token = token;
    }

    public int getStatus() {
        return status;
    }

    public String getAtm() {
        return atm;
    }

    public String getToken() {
        return token;
    }
}
