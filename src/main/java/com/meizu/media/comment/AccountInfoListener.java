/*
 * Host-supplied source of the signed-in account's details, with logout and token-refresh hooks.
 */
package com.meizu.media.comment;

public interface AccountInfoListener
{
    String getToken();
    long getUid();
    String getName();
    String getIcon();
    void onLogout();
    void refreshToken(boolean forceRefresh);
}
