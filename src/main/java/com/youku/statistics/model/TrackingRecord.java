/*
 * Holds one tracking record's status, count, page name, duration in milliseconds and label, and
 * turns them into JSON through fastjson's field-based FIELDS config.
 */
package com.youku.statistics.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializeConfig;

public class TrackingRecord {
	
	/** Field-based, as the fields have no getters; one for every record and event. */
	static final SerializeConfig FIELDS = new SerializeConfig(true);

	private int status = 0;
	private int count = 0;
	private String pageName;
	private long durationMs;
	private String label;
	
	public void setStatus(int status) {
		this.status = status;
	}
	public void setPageName(String pageName) {
		this.pageName = pageName;
	}
	public void setDurationMs(long durationMs) {
		this.durationMs = durationMs;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	
	@Override
	public String toString(){
		// PlaybackEvent.toJsonObject embeds this string, not an object, under content.
		return JSON.toJSONString(this, FIELDS);
	}
	
}
