// Stand-in for the outside analytics SDK com.ut (not served; an analytics service is not rebuilt):
// told of a crash; returns extra fields for the crash report.
package com.ut.mini.crashhandler;

import java.util.Map;

public interface IUTCrashCaughtListner {
    Map<String, String> onCrashCaught(Thread thread, Throwable error);
}
