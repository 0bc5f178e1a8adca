/*
 * Holds one buffering stall: the playback position where it happened and the times buffering
 * started and ended. toString renders it as a comma-separated record.
 */
package com.youku.statistics.ut.bean;

public class UTPlayFlowRateInfo {
	private long playLoadingEndTime;// 播放缓冲结束时间
	private long playLoadingPosition;// 卡顿发生的进度点
	private long playLoadingStartTime;// 播放缓冲开始时间

	public long getPlayLoadingEndTime() {
		return playLoadingEndTime;
	}

	public void setPlayLoadingEndTime(long playLoadingEndTime) {
		this.playLoadingEndTime = playLoadingEndTime;
	}

	public long getPlayLoadingPosition() {
		return playLoadingPosition;
	}

	public void setPlayLoadingPosition(long playLoadingPosition) {
		this.playLoadingPosition = playLoadingPosition;
	}

	public long getPlayLoadingStartTime() {
		return playLoadingStartTime;
	}

	public void setPlayLoadingStartTime(long playLoadingStartTime) {
		this.playLoadingStartTime = playLoadingStartTime;
	}
	
	@Override
	public String toString() {
		// The order is position, then start, then end, unlike the field declaration order. For
		// example, 45000, 1000 and 1800 give "45000,1000,1800".
		String result = String.valueOf(playLoadingPosition);
		result += "," + String.valueOf(playLoadingStartTime);
		result += "," + String.valueOf(playLoadingEndTime);
		
		return result;
	}
	
}
