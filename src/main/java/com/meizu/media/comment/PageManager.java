package com.meizu.media.comment;

/**
 * The host's colours for the comment page footer text, by day and by night.
 */
public interface PageManager {

    int getDayColor();

    int getNightColor();
}
