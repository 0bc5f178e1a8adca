/*
 * A list of videos with a hasNextPage flag; the flag defaults to false, so an object built without
 * setHasNextPage reports no further page.
 */
package com.meizu.media.video.base.online.data.meizu.entity_v3;

import java.util.ArrayList;

public class MZVideoListV3Entity {

	private ArrayList<MZVideoV3Entity>      videoList;
	private  boolean hasNextPage ;


	public ArrayList<MZVideoV3Entity> getVideoList() {
		return videoList;
	}

	public void setVideoList(ArrayList<MZVideoV3Entity> videoList) {
		this.videoList = videoList;
	}

	public boolean isHasNextPage() {
		return hasNextPage;
	}

	public void setHasNextPage(boolean hasNextPage) {
		this.hasNextPage = hasNextPage;
	}
}
