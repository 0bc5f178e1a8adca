/*
 * Adds no members, so it holds exactly what MZExtendEntity defines.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

public class MZNavEntity extends MZExtendEntity {
}
