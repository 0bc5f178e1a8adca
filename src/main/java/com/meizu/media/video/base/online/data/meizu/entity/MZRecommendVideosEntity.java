/*
 * Declares no members, so an instance carries no data.
 */
package com.meizu.media.video.base.online.data.meizu.entity;

public class MZRecommendVideosEntity {
}
