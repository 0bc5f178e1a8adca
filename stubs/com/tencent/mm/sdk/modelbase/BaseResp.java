// Stand-in for the outside WeChat SDK com.tencent.mm.sdk (not served; another app): WeChat's
// answer.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    /**
     * Unlike the WeChat SDK, this stub lacks ERR_COMM, ERR_SENT_FAILED and ERR_UNSUPPORT.
     */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    public int errCode;
}
