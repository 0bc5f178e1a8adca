/*
 * Logs a failed request as one error message holding the throwable, its stack trace and a
 * separately captured caller stack; a null throwable logs nothing.
 */
package com.youku.net;

import com.draralor.utils.LOG_MODULE;
import com.draralor.utils.SDKLogger;

public class LogUtils {
    public static void fullLog(Throwable e, StackTraceElement[] stackTraceElements) {
        if (e != null) {
            SDKLogger.e(LOG_MODULE.DEFAULT, String.format("请求失败！\n错误原因: \n%s \n 错误堆栈： \n%s \n方法调用栈：\n%s \n", e.toString(), StringUtil.joinArray(e.getStackTrace(), "\n"), StringUtil.joinArray(stackTraceElements, "\n")));
        }
    }
}
