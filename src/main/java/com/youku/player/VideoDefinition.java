/*
 * Fixes the order of the quality constants, since callers rely on each ordinal; inserting or
 * moving one shifts the indexes.
 */
package com.youku.player;

/**
 * The video qualities; each one's ordinal is its quality index (Profile.videoQuality): 0 HD2,
 * 1 HD, 2 standard, 3 automatic, 4 1080p, 5 3GP HD.
 */
public enum VideoDefinition {
    VIDEO_HD2,
    VIDEO_HD,
    VIDEO_STANDARD,
    VIDEO_AUTO,
    VIDEO_1080P,
    VIDEO_3GPHD
}
