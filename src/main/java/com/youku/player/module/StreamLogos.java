/*
 * Holds six integer values read from a JSON object, one for each stream-format key, with a getter
 * and setter for each; the key "3gphd" is stored in trigphd.
 */
package com.youku.player.module;

import org.json.JSONObject;

public class StreamLogos {

	private int trigphd = 0;
	private int hd3 = 0;
	private int flvhd = 0;
	private int flv = 0;
	private int mp4 = 0;
	private int hd2 = 0;

	public StreamLogos() {
	}

	public void init(JSONObject array) {
		// A null object leaves the current values unchanged; optInt gives 0 for a missing or
		// non-numeric key, so absent formats read as 0.
		if (array != null) {
			trigphd = array.optInt("3gphd");
			hd3 = array.optInt("hd3");
			flvhd = array.optInt("flvhd");
			flv = array.optInt("flv");
			mp4 = array.optInt("mp4");
			hd2 = array.optInt("hd2");
		}
	}
	public int getTrigphd() {
		return trigphd;
	}

	public void setTrigphd(int trigphd) {
		this.trigphd = trigphd;
	}

	public int getHd3() {
		return hd3;
	}

	public void setHd3(int hd3) {
		this.hd3 = hd3;
	}

	public int getFlvhd() {
		return flvhd;
	}

	public void setFlvhd(int flvhd) {
		this.flvhd = flvhd;
	}

	public int getFlv() {
		return flv;
	}

	public void setFlv(int flv) {
		this.flv = flv;
	}

	public int getMp4() {
		return mp4;
	}

	public void setMp4(int mp4) {
		this.mp4 = mp4;
	}

	public int getHd2() {
		return hd2;
	}

	public void setHd2(int hd2) {
		this.hd2 = hd2;
	}

}
