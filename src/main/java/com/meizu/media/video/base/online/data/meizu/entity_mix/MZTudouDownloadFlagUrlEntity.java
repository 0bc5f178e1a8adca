/*
 * Public fields hold a URL, its domain and its secret string.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

public class MZTudouDownloadFlagUrlEntity {
	public String url;
	public String domain;
	//url's secret
	public String secretStr;
}
