package com.youku.player.module;

/**
 * The downloaded copy of a video that the app offers the player; the plug-in offers none.
 */
public class VideoCacheInfo {
}
