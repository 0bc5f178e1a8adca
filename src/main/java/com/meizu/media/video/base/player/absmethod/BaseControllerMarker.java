/*
 * Empty abstract class with no members; it only declares a type.
 */
package com.meizu.media.video.base.player.absmethod;

public abstract class BaseControllerMarker {
}
