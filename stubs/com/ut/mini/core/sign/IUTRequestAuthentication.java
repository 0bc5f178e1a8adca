// Stand-in for the outside analytics SDK com.ut (not served; an analytics service is not rebuilt):
// the app key its requests are signed with.
package com.ut.mini.core.sign;

public interface IUTRequestAuthentication {
    String getAppkey();
}
