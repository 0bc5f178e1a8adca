/*
 * A search result star entry: a program item plus the list of that star's works, stored and
 * returned by reference.
 */
package com.meizu.media.video.base.online.ui.bean;

import java.util.ArrayList;

public class SearchContentStarBean extends ChannelProgramItemBean {
	private ArrayList<ChannelProgramItemBean> works; // 作品列表

	public ArrayList<ChannelProgramItemBean> getWorks() {
		return works;
	}

	public void setWorks(ArrayList<ChannelProgramItemBean> works) {
		this.works = works;
	}

}
