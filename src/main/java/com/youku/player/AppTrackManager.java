/*
 * Loads two native libraries and starts the IRMonitor statistics SDK in init, then forwards
 * onResume and onPause to it; each of the three methods returns at once when the public
 * mIsOpenIRMonitor switch is false. init stores the Context in a static field that onResume and
 * onPause later pass to IRMonitor.getInstance, so init is expected to run before them.
 */
package com.youku.player;

import android.content.Context;
import android.text.TextUtils;

import cn.com.iresearch.mapptracker.youtu.IRMonitor;

import com.draralor.utils.Logger;

public class AppTrackManager {
    private static final String AR_APP_KEY = "YOUR_IR_APP_KEY";// 爱瑞AppKey
    /**
     * Shared by all three methods; it stays null until init runs with the switch on.
     */
    private static Context context;// 爱瑞SDK用的

    //是否开启爱瑞统计
    public static boolean mIsOpenIRMonitor = true;

    private static String TAG = "ir_tracker";
    private static String SO_SIMPLE_NAME_1 = "mApptracker_youtu";
    private static String SO_SIMPLE_NAME_2 = "mresearch";
    /**
     * Built as "lib" + simple name + ".so", e.g. libmresearch.so, the file name System.load needs,
     * while System.loadLibrary takes the simple name.
     */
    private static String SO_FULL_NAME_1 = "lib" + SO_SIMPLE_NAME_1 + ".so";
    private static String SO_FULL_NAME_2 = "lib" + SO_SIMPLE_NAME_2 + ".so";

    /**
     * 加载爱瑞so并初始化爱瑞统计
     */
    public static void init(Context context) {
        if (!mIsOpenIRMonitor) {
            return;
        }

        AppTrackManager.context = context;
        Logger.d(TAG, "爱瑞初始化");

        // An empty or null path loads by simple name from the default library search; otherwise
        // the path is joined directly to the file name, so it must end with a separator.
        if (TextUtils.isEmpty(com.draralor.utils.Profile.NATIVE_LIB_PATH)) {
            Logger.d(TAG, "艾瑞so加载路径：默认路径");
            System.loadLibrary(SO_SIMPLE_NAME_1);
            System.loadLibrary(SO_SIMPLE_NAME_2);
        } else {
            Logger.d(TAG, "艾瑞so加载路径：" + com.draralor.utils.Profile.NATIVE_LIB_PATH
                    + SO_FULL_NAME_1);
            System.load(com.draralor.utils.Profile.NATIVE_LIB_PATH
                    + SO_FULL_NAME_1);
            System.load(com.draralor.utils.Profile.NATIVE_LIB_PATH
                    + SO_FULL_NAME_2);
        }
        // The SDK is set up only after both libraries have loaded, with its debug flag taken from
        // Profile.DEBUG.
        IRMonitor.getInstance(AppTrackManager.context).Init(AR_APP_KEY, null, com.draralor.utils.Profile.DEBUG);
    }

    /**
     * 开始爱瑞的统计。
     */
    public static void onResume() {
        if (!mIsOpenIRMonitor) {
            return;
        }
        Logger.d(TAG, "爱瑞：onResume()");
        IRMonitor.getInstance(context).onResume();
    }

    /**
     * 暂停爱瑞的统计。
     */
    public static void onPause() {
        if (!mIsOpenIRMonitor) {
            return;
        }
        Logger.d(TAG, "爱瑞onPause");
        IRMonitor.getInstance(context).onPause();
    }
}
