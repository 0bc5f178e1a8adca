/*
 * Holds one shared compile-time int, so callers that use it build its value into their own code.
 */
package com.meizu.media.video.base.online.data.meizu;

public class MZConstant {
    /** Business type under which the video detail page's comments are kept by the comment service. */
    public static final int COMMENT_BUSINESS_TYPE = 1;
}
