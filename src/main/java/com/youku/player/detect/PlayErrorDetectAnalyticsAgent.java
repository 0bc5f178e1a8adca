/*
 * Turns a filled play-error model into an AppMonitor stat under module "playsdk" and point
 * "error". The first commit registers the dimension and measure sets; each commit then builds a
 * DimensionValueSet and MeasureValueSet from the model and submits them. The static hasRegister
 * flag is the only shared state and gates registration.
 */
package com.youku.player.detect;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.AppMonitorDelegate;
import com.alibaba.mtl.appmonitor.event.EventType;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.alibaba.mtl.appmonitor.sample.SampleRules;
import com.alibaba.mtl.log.config.Config;
import com.draralor.utils.Logger;
import com.youku.player.detect.model.MotuPlayErrorDetectDim;
import com.youku.player.detect.model.MotuPlayErrorDetectVal;

public class PlayErrorDetectAnalyticsAgent {

	/**
	 * Set before registerDimAndVal runs, so later commits in this process skip registration.
	 */
	public static volatile boolean hasRegister = false;

	public static void commitPlayErrorDetect(
			MotuPlayErrorDetectDim motuPlayerErrorDetectDim,
			MotuPlayErrorDetectVal motuPlayerErrorDetectVal) {

		// Registration runs before the first setDimAndVal so the point is declared with the same
		// names the values use.
		if (!hasRegister) {
			hasRegister = true;
			registerDimAndVal();
		}

		setDimAndVal(motuPlayerErrorDetectDim, motuPlayerErrorDetectVal);
	}

	/**
	 * Declares twenty dimensions and one measure; each name must match a key set in setDimAndVal,
	 * so a new field has to be added in both places.
	 */
	private static void registerDimAndVal() {
		DimensionSet dimensionSet = DimensionSet.create();
		dimensionSet.addDimension("error_time");
		dimensionSet.addDimension("play_format");
		dimensionSet.addDimension("play_lang");
		dimensionSet.addDimension("vid");
		dimensionSet.addDimension("datasource");
		dimensionSet.addDimension("error_code_1");
		dimensionSet.addDimension("error_code_2");
		dimensionSet.addDimension("error_code_3");
		dimensionSet.addDimension("error_extra");
		dimensionSet.addDimension("ups_ping_result");
		dimensionSet.addDimension("zhangbei_ping_result");
		dimensionSet.addDimension("user_ip");
		dimensionSet.addDimension("user_id");
		dimensionSet.addDimension("network");
		dimensionSet.addDimension("operator");
		dimensionSet.addDimension("ccode");
		dimensionSet.addDimension("baidu_ping_result");
		dimensionSet.addDimension("is_vip");
		dimensionSet.addDimension("url_ping_result");
		dimensionSet.addDimension("ua");

		MeasureSet measureSet = MeasureSet.create().addMeasure(
				"play_retry_time");

		AppMonitor.register("playsdk", "error",
				measureSet, dimensionSet);
	}

	private static void setDimAndVal(
			MotuPlayErrorDetectDim motuPlayerErrorDetectDim,
			MotuPlayErrorDetectVal motuPlayerErrorDetectVal) {
		DimensionValueSet dvs = DimensionValueSet.create();
		dvs.setValue("error_time", motuPlayerErrorDetectDim.error_time);
		dvs.setValue("play_format", motuPlayerErrorDetectDim.play_format);
		dvs.setValue("play_lang", motuPlayerErrorDetectDim.play_lang);
		dvs.setValue("vid", motuPlayerErrorDetectDim.vid);
		dvs.setValue("datasource", motuPlayerErrorDetectDim.datasource);
		dvs.setValue("error_code_1", motuPlayerErrorDetectDim.error_code_1);
		dvs.setValue("error_code_2", motuPlayerErrorDetectDim.error_code_2);
		dvs.setValue("error_code_3", motuPlayerErrorDetectDim.error_code_3);
		dvs.setValue("error_extra", motuPlayerErrorDetectDim.error_extra);
		// Each probe dimension packs three model fields as result;reachable;totaltime, e.g. a
		// reachable probe taking 35 ms ends in ";true;35".
		dvs.setValue("ups_ping_result",
				motuPlayerErrorDetectDim.ups_ping_result + ";"
						+ motuPlayerErrorDetectDim.ups_ping_reachable + ";"
						+ motuPlayerErrorDetectDim.ups_ping_totaltime);
		dvs.setValue("zhangbei_ping_result",
				motuPlayerErrorDetectDim.zhangbei_ping_result + ";"
						+ motuPlayerErrorDetectDim.zhangbei_ping_reachable
						+ ";" + motuPlayerErrorDetectDim.zhangbei_ping_totaltime);
		dvs.setValue("user_ip", motuPlayerErrorDetectDim.user_ip);
		dvs.setValue("user_id", motuPlayerErrorDetectDim.user_id);
		dvs.setValue("network", motuPlayerErrorDetectDim.network);
		dvs.setValue("operator", motuPlayerErrorDetectDim.operator);
		dvs.setValue("ccode", motuPlayerErrorDetectDim.ccode);
		dvs.setValue("baidu_ping_result",
				motuPlayerErrorDetectDim.baidu_ping_result + ";"
						+ motuPlayerErrorDetectDim.baidu_ping_reachable + ";"
						+ motuPlayerErrorDetectDim.baidu_ping_totaltime);
		dvs.setValue("is_vip", motuPlayerErrorDetectDim.is_vip);
		dvs.setValue("url_ping_result",
				motuPlayerErrorDetectDim.url_ping_result + ";"
						+ motuPlayerErrorDetectDim.url_ping_reachable + ";"
						+ motuPlayerErrorDetectDim.url_ping_totaltime);
		dvs.setValue("ua", motuPlayerErrorDetectDim.ua);

		MeasureValueSet mvs = MeasureValueSet.create();
		// play_retry_time is the only measure; the retry count given to detect passes through as
		// its numeric value.
		mvs.setValue("play_retry_time", motuPlayerErrorDetectVal.play_retry_time);

		// Module and point names must equal those passed to AppMonitor.register above.
		AppMonitor.Stat.commit("playsdk",
				"error", dvs, mvs);
		// Debug output after the commit: each line logs the negation of one check, namely
		// Config.isNotDisAM(), whether STAT events are open, AppMonitorDelegate.IS_DEBUG, and
		// whether this stat is sampled for the same module, point and dimensions.
		Logger.d("detect_debug", (!Config.isNotDisAM())+"");
		Logger.d("detect_debug", (!EventType.STAT.isOpen())+"");
		Logger.d("detect_debug", (!AppMonitorDelegate.IS_DEBUG)+"");
		Logger.d("detect_debug", (SampleRules.checkSampled(EventType.STAT,
                    "playsdk" ,
                    "error",
                    dvs.getMap()) ? false:true)+ "");
		
	}
}
