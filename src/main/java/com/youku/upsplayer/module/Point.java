/*
 * Elements of Dvd.point. start is text, so it must be parsed before any arithmetic.
 */
package com.youku.upsplayer.module;

/**
 * A marked point of the video: start in milliseconds, its kind, title and description.
 */
public class Point {
    public String start;
    public String ctype;
    public String title;
    public String desc;
}
