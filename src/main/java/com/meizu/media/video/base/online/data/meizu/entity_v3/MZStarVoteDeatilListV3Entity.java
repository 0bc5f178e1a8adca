/*
 * Holds a list of star vote data entries with the ints leaveNum and voteLimitNum and a title. The
 * setters enforce no relation between the two ints, both read 0 until set, and the list is kept as
 * the caller's own reference.
 */
package com.meizu.media.video.base.online.data.meizu.entity_v3;

import java.util.List;

public class MZStarVoteDeatilListV3Entity {

	private List<MZStarVoteDataV3Entity> starCpList;
	private int leaveNum;
	private int voteLimitNum;
	private String title;

	public List<MZStarVoteDataV3Entity> getStarCpList() {
		return starCpList;
	}

	public void setStarCpList(List<MZStarVoteDataV3Entity> starCpList) {
		this.starCpList = starCpList;
	}

	public int getLeaveNum() {
		return leaveNum;
	}

	public void setLeaveNum(int leaveNum) {
		this.leaveNum = leaveNum;
	}

	public int getVoteLimitNum() {
		return voteLimitNum;
	}

	public void setVoteLimitNum(int voteLimitNum) {
		this.voteLimitNum = voteLimitNum;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
