/*
 * Carries the fields of a playback-start event and flattens them into a string-keyed map through
 * getArgsMap. Setters fill the fields before the map is built; the constructor defaults some, and
 * the rest stay null. The map uses the same keys and omission rules as UTEndEventInfo for the
 * shared fields. It adds ctype, p2pVersion, isp2p and intrIP, and has no timing or completion
 * keys.
 */
package com.youku.statistics.ut.bean;

import android.text.TextUtils;

import com.youku.statistics.ut.UTConfig;

import java.util.HashMap;
import java.util.Map;

public class UTStartEventInfo {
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
	private String play_decoding;
	private String ctype;
	private String p2pVersion;
	private boolean isp2p;
	private String intrIP;
	private String spm_url;
	private boolean isFeeView;

	/**
	 * Defaults keep autoPlay, play_decoding, playsdk_version, vvreason, LUCSessionID, spm_url and
	 * p2pVersion non-null. ctype, intrIP, sid, token, play_types and the other identity fields
	 * stay null until set.
	 */
	public UTStartEventInfo() {

		spm_url = "";
		isFeeView = false;

		vvreason = "";
		LUCSessionID = "";
		autoPlay = "0";
		// Read once at construction. Later changes to UTConfig.sPackageName do not reach this
		// instance; setPackageName does.
		packageName = UTConfig.sPackageName;
		playsdk_version = "1.1.0";
		testid = 0;
		istest = false;
		play_decoding = "1";
		p2pVersion = "";
		isp2p = false;
	}

	public String getSpm_url() {
		return spm_url;
	}

	public void setSpm_url(String spm_url) {
		this.spm_url = spm_url;
	}

	public String getPlay_types() {
		return play_types;
	}

	public void setPlay_types(String play_types) {
		this.play_types = play_types;
	}

	public String getPlay_codes() {
		return play_codes;
	}

	public void setPlay_codes(String play_codes) {
		this.play_codes = play_codes;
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

	public boolean getIsFeeView() {
		return isFeeView;
	}

	public void setIsFeeView(boolean isFeeView) {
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

	public boolean getIstest() {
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

	public String getCtype() {
		return ctype;
	}

	public void setCtype(String ctype) {
		this.ctype = ctype;
	}

	public String getP2pVersion() {
		return p2pVersion;
	}

	public void setP2pVersion(String p2pVersion) {
		this.p2pVersion = p2pVersion;
	}

	public boolean isp2p() {
		return isp2p;
	}

	public void setIsp2p(boolean isp2p) {
		this.isp2p = isp2p;
	}

	public String getIntrIP() {
		return intrIP;
	}

	public void setIntrIP(String intrIP) {
		this.intrIP = intrIP;
	}

	/**
	 * Returns a new map on each call. Unset fields go in as null values.
	 */
	public Map<String, String> getArgsMap() {
		Map<String, String> map = new HashMap<String, String>();

		map.put("spm_url", spm_url);
		map.put("play_types", play_types);
		map.put("play_codes", play_codes);
		map.put("playlistid", playlistid);
		map.put("video_format", video_format);
		// isFeeView here and isp2p below become "1" or "0". istest is written differently, as
		// "true" or "false".
		map.put("isFeeView", isFeeView ? "1" : "0");
		map.put("sid", sid);
		map.put("ev", ev);
		map.put("token", token);
		map.put("oip", oip);
		// These keys are omitted rather than sent blank when null or empty. With the "" defaults,
		// they are absent unless a setter provides text.
		if (!TextUtils.isEmpty(vvreason)) {
			map.put("vvreason", vvreason);
		}
		if (!TextUtils.isEmpty(LUCSessionID)) {
			map.put("LUCSessionID", LUCSessionID);
		}
		map.put("autoPlay", autoPlay);
		// The key "package" holds packageName.
		map.put("package", packageName);
		map.put("playsdk_version", playsdk_version);
		// testid and istest are sent together, and only for a nonzero testid. For example, testid
		// 3 with istest false adds "3" and "false".
		if (testid != 0) {
			map.put("testid", String.valueOf(testid));
			map.put("istest", String.valueOf(istest));
		}
		map.put("play_decoding", play_decoding);
		map.put("ctype", ctype);
		// p2pVersion is sent on every call, as "" by default, unlike vvreason, which is dropped
		// when empty.
		map.put("p2pVersion", p2pVersion);
		map.put("isp2p", isp2p ? "1" : "0");
		map.put("intrIP", intrIP);

		return map;
	}
}
