/*
 * Declares a type with no fields or methods; its instances hold no data.
 */
package com.meizu.media.video.base.online.data.youku.entity;

public class YKLoginItemEntity {
}
