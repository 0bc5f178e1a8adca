// Stand-in for the outside push-channel SDK com.taobao.accs (not served; the service is not
// rebuilt): its log switches.
package com.taobao.accs.utl;

public class ALog {

    private static boolean printLog;
    private static boolean useTlog;

    public static void setPrintLog(boolean print) {
        printLog = print;
    }

    public static void setUseTlog(boolean use) {
        useTlog = use;
    }
}
