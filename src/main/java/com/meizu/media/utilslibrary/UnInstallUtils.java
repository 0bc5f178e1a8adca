/*
 * Status enum and flags for uninstalling packages, with no methods that use them.
 */
package com.meizu.media.utilslibrary;

/**
 卸载工具类
 */
public class UnInstallUtils {
    private enum UnInstallStatus {
        /**
         * 系统不支持
         */
        NOT_SUPPORT,
        /**
         * 卸载成功
         */
        SUCCESS,
        /**
         * 卸载失败
         */
        FAILED;

        /**
         * Each constant exists once, so this code is shared by every use and starts at -10000.
         */
        private int mErrorCode = -10000;

        protected void setErrorCode(int errorCode) {
            mErrorCode = errorCode;
        }

        public int getErrorCode() {
            return mErrorCode;
        }
    }

    public static boolean uninstalling = false;
    private static boolean running = false;
    private static String lastMessage = "";
}
