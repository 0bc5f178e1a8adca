// Stand-in for the outside analytics SDK com.ut (not served; an analytics service is not rebuilt):
// signing through the security guard with an app key and an auth code.
package com.ut.mini.core.sign;

public class UTSecurityThridRequestAuthentication implements IUTRequestAuthentication {

    private final String appKey;
    private final String authCode;

    public UTSecurityThridRequestAuthentication(String appKey, String authCode) {
        this.appKey = appKey;
        this.authCode = authCode;
    }

    @Override
    public String getAppkey() {
        return appKey;
    }
}
