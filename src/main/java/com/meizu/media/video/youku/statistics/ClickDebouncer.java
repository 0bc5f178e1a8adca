/*
 * Flags a click as a repeat if it comes within 300 ms of the last accepted click, using one static
 * timestamp shared by all callers.
 */
package com.meizu.media.video.youku.statistics;

/**
 * 点击防抖类，防止用户双击同一个控件
 *
 */
public class ClickDebouncer {
    private static  long lastClickTime;

    public static boolean isDoubleClick() {
        long currentClickTime = System.currentTimeMillis();
        boolean isDoubleClickResult = false;
        long detalClickTime = currentClickTime - lastClickTime;
        if (detalClickTime > 300) {
            isDoubleClickResult = false;
            // Rejected clicks leave the timestamp unchanged, so the window always runs from the
            // last accepted click.
            lastClickTime = currentClickTime;
        } else {
            isDoubleClickResult = true;
        }
        return isDoubleClickResult;
    }
}
