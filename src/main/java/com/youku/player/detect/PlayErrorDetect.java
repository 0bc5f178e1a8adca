/*
 * Collects a playback-error report off the caller's thread. detect queues runDetect on the shared
 * single-thread executor, which copies the error details into a dimension object and probes the
 * ups, baidu, zhangbei and error hosts in sequence. It then fetches IP info and commits the report
 * through PlayErrorDetectAnalyticsAgent. The dimension and value objects are created fresh per run
 * and handed to the fetch callback, which commits whether the lookup succeeds or fails.
 */
package com.youku.player.detect;

import android.text.TextUtils;

import com.draralor.utils.Profile;
import com.youku.analytics.data.Device;
import com.youku.player.detect.ipinfo.IpInfo;
import com.youku.player.detect.ipinfo.ProbeResult;
import com.youku.player.detect.model.MotuPlayErrorDetectDim;
import com.youku.player.detect.model.MotuPlayErrorDetectVal;
import com.youku.player.detect.tools.IpInfoFetcher;

public class PlayErrorDetect extends BaseDetect {

	/**
	 * Variant for player error callbacks: the three int codes are reported, and error_url is
	 * passed as empty, so the last probe falls back to the default host.
	 */
	public void detect(final String vid, final String format,
			final String datasource, final String lang, final String ccode,
			final int what, final int arg1, final int arg2, final String extra,
			final int retryTime, final String user_id) {
		EXECUTORS.execute(new Runnable() {
			@Override
			public void run() {
				// Catching here keeps any exception from runDetect from escaping the executor
				// task; it is only printed.
				try {
					runDetect(vid, format, datasource, lang, ccode, what, arg1,
							arg2, extra, retryTime, user_id, "");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Variant for URL-level errors: the three codes are reported as "0", user_id as empty, and the
	 * host of error_url is probed.
	 */
	public void detect(final String vid, final String format,
			final String datasource, final String lang, final String ccode,
			final String extra, final int retryTime, final String error_url) {
		EXECUTORS.execute(new Runnable() {
			@Override
			public void run() {
				try {
					runDetect(vid, format, datasource, lang, ccode, 0, 0, 0,
							extra, retryTime, "", error_url);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Blocking work: four pings run one after another on the executor thread, so the report waits
	 * for their total time before the IP lookup starts.
	 */
	private void runDetect(String vid, String format, String datasource,
			String lang, String ccode, int what, int arg1, int arg2,
			String extra, int retryTime, String user_id, String error_url) {

		// Declared final so the anonymous callback below can set user_ip and commit both objects
		// after the fetch returns.
		final MotuPlayErrorDetectDim motuPlayerErrorDetectDim = new MotuPlayErrorDetectDim();
		final MotuPlayErrorDetectVal motuPlayerErrorDetectVal = new MotuPlayErrorDetectVal();

		// Wall-clock milliseconds when the detection runs on the executor, which can be later than
		// the error itself if earlier tasks were queued.
		motuPlayerErrorDetectDim.error_time = String.valueOf(System
				.currentTimeMillis());
		motuPlayerErrorDetectDim.ccode = ccode;
		motuPlayerErrorDetectDim.vid = vid;
		motuPlayerErrorDetectDim.play_format = format;
		motuPlayerErrorDetectDim.datasource = datasource;
		motuPlayerErrorDetectDim.play_lang = lang;
		motuPlayerErrorDetectDim.error_code_1 = String.valueOf(what);
		motuPlayerErrorDetectDim.error_code_2 = String.valueOf(arg1);
		motuPlayerErrorDetectDim.error_code_3 = String.valueOf(arg2);
		motuPlayerErrorDetectDim.error_extra = extra;
		motuPlayerErrorDetectDim.ua = Profile.User_Agent;

		// ping ups
		ProbeResult pingUps = getUpsPing();
		// A null probe, where PingTask could not be created, leaves the three ups fields unset,
		// yet the agent still concatenates them into its ups_ping_result dimension.
		if (pingUps != null) {
			final String upsResult = pingUps.getHost();
			final boolean upsReachable = pingUps.isSuccess();
			final long upsTotalTime = pingUps.getElapsedMillis();
			motuPlayerErrorDetectDim.ups_ping_result = upsResult;
			motuPlayerErrorDetectDim.ups_ping_reachable = String
					.valueOf(upsReachable);
			motuPlayerErrorDetectDim.ups_ping_totaltime = String
					.valueOf(upsTotalTime);
			log("ping ups");
			log("upsResult:" + motuPlayerErrorDetectDim.ups_ping_result);
			log("upsReachable:" + motuPlayerErrorDetectDim.ups_ping_reachable);
			log("upsTotalTime:" + motuPlayerErrorDetectDim.ups_ping_totaltime);

		}

		// ping baidu
		ProbeResult pingBaidu = getBaiduPing();
		if (pingBaidu != null) {
			final String baiduResult = pingBaidu.getHost();
			final boolean baiduReachable = pingBaidu.isSuccess();
			final long baiduTotalTime = pingBaidu.getElapsedMillis();
			motuPlayerErrorDetectDim.baidu_ping_result = baiduResult;
			motuPlayerErrorDetectDim.baidu_ping_reachable = String
					.valueOf(baiduReachable);
			motuPlayerErrorDetectDim.baidu_ping_totaltime = String
					.valueOf(baiduTotalTime);
			log("ping baidu");
			log("baiduResult:" + motuPlayerErrorDetectDim.baidu_ping_result);
			log("baiduReachable:"
					+ motuPlayerErrorDetectDim.baidu_ping_reachable);
			log("baiduTotalTime:"
					+ motuPlayerErrorDetectDim.baidu_ping_totaltime);
		}

		// ping zhangbei
		ProbeResult pingZhangbei = getZhangbeiPing();
		if (pingZhangbei != null) {
			final String zhangbeiResult = pingZhangbei.getHost();
			final boolean zhangbeiReachable = pingZhangbei.isSuccess();
			final long zhangbeiTotalTime = pingZhangbei.getElapsedMillis();
			motuPlayerErrorDetectDim.zhangbei_ping_result = zhangbeiResult;
			motuPlayerErrorDetectDim.zhangbei_ping_reachable = String
					.valueOf(zhangbeiReachable);
			motuPlayerErrorDetectDim.zhangbei_ping_totaltime = String
					.valueOf(zhangbeiTotalTime);
			log("ping zhangbei");
			log("zhangbeiResult:"
					+ motuPlayerErrorDetectDim.zhangbei_ping_result);
			log("zhangbeiReachable:"
					+ motuPlayerErrorDetectDim.zhangbei_ping_reachable);
			log("zhangbeiTotalTime:"
					+ motuPlayerErrorDetectDim.zhangbei_ping_totaltime);
		}

		// An empty error_url, as from the first detect overload, or an unparsable one yields an
		// empty host, and the fixed fallback host is probed instead.
		String url_host = getDomain(error_url);
		if (TextUtils.isEmpty(url_host)) {
			url_host = "k.player.example";
		}
		// ping url
		ProbeResult pingurl = getOtherUrl(url_host);
		if (pingurl != null) {
			final String urlResult = pingurl.getHost();
			final boolean urlReachable = pingurl.isSuccess();
			final long urlTotalTime = pingurl.getElapsedMillis();
			motuPlayerErrorDetectDim.url_ping_result = urlResult;
			motuPlayerErrorDetectDim.url_ping_reachable = String
					.valueOf(urlReachable);
			motuPlayerErrorDetectDim.url_ping_totaltime = String
					.valueOf(urlTotalTime);
			log("ping url");
			log("urlResult:" + motuPlayerErrorDetectDim.url_ping_result);
			log("urlReachable:" + motuPlayerErrorDetectDim.url_ping_reachable);
			log("urlTotalTime:" + motuPlayerErrorDetectDim.url_ping_totaltime);
		}

		// Network and operator are read from Device's static fields at report time, not at error
		// time.
		motuPlayerErrorDetectDim.network = Device.network;
		motuPlayerErrorDetectDim.operator = Device.operator;
		motuPlayerErrorDetectDim.user_id = user_id;

		motuPlayerErrorDetectVal.play_retry_time = retryTime;
		// The report is committed only from inside this callback, with user_ip set to the IpInfo's
		// string form on success or to empty on failure.
		IpInfoFetcher.fetch(new IpInfoFetcher.IpInfoCallback() {
			@Override
			public void onSuccess(IpInfo bean) {
				motuPlayerErrorDetectDim.user_ip = bean.toString();
				PlayErrorDetectAnalyticsAgent.commitPlayErrorDetect(
						motuPlayerErrorDetectDim, motuPlayerErrorDetectVal);
			}

			@Override
			public void onFailure() {
				motuPlayerErrorDetectDim.user_ip = "";
				PlayErrorDetectAnalyticsAgent.commitPlayErrorDetect(
						motuPlayerErrorDetectDim, motuPlayerErrorDetectVal);
			}
		});
	}
}
