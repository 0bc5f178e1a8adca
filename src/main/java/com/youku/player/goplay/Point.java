/*
 * Unset fields are 0 or null. start is a double, so fractional milliseconds are kept.
 */
package com.youku.player.goplay;

/**
 * A marked point of the video (head, tail, highlight): start in milliseconds, its kind, title and
 * description.
 */
public class Point {
    public double start;
    public String type;
    public String title;
    public String desc;
}
