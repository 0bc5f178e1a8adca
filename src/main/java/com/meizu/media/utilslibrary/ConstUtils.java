/*
 * Enum constants for time and memory units, with no behaviour attached.
 */
package com.meizu.media.utilslibrary;

public class ConstUtils {

    public enum TimeUnit {
        MSEC, SEC, MIN, HOUR, DAY
    }

    public enum MemoryUnit {
        BYTE, KB, MB, GB
    }


}
