/*
 * Declares a type with no fields or methods, so instances carry nothing.
 */
package com.meizu.media.video.base.online.data.meizu.entity_v3;

public class MZChannelTabV3Entity {
}
