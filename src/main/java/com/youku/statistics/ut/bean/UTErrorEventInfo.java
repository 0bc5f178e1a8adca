/*
 * Holds an error-type code and four error strings, for ads and video at two levels each, and turns
 * them into a string map for an error event. Every field starts as "0" or "", so a fresh instance
 * never yields a null value; only a setter called with null can.
 */
package com.youku.statistics.ut.bean;

import java.util.HashMap;
import java.util.Map;

public class UTErrorEventInfo {

	private String error_type;
	private String ad_1level_errs;
	private String ad_2level_errs;
	private String video_1level_errs;
	private String video_2level_errs;

	public UTErrorEventInfo() {
		error_type = "0";
		ad_1level_errs = "";
		ad_2level_errs = "";
		video_1level_errs = "";
		video_2level_errs = "";
	}

	public String getVideo_2level_errs() {
		return video_2level_errs;
	}

	public void setVideo_2level_errs(String video_2level_errs) {
		this.video_2level_errs = video_2level_errs;
	}

	public String getError_type() {
		return error_type;
	}

	public void setError_type(String error_type) {
		this.error_type = error_type;
	}

	public String getAd_1level_errs() {
		return ad_1level_errs;
	}

	public void setAd_1level_errs(String ad_1level_errs) {
		this.ad_1level_errs = ad_1level_errs;
	}

	public String getAd_2level_errs() {
		return ad_2level_errs;
	}

	public void setAd_2level_errs(String ad_2level_errs) {
		this.ad_2level_errs = ad_2level_errs;
	}

	public String getVideo_1level_errs() {
		return video_1level_errs;
	}

	public void setVideo_1level_errs(String video_1level_errs) {
		this.video_1level_errs = video_1level_errs;
	}

	/**
	 * Writes all five keys on every call, one per field, into a new map, with no key skipped for
	 * empty text.
	 */
	public Map<String, String> getArgsMap() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("error_type", error_type);
		map.put("ad_1level_errs", ad_1level_errs);
		map.put("ad_2level_errs", ad_2level_errs);
		map.put("video_1level_errs", video_1level_errs);
		map.put("video_2level_errs", video_2level_errs);
		return map;
	}

}
