/*
 * Builds signed request URLs for the download API. init collects device and app identifiers into
 * initData. getStatisticsParameter then appends those identifiers to a path, together with a
 * timestamp and an MD5 signature over method, path, timestamp and NEWSECRET. getDownloadURL and
 * getVideoDownloadDetailUrl put a domain in front and add request-specific parameters. init must
 * run before any URL is built, otherwise StringBuilder appends the text "null" in place of the
 * shared parameters.
 */
package com.youku.service.download.utils;

import android.text.TextUtils;

import com.draralor.utils.Logger;
import com.draralor.utils.Util;
import com.download.other.BaseApplication;
import com.youku.analytics.data.Device;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class URLContainer {

	public static final String METHOD_GET = "GET";
	public static final String METHOD_POST = "POST";

	public static final String NEWSECRET = "YOUR_API_SECRET";
	private static final String SECRET_TYPE = "md5";

	/**
	 * Mutable, but YOUKU_DOMAIN copied its value during class initialisation. Reassigning this
	 * field therefore changes download URLs only, not the detail URL.
	 */
	public static String YOUKU_DOWNLOAD_DOMAIN = "http://openapi.mobile.youku.com";

	public static final String YOUKU_DOMAIN = YOUKU_DOWNLOAD_DOMAIN;

	/**
	 * Offset in seconds added to the device clock when stamping requests. For example, 5000 ms
	 * local time with an offset of -2 gives _t_ = 3.
	 */
	public static long TIMESTAMP = 0L;

	public static String initData = null;

	/** 构建所有接口共用的统计参数 **/
	public static void init() {
		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append("pid=").append(BaseApplication.Wireless_pid);
		// guid is left out entirely when empty rather than sent blank.
		if (!TextUtils.isEmpty(Device.guid)) {
			urlBuilder.append("&guid=").append(Device.guid);
		}
		// Only the MAC is URL-encoded. A null or empty MAC gives an empty mac= value, while a null
		// imei is appended as the text "null".
		urlBuilder.append("&mac=").append(URLEncoder(Device.mac));
		urlBuilder.append("&imei=").append(Device.imei);
		urlBuilder.append("&ver=").append(BaseApplication.versionName);
		initData = urlBuilder.toString();
		Logger.d("URLContainer#statistic", initData);
	}

	/**
	 * 加入静态校验参数并且获取URL的通用方法
	 * 
	 * @param reqType
	 *            HTTP接口的请求方法，如：GET、POST
	 * @param url
	 *            没有域名的URL
	 * @return "经过签名校验后的URL"
	 */
	public static String getStatisticsParameter(String reqType, String url) {
		long localTime = System.currentTimeMillis();
		long triggerTime = localTime / 1000 + TIMESTAMP;
		String _t_ = String.valueOf(triggerTime);
		// The signed text is method:path:timestamp:key, e.g.
		// GET:/openapi-wireless/videos/abc/v3:3: followed by NEWSECRET. The query string is not
		// part of it, so the path passed in must be the same one that is appended below.
		String numRaw = reqType + ":" + url + ":" + _t_ + ":" + NEWSECRET;
		String _s_ = Util.md5(numRaw);
		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append(url).append("?");
		// Every later parameter starts with & because initData begins with pid= and supplies the
		// first pair after the question mark.
		urlBuilder.append(initData);
		urlBuilder.append("&_t_=").append(_t_);
		urlBuilder.append("&e=").append(SECRET_TYPE);
		urlBuilder.append("&_s_=").append(_s_);
		// operator and network are optional and are omitted when empty.
		if (!TextUtils.isEmpty(Device.operator))
			urlBuilder.append("&operator=").append(Device.operator);
		if (!TextUtils.isEmpty(Device.network))
			urlBuilder.append("&network=").append(Device.network);
		return urlBuilder.toString();
	}

	/**
	 * 缓存的下载接口地址
	 * 
	 * @param videoid
	 * @param format
	 * @param language
	 * @return
	 */
	public static String getDownloadURL(String videoid, int format, String language) {
		String fm = "";
		// 按请求的清晰度列出需要的格式
		switch (format) {
		case 1:
			fm = "&format=1,5";
			break;
		case 2:
			fm = "&format=2";
			break;
		case 7:
			fm = "&format=1,5,7";
			break;
		case 8:
			fm = "&format=1,5,7,8";
			break;
		default:
			fm = "&format=5";
			break;
		}

		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append(YOUKU_DOWNLOAD_DOMAIN);
		urlBuilder.append(getStatisticsParameter(METHOD_GET, "/openapi-wireless/videos/" + videoid + "/download"));
		// The language parameter is always present, with an empty value when language is null or
		// empty.
		urlBuilder.append(fm).append("&language=").append(TextUtils.isEmpty(language) ? "" : language);
		urlBuilder.append("&ctype=20&did=").append(Device.gdid);
		urlBuilder.append("&point=1");
		String downloadURL = urlBuilder.toString();
		Logger.d("Download_getDownloadURL()", downloadURL);

		return downloadURL;
	}

	/**
	 * 视频下载详情的接口地址
	 * 
	 * @param videoid
	 * @return
	 */
	public static String getVideoDownloadDetailUrl(String videoid) {
		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append(YOUKU_DOMAIN).append(
				getStatisticsParameter(METHOD_GET, "/openapi-wireless/videos/" + videoid + "/v3"));
		String ret = urlBuilder.toString();
		Logger.d("Download_getVideoDownloadDetailUrl()", ret);
		return ret;
	}

	/**
	 * Returns "" for null or empty input and for an encoding failure, so the result is never null.
	 */
	public static String URLEncoder(String value) {
		String result = "";
		if (value != null && value.length() != 0) {
			try {
				result = URLEncoder.encode(value, "UTF-8");
			} catch (UnsupportedEncodingException e) {

			} catch (NullPointerException e) {
			}
		}
		return result;
	}
}
