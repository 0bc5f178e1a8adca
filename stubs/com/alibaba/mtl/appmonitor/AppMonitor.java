// Stand-in for the outside app-monitor SDK com.alibaba.mtl (not served; an analytics service is not
// rebuilt): registers monitor points and takes their records; records are only logged.
package com.alibaba.mtl.appmonitor;

import android.util.Log;

import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.HashSet;
import java.util.Set;

public class AppMonitor {

    private static final String TAG = "AppMonitor";
    private static final Set<String> registered = new HashSet<String>();

    public static synchronized void register(String module, String monitorPoint, MeasureSet measures,
            DimensionSet dimensions) {
        // The measure and dimension sets are dropped here and only the module and point pair is
        // kept, while the SDK keeps them as the point's layout for later records.
        registered.add(module + "/" + monitorPoint);
    }

    static synchronized boolean isRegistered(String module, String monitorPoint) {
        return registered.contains(module + "/" + monitorPoint);
    }

    /** Records of measured values. */
    public static class Stat {
        public static void commit(String module, String monitorPoint, DimensionValueSet dimensions,
                MeasureValueSet measures) {
            if (AppMonitorDelegate.IS_DEBUG) {
                Log.d(TAG, module + "/" + monitorPoint + " " + (dimensions == null ? "{}" : dimensions.getMap())
                        + " " + (measures == null ? "{}" : measures.getMap()));
            }
        }
    }

    /** Records of successes and failures. */
    public static class Alarm {
        public static void commitFail(String module, String monitorPoint, String errorCode, String errorMsg) {
            if (AppMonitorDelegate.IS_DEBUG) {
                Log.d(TAG, module + "/" + monitorPoint + " failed " + errorCode + ": " + errorMsg);
            }
        }
    }
}
