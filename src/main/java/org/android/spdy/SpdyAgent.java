/*
 * A single mutable static flag that stays false until some caller sets it.
 */
package org.android.spdy;

/**
 * The spdy network layer's switches; debugEnabled turns its log on.
 */
public class SpdyAgent {
    public static boolean debugEnabled = false;
}
