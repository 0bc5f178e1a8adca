// Stand-in for the outside remote-log SDK com.taobao.tao.log (not served; the service is not
// rebuilt): reads a remote command sent over the push channel. No command is carried out here.
package com.taobao.tao.log;

import android.content.Context;
import android.util.Log;

public class TLogCommandPareser {

    public static void parseCommond(Context context, String command, String dataId, String serviceId) {
        Log.i("TLog", "remote command ignored: " + serviceId + "/" + dataId);
    }
}
