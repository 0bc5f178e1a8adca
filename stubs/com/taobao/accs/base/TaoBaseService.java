// Stand-in for the outside push-channel SDK com.taobao.accs (not served; the service is not
// rebuilt): the base of a service that receives a channel service's data. No data arrives here.
package com.taobao.accs.base;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.HashMap;

public abstract class TaoBaseService extends Service {

    /** Extra details of an event. */
    public static class ExtraInfo extends HashMap<String, String> {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public abstract void onData(String serviceId, String dataId, String userId, byte[] data, ExtraInfo info);

    public abstract void onBind(String serviceId, int errorCode, ExtraInfo info);

    public abstract void onUnbind(String serviceId, int errorCode, ExtraInfo info);

    public abstract void onSendData(String serviceId, String dataId, int errorCode, ExtraInfo info);

    public abstract void onResponse(String serviceId, String dataId, int errorCode, byte[] response, ExtraInfo info);
}
