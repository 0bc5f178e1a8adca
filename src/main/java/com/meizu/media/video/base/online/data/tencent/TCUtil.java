/*
 * Declares an empty utility class with no members.
 */
package com.meizu.media.video.base.online.data.tencent;

public class TCUtil {
}
