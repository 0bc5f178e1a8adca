/*
 * Handles push data for the "motu-remote" service, which AccsReceiver maps to this class. The
 * payload is decoded as UTF-8 and passed, with its data id and service id, to the remote-log
 * command parser using the application context. The bind, unbind, send and response callbacks only
 * write debug log lines.
 */
package com.youku.player;

import com.draralor.utils.LOG_MODULE;
import com.draralor.utils.SDKLogger;
import com.taobao.accs.base.TaoBaseService;
import com.taobao.tao.log.TLogCommandPareser;

import java.io.UnsupportedEncodingException;

public class AccsTLogService extends TaoBaseService {


    private static final LOG_MODULE logModule = LOG_MODULE.ACCS;

    @Override
    public void onData(String serviceId, String dataId, String userId, byte[] data, ExtraInfo info) {
        // A null payload is ignored without any log.
        if (data != null) {
            String msg = null;
            try {
                // UTF-8 support is required on every Java platform, so the empty catch is not
                // expected to run.
                msg = new String(data, "utf-8");
            } catch (UnsupportedEncodingException e) {

            }
            // Data for any other service id is decoded and then dropped.
            if ("motu-remote".equals(serviceId)) {
                TLogCommandPareser.parseCommond(getApplicationContext(), msg, dataId, serviceId);
            }
        }
    }

    @Override
    public void onBind(String serviceId, int errorCode, ExtraInfo extraInfo) {
        SDKLogger.d(logModule, "com.youku.player.AccsTLogService.onBind: serviceId = [" + serviceId + "], errorCode = [" + errorCode + "], info = [" + extraInfo + "]");
    }

    @Override
    public void onUnbind(String serviceId, int errorCode, ExtraInfo extraInfo) {
        SDKLogger.d(logModule, "com.youku.player.AccsTLogService.onUnbind: serviceId = [" + serviceId + "], errorCode = [" + errorCode + "], info = [" + extraInfo + "]");
    }

    @Override
    public void onSendData(String serviceId, String dataId, int errorCode, ExtraInfo extraInfo) {
        SDKLogger.d(logModule, "com.youku.player.AccsTLogService.onSendData: serviceId = [" + serviceId + "], dataId = [" + dataId + "], errorCode = [" + errorCode + "], info = [" + extraInfo + "]");
    }

    @Override
    public void onResponse(String serviceId, String dataId, int errorCode, byte[] bytes, ExtraInfo extraInfo) {
        SDKLogger.d(logModule, "com.youku.player.AccsTLogService.onResponse: serviceId = [" + serviceId + "], dataId = [" + dataId + "], errorCode = [" + errorCode + "], response = [" + bytes + "], info = [" + extraInfo + "]");

    }

}
