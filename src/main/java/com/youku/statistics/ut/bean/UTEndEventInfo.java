/*
 * Holds the fields of a playback-end event and flattens them into a string-keyed argument map
 * through getArgsMap. Callers fill the fields with setters; the constructor gives some of them
 * defaults, and the rest stay null until set. getArgsMap then reads every field in one pass. It
 * encodes booleans, drops some keys when they are empty and adds others only when a test id is
 * set, so the map's key set depends on what was filled in.
 */
package com.youku.statistics.ut.bean;

import android.text.TextUtils;

import com.youku.statistics.ut.UTConfig;

import java.util.HashMap;
import java.util.Map;

public class UTEndEventInfo {

	private String play_types;
	private String play_codes;
	private String playlistid;
	private String video_format;
	private String sid;
	private String ev;
	private String token;
	private String oip;
	private String vvreason;
	private String LUCSessionID;
	private String autoPlay;
	private String packageName;
	private String playsdk_version;
	private int testid;
	private boolean istest;
	private String end_play_time;
	private String play_decoding;
	private String complete;
	private String airplay_duration;
	private String startplaytime;
	private String netSpeed;
	private String video_audio_synch;
	private String dns;
	private boolean isFeeView;
	
	private String spm_url;

	/**
	 * Seeds defaults so that the map carries "0", "1", "N/A" or "" rather than null for these
	 * keys. Fields not touched here, such as play_types, sid, token, complete, end_play_time and
	 * dns, stay null until their setters run.
	 */
	public UTEndEventInfo() {

		spm_url = "";

		isFeeView = false;

		vvreason = "";
		LUCSessionID = "";
		autoPlay = "0";
		// Reads UTConfig.sPackageName once, at construction. A later change to that static field
		// does not reach an instance already built; only setPackageName does.
		packageName = UTConfig.sPackageName;
		playsdk_version = "1.1.0";
		testid = 0;
		istest = false;
		play_decoding = "1";

		airplay_duration = "0";
		netSpeed = "N/A";
		video_audio_synch = "0";
	}

	public String getPlay_codes() {
		return play_codes;
	}

	public void setPlay_codes(String play_codes) {
		this.play_codes = play_codes;
	}

	public String getPlay_types() {
		return play_types;
	}

	public void setPlay_types(String play_types) {
		this.play_types = play_types;
	}

	public String getPlaylistid() {
		return playlistid;
	}

	public void setPlaylistid(String playlistid) {
		this.playlistid = playlistid;
	}

	public String getVideo_format() {
		return video_format;
	}

	public void setVideo_format(String video_format) {
		this.video_format = video_format;
	}

	public String getStartplaytime() {
		return startplaytime;
	}

	public void setStartplaytime(String startplaytime) {
		this.startplaytime = startplaytime;
	}

	public boolean isFeeView() {
		return isFeeView;
	}

	public void setFeeView(boolean isFeeView) {
		this.isFeeView = isFeeView;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getEv() {
		return ev;
	}

	public void setEv(String ev) {
		this.ev = ev;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getOip() {
		return oip;
	}

	public void setOip(String oip) {
		this.oip = oip;
	}

	public String getVvreason() {
		return vvreason;
	}

	public void setVvreason(String vvreason) {
		this.vvreason = vvreason;
	}

	public String getLUCSessionID() {
		return LUCSessionID;
	}

	public void setLUCSessionID(String LUCSessionID) {
		this.LUCSessionID = LUCSessionID;
	}

	public String getAutoPlay() {
		return autoPlay;
	}

	public void setAutoPlay(String autoPlay) {
		this.autoPlay = autoPlay;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getPlaysdk_version() {
		return playsdk_version;
	}

	public void setPlaysdk_version(String playsdk_version) {
		this.playsdk_version = playsdk_version;
	}

	public int getTestid() {
		return testid;
	}

	public void setTestid(int testid) {
		this.testid = testid;
	}

	public boolean istest() {
		return istest;
	}

	public void setIstest(boolean istest) {
		this.istest = istest;
	}

	public String getPlay_decoding() {
		return play_decoding;
	}

	public void setPlay_decoding(String play_decoding) {
		this.play_decoding = play_decoding;
	}

	public String getComplete() {
		return complete;
	}

	public void setComplete(String complete) {
		this.complete = complete;
	}

	public String getAirplay_duration() {
		return airplay_duration;
	}

	public void setAirplay_duration(String airplay_duration) {
		this.airplay_duration = airplay_duration;
	}

	public String getEnd_play_time() {
		return end_play_time;
	}

	public void setEnd_play_time(String end_play_time) {
		this.end_play_time = end_play_time;
	}

	public String getNetSpeed() {
		return netSpeed;
	}

	public void setNetSpeed(String netSpeed) {
		this.netSpeed = netSpeed;
	}

	public String getVideo_audio_synch() {
		return video_audio_synch;
	}

	public void setVideo_audio_synch(String video_audio_synch) {
		this.video_audio_synch = video_audio_synch;
	}

	public String getDns() {
		return dns;
	}

	public void setDns(String dns) {
		this.dns = dns;
	}
	
	/**
	 * Builds a new HashMap on every call, so a caller changing it leaves this object untouched.
	 * Fields never set go in as null values, which HashMap accepts.
	 */
	public Map<String, String> getArgsMap() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("spm_url", spm_url);
		map.put("play_types", play_types);
		map.put("play_codes", play_codes);
		map.put("playlistid", playlistid);
		map.put("video_format", video_format);
		map.put("startplaytime", startplaytime);
		// The fee flag is encoded as "1" or "0", whereas istest further down goes through
		// String.valueOf and comes out as "true" or "false".
		map.put("isFeeView", isFeeView ? "1" : "0");
		map.put("sid", sid);
		map.put("ev", ev);
		map.put("token", token);
		map.put("oip", oip);
		map.put("autoPlay", autoPlay);

		// vvreason and LUCSessionID are left out entirely when null or empty, because
		// TextUtils.isEmpty covers both cases. With the "" constructor defaults, neither key
		// appears until a setter gives it text.
		if (!TextUtils.isEmpty(vvreason)) {
			map.put("vvreason", vvreason);
		}
		if (!TextUtils.isEmpty(LUCSessionID)) {
			map.put("LUCSessionID", LUCSessionID);
		}
		// The key is "package", not the field name packageName.
		map.put("package", packageName);
		map.put("playsdk_version", playsdk_version);
		// A testid of 0, the default, means neither testid nor istest is sent. For example, testid
		// 7 with istest true adds "testid"="7" and "istest"="true".
		if (testid != 0) {
			map.put("testid", String.valueOf(testid));
			map.put("istest", String.valueOf(istest));
		}
		map.put("play_decoding", play_decoding);
		map.put("complete", complete);
		map.put("airplay_duration", airplay_duration);
		map.put("end_play_time", end_play_time);
		map.put("netSpeed", netSpeed);
		map.put("video_audio_synch", video_audio_synch);
		map.put("dns", dns);

		return map;
	}
}
