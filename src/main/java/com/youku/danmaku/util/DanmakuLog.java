/*
 * Static wrapper that writes danmaku messages to SDKLogger at debug level under the DANMAKU
 * module.
 */
package com.youku.danmaku.util;

import com.draralor.utils.LOG_MODULE;
import com.draralor.utils.SDKLogger;

public class DanmakuLog {
	private static final LOG_MODULE logModule = LOG_MODULE.DANMAKU;
	
    private static boolean debugEnabled = false;
    
    public static void setDebugEnabled(boolean setting) {
        debugEnabled = setting;
    }
    
    public static void log(String msg) {
        SDKLogger.d(logModule, msg) ;
    }
}
