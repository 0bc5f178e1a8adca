package com.meizu.media.common.utils;

/**
 * Switches the system sets for the video app.
 */
public class SystemUtils {
    /** System property that turns off the recommendations shown when a video ends. */
    static final String PROP_RECOMMEND_DISABLED = "persist.sys.video.recommend_off";

    public static boolean isRecommendDisabled() {
        String value = MiscUtils.getSystemProperty(PROP_RECOMMEND_DISABLED, "unknown");
        return "1".equals(value) || "true".equals(value);
    }
}
