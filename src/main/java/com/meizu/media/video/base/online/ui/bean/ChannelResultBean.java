/*
 * Holds the two column groups of a channel result: a broadcast column of TemplateBroadcastBean
 * lists and a category column of ChannelBean lists, each wrapped in a ChannelColumnBean. Both are
 * null until set.
 */
package com.meizu.media.video.base.online.ui.bean;

import java.util.List;

public class ChannelResultBean {
	private ChannelColumnBean<List<TemplateBroadcastBean>>  broadcast;
	private ChannelColumnBean<List<ChannelBean>>  category;

	public ChannelColumnBean<List<TemplateBroadcastBean>> getBroadcast() {
		return broadcast;
	}

	public void setBroadcast(ChannelColumnBean<List<TemplateBroadcastBean>> broadcast) {
		this.broadcast = broadcast;
	}

	public ChannelColumnBean<List<ChannelBean>> getCategory() {
		return category;
	}

	public void setCategory(ChannelColumnBean<List<ChannelBean>> category) {
		this.category = category;
	}

}
