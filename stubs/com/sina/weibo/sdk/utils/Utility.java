// Stand-in for the outside Weibo SDK com.sina.weibo.sdk (not served; another app): its helpers.
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public class Utility {

    /** A new random id. */
    public static String generateGUID() {
        return UUID.randomUUID().toString();
    }
}
