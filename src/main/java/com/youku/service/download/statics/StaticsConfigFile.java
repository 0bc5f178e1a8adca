/*
 * Holds two constants that callers put into the client-info field of statistics events.
 */
package com.youku.service.download.statics;

/**
 * Fixed values of the statistics' client-info field.
 */
public class StaticsConfigFile {
    public static final String WIRELESS_LOGIN_FROM_VALUE = "1";
    public static final String WIRELESS_USER_OPERATE_VALUE = "1";
}
