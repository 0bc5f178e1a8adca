/*
 * Declares an abstract class with no fields or methods.
 */
package com.meizu.media.video.base.player.absmethod;

public abstract class ControllerBase {

}
