/*
 * Three getters that the app implements for the player to read.
 */
package com.youku.player.ui.interf;

/**
 * The signed-in user as the app tells the player: id, sign-in state and cookie.
 */
public interface IUserInfo {
    String getUserID();

    boolean isLogin();

    String getCookie();
}
