/*
 * Holds a single static field shared by every caller; it is null until something assigns it.
 */
package com.youku.statistics.ut.spm.data;

/**
 * The address the lucky-draw page calls back, from the last draw won.
 */
public class SpmCallbackHolder {
    public static String callbackUrl;
}
