/*
 * Static checks of reply values against WSPropertities.WSConst: the success code, the redirect
 * limit and one error code-message pair.
 */
package com.meizu.media.video.base.online.data.weishi;

import com.meizu.media.utilslibrary.StringUtils2;

public class WSUtil {

    public static boolean ifRetSuccess(int ret){
        return ret == WSPropertities.WSConst.retSuccess;
    }

    /**
     * With a limit of 2, a count of 1 returns false and a count of 2 returns true.
     */
    public static boolean ifMaxRedirectNum(int redirectNum){
        return redirectNum >= WSPropertities.WSConst.maxRedirectNum;
    }

    public static boolean ifUserDelete(int errcode,String msg){
        if(errcode == WSPropertities.WSConst.errcode2004 && StringUtils2.contentEquals(msg, WSPropertities.WSConst.msgWeishiResponseCodeError)){
            return true;
        }else{
            return false;
        }
    }

}
