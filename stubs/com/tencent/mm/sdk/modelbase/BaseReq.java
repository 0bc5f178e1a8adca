// Stand-in for the outside WeChat SDK com.tencent.mm.sdk (not served; another app): a request to
// WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
