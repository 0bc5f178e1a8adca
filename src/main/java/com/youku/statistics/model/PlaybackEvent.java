/*
 * Collects one playback event's fields through setters and renders them as JSON, either whole via
 * fastjson or as a JSONObject that nests the content record as a JSON string.
 */
package com.youku.statistics.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class PlaybackEvent {

		/**
		 * Has no setter, so every event carries 15.
		 */
		private int eventType = 15;
		private long eventTime;
		private String eventName;
		private long timestamp;
		private String recoId;
		private long duration;
		private TrackingRecord content;
		
		public void setEventTime(long eventTime) {
			this.eventTime = eventTime;
		}

		public void setEventName(String mEventName) {
			this.eventName = mEventName;
		}

		public void setTimestamp(long timestamp) {
			this.timestamp = timestamp;
		}
		
		public void setRecoId(String recoId) {
			this.recoId = recoId;
		}
		
		public void setDuration(long duration) {
			this.duration = duration;
		}

		public TrackingRecord getContent() {
			return content;
		}

		public void setContent(TrackingRecord content) {
			this.content = content;
		}

		@Override
		public String toString(){
			// Uses TrackingRecord's field-based config because this class has no getters for
			// fastjson to read.
			return JSON.toJSONString(this, TrackingRecord.FIELDS);
		}
		
		public JSONObject toJsonObject() {

			JSONObject JO = new JSONObject();
			JO.put("", eventType);
			JO.put("", eventTime);
			JO.put("", eventName);
			JO.put("", timestamp);
			JO.put("recoid", recoId);
			JO.put("duration", duration);
			// content must be set first; a null content throws NullPointerException here.
			JO.put("content", content.toString());

			return JO;
		}

}
