/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

public class MZColumnThemeEntity {
}
