/*
 * Extends the simple data entity with one extra field holding the newest subscribed video; its
 * getter and setter only read and write that field.
 */
package com.meizu.media.video.base.online.data.meizu.entity_v3;

/**
 * 包含最新订阅视频信息的订阅信息返回结果
 *
 */
public class MZProxySubscriptionSimpleV3Entity extends MZSimpleDataV3Entity {

	private MZNewestSubscribedVideoV3Entity newestSubscribedVideo;

	public MZNewestSubscribedVideoV3Entity getNewsetSubscribeVideo() {
		return newestSubscribedVideo;
	}

	public void setNewsetSubscribeVideo(MZNewestSubscribedVideoV3Entity newsetSubscribeVideo) {
		this.newestSubscribedVideo = newsetSubscribeVideo;
	}	

	
}
