/*
 * Declares a generic type with no fields or methods; instances hold no state.
 */
package com.meizu.media.video.base.online.data.weishi.entity;

public class WSBaseEntity<T> {
}
