/*
 * Builds an ups request-failure report on the shared single-thread executor. detect queues
 * runDetect, which fills a dimension and a value model from the format, play way, error code and
 * the optional ConnectStat of the failed request. It then runs the ups, baidu and zhangbei probes
 * in turn and hands both models to UpsDetectAnalyticsAgent.commitPlayErrorDetect. Each run creates
 * its own models, so runs share only the executor.
 */
package com.youku.player.detect;

import com.alibaba.motu.videoplayermonitor.model.MotuMediaType;
import com.alibaba.mtl.appmonitor.util.StringUtils;
import com.youku.player.detect.ipinfo.ProbeResult;
import com.youku.player.detect.model.MotuUpsDetectDim;
import com.youku.player.detect.model.MotuUpsDetectVal;
import com.youku.upsplayer.data.ConnectStat;

import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;

public class UpsDetect extends BaseDetect {
	/**
	 * Hides BaseDetect.TAG with the same value; log() in BaseDetect still uses its own TAG.
	 */
	protected static final String TAG = "UPS_DETECT";

	public void detect(final String format, final String playway, final String error_code,
			final ConnectStat stat) {
		EXECUTORS.execute(new Runnable() {
			@Override
			public void run() {
				try {
					runDetect(format, playway, error_code, stat);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Runs on the executor thread and blocks for the three pings; a null connectStat only skips
	 * the ups request fields.
	 */
	private void runDetect(String format, String playway, String error_code, ConnectStat connectStat) {

		final MotuUpsDetectDim motuUpsDetectDim = new MotuUpsDetectDim();
		final MotuUpsDetectVal motuUpsDetectVal = new MotuUpsDetectVal();
		
		motuUpsDetectDim.unix_timestamp = String.valueOf(System.currentTimeMillis());
		log("unix_timestamp:"+motuUpsDetectDim.unix_timestamp);
		motuUpsDetectDim.playWay = "net";
		motuUpsDetectDim.videoFormat = format;
		motuUpsDetectDim.playWay = playway;
		log("playWay:"+motuUpsDetectDim.playWay);
		log("videoFormat:"+motuUpsDetectDim.videoFormat);
		
		
		// mediaType, videoPlayType and playerCore are fixed here: VOD's value, "cdn" and "0".
		motuUpsDetectDim.mediaType = String.valueOf(MotuMediaType.VOD.getValue());
		log("mediaType:"+motuUpsDetectDim.mediaType);
		
		motuUpsDetectDim.videoPlayType = "cdn";
		log("videoPlayType:"+motuUpsDetectDim.videoPlayType);
		
		motuUpsDetectDim.playerCore = "0";
		log("playerCore:"+motuUpsDetectDim.playerCore);
		
		motuUpsDetectDim.errorCode = error_code;
		log("errorCode:"+motuUpsDetectDim.errorCode);
		
		if(connectStat != null){
			motuUpsDetectDim.ups_url = connectStat.url;
			motuUpsDetectDim.ups_responseCode = String.valueOf(connectStat.response_code);
			motuUpsDetectVal.ups_conn_speed = connectStat.connect_time;
			// Total time is connect plus read time, e.g. 120 ms connect and 300 ms read give
			// ups_speed 420.
			motuUpsDetectVal.ups_speed = connectStat.connect_time + connectStat.read_time;
			log("ups_url:"+motuUpsDetectDim.ups_url);
			log("ups_responseCode:"+motuUpsDetectDim.ups_responseCode);
			log("ups_conn_speed:"+motuUpsDetectVal.ups_conn_speed);
			log("ups_speed:"+motuUpsDetectVal.ups_speed);
			// Flattens the response headers as key:value;value; plus a space and " | " per entry,
			// e.g. key X with values a and b adds "X:a;b;  | ". Entries with blank keys are
			// dropped, and a key with null values adds "X: | ".
			if (connectStat.header != null && !connectStat.header.isEmpty()) {
                StringBuilder headers = new StringBuilder();
                Iterator<Entry<String, List<String>>> it = connectStat.header
                        .entrySet().iterator();
                Entry<String, List<String>> entry;
                while (it.hasNext()) {
                    entry = it.next();
                    if (StringUtils.isNotBlank(entry.getKey())) {
                        String key = entry.getKey();
                        headers.append(key).append(":");
                        List<String> values = entry.getValue();
                        if (values != null) {
                            for (String value : values) {
                                headers.append(value);
                                headers.append(";");
                            }
                            headers.append(" ");
                        }
                        headers.append(" | ");
                    }
                }
                motuUpsDetectDim.ups_responseHeader = headers.toString();
                log("ups_responseHeader:"+motuUpsDetectDim.ups_responseHeader);
			}
			
		}
		
		// ping ups
		ProbeResult pingUps = getUpsPing();
		// The ups probe fills the k_ fields: getHost() in k_url, reachability in k_requestHeader,
		// elapsed ms in k_responseHeader.
		if (pingUps != null) {
			final String upsResult = pingUps.getHost();
			final boolean upsReachable = pingUps.isSuccess();
			final long upsTotalTime = pingUps.getElapsedMillis();
			motuUpsDetectDim.k_url = upsResult;
			motuUpsDetectDim.k_requestHeader = String.valueOf(upsReachable);
			motuUpsDetectDim.k_responseHeader = String.valueOf(upsTotalTime);
			log("ping ups");
			log("upsResult:" + motuUpsDetectDim.k_url);
			log("upsReachable:"
					+ motuUpsDetectDim.k_requestHeader);
			log("upsTotalTime:"
					+ motuUpsDetectDim.k_responseHeader);
		}

		// ping baidu
		ProbeResult pingBaidu = getBaiduPing();
		// The baidu probe fills the cdn_ fields in the same order: getHost(), reachability,
		// elapsed ms.
		if (pingBaidu != null) {
			final String baiduResult = pingBaidu.getHost();
			final boolean baiduReachable = pingBaidu.isSuccess();
			final long baiduTotalTime = pingBaidu.getElapsedMillis();
			motuUpsDetectDim.cdn_url = baiduResult;
			motuUpsDetectDim.cdn_requestHeader = String
					.valueOf(baiduReachable);
			motuUpsDetectDim.cdn_responseHeader = String
					.valueOf(baiduTotalTime);
			log("ping baidu");
			log("baiduResult:" + motuUpsDetectDim.cdn_url);
			log("baiduReachable:"
					+ motuUpsDetectDim.cdn_requestHeader);
			log("baiduTotalTime:"
					+ motuUpsDetectDim.cdn_responseHeader);
		}

		// ping zhangbei
		ProbeResult pingZhangbei = getZhangbeiPing();
		// The zhangbei probe fills ping, traceroute and k_responseCode with getHost(),
		// reachability and elapsed ms.
		if (pingZhangbei != null) {
			final String zhangbeiResult = pingZhangbei.getHost();
			final boolean zhangbeiReachable = pingZhangbei.isSuccess();
			final long zhangbeiTotalTime = pingZhangbei.getElapsedMillis();
			motuUpsDetectDim.ping = zhangbeiResult;
			motuUpsDetectDim.traceroute = String
					.valueOf(zhangbeiReachable);
			motuUpsDetectDim.k_responseCode = String.valueOf(zhangbeiTotalTime);
			log("ping zhangbei");
			log("zhangbeiResult:"
					+ motuUpsDetectDim.ping);
			log("zhangbeiReachable:"
					+ motuUpsDetectDim.traceroute);
			log("zhangbeiTotalTime:"
					+ motuUpsDetectDim.k_responseCode);
		}
			
		// Committed directly after the probes, with no IP lookup, unlike PlayErrorDetect.
		UpsDetectAnalyticsAgent.commitPlayErrorDetect(motuUpsDetectDim, motuUpsDetectVal);
	}
}
