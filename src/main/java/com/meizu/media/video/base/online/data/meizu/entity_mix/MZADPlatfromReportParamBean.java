/*
 * Public-field holder for one ad report request: device and user identifiers, a timestamp,
 * position, content, plan, platform, unit and display-type ids, and a request id.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

public class MZADPlatfromReportParamBean {
	public String imei;
	public String uid;
	public String mzos;
	public String sn;
	public String version;
	public long ts;
	public long position_id;
	public long content_type;
	public long content_id;
	public long plan_id;  //广告计划id
	public long platform_id;
	public long unit_id;  //广告id
	public long display_type;
	public String request_id;
}
