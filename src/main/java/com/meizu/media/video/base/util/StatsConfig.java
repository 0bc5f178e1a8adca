/*
 * Plain public static fields with no locking; each stays null until something assigns it.
 */
package com.meizu.media.video.base.util;

/**
 * Ids the usage statistics keep for the life of the process; StatsReporterProxy fills them on
 * first use.
 */
public class StatsConfig {

    public static String uniqueId;

    public static String sessionId;

    public static String packageName;
}
