/*
 * Declares a generic type with no fields or methods; instances hold no state.
 */
package com.meizu.media.video.base.online.data.meizu.entity_v3;

public class MZMultiResultV3Entity<T> {
}
