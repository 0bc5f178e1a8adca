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
        // A null payload is dropped without logging.
        if (data != null) {
            String msg = null;
            try {
                // Every Java platform supports UTF-8, so msg is not left null in practice.
                msg = new String(data, "utf-8");
            } catch (UnsupportedEncodingException e) {

            }
            // Only "motu-remote" is handled; it must match the key registered in
            // AccsReceiver.services, or no command reaches TLog.
            if ("motu-remote".equals(serviceId)) {
                TLogCommandPareser.parseCommond(getApplicationContext(), msg, dataId, serviceId);
            }
        }
    }

    @Override
    public void onBind(String s, int i, ExtraInfo extraInfo) {
        SDKLogger.d(logModule, "com.youku.player.AccsTLogService.onBind: serviceId = [" + s + "], errorCode = [" + i + "], info = [" + extraInfo + "]");
    }

    @Override
    public void onUnbind(String s, int i, ExtraInfo extraInfo) {
        SDKLogger.d(logModule, "com.youku.player.AccsTLogService.onUnbind: serviceId = [" + s + "], errorCode = [" + i + "], info = [" + extraInfo + "]");
    }

    @Override
    public void onSendData(String s, String s1, int i, ExtraInfo extraInfo) {
        SDKLogger.d(logModule, "com.youku.player.AccsTLogService.onSendData: serviceId = [" + s + "], dataId = [" + s1 + "], errorCode = [" + i + "], info = [" + extraInfo + "]");
    }

    @Override
    public void onResponse(String s, String s1, int i, byte[] bytes, ExtraInfo extraInfo) {
        // The response array is concatenated by reference, so the log shows its identity, not its
        // bytes.
        SDKLogger.d(logModule, "com.youku.player.AccsTLogService.onResponse: serviceId = [" + s + "], dataId = [" + s1 + "], errorCode = [" + i + "], response = [" + bytes + "], info = [" + extraInfo + "]");

    }

}
