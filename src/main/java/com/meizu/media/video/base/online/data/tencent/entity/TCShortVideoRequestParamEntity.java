/*
 * Holds the fields that getShortVideoRequestParamStr fills before serializing them to JSON, each
 * with a getter and setter. Most string fields default to empty strings so they serialize as ""
 * when unset. seqNum and video_omgid default to null, and pageNo defaults to 0.
 */
package com.meizu.media.video.base.online.data.tencent.entity;

public class TCShortVideoRequestParamEntity {
	
//	--seq_num  请求序列号
	 private String seqNum;
//	--main_login  账号类型
	 private String main_login="";
//	--openid  登录后用户唯一标识
	 private String openid="";
//	--vuserid  登录后cp平台用户唯一标识
	 private String vuserid="";
//	--vusession 登录后cp平台用户sessionid
	 private String vusession="";
	 private String appid="";
	 //--V_USER_GUID（IMEI）
	 private String imei="";
	 /**
	  * Remains null unless an omgid bean is stored.
	  */
	 private String video_omgid;
	 /**
	  * 优酷的utdid
	  */
	 private String utdid="";
	 /**
	  * Stays 0 unless the chosen-channel branch of getShortVideoRequestParamStr stores the current
	  * page index.
	  */
	 private int pageNo=0;
	 /**
	  * Stays empty unless that same branch sets a fixed device name.
	  */
	 private String device="";
	 
	public String getSeqNum() {
		return seqNum;
	}

	public void setSeqNum(String seqNum) {
		this.seqNum = seqNum;
	}

	public String getMain_login() {
		return main_login;
	}

	public void setMain_login(String main_login) {
		this.main_login = main_login;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getVuserid() {
		return vuserid;
	}

	public void setVuserid(String vuserid) {
		this.vuserid = vuserid;
	}

	public String getVideo_omgid() {
		return video_omgid;
	}

	public void setVideo_omgid(String video_omgid) {
		this.video_omgid = video_omgid;
	}

	public String getVusession() {
		return vusession;
	}

	public void setVusession(String vusession) {
		this.vusession = vusession;
	}

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setUtdid(String utdid){
		this.utdid=utdid;
	}

	public String getUtdid() {
		return utdid;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	public String getDevice() {
		return device;
	}
}
