/*
 * Treats a login errno as success only when it equals zero.
 */
package com.meizu.media.video.base.online.data.youku;

public class YKUtil {

    public static boolean ifLoginSuccess(int errno){
        return errno == YKPropertities.YKConst.errnoNormal;
    }

}
