/*
 * Formats one debug line for the SDK log's statistics module from the event type, the client type
 * and, when given, the key's vid, failure flag and message.
 */
package com.youku.upsplayer.util;

import com.draralor.utils.LOG_MODULE;
import com.draralor.utils.SDKLogger;
import com.youku.antitheftchain.interfaces.AntiTheftChainClientType;
import com.youku.upsplayer.data.AntiTheftInfo;
import com.youku.upsplayer.module.AntiTheftChainUtLogType;

/**
 * Writes an anti-theft event to the statistics log.
 */
public class AntiTheftChainUtUtil {
    public static void utlog(AntiTheftChainClientType clientType, AntiTheftChainUtLogType type, AntiTheftInfo info) {
        // A null info drops the whole vid part. Null fields print as "null", for example "
        // vid=null ckeyError=false msg=null".
        SDKLogger.d(LOG_MODULE.UT, "antitheft " + type + " client=" + clientType
                + (info == null ? "" : " vid=" + info.vid + " ckeyError=" + info.ckeyError + " msg=" + info.errorMsg));
    }
}
