// Stand-in for the outside analytics SDK com.ut (not served; an analytics service is not rebuilt):
// its device id, the utdid of com.ta.utdid2.
package com.ut.device;

import android.content.Context;

public final class UTDevice {

    private UTDevice() {
    }

    public static String getUtdid(Context context) {
        return com.ta.utdid2.device.UTDevice.getUtdid(context);
    }
}
