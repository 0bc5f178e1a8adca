package com.meizu.media.video.base.online.data.meizu.entity_mix;

/**
 * 用户行为类型
 *
 */
public class MZBehaviorTypeEnum {
}
